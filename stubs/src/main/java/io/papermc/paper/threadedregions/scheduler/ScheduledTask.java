// Stand-in for Paper's API (not Paper): a task handed to a scheduler.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {
}
