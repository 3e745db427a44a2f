// Stand-in for the job server's database: in-memory tables (lists of JSON rows) loaded from a JSON data file, and the stored images.
package jobserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

	/** The server's time format. */
	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private long lastId = 1000;
	private String baseUrl = "http://127.0.0.1/";

	public Store(File dataFile) {
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
			Iterator<String> keys = data.keys();
			while (keys.hasNext()) {
				String name = keys.next();
				JSONArray rows = data.getJSONArray(name);
				List<JSONObject> list = table(name);
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					list.add(row);
					Iterator<String> k = row.keys();
					while (k.hasNext()) {
						String key = k.next();
						String v = row.optString(key);
						if (key.toLowerCase().endsWith("id") && v.matches("\\d{1,15}")) {
							lastId = Math.max(lastId, Long.parseLong(v));
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("bad data file " + dataFile + ": " + e.getMessage(), e);
		}
	}

	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JSONObject>();
			tables.put(name, t);
		}
		return t;
	}

	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	/** Whether a row holds all the given key, value pairs. */
	private static boolean matches(JSONObject row, String[] kv) {
		for (int i = 0; i < kv.length; i += 2) {
			if (!row.optString(kv[i]).equals(kv[i + 1])) {
				return false;
			}
		}
		return true;
	}

	/** The first row that holds all the given key, value pairs; null when none does. */
	public synchronized JSONObject first(String table, String... kv) {
		for (JSONObject row : table(table)) {
			if (matches(row, kv)) {
				return row;
			}
		}
		return null;
	}

	/** The rows that hold all the given key, value pairs. */
	public synchronized List<JSONObject> all(String table, String... kv) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (matches(row, kv)) {
				list.add(row);
			}
		}
		return list;
	}

	/** Removes the rows that hold all the given key, value pairs; whether any was removed. */
	public synchronized boolean remove(String table, String... kv) {
		return table(table).removeIf(row -> matches(row, kv));
	}

	public synchronized String saveImage(String base64, String name) {
		byte[] bytes = Base64.getDecoder().decode(base64 == null ? "" : base64.replaceAll("\\s", ""));
		images.put(name, bytes);
		return name;
	}

	public synchronized byte[] image(String name) {
		return images.get(name);
	}

	public String imageUrl(String name) {
		return baseUrl + "headimgfile/" + name;
	}

	/** Set by JobServer once it listens: "http://127.0.0.1:PORT/". */
	void baseUrl(String url) {
		baseUrl = url;
	}

	public static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}
}
