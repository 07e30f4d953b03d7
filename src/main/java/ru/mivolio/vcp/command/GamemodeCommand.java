/*
 * Handles /gamemode as a Bukkit Command registered through CommandRegistrar. execute validates the
 * argument count, parses the mode and checks the per-mode permission, then routes to changeSelf or
 * changeOther. Both paths call GamemodeService and send feedback only after its future completes
 * with true. Tab completion is delegated to GamemodeTabCompleter, which shares the same
 * PermissionService.
 */
package ru.mivolio.vcp.command;

import java.util.List;

import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import ru.mivolio.vcp.command.tabcomplete.GamemodeTabCompleter;
import ru.mivolio.vcp.config.MessageManager;
import ru.mivolio.vcp.config.Messages;
import ru.mivolio.vcp.service.GamemodeService;
import ru.mivolio.vcp.service.PermissionService;
import ru.mivolio.vcp.util.GameModeUtil;

/** Исполнитель команды /gamemode: /gamemode &lt;режим&gt; [ник]. */
public final class GamemodeCommand extends Command {

    private final GamemodeService gamemodeService;
    private final PermissionService permissions;
    private final MessageManager messages;
    private final GamemodeTabCompleter tabCompleter;

    public GamemodeCommand(String name, List<String> aliases, GamemodeService gamemodeService,
            PermissionService permissions, MessageManager messages) {
        super(name);
        // CommandRegistrar reads getAliases to claim each alias label, so the aliases must be set
        // here, before register is called.
        setAliases(aliases);
        setDescription("Сменить игровой режим");

        this.gamemodeService = gamemodeService;
        this.permissions = permissions;
        this.messages = messages;
        this.tabCompleter = new GamemodeTabCompleter(permissions);
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String label, @NotNull String[] args) {
        // Accepts exactly one or two arguments; /gamemode alone or /gamemode creative Alex extra
        // gets the usage message.
        if (args.length < 1 || args.length > 2) {
            this.messages.send(sender, Messages.INVALID_USAGE, usage());
            return true;
        }

        // An unrecognised mode becomes null. The raw argument is inserted as unparsed text, so
        // MiniMessage tags typed by the sender are shown literally.
        GameMode mode = GameModeUtil.parse(args[0]).orElse(null);
        if (mode == null) {
            this.messages.send(sender, Messages.GAMEMODE_INVALID_MODE,
                    Placeholder.unparsed("gamemode", args[0]));
            return true;
        }

        // This check comes before any target lookup, so a sender lacking the mode permission gets
        // NO_PERMISSION even for an unknown player name.
        if (!this.permissions.canSetGameMode(sender, mode)) {
            this.messages.send(sender, Messages.NO_PERMISSION);
            return true;
        }

        if (args.length == 2) {
            changeOther(sender, mode, args[1]);
        } else {
            changeSelf(sender, mode);
        }
        return true;
    }

    private void changeSelf(CommandSender sender, GameMode mode) {
        // Without a target name, a non-player sender such as the console cannot be changed and
        // gets PLAYER_ONLY.
        if (!(sender instanceof Player player)) {
            this.messages.send(sender, Messages.PLAYER_ONLY);
            return;
        }

        // A false result sends nothing. A future that completes exceptionally also sends nothing,
        // because thenAccept skips its callback then.
        this.gamemodeService.changeGameMode(player, mode, sender).thenAccept(changed -> {
            if (changed) {
                this.messages.send(player, Messages.GAMEMODE_CHANGED_SELF, gameModeResolver(mode));
            }
        });
    }

    private void changeOther(CommandSender sender, GameMode mode, String targetName) {
        // getPlayerExact matches the full online name, not a prefix.
        Player target = Bukkit.getPlayerExact(targetName);
        if (target == null) {
            this.messages.send(sender, Messages.UNKNOWN_PLAYER, Placeholder.unparsed("target", targetName));
            return;
        }

        // When the player names themselves, as in Alex running /gamemode creative Alex, the
        // others-permission is skipped and only the self message is sent.
        boolean self = target.equals(sender);
        if (!self && !this.permissions.canChangeOthersGameMode(sender)) {
            this.messages.send(sender, Messages.NO_PERMISSION);
            return;
        }

        this.gamemodeService.changeGameMode(target, mode, sender).thenAccept(changed -> {
            if (!changed) {
                return;
            }
            if (self) {
                this.messages.send(target, Messages.GAMEMODE_CHANGED_SELF, gameModeResolver(mode));
            } else {
                // For another player, both sides get feedback: the sender sees the target's name,
                // and the target sees the sender's name.
                this.messages.send(sender, Messages.GAMEMODE_CHANGED_OTHER,
                        Placeholder.unparsed("target", target.getName()), gameModeResolver(mode));
                this.messages.send(target, Messages.GAMEMODE_CHANGED_BY,
                        Placeholder.unparsed("player", sender.getName()), gameModeResolver(mode));
            }
        });
    }

    @Override
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias,
            @NotNull String[] args) {
        return this.tabCompleter.complete(sender, args);
    }

    private TagResolver gameModeResolver(GameMode mode) {
        return Placeholder.unparsed("gamemode", GameModeUtil.displayName(mode));
    }

    /**
     * The usage text is read from the message file and inserted unparsed into the INVALID_USAGE
     * template.
     */
    private TagResolver usage() {
        return Placeholder.unparsed("usage", this.messages.text(Messages.GAMEMODE_USAGE));
    }
}
