// Stand-in for the Bukkit API (not the real one): a FileConfiguration in YAML, through SnakeYAML.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    @Override
    public String saveToString() {
        return yaml().dump(values);
    }

    @Override
    public void loadFromString(String contents) {
        // A non-map top level throws ClassCastException; Bukkit throws
        // InvalidConfigurationException.
        Map<String, Object> loaded = yaml().load(contents);
        values = loaded != null ? loaded : new LinkedHashMap<>();
    }
}
