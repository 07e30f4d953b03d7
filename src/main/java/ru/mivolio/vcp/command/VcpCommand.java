/*
 * Handles the plug-in's admin command, whose only subcommand is reload, and its tab completion.
 * The reload work is the Runnable handed in, so this class only checks arguments and permission,
 * runs it and reports through the MessageManager.
 */
package ru.mivolio.vcp.command;

import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

import ru.mivolio.vcp.config.MessageManager;
import ru.mivolio.vcp.config.Messages;
import ru.mivolio.vcp.permission.Permissions;

/** Исполнитель команды /vanillacommandplus: /vanillacommandplus reload. */
public final class VcpCommand implements CommandExecutor, TabCompleter {

    private static final String RELOAD = "reload";

    private final MessageManager messages;
    /**
     * Run synchronously on a valid, permitted reload; what it reloads is chosen by whoever builds
     * this command.
     */
    private final Runnable reload;

    public VcpCommand(MessageManager messages, Runnable reload) {
        this.messages = messages;
        this.reload = reload;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        // Usage is checked before permission, so even a sender without the right gets usage for
        // "reload now"; the word itself matches in any case.
        if (args.length != 1 || !args[0].equalsIgnoreCase(RELOAD)) {
            this.messages.send(sender, Messages.RELOAD_USAGE);
            return true;
        }
        if (!sender.hasPermission(Permissions.RELOAD)) {
            this.messages.send(sender, Messages.NO_PERMISSION);
            return true;
        }
        // The success message is rendered after the reload, so it already uses the new texts.
        this.reload.run();
        this.messages.send(sender, Messages.RELOAD_SUCCESS);
        return true;
    }

    @Override
    public @NotNull List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command,
            @NotNull String label, @NotNull String[] args) {
        // Offers reload only for the first argument and only to holders of the reload permission;
        // "re" or an empty argument matches, "x" gives an empty list.
        if (args.length == 1 && sender.hasPermission(Permissions.RELOAD)
                && RELOAD.startsWith(args[0].toLowerCase(Locale.ROOT))) {
            return List.of(RELOAD);
        }
        return List.of();
    }
}
