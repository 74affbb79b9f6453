/*
 * Stand-in for the classroom socket library's SocketMessage: a message packed from its text. It is the app's
 * classroom packet (com.lanveria.push.lib.service.Packet), so the classroom socket client sends it.
 */
package socket.client.core.protocol.message;

import com.lanveria.push.lib.service.Packet;

public class SocketMessage extends Packet {
}
