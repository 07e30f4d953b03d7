package ru.mivolio.vcp.api.event;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Событие, вызываемое ПЕРЕД сменой игрового режима.
 *
 * <p>Обработчик может изменить целевой {@link GameMode} либо отменить смену,
 * вызвав {@link #setCancelled(boolean)}.
 */
public final class PreGamemodeChangeEvent extends Event implements Cancellable {

    /**
     * The static HandlerList is shared by all instances, and Bukkit needs getHandlerList() to
     * register listeners.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player target;
    private final CommandSender source;
    private final GameMode previous;
    /**
     * Not final: listeners may replace the mode, and the value left after dispatch is the one to
     * apply.
     */
    private GameMode newMode;
    /**
     * Starts as false, so the change goes ahead unless some listener cancels it.
     */
    private boolean cancelled;

    /**
     * source is null for calls made through the API, never for a command.
     */
    public PreGamemodeChangeEvent(@NotNull Player target, @Nullable CommandSender source, @NotNull GameMode previous,
            @NotNull GameMode newMode) {
        this.target = target;
        this.source = source;
        this.previous = previous;
        this.newMode = newMode;
    }

    /** @return игрок, чей игровой режим меняют. */
    public @NotNull Player getTarget() {
        return this.target;
    }

    /** @return отправитель команды; {@code null}, если смена выполнена не командой. */
    public @Nullable CommandSender getSource() {
        return this.source;
    }

    /** @return игровой режим, который был до изменения. */
    public @NotNull GameMode getPrevious() {
        return this.previous;
    }

    /** @return текущий целевой игровой режим (с учётом правок обработчиков). */
    public @NotNull GameMode getNewMode() {
        return this.newMode;
    }

    /** @param newMode новый целевой игровой режим, подставляемый вместо исходного. */
    public void setNewMode(@NotNull GameMode newMode) {
        // No null check here. @NotNull is only an annotation, so a listener passing null stores
        // null.
        this.newMode = newMode;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        // A later listener can set this back to false and undo an earlier cancel.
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
