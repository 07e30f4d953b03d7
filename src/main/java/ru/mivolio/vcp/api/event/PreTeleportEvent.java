package ru.mivolio.vcp.api.event;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Событие, вызываемое ПЕРЕД телепортацией.
 *
 * <p>Обработчик может сменить {@link #getDestination()} либо отменить
 * телепортацию через {@link #setCancelled(boolean)}.
 */
public final class PreTeleportEvent extends Event implements Cancellable {

    /**
     * The static HandlerList is shared by all instances, and Bukkit needs getHandlerList() to
     * register listeners.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player teleported;
    private final CommandSender source;
    /**
     * from is fixed. Only the destination can be changed by listeners.
     */
    private final Location from;
    /**
     * Mutable on purpose: after dispatch, the destination holds whatever the last listener set.
     */
    private Location destination;
    private boolean cancelled;

    /**
     * source is null for API calls. Event() makes this event synchronous, main thread only.
     */
    public PreTeleportEvent(@NotNull Player teleported, @Nullable CommandSender source, @NotNull Location from,
            @NotNull Location destination) {
        this.teleported = teleported;
        this.source = source;
        this.from = from;
        this.destination = destination;
    }

    /** @return игрок, которого перемещают. */
    public @NotNull Player getTeleported() {
        return this.teleported;
    }

    /** @return отправитель команды; {@code null}, если телепорт вызван программно. */
    public @Nullable CommandSender getSource() {
        return this.source;
    }

    /** @return позиция игрока до телепортации. */
    public @NotNull Location getFrom() {
        return this.from;
    }

    /** @return текущая целевая позиция телепортации. */
    public @NotNull Location getDestination() {
        return this.destination;
    }

    /** @param destination новая целевая позиция телепортации. */
    public void setDestination(@NotNull Location destination) {
        // Stores the caller's Location object, not a copy, so later changes to that object are
        // seen here.
        this.destination = destination;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        // A later listener can clear a cancel set by an earlier one.
        this.cancelled = cancelled;
    }

    @Override
    public @NotNull HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
