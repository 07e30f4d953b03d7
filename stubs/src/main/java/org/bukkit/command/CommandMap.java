// Stand-in for Paper's API (not Paper): where commands are registered.
package org.bukkit.command;

public interface CommandMap {

    boolean register(String fallbackPrefix, Command command);
}
