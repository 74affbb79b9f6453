/*
 * Stand-in for the classroom push server the app's socket client (SchoolApplication.SocketUser) connects to:
 * a TCP listener on 127.0.0.1 whose port the socket-info reply names (see StandInServer). It reads the app's
 * text packets, {'FLAG':..,'GID':..,'SUBJECT':..,'INFO':..} each ended by "abcdefghijklmnopqrstuvwxyz\n"
 * (and the keep-alive line, which has no end mark), keeps each class's state in the store's "classSockets"
 * table (who joined, what the class screen shows, the question, test or quick response pushed, the chat) and
 * passes every packet on to the other connections of the same class, as the students' devices would get it.
 * A join is also answered, to the whole class, with who is in it now (the live class reads it as its registered reply);
 * the classroom's own client acts only on the chat packets (FLAG 12), which it hands to the chat screen that is open.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ClassroomSockets {

	/** the end mark of every packet */
	static final String END = "abcdefghijklmnopqrstuvwxyz\n";
	private static final byte[] END_BYTES = END.getBytes(StandardCharsets.UTF_8);

	private final Store store;
	private final ServerSocket server;
	private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();

	/** one app connection: the class (GID) and user it joined as */
	private static class Conn {
		Socket socket;
		String gid;
		String userId;
	}

	ClassroomSockets(Store store, int port) throws IOException {
		this.store = store;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Conn c = new Conn();
						c.socket = server.accept();
						conns.add(c);
						Thread reader = new Thread(new Runnable() {
							public void run() {
								read(c);
							}
						}, "classroom-socket-" + c.socket.getPort());
						reader.setDaemon(true);
						reader.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		}, "classroom-sockets");
		accept.setDaemon(true);
		accept.start();
	}

	int port() {
		return server.getLocalPort();
	}

	void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		for (Conn c : conns) {
			close(c);
		}
	}

	/** the state of a class (null when nothing reached it yet) */
	JSONObject state(String gid) {
		synchronized (store) {
			return store.find("classSockets", "gid", gid);
		}
	}

	// ---------------------------------------------------------------------------------------------

	private void read(Conn c) {
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			InputStream in = c.socket.getInputStream();
			int n;
			while ((n = in.read(buf)) != -1) {
				pending.write(buf, 0, n);
				byte[] data = pending.toByteArray();
				int from = 0, end;
				while ((end = indexOf(data, END_BYTES, from)) >= 0) {
					packet(c, new String(data, from, end - from, StandardCharsets.UTF_8));
					from = end + END_BYTES.length;
				}
				String rest = new String(data, from, data.length - from, StandardCharsets.UTF_8);
				// the keep-alive line has no end mark: it stands alone or before the next packet
				if (rest.length() > 0 && rest.charAt(0) != '{' && (rest.indexOf('{') > 0 || in.available() == 0)) {
					int brace = rest.indexOf('{');
					keepAlive(c, brace > 0 ? rest.substring(0, brace) : rest);
					rest = brace > 0 ? rest.substring(brace) : "";
				}
				pending.reset();
				pending.write(rest.getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			// the app closed the connection
		}
		close(c);
	}

	private void close(Conn c) {
		conns.remove(c);
		try {
			c.socket.close();
		} catch (IOException e) {
			// already closed
		}
		synchronized (store) {
			JSONObject cls = c.gid == null ? null : store.find("classSockets", "gid", c.gid);
			JSONObject m = cls == null ? null : member(cls, c.userId);
			if (m != null && !stillConnected(c)) {
				m.put("connected", false);
			}
		}
	}

	private boolean stillConnected(Conn gone) {
		for (Conn c : conns) {
			if (c != gone && gone.gid.equals(c.gid) && gone.userId != null && gone.userId.equals(c.userId)) {
				return true;
			}
		}
		return false;
	}

	private void keepAlive(Conn c, String text) {
		StandInServer.log("classroom socket keep-alive: " + text.trim());
		synchronized (store) {
			JSONObject cls = c.gid == null ? null : store.find("classSockets", "gid", c.gid);
			if (cls != null) {
				cls.put("lastKeepAlive", Store.now());
			}
		}
	}

	/** one packet from the app: its class's state changes, and the others of the class get it */
	private void packet(Conn from, String text) {
		int brace = text.indexOf('{');
		if (brace > 0) {
			keepAlive(from, text.substring(0, brace));
			text = text.substring(brace);
		}
		StandInServer.log("classroom socket: " + text);
		JSONObject p;
		try {
			p = JSON.parseObject(text);
		} catch (RuntimeException e) {
			StandInServer.log("classroom socket: packet not understood: " + e.getMessage());
			return;
		}
		if (p == null) {
			return;
		}
		String gid = p.getString("GID");
		if (gid == null || gid.isEmpty() || gid.equals("0") || gid.equals("null")) {
			return; // no class in session
		}
		synchronized (store) {
			apply(from, gid, p);
		}
		// a chat message goes back to its sender too: the chat screens show their own messages as the class gets them
		relay("12".equals(p.getString("FLAG")) ? null : from, gid, text);
		if ("0".equals(p.getString("FLAG"))) {
			relay(null, gid, registered(gid, from.userId));
		}
	}

	/** status 1, user_now the joiner, subject_now the members connected now as ResearchUser reads them (userLevel 0 a teacher) */
	private String registered(String gid, String userId) {
		JSONArray now = new JSONArray();
		synchronized (store) {
			for (Object o : store.find("classSockets", "gid", gid).getJSONArray("members")) {
				JSONObject m = (JSONObject) o;
				if (m.getBooleanValue("connected")) {
					now.add(Routes.obj("userID", m.getString("userId"), "userName", m.getString("name"), "userLevel",
							"2".equals(m.getString("userLevel")) ? "0" : "1", "realUserLevel", m.getString("userLevel")));
				}
			}
		}
		return Routes.obj("flag", "0", "meetingID", gid, "status", "1", "online", "1", "user_now", userId, "subject_now", now).toJSONString();
	}

	private void apply(Conn from, String gid, JSONObject p) {
		JSONObject cls = store.find("classSockets", "gid", gid);
		if (cls == null) {
			JSONObject lesson = store.byId("lessons", gid);
			cls = store.insert("classSockets", Routes.obj("gid", gid, "courseId", lesson == null ? "" : lesson.getString("courseId"),
					"members", new JSONArray(), "screen", null, "question", null, "exam", null, "quickResponse", null, "chat",
					new JSONArray(), "packets", 0));
		}
		cls.put("packets", cls.getIntValue("packets") + 1);
		cls.put("updateDate", Store.now());
		Object subject = p.get("SUBJECT");
		JSONObject sub = subject instanceof JSONObject ? (JSONObject) subject : new JSONObject(true);
		String flag = p.getString("FLAG");
		if ("0".equals(flag)) {
			// joins the class: CMD 2 the teacher opening the classroom, CMD 1 the class chat
			from.gid = gid;
			from.userId = String.valueOf(subject);
			JSONObject m = member(cls, from.userId);
			if (m == null) {
				JSONObject u = store.byId("users", from.userId);
				u = u != null ? u : store.find("users", "userUUID", from.userId); // the live class joins with the user's UUID
				m = Routes.obj("userId", from.userId, "name", u == null ? "" : u.getString("realName"), "userLevel",
						u == null ? "" : u.getString("userLevel"), "joinDate", Store.now());
				cls.getJSONArray("members").add(m);
			}
			m.put("cmd", p.getString("CMD"));
			m.put("connected", true);
			if ("2".equals(p.getString("CMD"))) {
				cls.put("classOpenDate", Store.now());
			}
		} else if ("2".equals(flag)) {
			// a resource shown on the class screen
			JSONObject shown = Routes.copy(sub);
			shown.put("showDate", Store.now());
			shown.put("userId", from.userId);
			cls.put("screen", shown);
		} else if ("3".equals(flag) || "4".equals(flag) || "10".equals(flag)) {
			// a test (3), a question (4) or a quick response (10) pushed to the class: cmd 1 starts (the test's
			// start is sent again every 30 seconds), cmd 2 ends it
			String key = "3".equals(flag) ? "exam" : "4".equals(flag) ? "question" : "quickResponse";
			String idKey = "3".equals(flag) ? "examRecordId" : "4".equals(flag) ? "questionRecordId" : "quickResponseId";
			JSONObject cur = cls.getJSONObject(key);
			boolean same = cur != null && String.valueOf(sub.getString(idKey)).equals(cur.getString(idKey));
			if ("2".equals(sub.getString("cmd"))) {
				if (same) {
					cur.put("status", "ended");
					cur.put("endDate", Store.now());
				}
			} else if (same && "running".equals(cur.getString("status"))) {
				cur.put("sent", cur.getIntValue("sent") + 1);
			} else {
				JSONObject started = Routes.copy(sub);
				started.put("status", "running");
				started.put("beginDate", Store.now());
				started.put("sent", 1);
				cls.put(key, started);
			}
		} else if ("12".equals(flag)) {
			// a chat message to the class
			JSONObject msg = Routes.copy(sub);
			msg.put("sendDate", Store.now());
			cls.getJSONArray("chat").add(msg);
		} else if ("99".equals(flag)) {
			// the teacher leaves what he pushed (or the class): the screen is cleared, what runs ends
			cls.put("screen", null);
			for (String key : new String[] { "exam", "question", "quickResponse" }) {
				JSONObject cur = cls.getJSONObject(key);
				if (cur != null && "running".equals(cur.getString("status"))) {
					cur.put("status", "ended");
					cur.put("endDate", Store.now());
				}
			}
			cls.put("lastExitDate", Store.now());
		}
	}

	private static JSONObject member(JSONObject cls, String userId) {
		JSONArray members = cls.getJSONArray("members");
		for (int i = 0; members != null && i < members.size(); i++) {
			if (String.valueOf(userId).equals(members.getJSONObject(i).getString("userId"))) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	/** the packet as it came, to every other connection of the class (to all of them when from is null) */
	private void relay(Conn from, String gid, String text) {
		byte[] out = (text + END).getBytes(StandardCharsets.UTF_8);
		for (Conn c : conns) {
			if (c != from && gid.equals(c.gid)) {
				try {
					OutputStream os = c.socket.getOutputStream();
					synchronized (c) {
						os.write(out);
						os.flush();
					}
				} catch (IOException e) {
					close(c);
				}
			}
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
