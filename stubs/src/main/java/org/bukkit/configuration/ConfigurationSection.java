// Stand-in for Paper's API (not Paper): one map of a YAML document; nested maps are sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<>();

    protected ConfigurationSection(Map<?, ?> values) {
        values.forEach((key, value) -> this.values.put(String.valueOf(key), value));
    }

    /** The keys of this section in file order; only the shallow form (deep = false) is kept here. */
    public Set<String> getKeys(boolean deep) {
        return this.values.keySet();
    }

    public boolean isConfigurationSection(String path) {
        return this.values.get(path) instanceof Map;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return this.values.get(path) instanceof Map<?, ?> map ? new ConfigurationSection(map) : null;
    }

    public boolean getBoolean(String path, boolean def) {
        return this.values.get(path) instanceof Boolean value ? value : def;
    }

    public String getString(String path, String def) {
        Object value = this.values.get(path);
        return value == null ? def : String.valueOf(value);
    }

    public List<String> getStringList(String path) {
        return this.values.get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }
}
