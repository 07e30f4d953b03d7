// Stand-in for Paper's API (not Paper): what a player and the console share here. Each message
// received is kept as plain text and printed as "[NAME] text".
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public abstract class RecordingSender implements CommandSender {

    private final String name;
    private final List<String> received = new ArrayList<>();

    protected RecordingSender(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void sendMessage(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        this.received.add(text);
        System.out.println("[" + this.name + "] " + text);
    }

    /** The plain texts of the messages received so far. */
    public List<String> getReceived() {
        return this.received;
    }
}
