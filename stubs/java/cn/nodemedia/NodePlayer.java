/*
 * Stand-in for NodeMediaClient's NodePlayer, an RTMP live player. It decodes nothing: start() reports
 * connecting (1000), then opens a TCP connection to the stream's server (port from the URL, else the
 * scheme's: rtmp 1935, rtsp 554, http 80, https 443) on a worker thread and reports playing (1001) when
 * the server answers, or failed (1002). stop() reports 1004. The delegate is called on that worker
 * thread or the caller's, as the real player calls it off the main thread.
 */
package cn.nodemedia;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NodePlayer {

	private static final int EVENT_CONNECTING = 1000;
	private static final int EVENT_PLAYING = 1001;
	private static final int EVENT_FAILED = 1002;
	private static final int EVENT_STOPPED = 1004;

	private final Context context;
	private NodePlayerDelegate delegate;
	private NodePlayerView view;
	private String inputUrl;
	private int bufferTime;
	private int maxBufferTime;
	private boolean audioEnable;
	private boolean hwEnable;
	private boolean videoEnable;
	private String connArgs;

	private volatile int attempt;
	private volatile boolean connected;
	private volatile boolean playing;

	public NodePlayer(Context context) {
		this.context = context;
	}

	public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
		this.delegate = delegate;
	}

	public void setPlayerView(NodePlayerView view) {
		this.view = view;
	}

	public void setInputUrl(String url) {
		inputUrl = url;
	}

	public void setBufferTime(int ms) {
		bufferTime = ms;
	}

	public void setMaxBufferTime(int ms) {
		maxBufferTime = ms;
	}

	public void setAudioEnable(boolean enable) {
		audioEnable = enable;
	}

	public void setHWEnable(boolean enable) {
		hwEnable = enable;
	}

	public void setVideoEnable(boolean enable) {
		videoEnable = enable;
	}

	public void setConnArgs(String args) {
		connArgs = args;
	}

	public boolean isPlaying() {
		return playing;
	}

	/** Connects, or after pause() plays on over the connection it has. */
	public void start() {
		if (connected) {
			playing = true;
			status("直播中");
			return;
		}
		final int current = ++attempt;
		final String url = inputUrl;
		event(EVENT_CONNECTING, "连接中");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = reachable(url);
				if (current != attempt) {
					return;
				}
				connected = ok;
				playing = ok;
				if (ok) {
					event(EVENT_PLAYING, "直播中");
				} else {
					event(EVENT_FAILED, "播放失败");
				}
			}
		}, "nodeplayer-connect").start();
	}

	public void pause() {
		playing = false;
		status("已暂停");
	}

	public void stop() {
		attempt++;
		boolean wasOn = connected;
		connected = false;
		playing = false;
		if (wasOn) {
			event(EVENT_STOPPED, "已停止");
		} else {
			status("已停止");
		}
	}

	public void release() {
		attempt++;
		connected = false;
		playing = false;
		delegate = null;
		status("已停止");
	}

	private void event(int event, String text) {
		status(text);
		NodePlayerDelegate d = delegate;
		if (d != null) {
			d.onEventCallback(this, event, text);
		}
	}

	private void status(String text) {
		if (view != null) {
			view.setStatus(text);
		}
	}

	private static boolean reachable(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host == null) {
			return false;
		}
		int port = uri.getPort();
		if (port < 0) {
			String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
			port = scheme.startsWith("rtmp") ? 1935 : scheme.equals("rtsp") ? 554 : scheme.equals("https") ? 443 : 80;
		}
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), 5000);
			return true;
		} catch (IOException | IllegalArgumentException e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
