// Stand-in for Paper's API (not Paper): the server's table of known command labels, which also
// runs and completes what is typed.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;

public class SimpleCommandMap implements CommandMap {

    private final Map<String, Command> knownCommands = new HashMap<>();

    /**
     * Files the command under its name and aliases, each also as prefix:label. A plain label that
     * another command holds stays with that one. True when the name itself was free.
     */
    @Override
    public boolean register(String fallbackPrefix, Command command) {
        for (String alias : command.getAliases()) {
            file(fallbackPrefix, alias, command);
        }
        return file(fallbackPrefix, command.getName(), command);
    }

    private boolean file(String fallbackPrefix, String label, Command command) {
        String key = label.toLowerCase(Locale.ROOT);
        this.knownCommands.put(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + key, command);
        return this.knownCommands.putIfAbsent(key, command) == null;
    }

    /** The live table: label to command. */
    public Map<String, Command> getKnownCommands() {
        return this.knownCommands;
    }

    /** Runs a typed line (without the slash); an unknown label tells the sender so. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = this.knownCommands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command"));
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for the last word of a typed line (without the slash); a trailing space is an empty word. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = this.knownCommands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null ? List.of()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
