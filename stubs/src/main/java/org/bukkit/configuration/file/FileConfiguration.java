// Stand-in for the Bukkit API (not the real one): settings kept as nested maps under dotted paths,
// with defaults, read from and saved to a file; one thread at a time, as the plug-in's timer tasks share them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class FileConfiguration {
    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    protected Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();
    private boolean copyDefaults;

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    public Options options() {
        return options;
    }

    public synchronized Object get(String path) {
        Object value = find(path);
        // Defaults match only their exact path here, so a default at a.b gives nothing for a,
        // unlike Bukkit, where a is then a section.
        return value != null ? value : defaults.get(path);
    }

    private Object find(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public synchronized void set(String path, Object value) {
        Map<String, Object> map = values;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(map.get(keys[i]) instanceof Map)) {
                map.put(keys[i], new LinkedHashMap<String, Object>());
            }
            map = (Map<String, Object>) map.get(keys[i]);
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    public synchronized void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public List<Double> getDoubleList(String path) {
        List<Double> list = new ArrayList<>();
        // Only numbers are kept here; Bukkit's list reader also parses numeric strings into
        // doubles.
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value instanceof Number number) {
                    list.add(number.doubleValue());
                }
            }
        }
        return list;
    }

    public synchronized Set<String> getKeys(boolean deep) {
        // Unlike Bukkit, which only lists the defaults, listing keys here with copy-defaults on
        // writes the unset defaults into the values.
        copyDefaults();
        Set<String> keys = new LinkedHashSet<>();
        addKeys(keys, "", values, deep);
        return keys;
    }

    private static void addKeys(Set<String> keys, String prefix, Map<?, ?> map, boolean deep) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            keys.add(prefix + entry.getKey());
            if (deep && entry.getValue() instanceof Map<?, ?> child) {
                addKeys(keys, prefix + entry.getKey() + ".", child, true);
            }
        }
    }

    /** With options().copyDefaults(true), the defaults not set yet become values, as saved and listed. */
    private void copyDefaults() {
        if (copyDefaults) {
            defaults.forEach((path, value) -> {
                if (find(path) == null) {
                    set(path, value);
                }
            });
        }
    }

    public synchronized void save(File file) throws IOException {
        copyDefaults();
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public synchronized void load(File file) throws IOException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }
}
