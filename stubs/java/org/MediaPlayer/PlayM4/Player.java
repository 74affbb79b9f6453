/*
 * Stand-in for Hikvision's PlayCtrl decoder (org.MediaPlayer.PlayM4.Player), a native device SDK.
 * It keeps the state the SDK keeps (ports, open streams, playing, paused, sound, the window) and the
 * bytes fed in, but decodes nothing: a playing port's window gets a plain placeholder instead of video.
 */
package org.MediaPlayer.PlayM4;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

public class Player {

	private static final int MAX_PORTS = 16;

	// error codes as getLastError reports them
	private static final int OK = 0;
	private static final int ERR_PARA = 2;
	private static final int ERR_ORDER = 3;
	private static final int ERR_BUF_OVER = 11;
	private static final int ERR_NO_PORT = 32;

	private static Player instance;

	private final Port[] ports = new Port[MAX_PORTS];
	private final int[] lastError = new int[MAX_PORTS];
	private int soundPort = -1;

	private static class Port {
		int openMode;
		boolean streamOpen;
		int bufferSize;
		long bytesIn;
		boolean playing;
		boolean paused;
		SurfaceHolder window;
	}

	public static synchronized Player getInstance() {
		if (instance == null) {
			instance = new Player();
		}
		return instance;
	}

	public synchronized int getPort() {
		for (int i = 0; i < MAX_PORTS; i++) {
			if (ports[i] == null) {
				ports[i] = new Port();
				lastError[i] = OK;
				return i;
			}
		}
		return -1;
	}

	public synchronized int getLastError(int port) {
		if (port < 0 || port >= MAX_PORTS) {
			return ERR_NO_PORT;
		}
		return lastError[port];
	}

	public synchronized boolean setStreamOpenMode(int port, int mode) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (p.streamOpen) {
			return fail(port, ERR_ORDER);
		}
		p.openMode = mode;
		return ok(port);
	}

	public synchronized boolean setSecretKey(int port, int keyType, byte[] key, int keyLength) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (key == null || keyLength <= 0) {
			return fail(port, ERR_PARA);
		}
		// The key is only checked for presence and length, then dropped; the real decoder keeps it
		// to decrypt an encrypted stream.
		return ok(port);
	}

	/** Opens the stream with its header bytes and the size of the buffer to keep. */
	public synchronized boolean openStream(int port, byte[] header, int headerSize, int bufferSize) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (p.streamOpen) {
			return fail(port, ERR_ORDER);
		}
		if (header == null || headerSize <= 0 || bufferSize <= 0) {
			return fail(port, ERR_PARA);
		}
		p.streamOpen = true;
		p.bufferSize = bufferSize;
		p.bytesIn = headerSize;
		return ok(port);
	}

	public synchronized boolean setHardDecode(int port, int hard) {
		// The hard flag is ignored in this stub, and the port only has to exist; the real decoder
		// uses the flag to choose hardware decoding.
		return port(port) != null && ok(port);
	}

	public synchronized boolean play(int port, SurfaceHolder holder) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.streamOpen) {
			return fail(port, ERR_ORDER);
		}
		p.playing = true;
		p.paused = false;
		p.window = holder;
		drawPlaceholder(p);
		return ok(port);
	}

	/** Points the port's picture at another window, or at none when holder is null. */
	public synchronized boolean setVideoWindow(int port, int regionNum, SurfaceHolder holder) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		p.window = holder;
		if (p.playing) {
			drawPlaceholder(p);
		}
		return ok(port);
	}

	public synchronized boolean playSoundShare(int port) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.playing) {
			return fail(port, ERR_ORDER);
		}
		soundPort = port;
		return ok(port);
	}

	public synchronized boolean inputData(int port, byte[] data, int size) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.streamOpen) {
			return fail(port, ERR_ORDER);
		}
		if (data == null || size < 0 || size > data.length) {
			return fail(port, ERR_PARA);
		}
		if (size > p.bufferSize) {
			return fail(port, ERR_BUF_OVER);
		}
		p.bytesIn += size;
		return ok(port);
	}

	/** pause 1 pauses, 0 resumes. */
	public synchronized boolean pause(int port, int pause) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (!p.playing) {
			return fail(port, ERR_ORDER);
		}
		p.paused = pause != 0;
		return ok(port);
	}

	public synchronized boolean stopSound() {
		soundPort = -1;
		return true;
	}

	public synchronized boolean stop(int port) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		p.playing = false;
		p.paused = false;
		if (soundPort == port) {
			soundPort = -1;
		}
		return ok(port);
	}

	public synchronized boolean closeStream(int port) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (p.playing) {
			return fail(port, ERR_ORDER);
		}
		p.streamOpen = false;
		return ok(port);
	}

	public synchronized boolean freePort(int port) {
		Port p = port(port);
		if (p == null) {
			return false;
		}
		if (p.streamOpen) {
			return fail(port, ERR_ORDER);
		}
		ports[port] = null;
		return true;
	}

	private Port port(int port) {
		if (port < 0 || port >= MAX_PORTS || ports[port] == null) {
			if (port >= 0 && port < MAX_PORTS) {
				lastError[port] = ERR_NO_PORT;
			}
			return null;
		}
		return ports[port];
	}

	private boolean ok(int port) {
		lastError[port] = OK;
		return true;
	}

	private boolean fail(int port, int error) {
		lastError[port] = error;
		return false;
	}

	// a dark frame with a word, where the decoded picture would be
	private static void drawPlaceholder(Port p) {
		if (p.window == null || p.window.getSurface() == null || !p.window.getSurface().isValid()) {
			return;
		}
		Canvas canvas = p.window.lockCanvas();
		if (canvas == null) {
			return;
		}
		try {
			canvas.drawColor(Color.DKGRAY);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(32);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("视频画面", canvas.getWidth() / 2f, canvas.getHeight() / 2f, paint);
		} finally {
			p.window.unlockCanvasAndPost(canvas);
		}
	}
}
