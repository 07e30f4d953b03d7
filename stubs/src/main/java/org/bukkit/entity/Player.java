// Stand-in for Paper's API (not Paper): an online player of the stand-in server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.RecordingSender;

public class Player extends RecordingSender implements Entity {

    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    /** Nodes are granted one by one and compared in any case; an op has them all. */
    @Override
    public boolean hasPermission(String permission) {
        return this.op || this.permissions.contains(permission.toLowerCase(Locale.ROOT));
    }

    public void addPermission(String permission) {
        this.permissions.add(permission.toLowerCase(Locale.ROOT));
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public Location getLocation() {
        return this.location;
    }

    public World getWorld() {
        return this.location.getWorld();
    }

    public GameMode getGameMode() {
        return this.gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public CompletableFuture<Boolean> teleportAsync(Location destination) {
        this.location = destination;
        return CompletableFuture.completedFuture(true);
    }

    /** Runs a task at once while the player is online; refuses (null) once the player has quit. */
    @Override
    public EntityScheduler getScheduler() {
        return (plugin, task, retired) -> {
            if (Bukkit.getPlayerExact(getName()) != this) {
                return null;
            }
            ScheduledTask scheduled = new ScheduledTask() {
            };
            task.accept(scheduled);
            return scheduled;
        };
    }
}
