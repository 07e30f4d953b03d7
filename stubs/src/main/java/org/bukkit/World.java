// Stand-in for Paper's API (not Paper): a world is only its name here.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
