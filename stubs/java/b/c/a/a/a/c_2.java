/*
 * Stand-in for the classroom socket library's SocketMessage under the name R8 gave it here
 * (b.c.a.a.a.c): the one message class, socket.client.core.protocol.message.SocketMessage.
 */
package b.c.a.a.a;

import socket.client.core.protocol.message.SocketMessage;

public class c_2 extends SocketMessage {
}
