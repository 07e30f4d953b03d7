// Stand-in for Paper's API (not Paper): runs a plugin.yml command.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
