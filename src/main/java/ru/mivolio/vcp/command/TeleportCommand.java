/*
 * Handles the teleport command by choosing one of four modes from the argument count. Each mode
 * checks the sender type and permissions, then finds online players or parses coordinates, and
 * hands the move to the teleport service. Any failed step sends a message and stops. Only a
 * teleport that the service reports as successful reaches announce, which messages the sender and
 * may also notify the moved player. The silent-target setting is read from the config again on
 * every announcement.
 */
package ru.mivolio.vcp.command;

import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import ru.mivolio.vcp.command.tabcomplete.TeleportTabCompleter;
import ru.mivolio.vcp.config.CommandSettings;
import ru.mivolio.vcp.config.ConfigManager;
import ru.mivolio.vcp.config.MessageManager;
import ru.mivolio.vcp.config.Messages;
import ru.mivolio.vcp.permission.Permissions;
import ru.mivolio.vcp.service.PermissionService;
import ru.mivolio.vcp.service.TeleportService;
import ru.mivolio.vcp.util.LocationUtil;

/**
 * {@code /teleport} — телепортация по числу аргументов:
 * <ul>
 *   <li>1 арг. — {@code selfToPlayer}: игрок телепортируется к игроку;</li>
 *   <li>2 арг. — {@code playerToPlayer}: один игрок телепортируется к другому;</li>
 *   <li>3 арг. — {@code selfToCoords}: игрок телепортируется на координаты {@code x y z};</li>
 *   <li>4 арг. — {@code playerToCoords}: игрок {@code <player>} телепортируется на координаты
 *       {@code x y z}.</li>
 * </ul>
 * Переход в другой мир требует отдельного права.
 */
public final class TeleportCommand extends Command {

    /**
     * Key of the commands section whose silent-target setting is read; ConfigManager lowercases
     * lookups, so its case does not matter.
     */
    private static final String TELEPORT_KEY = "teleport";

    private final TeleportService teleportService;
    private final PermissionService permissions;
    private final MessageManager messages;
    private final ConfigManager config;
    /**
     * Built by the command itself rather than passed in; tab completion for the name and every
     * alias goes through this one instance.
     */
    private final TeleportTabCompleter tabCompleter;

    /** Создаёт команду с переданными зависимостями. */
    public TeleportCommand(String name,
                           List<String> aliases,
                           TeleportService teleportService,
                           PermissionService permissions,
                           MessageManager messages,
                           ConfigManager config) {
        super(name);
        setAliases(aliases);
        setDescription("Телепортация");
        this.teleportService = teleportService;
        this.permissions = permissions;
        this.messages = messages;
        this.config = config;
        this.tabCompleter = new TeleportTabCompleter();
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String label, @NotNull String @NotNull [] args) {
        // The general teleport check comes before the argument count, so a sender without it gets
        // no-permission even for a wrong number of arguments, not the usage text.
        if (!this.permissions.canTeleport(sender)) {
            this.messages.send(sender, Messages.NO_PERMISSION);
            return true;
        }

        // Zero or more than four arguments fall to default, which sends the teleport.usage text
        // inside the common invalid-usage message; every branch returns true.
        switch (args.length) {
            case 1 -> this.selfToPlayer(sender, args[0]);
            case 2 -> this.playerToPlayer(sender, args[0], args[1]);
            case 3 -> this.selfToCoords(sender, args[0], args[1], args[2]);
            case 4 -> this.playerToCoords(sender, args[0], args[1], args[2], args[3]);
            default -> this.messages.send(sender, Messages.INVALID_USAGE, this.usage());
        }
        return true;
    }

    /** selfToPlayer: игрок телепортируется к другому игроку. */
    private void selfToPlayer(CommandSender sender, String destinationName) {
        // The one-argument form moves the sender, so the console is rejected here before any
        // permission check.
        if (!(sender instanceof Player player)) {
            this.messages.send(sender, Messages.PLAYER_ONLY);
            return;
        }
        if (!this.permissions.has(sender, Permissions.TELEPORT_SELF)) {
            this.messages.send(sender, Messages.NO_PERMISSION);
            return;
        }
        Player destination = this.onlinePlayer(sender, destinationName);
        if (destination == null) {
            return;
        }
        // A destination whose world is null counts as the same world, so no world permission is
        // needed in that case.
        if (crossesWorlds(player, destination.getLocation())
                && !this.permissions.has(sender, Permissions.TELEPORT_WORLD)) {
            this.messages.send(sender, Messages.NO_PERMISSION);
            return;
        }
        this.perform(sender, player, destination.getLocation(), () -> this.announce(sender, player,
                destination.getLocation(), Messages.TELEPORT_TO_PLAYER,
                Placeholder.unparsed("target", destination.getName())));
    }

    /** playerToPlayer: один игрок телепортируется к другому. */
    private void playerToPlayer(CommandSender sender, String movedName, String destinationName) {
        // Both the others permission and the player-to-player one are required, and either missing
        // gives no-permission; no Player cast is made, so the console can use this form.
        if (!this.permissions.has(sender, Permissions.TELEPORT_OTHERS)
                || !this.permissions.has(sender, Permissions.TELEPORT_OTHERS_TO_PLAYER)) {
            this.messages.send(sender, Messages.NO_PERMISSION);
            return;
        }
        // Both names are looked up before the null check, so if both players are offline the
        // sender gets two unknown-player messages.
        Player moved = this.onlinePlayer(sender, movedName);
        Player destination = this.onlinePlayer(sender, destinationName);
        if (moved == null || destination == null) {
            return;
        }
        // The world comparison uses the moved player's world, not the sender's, since the sender
        // may be the console or somewhere else.
        if (crossesWorlds(moved, destination.getLocation())
                && !this.permissions.has(sender, Permissions.TELEPORT_WORLD)) {
            this.messages.send(sender, Messages.NO_PERMISSION);
            return;
        }
        // The lambda calls destination.getLocation() again when the teleport completes, so the
        // coordinates in the moved player's notice are where the destination player is at that
        // moment, which can differ from the spot used for the teleport.
        this.perform(sender, moved, destination.getLocation(), () -> this.announce(sender, moved,
                destination.getLocation(), Messages.TELEPORT_PLAYER_TO_PLAYER,
                Placeholder.unparsed("player", moved.getName()),
                Placeholder.unparsed("target", destination.getName())));
    }

    /** selfToCoords: игрок телепортируется на координаты. */
    private void selfToCoords(CommandSender sender, String x, String y, String z) {
        if (!(sender instanceof Player player)) {
            this.messages.send(sender, Messages.PLAYER_ONLY);
            return;
        }
        if (!this.permissions.has(sender, Permissions.TELEPORT_COORDS)) {
            this.messages.send(sender, Messages.NO_PERMISSION);
            return;
        }
        // The player's own current location is passed to LocationUtil as the base for parsing.
        Location destination = this.parseCoords(sender, player.getLocation(), x, y, z);
        if (destination == null) {
            return;
        }
        this.perform(sender, player, destination,
                () -> this.announce(sender, player, destination, Messages.TELEPORT_TO_COORDS, coords(destination)));
    }

    /** playerToCoords: игрок {@code <player>} телепортируется на координаты. */
    private void playerToCoords(CommandSender sender, String movedName, String x, String y, String z) {
        // All three permissions are required: teleporting others, coordinates, and coordinates for
        // others.
        if (!this.permissions.has(sender, Permissions.TELEPORT_OTHERS)
                || !this.permissions.has(sender, Permissions.TELEPORT_COORDS)
                || !this.permissions.has(sender, Permissions.TELEPORT_COORDS_OTHERS)) {
            this.messages.send(sender, Messages.NO_PERMISSION);
            return;
        }
        Player moved = this.onlinePlayer(sender, movedName);
        if (moved == null) {
            return;
        }
        // The base is the moved player's location, not the sender's, so the parse starts from
        // whoever is being teleported.
        Location destination = this.parseCoords(sender, moved.getLocation(), x, y, z);
        if (destination == null) {
            return;
        }
        // The other-to-coords message gets the player name and the x, y and z tags combined into
        // one resolver.
        this.perform(sender, moved, destination,
                () -> this.announce(sender, moved, destination, Messages.TELEPORT_OTHER_TO_COORDS,
                        TagResolver.resolver(
                                Placeholder.unparsed("player", moved.getName()), coords(destination))));
    }

    /** Выполняет телепорт; при успехе вызывает {@code onSuccess}. */
    private void perform(CommandSender sender, Player moved, Location destination, Runnable onSuccess) {
        // onSuccess runs only when the service's result completes with true; on false this method
        // sends nothing, and the sender is passed to the service as well.
        this.teleportService.teleport(moved, destination, sender).thenAccept(success -> {
            if (success) {
                onSuccess.run();
            }
        });
    }

    /**
     * Уведомления после успешного телепорта. Если sender полностью «тихий» — не пишем никому.
     * Цели пишется уведомление, если настройка {@code silent-target} ложна и цель — не сам sender,
     * чтобы не было двойного сообщения.
     */
    private void announce(CommandSender sender, Player moved, Location destination,
                          Messages senderMessage, TagResolver... senderResolvers) {
        // A fully silent sender suppresses both messages, including the notice to the moved
        // player.
        if (this.permissions.isFullySilent(sender)) {
            return;
        }
        this.messages.send(sender, senderMessage, senderResolvers);

        // In the self modes the moved player is the sender, so only one message goes out; the same
        // holds when a player names himself as the one moved in the two-player form.
        if (!this.isSilentTarget() && !moved.equals(sender)) {
            this.messages.send(moved, Messages.TELEPORT_NOTIFY, coords(destination));
        }
    }

    /** По умолчанию цель не уведомляется. */
    private boolean isSilentTarget() {
        // A missing teleport section gives true, and ConfigManager also defaults an absent
        // silent-target key to true, so the target is notified only when the config sets it to
        // false.
        return this.config.command(TELEPORT_KEY).map(CommandSettings::silentTarget).orElse(true);
    }

    /** Ищет онлайн-игрока по имени; при промахе шлёт {@code unknown-player} и возвращает null. */
    private Player onlinePlayer(CommandSender sender, String name) {
        // Only a full name matches; a partial name reports unknown-player with the text exactly as
        // typed.
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) {
            this.messages.send(sender, Messages.UNKNOWN_PLAYER, Placeholder.unparsed("target", name));
        }
        return player;
    }

    /** Разбирает координаты; при ошибке шлёт {@code teleport.invalid-coords} и возвращает null. */
    private Location parseCoords(CommandSender sender, Location base, String x, String y, String z) {
        // An empty result from LocationUtil becomes null here, and the raw x, y and z strings are
        // echoed back in the error message.
        Location destination = LocationUtil.parse(base, x, y, z).orElse(null);
        if (destination == null) {
            this.messages.send(sender, Messages.TELEPORT_INVALID_COORDS,
                    Placeholder.unparsed("x", x), Placeholder.unparsed("y", y), Placeholder.unparsed("z", z));
        }
        return destination;
    }

    /** Пересечение миров между «из» и «куда». */
    private static boolean crossesWorlds(Player player, Location destination) {
        // Example: the player is in one world and the destination is in another, so the result is
        // true; if the destination world is null, the result is false.
        return destination.getWorld() != null && !destination.getWorld().equals(player.getWorld());
    }

    /** Теги {@code <x> <y> <z>} одним резолвером. */
    private static TagResolver coords(Location location) {
        // Used both for the sender's coordinate messages and for the moved player's notice.
        return TagResolver.resolver(
                Placeholder.unparsed("x", format(location.getX())),
                Placeholder.unparsed("y", format(location.getY())),
                Placeholder.unparsed("z", format(location.getZ())));
    }

    /** Координата из 1 знака после запятой с локалью {@link Locale#ROOT}: «80.0», не «80,0». */
    private static String format(double value) {
        // Example: 80 gives "80.0" and -5.06 gives "-5.1"; the root locale keeps a dot whatever
        // the server locale is.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /** Дополнение делегируется {@link TeleportTabCompleter}. */
    @Override
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String @NotNull [] args) {
        return this.tabCompleter.complete(sender, args);
    }

    private TagResolver usage() {
        // The raw template is inserted unparsed, so any tags in teleport.usage appear as literal
        // text and prefix is not substituted in it.
        return Placeholder.unparsed("usage", this.messages.text(Messages.TELEPORT_USAGE));
    }
}
