/*
 * Stand-in for the classroom socket library's SocketMessage under the name net.socket.client.message.packet.SocketMessage:
 * the one message class, socket.client.core.protocol.message.SocketMessage.
 */
package net.socket.client.message.packet;

public class SocketMessage extends socket.client.core.protocol.message.SocketMessage {
}
