package ru.mivolio.vcp.scheduler;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

/** Запуск задач в потоке сущности (Folia/Paper entity scheduler). */
public final class Scheduler {

    private final JavaPlugin plugin;

    public Scheduler(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs task on the entity's own scheduler. When that scheduler refuses the task (the entity is
     * already gone), retired is run here, so a caller waiting on it is never left hanging.
     */
    public void runForEntity(Entity entity, Runnable task, Runnable retired) {
        if (entity.getScheduler().run(this.plugin, scheduled -> task.run(), retired) == null) {
            retired.run();
        }
    }
}
