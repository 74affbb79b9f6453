/*
 * Runs SogouGetLocation against a local HttpServer serving the go2map location endpoint. The
 * handler records the posted form and answers with a fixed position in spherical Mercator metres
 * and a 35 m range. The test points the app metadata at that server, starts location and waits up
 * to 15 s for a fix with accuracy 35. It then checks the converted latitude and longitude, the
 * location the provider holds, and that the form asked for Mercator coordinates with a hex key.
 */
package com.fentetix.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.talsarel.teacher.TestSupport;
import com.talsarel.teacher.modules.base.location.sogoulocation.SogouGetLocation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The go2map provider's fix as SogouGetLocation asks for it, from a location service on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

	private HttpServer server;
	/**
	 * Volatile because the handler writes it on the server thread and the test reads it on its own
	 * thread.
	 */
	private volatile String form = "";

	@Before
	public void startServer() throws Exception {
		// Port 0 picks a free loopback port; a backlog of 0 leaves the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/location", ex -> {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			try (InputStream is = ex.getRequestBody()) {
				is.transferTo(in);
			}
			// ISO-8859-1 maps each byte to exactly one char, so the form text survives whatever
			// encoding the client used.
			form = in.toString(StandardCharsets.ISO_8859_1);
			// 39.9042 N, 116.4074 E in spherical Mercator metres
			byte[] body = "<location lon=\"12958412.4926\" lat=\"4852030.6348\" range=\"35\"/>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void go2mapFixReachesSogouGetLocation() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		meta.putString("go2map.locator", "http://127.0.0.1:" + server.getAddress().getPort() + "/location");
		// The go2map.locator metadata key gets the local server's URL before the provider is
		// created.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

		final AtomicReference<Location> fix = new AtomicReference<>();
		SogouGetLocation location = SogouGetLocation.factory(app);
		location.setLocationInfoResult(new SogouGetLocation.LocationInfoResult() {
			@Override
			public void onSucceed(Location l) {
				fix.set(l);
			}

			@Override
			public void onFail(String errMsg) {
			}
		});
		location.onStart();
		try {
			// Waiting on accuracy 35 ties the fix to the range attribute the server returned.
			TestSupport.waitFor(() -> fix.get() != null && fix.get().getAccuracy() == 35f, 15000);
		} finally {
			// Stopped in finally so location updates end even when the wait times out.
			location.onStop();
		}
		// Tolerance of 1e-6 degrees on each axis.
		assertEquals(39.9042, fix.get().getLatitude(), 1e-6);
		assertEquals(116.4074, fix.get().getLongitude(), 1e-6);
		assertEquals(fix.get(), location.getLocation());
		// The captured form is the failure message; the key must have at least 32 lowercase hex
		// digits.
		assertTrue(form, form.contains("coordinate=mercator") && form.matches(".*key=[0-9a-f]{32,}.*"));
	}
}
