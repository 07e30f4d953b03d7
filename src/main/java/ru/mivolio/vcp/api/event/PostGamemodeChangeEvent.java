package ru.mivolio.vcp.api.event;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

/** API-событие: игровой режим игрока уже изменён. Только для наблюдения. */
public final class PostGamemodeChangeEvent extends Event {

    /**
     * Bukkit looks up listeners through a static HandlerList per event class, which must be shared
     * by every instance.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player target;
    private final GameMode previous;
    /**
     * All fields are final and there are no setters, so listeners can only observe.
     */
    private final GameMode newMode;

    /**
     * Event() marks the event synchronous, so it must be fired on the main server thread.
     */
    public PostGamemodeChangeEvent(@NotNull Player target, @NotNull GameMode previous, @NotNull GameMode newMode) {
        this.target = target;
        this.previous = previous;
        this.newMode = newMode;
    }

    /** @return игрок, чей игровой режим изменился. */
    public @NotNull Player getTarget() {
        return this.target;
    }

    /** @return игровой режим, который был до изменения. */
    public @NotNull GameMode getPrevious() {
        return this.previous;
    }

    /** @return игровой режим, который стал текущим. */
    public @NotNull GameMode getNewMode() {
        return this.newMode;
    }

    @Override
    public @NotNull HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * The static getHandlerList() is required by Bukkit to register listeners for this event
     * class.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
