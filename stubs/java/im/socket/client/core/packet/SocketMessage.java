/*
 * Stand-in for the classroom socket library's SocketMessage under the name im.socket.client.core.packet.SocketMessage:
 * the one message class, socket.client.core.protocol.message.SocketMessage.
 */
package im.socket.client.core.packet;

public class SocketMessage extends socket.client.core.protocol.message.SocketMessage {
}
