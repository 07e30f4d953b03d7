// Stand-in for Paper's API (not Paper): the server console, which holds every permission.
package org.bukkit.command;

public class ConsoleCommandSender extends RecordingSender {

    public ConsoleCommandSender() {
        super("CONSOLE");
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
