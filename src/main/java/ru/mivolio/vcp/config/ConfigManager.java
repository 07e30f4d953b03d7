package ru.mivolio.vcp.config;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Читает секцию {@code commands.<key>} из {@code config.yml} — enabled, aliases, silent-target.
 */
public final class ConfigManager {

    private final JavaPlugin plugin;
    /**
     * Readers take the whole map at once; reload swaps in a new immutable snapshot, so a lookup
     * sees either the old settings or the new ones, never a mix.
     */
    private volatile Map<String, CommandSettings> commands = Map.of();

    /** Создаёт менеджер и сразу читает {@code commands.*}. */
    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.reload();
    }

    /** Перезагружает конфиг плагина и заново читает {@code commands.*}. */
    public void reload() {
        this.plugin.reloadConfig();

        ConfigurationSection root = this.plugin.getConfig().getConfigurationSection("commands");
        Map<String, CommandSettings> loaded = new ConcurrentHashMap<>();
        if (root != null) {
            // Only child sections are read; a scalar value directly under commands is skipped.
            // Keys are lowercased, so two sections differing only in case overwrite each other.
            for (String name : root.getKeys(false)) {
                ConfigurationSection section = root.getConfigurationSection(name);
                if (section != null) {
                    loaded.put(name.toLowerCase(Locale.ROOT), this.read(section));
                }
            }
        }
        this.commands = Map.copyOf(loaded);
    }

    private CommandSettings read(ConfigurationSection section) {
        // Inside an existing section, enabled defaults to true; a command with no section at all
        // is disabled by isEnabled.
        boolean enabled = section.getBoolean("enabled", true);
        List<String> aliases = section.getStringList("aliases");
        // The default is true, matching the fallback used for a missing section.
        boolean silentTarget = section.getBoolean("silent-target", true);
        return new CommandSettings(enabled, aliases, silentTarget);
    }

    /** Настройки команды {@code name} (без учёта регистра), если секция задана. */
    public Optional<CommandSettings> command(String name) {
        return Optional.ofNullable(this.commands.get(name.toLowerCase(Locale.ROOT)));
    }

    /** true, если команда {@code name} включена; без секции — выключена. */
    public boolean isEnabled(String name) {
        return this.command(name).map(CommandSettings::enabled).orElse(false);
    }
}
