// Stand-in for a Paper server (not Paper): its worlds, online players, console, command map and
// the loading of the plug-in found on the class path.
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final File folder;
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();

    public Server(File folder, String... worldNames) {
        this.folder = folder;
        for (String worldName : worldNames) {
            this.worlds.put(worldName, new World(worldName));
        }
        Bukkit.setServer(this);
    }

    /**
     * Loads the plug-in as the server does: reads plugin.yml from the class path, creates its main
     * class, sets it up, registers its plugin.yml commands and calls onEnable.
     */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        String name = description.getString("name", null);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main", null))
                .getDeclaredConstructor().newInstance();
        plugin.init(name, this, new File(this.folder, "plugins/" + name));
        ConfigurationSection commands = description.getConfigurationSection("commands");
        if (commands != null) {
            for (String label : commands.getKeys(false)) {
                this.commandMap.register(name.toLowerCase(Locale.ROOT), new PluginCommand(label));
            }
        }
        plugin.onEnable();
        return plugin;
    }

    public SimpleCommandMap getCommandMap() {
        return this.commandMap;
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this.console;
    }

    public World getWorld(String name) {
        return this.worlds.get(name);
    }

    /** A player joins at 0 64 0 in the world, in survival, with no permissions. */
    public Player join(String name, World world) {
        Player player = new Player(name, new Location(world, 0, 64, 0));
        this.players.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    public void quit(Player player) {
        this.players.remove(player.getName().toLowerCase(Locale.ROOT));
    }

    /** An online player by whole name, in any case; null when none. */
    public Player getPlayerExact(String name) {
        return this.players.get(name.toLowerCase(Locale.ROOT));
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(this.players.values());
    }
}
