/*
 * Stand-in for the classroom socket library's SocketMessage under the name socket.client.core.packet.message.SocketMessage:
 * the one message class, socket.client.core.protocol.message.SocketMessage.
 */
package socket.client.core.packet.message;

public class SocketMessage extends socket.client.core.protocol.message.SocketMessage {
}
