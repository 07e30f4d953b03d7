// Stand-in for Paper's API (not Paper): a command with its name and aliases.
package org.bukkit.command;

import java.util.List;

public abstract class Command {

    private final String name;
    private List<String> aliases = List.of();

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public List<String> getAliases() {
        return this.aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = aliases;
        return this;
    }

    /** The stand-in shows no help, so the description is not kept. */
    public Command setDescription(String description) {
        return this;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);
}
