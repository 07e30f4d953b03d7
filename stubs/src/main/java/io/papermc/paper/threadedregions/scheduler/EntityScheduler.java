// Stand-in for Paper's API (not Paper): the scheduler that runs tasks on an entity's own thread.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public interface EntityScheduler {

    /** Runs the task for the entity; null when the entity is gone, and then retired is not run. */
    ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired);
}
