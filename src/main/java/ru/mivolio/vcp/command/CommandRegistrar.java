package ru.mivolio.vcp.command;

import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Регистрирует конфигурируемые классические {@link Command}-объекты через
 * {@link CommandMap} и принудительно закрепляет за ними их метки и алиасы.
 */
public final class CommandRegistrar {

    private final JavaPlugin plugin;
    private final CommandMap commandMap;
    private final String fallbackPrefix;

    public CommandRegistrar(JavaPlugin plugin) {
        this.plugin = plugin;
        this.commandMap = plugin.getServer().getCommandMap();
        // The plugin name in lower case is the namespace. For example, with plugin name
        // VanillaCommandPlus the prefixed label is vanillacommandplus:gamemode.
        this.fallbackPrefix = plugin.getName().toLowerCase(Locale.ROOT);
    }

    /**
     * Registering the same label again means the last command wins.
     */
    public void register(Command command) {
        /*
         * Сначала обычная регистрация, затем метки и алиасы перезаписываются
         * в таблице известных команд, чтобы перекрыть уже занятые.
         */
        this.commandMap.register(this.fallbackPrefix, command);

        // Only SimpleCommandMap exposes the known-commands map. With any other map, labels already
        // taken by others stay with them.
        if (this.commandMap instanceof SimpleCommandMap simpleMap) {
            Map<String, Command> known = simpleMap.getKnownCommands();
            overrideLabel(known, command.getName(), command);
            for (String alias : command.getAliases()) {
                overrideLabel(known, alias, command);
            }
        }
    }

    private void overrideLabel(Map<String, Command> known, String label, Command command) {
        // Keys are stored in lower case, so a mixed-case alias from the config still matches typed
        // input.
        String key = label.toLowerCase(Locale.ROOT);
        known.put(key, command);
        // The prefixed form is overwritten as well, so both plain and namespaced labels resolve to
        // this command.
        known.put(this.fallbackPrefix + ":" + key, command);
    }
}
