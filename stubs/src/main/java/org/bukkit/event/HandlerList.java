// Stand-in for Paper's API (not Paper): the listeners of one event class, in registration order.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class HandlerList {

    private final List<Consumer<Event>> listeners = new ArrayList<>();

    public void register(Consumer<Event> listener) {
        this.listeners.add(listener);
    }

    public List<Consumer<Event>> getRegisteredListeners() {
        return this.listeners;
    }
}
