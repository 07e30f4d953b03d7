// Stand-in for Paper's API (not Paper): a class whose @EventHandler methods listen to events.
package org.bukkit.event;

public interface Listener {
}
