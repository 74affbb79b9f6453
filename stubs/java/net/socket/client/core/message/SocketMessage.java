/*
 * Stand-in for the classroom socket library's SocketMessage under the name net.socket.client.core.message.SocketMessage:
 * the one message class, socket.client.core.protocol.message.SocketMessage.
 */
package net.socket.client.core.message;

public class SocketMessage extends socket.client.core.protocol.message.SocketMessage {
}
