// Stand-in for a Paper server's console (not Paper): starts the stand-in server with the plug-in
// on the class path and reads lines from standard input until it ends:
//   join NAME [WORLD] | quit NAME | op NAME | perm NAME NODE | players
//   NAME: /LABEL ARGS...  (a player types)   /LABEL ARGS...  (the console types)
//   tab NAME /LABEL ARGS... | tab console /LABEL ARGS...  (completions for the last argument)
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Each input line goes to run, which tells its kind by a leading slash or by its first word. A
 * RuntimeException from one line is printed as its message, and reading then goes on. onDisable is
 * called after standard input ends.
 */
public final class ServerConsole {

    private ServerConsole() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"), "world", "world_nether");
        JavaPlugin plugin = server.loadPlugin();
        System.out.println("[Server] Enabled " + plugin.getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                run(server, line);
            } catch (RuntimeException exception) {
                System.out.println("[Server] " + exception.getMessage());
            }
        }
        plugin.onDisable();
        System.out.println("[Server] Disabled " + plugin.getName());
    }

    private static void run(Server server, String line) {
        String[] words = line.split(" ");
        int slash = line.indexOf(" /");
        if (line.isBlank()) {
            return;
        } else if (line.startsWith("/")) {
            server.getCommandMap().dispatch(server.getConsoleSender(), line.substring(1));
        } else if (words[0].endsWith(":") && slash >= 0) {
            server.getCommandMap().dispatch(player(server, words[0].substring(0, words[0].length() - 1)),
                    line.substring(slash + 2));
        } else if (words[0].equals("tab") && slash >= 0) {
            CommandSender sender = words[1].equals("console") ? server.getConsoleSender() : player(server, words[1]);
            System.out.println("[" + sender.getName() + "] tab: "
                    + server.getCommandMap().tabComplete(sender, line.substring(slash + 2)));
        } else if (words[0].equals("join")) {
            World world = server.getWorld(words.length > 2 ? words[2] : "world");
            if (world == null) {
                throw new IllegalArgumentException("No world named " + words[2]);
            }
            server.join(words[1], world);
        } else if (words[0].equals("quit")) {
            server.quit(player(server, words[1]));
        } else if (words[0].equals("op")) {
            player(server, words[1]).setOp(true);
        } else if (words[0].equals("perm")) {
            player(server, words[1]).addPermission(words[2]);
        } else if (words[0].equals("players")) {
            for (Player player : server.getOnlinePlayers()) {
                System.out.println(String.format(Locale.ROOT, "[Server] %s %s %.1f %.1f %.1f %s", player.getName(),
                        player.getWorld().getName(), player.getLocation().getX(), player.getLocation().getY(),
                        player.getLocation().getZ(), player.getGameMode()));
            }
        } else {
            System.out.println("[Server] Unknown line: " + line);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("No player online named " + name);
        }
        return player;
    }
}
