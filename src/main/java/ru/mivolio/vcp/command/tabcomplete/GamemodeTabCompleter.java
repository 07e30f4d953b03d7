/*
 * Builds /gamemode completions: the first argument lists the modes PermissionService lets the
 * sender set, as lower-case names, the second lists online player names, and later arguments get
 * nothing. The teleport completer reuses the prefix filter below.
 */
package ru.mivolio.vcp.command.tabcomplete;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.mivolio.vcp.service.PermissionService;
import ru.mivolio.vcp.util.GameModeUtil;

/** Дополнение /gamemode: режимы, доступные отправителю, затем ники онлайн-игроков. */
public final class GamemodeTabCompleter {

    private final PermissionService permissions;

    public GamemodeTabCompleter(PermissionService permissions) {
        this.permissions = permissions;
    }

    public List<String> complete(CommandSender sender, String[] args) {
        Stream<String> options = switch (args.length) {
            case 1 -> Arrays.stream(GameMode.values())
                    .filter(mode -> this.permissions.canSetGameMode(sender, mode))
                    .map(GameModeUtil::displayName);
            case 2 -> Bukkit.getOnlinePlayers().stream().map(Player::getName);
            default -> Stream.empty();
        };
        // Relies on args having at least one element, because the last one is the text being
        // typed.
        return startingWith(options, args[args.length - 1]);
    }

    /** Оставляет варианты, начинающиеся с набранного текста (без учёта регистра). */
    static List<String> startingWith(Stream<String> options, String typed) {
        String prefix = typed.toLowerCase(Locale.ROOT);
        // Example: "SP" becomes "sp", so "spectator" stays and "survival" goes; an empty prefix
        // keeps every option, in the stream's order.
        return options.filter(option -> option.toLowerCase(Locale.ROOT).startsWith(prefix)).toList();
    }
}
