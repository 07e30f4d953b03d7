/*
 * Bukkit event for listeners that only observe a finished teleport. It holds the moved player and
 * the start and end positions in final fields. It has no setters and does not implement
 * Cancellable.
 */
package ru.mivolio.vcp.api.event;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/** API-событие: телепортация уже выполнена. Только для наблюдения. */
public final class PostTeleportEvent extends Event {

    /**
     * Bukkit needs one static HandlerList per event class, reached both through getHandlers and
     * the static getHandlerList.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player teleported;
    private final Location from;
    private final Location to;

    /**
     * The Location references are stored as passed; this class makes no copy.
     */
    public PostTeleportEvent(@NotNull Player teleported, @NotNull Location from, @NotNull Location to) {
        this.teleported = teleported;
        this.from = from;
        this.to = to;
    }

    /** @return игрок, которого переместили. */
    public @NotNull Player getTeleported() {
        return this.teleported;
    }

    /** @return позиция старта телепортации. */
    public @NotNull Location getFrom() {
        return this.from;
    }

    /** @return целевая позиция телепортации. */
    public @NotNull Location getTo() {
        return this.to;
    }

    @Override
    public @NotNull HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
