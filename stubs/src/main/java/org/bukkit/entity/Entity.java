// Stand-in for Paper's API (not Paper): an entity, with its own scheduler.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

public interface Entity {

    EntityScheduler getScheduler();
}
