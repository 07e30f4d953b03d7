/*
 * Teleports a player through Scheduler.runForEntity and reports the outcome through a
 * CompletableFuture<Boolean>. begin() fires PreTeleportEvent and stops with false if it is
 * cancelled. Otherwise it calls teleportAsync and fires PostTeleportEvent only on success.
 */
package ru.mivolio.vcp.service;

import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

import ru.mivolio.vcp.api.event.PostTeleportEvent;
import ru.mivolio.vcp.api.event.PreTeleportEvent;
import ru.mivolio.vcp.scheduler.Scheduler;

/** Сервис асинхронной телепортации игроков. */
public final class TeleportService {

    private final Scheduler scheduler;

    public TeleportService(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Асинхронно телепортирует игрока. Возврат {@code false} — {@code PreTeleportEvent} отменён,
     * задача для игрока не была выполнена планировщиком или teleport завершился неуспехом.
     */
    public CompletableFuture<Boolean> teleport(Player teleported, Location destination, @Nullable CommandSender source) {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        // The fallback completes with false when the scheduler does not run the task, so callers
        // are not left waiting.
        scheduler.runForEntity(teleported, () -> begin(teleported, destination, source, result),
                () -> result.complete(false));
        return result;
    }

    private void begin(Player teleported, Location destination, @Nullable CommandSender source,
                       CompletableFuture<Boolean> result) {
        // Captured before the event so PostTeleportEvent reports where the player started.
        Location from = teleported.getLocation();
        PreTeleportEvent pre = new PreTeleportEvent(teleported, source, from, destination);
        Bukkit.getPluginManager().callEvent(pre);
        if (pre.isCancelled()) {
            result.complete(false);
            return;
        }
        // Taken from the event, not the argument, so the teleport and PostTeleportEvent use the
        // destination as listeners left it.
        Location to = pre.getDestination();
        teleported.teleportAsync(to).thenAccept(success -> {
            if (success) {
                Bukkit.getPluginManager().callEvent(new PostTeleportEvent(teleported, from, to));
            }
            result.complete(success);
        }).exceptionally(error -> {
            result.completeExceptionally(error);
            return null;
        });
    }
}
