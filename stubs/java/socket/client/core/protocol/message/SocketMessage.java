/*
 * Stand-in for the classroom socket library's SocketMessage, one class the code imports under six
 * names (this one, socket.client.core.packet.message, net.socket.client.core.message,
 * net.socket.client.message.packet, im.socket.client.core.packet and the obfuscated b.c.a.a.a.c):
 * a message packed from its text. It is the app's classroom packet (com.lanveria.push.lib.service.Packet),
 * so the classroom socket client sends it; the other five names extend this one.
 */
package socket.client.core.protocol.message;

import com.lanveria.push.lib.service.Packet;

public class SocketMessage extends Packet {
}
