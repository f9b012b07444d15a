// Stand-in of the server API, written from the calls of WorldNexus; not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values under dotted paths, "a.b" being key b of the map under a; getters fall back to the defaults. */
public abstract class FileConfiguration {
	public class Options {
		private boolean copyDefaults;

		/** With true, save also writes the defaults that the values lack. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	protected final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	/** A null value removes the path. */
	public void set(String path, Object value) {
		put(values, path, value);
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean bool && bool;
	}

	/** Strings, and numbers and booleans as their text; other entries are left out. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> entries) {
			for (Object entry : entries) {
				if (entry instanceof String || entry instanceof Number || entry instanceof Boolean) {
					list.add(String.valueOf(entry));
				}
			}
		}
		return list;
	}

	public abstract void save(File file) throws IOException;

	/** What save writes. */
	protected Map<String, Object> toSave() {
		if (options.copyDefaults) {
			merge(values, defaults);
		}
		return values;
	}

	@SuppressWarnings("unchecked")
	private static Object find(Map<String, Object> map, String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> map, String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) {
				map.remove(path);
			} else {
				map.put(path, value);
			}
			return;
		}
		String key = path.substring(0, dot);
		if (!(map.get(key) instanceof Map)) {
			map.put(key, new LinkedHashMap<String, Object>());
		}
		put((Map<String, Object>) map.get(key), path.substring(dot + 1), value);
	}

	/** Copies into the values each default that they lack, keeping every value they hold. */
	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			if (!(entry.getValue() instanceof Map)) {
				into.putIfAbsent(entry.getKey(), entry.getValue());
				continue;
			}
			into.putIfAbsent(entry.getKey(), new LinkedHashMap<String, Object>());
			if (into.get(entry.getKey()) instanceof Map) {
				merge((Map<String, Object>) into.get(entry.getKey()), (Map<String, Object>) entry.getValue());
			}
		}
	}
}
