// Stand-in for Paper's API (not Paper): an event; each event class keeps its listeners in a HandlerList.
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
