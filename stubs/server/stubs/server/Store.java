/*
 * Stand-in for the school platform's server (see StandInServer): its in-memory store. Tables of JSON
 * objects (users, courses, lessons, notes, ...) loaded from the seed data file, changed by the writes,
 * and the bytes of the files it serves (uploads, and the seed's files, whose bytes it makes at start:
 * a text file from its "text", a picture as a PNG of its "color").
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class Store {

	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	private final Map<String, byte[]> blobs = new LinkedHashMap<String, byte[]>();
	private final AtomicLong ids = new AtomicLong(10000);
	/** settings of the seed: the school, the app version, ... */
	JSONObject settings = new JSONObject(true);
	String baseUrl = "";
	/** the port of the classroom socket (ClassroomSockets) on 127.0.0.1 */
	int socketPort;

	static Store load(String path) throws IOException {
		InputStream in;
		if (path == null) {
			in = Store.class.getClassLoader().getResourceAsStream(StandInServer.DEFAULT_SEED);
			if (in == null) {
				throw new IOException(StandInServer.DEFAULT_SEED + " is not on the class path");
			}
		} else {
			in = new FileInputStream(new File(path));
		}
		String text;
		try {
			text = new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
		JSONObject root = JSON.parseObject(text, Feature.OrderedField);
		Store s = new Store();
		for (String key : root.keySet()) {
			Object v = root.get(key);
			if (key.equals("settings")) {
				s.settings = (JSONObject) v;
			} else if (v instanceof JSONArray) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (Object o : (JSONArray) v) {
					rows.add((JSONObject) o);
				}
				s.tables.put(key, rows);
			}
		}
		for (String seed : Areas.SEEDS) {
			InputStream more = Store.class.getClassLoader().getResourceAsStream(seed);
			if (more != null) {
				JSONObject area = JSON.parseObject(new String(StandInServer.readAll(more), StandardCharsets.UTF_8), Feature.OrderedField);
				more.close();
				for (String key : area.keySet()) {
					if (key.equals("settings")) {
						s.settings.putAll(area.getJSONObject(key));
					} else {
						for (Object o : area.getJSONArray(key)) {
							s.table(key).add((JSONObject) o);
						}
					}
				}
			}
		}
		s.makeLessons();
		for (JSONObject f : s.table("files")) {
			String name = f.getString("name");
			s.blobs.put(name, !f.containsKey("text") ? png(f.getString("color")) : name.endsWith(".pdf") ? pdf(f.getString("text"))
					: f.getString("text").getBytes(StandardCharsets.UTF_8));
		}
		return s;
	}

	/**
	 * The lessons (course schedules) of five weeks back and five weeks ahead, from the weekly
	 * timetable; then rows of the seed that name a lesson by "lessonDay" (days from today) get the id
	 * of their course's lesson on or before that day.
	 */
	private void makeLessons() {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd"), iso = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.add(java.util.Calendar.DAY_OF_MONTH, -35);
		Map<String, Integer> order = new LinkedHashMap<String, Integer>();
		for (int i = 0; i <= 70; i++) {
			int weekDay = (cal.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // 1 = Monday
			for (JSONObject t : table("timetable")) {
				if (t.getIntValue("weekDay") == weekDay) {
					String courseId = t.getString("courseId");
					int n = order.containsKey(courseId) ? order.get(courseId) + 1 : 1;
					order.put(courseId, n);
					JSONObject l = new JSONObject(true);
					l.put("id", courseId + "-" + day.format(cal.getTime()) + "-" + t.getString("classNumBegin"));
					l.put("courseId", courseId);
					l.put("date", day.format(cal.getTime()));
					l.put("teachTime", iso.format(cal.getTime()));
					l.put("weekDay", String.valueOf(weekDay));
					l.put("orderNum", String.valueOf(n));
					l.put("classNumBegin", t.getString("classNumBegin"));
					l.put("classNumEnd", t.getString("classNumEnd"));
					l.put("classBeginTime", t.getString("classBeginTime"));
					l.put("classEndTime", t.getString("classEndTime"));
					l.put("signBeginTime", iso.format(cal.getTime()) + " " + t.getString("classBeginTime"));
					l.put("signEndTime", iso.format(cal.getTime()) + " " + t.getString("classEndTime"));
					l.put("classroomId", t.getString("classroomId"));
					table("lessons").add(l);
				}
			}
			cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
		}
		for (List<JSONObject> rows : tables.values()) {
			for (JSONObject row : rows) {
				if (row.containsKey("lessonDay")) {
					java.util.Calendar at = java.util.Calendar.getInstance();
					at.add(java.util.Calendar.DAY_OF_MONTH, row.getIntValue("lessonDay"));
					String limit = day.format(at.getTime());
					JSONObject best = null;
					for (JSONObject l : where("lessons", "courseId", row.getString("courseId"))) {
						if (l.getString("date").compareTo(limit) <= 0 || best == null) {
							best = l;
						}
					}
					row.remove("lessonDay");
					if (best != null) {
						row.put("courseSchedId", best.getString("id"));
					}
				}
			}
		}
	}

	/** the rows of a table (created empty when the seed has none) */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	public synchronized JSONObject byId(String table, String id) {
		return find(table, "id", id);
	}

	public synchronized JSONObject find(String table, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JSONObject row : table(table)) {
			if (value.equals(row.getString(field))) {
				return row;
			}
		}
		return null;
	}

	public synchronized List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (value != null && value.equals(row.getString(field))) {
				out.add(row);
			}
		}
		return out;
	}

	public synchronized JSONObject insert(String table, JSONObject row) {
		if (!row.containsKey("id")) {
			row.put("id", newId());
		}
		table(table).add(row);
		return row;
	}

	public synchronized boolean remove(String table, String id) {
		JSONObject row = byId(table, id);
		return row != null && table(table).remove(row);
	}

	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	// ---------------------------------------------------------------------------------------------
	// files

	/** keeps an upload; returns its row in the files table (id, name, url) */
	public synchronized JSONObject putFile(String originalName, byte[] data, String owner) {
		String id = newId();
		String ext = originalName != null && originalName.lastIndexOf('.') > 0
				? originalName.substring(originalName.lastIndexOf('.')).replace(' ', '_') : "";
		String name = "up" + id + ext;
		blobs.put(name, data);
		JSONObject f = new JSONObject(true);
		f.put("id", id);
		f.put("name", name);
		f.put("originName", originalName);
		f.put("size", data.length);
		f.put("owner", owner);
		f.put("createDate", now());
		table("files").add(f);
		return f;
	}

	public synchronized byte[] file(String name) {
		if (name != null && !blobs.containsKey(name) && name.matches(".*_z\\d+x\\d+")) {
			name = name.replaceFirst("_z\\d+x\\d+$", ""); // a thumbnail: the app asks for "<url>_z150x150"
		}
		return name == null ? null : blobs.get(name);
	}

	/** the address a stored file is served at */
	public String fileUrl(String name) {
		return baseUrl + "files/" + name;
	}

	/** a small PDF: a page for each line of the text, set in the reader's built-in Chinese font (STSong-Light) */
	static byte[] pdf(String text) {
		String[] lines = text.split("\n");
		List<String> objs = new ArrayList<String>();
		StringBuilder kids = new StringBuilder();
		objs.add("<< /Type /Catalog /Pages 2 0 R >>");
		objs.add(null); // the page tree, once the pages are known
		objs.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [<< /Type /Font"
				+ " /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
				+ " /FontDescriptor << /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [0 -200 1000 900]"
				+ " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >> >>] >>");
		for (String line : lines) {
			StringBuilder hex = new StringBuilder();
			for (char ch : line.toCharArray()) {
				hex.append(String.format("%04X", (int) ch));
			}
			String content = "BT /F1 16 Tf 40 780 Td <" + hex + "> Tj ET";
			objs.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
			objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ objs.size() + " 0 R >>");
			kids.append(objs.size()).append(" 0 R ");
		}
		objs.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + lines.length + " >>");
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objs.size(); i++) {
			xref.append(String.format("%010d 00000 n \n", out.length()));
			out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
		}
		int start = out.length();
		out.append(xref).append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start)
				.append("\n%%EOF\n");
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	static byte[] png(String color) {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.decode(color == null ? "#4a90d9" : color));
		g.fillRect(0, 0, 96, 96);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
