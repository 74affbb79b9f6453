/*
 * Stand-in for a classroom's screen-cast gateway (the seed's classroom "gateWay", 127.0.0.1 here): it
 * takes the app's UDP packets on port 9999 ("ax..." starts casting the sender's screen, "bx..." stops
 * it) and answers "axOK" / "bxOK" on the sender's port 9998, where MainActivity waits for the reply; ScreenMainActivity's
 * Android mode ("Android:[mac]") is answered "AndroidOK[mac]" at the sender's own address and port, where it waits.
 * One gateway serves every stand-in started in this process (the ports are the app's own).
 */
package stubs.server;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

class ScreenCastGateway {

	static final int PORT = 9999;
	static final int REPLY_PORT = 9998;
	private static DatagramSocket socket;
	/** the address of the screen being cast, null when none */
	static volatile InetAddress casting;

	static synchronized void ensureRunning() {
		if (socket != null) {
			return;
		}
		try {
			socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
		} catch (java.net.SocketException e) {
			StandInServer.log("screen-cast gateway: port " + PORT + " is taken (" + e.getMessage() + ")");
			return;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				byte[] buf = new byte[1024];
				while (true) {
					DatagramPacket in = new DatagramPacket(buf, buf.length);
					try {
						socket.receive(in);
						String kind = new String(buf, 0, Math.min(2, in.getLength()), StandardCharsets.ISO_8859_1);
						String text = new String(buf, 0, in.getLength(), StandardCharsets.UTF_8);
						if (text.startsWith("Android:")) {
							byte[] out = ("AndroidOK" + text.substring(8)).getBytes(StandardCharsets.UTF_8);
							socket.send(new DatagramPacket(out, out.length, in.getAddress(), in.getPort()));
							continue;
						}
						String reply = kind.equals("ax") ? "axOK" : kind.equals("bx") ? "bxOK" : null;
						if (reply == null) {
							continue;
						}
						casting = kind.equals("ax") ? in.getAddress() : null;
						Thread.sleep(200); // the app binds its reply port only after sending
						byte[] out = reply.getBytes(StandardCharsets.ISO_8859_1);
						socket.send(new DatagramPacket(out, out.length, in.getAddress(), REPLY_PORT));
					} catch (Exception e) {
						StandInServer.log("screen-cast gateway: " + e);
					}
				}
			}
		}, "screen-cast-gateway");
		t.setDaemon(true);
		t.start();
	}
}
