// Stand-in for Paper's API (not Paper): registers listeners and calls events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {

    /** Each @EventHandler method joins the HandlerList of the event class it takes. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                try {
                    HandlerList handlers = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList")
                            .invoke(null);
                    handlers.register(event -> invoke(method, listener, event));
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalArgumentException(plugin.getName() + ": " + method + " takes no event", exception);
                }
            }
        }
    }

    private static void invoke(Method method, Listener listener, Event event) {
        try {
            method.invoke(listener, event);
        } catch (IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Listener " + method + " failed", exception);
        }
    }

    /** Calls every listener of the event's class, in the order they were registered. */
    public void callEvent(Event event) {
        event.getHandlers().getRegisteredListeners().forEach(listener -> listener.accept(event));
    }
}
