/*
 * Base for the end-to-end tests: before each test it builds a fresh server over a temporary folder
 * with worlds world and world_nether, then loads the plug-in from plugin.yml. Helpers write data
 * files, join players with prefixed permissions, type lines, ask for completions and read a
 * sender's last message. Tests needing their own config write files and call start again, or split
 * newServer and enable to act in between.
 */
package ru.mivolio.vcp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.RecordingSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the plug-in loaded from plugin.yml, as an admin would. */
abstract class ServerTest {

    @TempDir
    File folder;
    Server server;
    JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        newServer();
        enable();
    }

    void newServer() {
        // Building the server also makes it the static Bukkit server that plug-in code reaches.
        this.server = new Server(this.folder, "world", "world_nether");
    }

    void enable() throws ReflectiveOperationException {
        this.plugin = this.server.loadPlugin();
    }

    /** Writes a file into the plug-in's data folder, as an admin edits it. */
    void write(String name, String text) throws IOException {
        File file = new File(this.folder, "plugins/VanillaCommandPlus/" + name);
        // Creates plugins/VanillaCommandPlus if the plug-in has not run yet, so files can be
        // placed before enable.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    Player join(String name, String... permissions) {
        Player player = this.server.join(name, this.server.getWorld("world"));
        for (String permission : permissions) {
            player.addPermission("VanillaCommandPlus." + permission);
        }
        return player;
    }

    CommandSender console() {
        return this.server.getConsoleSender();
    }

    void type(CommandSender sender, String line) {
        this.server.getCommandMap().dispatch(sender, line);
    }

    /** Types the line and gives the last message the sender then holds. */
    String reply(CommandSender sender, String line) {
        type(sender, line);
        return last(sender);
    }

    List<String> tab(CommandSender sender, String line) {
        return this.server.getCommandMap().tabComplete(sender, line);
    }

    static String last(CommandSender sender) {
        // The cast assumes the sender records its messages; null means it has received none.
        List<String> received = ((RecordingSender) sender).getReceived();
        return received.isEmpty() ? null : received.get(received.size() - 1);
    }

    static void assertAt(Player player, double x, double y, double z) {
        Location location = player.getLocation();
        // Compared as one list so a failure shows all three coordinates, labelled with the
        // player's name.
        assertEquals(List.of(x, y, z), List.of(location.getX(), location.getY(), location.getZ()), player.getName());
    }
}
