package ru.mivolio.vcp.service;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

import ru.mivolio.vcp.api.event.PostGamemodeChangeEvent;
import ru.mivolio.vcp.api.event.PreGamemodeChangeEvent;
import ru.mivolio.vcp.scheduler.Scheduler;

/**
 * Сервис смены режима игры. Всегда выполняет операцию в потоке цели через {@link Scheduler},
 * публикуя {@link PreGamemodeChangeEvent}/{@link PostGamemodeChangeEvent} вокруг {@code setGameMode}.
 */
public final class GamemodeService {

    private final Scheduler scheduler;

    public GamemodeService(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Асинхронно меняет режим игры цели. Возврат {@code false} — цель уже в этом режиме,
     * {@code PreGamemodeChangeEvent} отменён или задача для цели не была выполнена планировщиком.
     */
    public CompletableFuture<Boolean> changeGameMode(Player target, GameMode mode, @Nullable CommandSender source) {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        // apply runs on the target's own thread. The second callback completes false when the
        // scheduler does not run the task, so the returned future never hangs.
        scheduler.runForEntity(target, () -> apply(target, mode, source, result), () -> result.complete(false));
        return result;
    }

    private void apply(Player target, GameMode mode, @Nullable CommandSender source, CompletableFuture<Boolean> result) {
        // The current mode is read on the target's thread. If it equals the requested mode, the
        // method returns before PreGamemodeChangeEvent, so listeners never see a no-op change.
        GameMode previous = target.getGameMode();
        if (previous == mode) {
            result.complete(false);
            return;
        }
        PreGamemodeChangeEvent pre = new PreGamemodeChangeEvent(target, source, previous, mode);
        Bukkit.getPluginManager().callEvent(pre);
        if (pre.isCancelled()) {
            result.complete(false);
            return;
        }
        // A listener may replace the mode, so the replaced value is what gets set and reported in
        // PostGamemodeChangeEvent.
        GameMode applied = pre.getNewMode();
        target.setGameMode(applied);
        Bukkit.getPluginManager().callEvent(new PostGamemodeChangeEvent(target, previous, applied));
        // The future completes only after PostGamemodeChangeEvent has been dispatched.
        result.complete(true);
    }
}
