package ru.mivolio.vcp.command.tabcomplete;

import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.mivolio.vcp.util.LocationUtil;

/** Дополнение /teleport: ники там, где может стоять игрок, и {@code ~} там, где координата. */
public final class TeleportTabCompleter {

    private static final String RELATIVE = "~";

    public List<String> complete(CommandSender sender, String[] args) {
        int index = args.length - 1;
        // The first argument tells the form: coordinates start at index 0, otherwise after the
        // moved player's name, and then only if the second argument is a coordinate.
        boolean coordsFirst = LocationUtil.isCoordinate(args[0]);
        Stream<String> options;
        if (index == 0 || index == 1 && !coordsFirst) {
            options = Stream.concat(Bukkit.getOnlinePlayers().stream().map(Player::getName), Stream.of(RELATIVE));
        } else if (coordsFirst ? index <= 2 : index <= 3 && LocationUtil.isCoordinate(args[1])) {
            options = Stream.of(RELATIVE);
        } else {
            options = Stream.empty();
        }
        return GamemodeTabCompleter.startingWith(options, args[index]);
    }
}
