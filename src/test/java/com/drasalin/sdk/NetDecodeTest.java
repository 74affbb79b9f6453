/*
 * Runs NetDecode and NetWork against a loopback ServerSocket acting as the stream source. It
 * checks that InitNetDecode sends the request text, and that once a first chunk arrives playback
 * can be paused and resumed. It then checks that StopNetDecode resets the decoder port and closes
 * the socket, and that starting again after a stop plays. The static flags NetWork.mRunning and
 * Decoder.flag are set by hand before starting.
 */
package com.drasalin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import com.drasalin.sdk.decoder.Decoder;
import com.drasalin.sdk.net.NetWork;
import com.talsarel.teacher.TestSupport;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetWork's connect/send/receive against a stream server on 127.0.0.1, started the way PlayZFActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class NetDecodeTest {

	@Test
	public void streamIsRequestedReceivedAndStopped() throws Exception {
		String request = "PxTransLiveProtocol:TransIP:127.0.0.1:TransPort:0:DeviceIP:10.0.0.2:DeviceChannel:1";
		SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
		// Port 0 picks a free port, and a backlog of 1 fits the single connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Stopping first clears static decoder and network state left by an earlier test.
			NetDecode.StopNetDecode(surface);
			NetWork.mRunning = true;
			Decoder.flag = true;
			assertTrue(NetDecode.InitNetDecode(surface, "127.0.0.1", server.getLocalPort(), request));

			Socket peer = server.accept();
			// Reading exactly the request's length and comparing it shows the request is sent
			// unchanged, with nothing before it.
			byte[] got = new byte[request.length()];
			new DataInputStream(peer.getInputStream()).readFully(got);
			assertEquals(request, new String(got, StandardCharsets.UTF_8));

			OutputStream out = peer.getOutputStream();
			// The peer sends a short first chunk; waitFor then polls pausePlay(0) until it
			// succeeds or five seconds pass.
			out.write(new byte[] {'I', 'M', 'K', 'H', 1, 0, 0, 0});
			out.flush();
			// playing once the first chunk has opened the stream: resuming succeeds only then
			TestSupport.waitFor(() -> Decoder.pausePlay(0), 5000);
			assertTrue(NetWork.pausePlay(1));

			NetDecode.StopNetDecode(surface);
			// After the stop, -1 marks that no decoder port is open.
			assertEquals(-1, Decoder.mIport);
			assertFalse(NetWork.pausePlay(0));
			// A read returning -1 shows the client has closed its end of the connection.
			assertEquals(-1, peer.getInputStream().read());
		}
	}

	@Test
	public void aStreamStartedAgainAfterAStopPlays() throws Exception {
		SurfaceView surface = new SurfaceView(RuntimeEnvironment.getApplication());
		// A backlog of 2 lets both sessions connect to the same server.
		try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			Decoder.flag = true;
			// Each round stops before starting, so the second start follows a full stop.
			for (int session = 0; session < 2; session++) {
				NetDecode.StopNetDecode(surface);
				assertTrue(NetDecode.InitNetDecode(surface, "127.0.0.1", server.getLocalPort(), "PxTransLiveProtocol"));
				Socket peer = server.accept();
				peer.getOutputStream().write(new byte[] {'I', 'M', 'K', 'H', 1, 0, 0, 0});
				TestSupport.waitFor(() -> Decoder.pausePlay(0), 5000);
			}
			NetDecode.StopNetDecode(surface);
		}
	}
}
