/*
 * Checks the rules the commands rest on: parsing absolute and ~-relative coordinates, config
 * sections named in any case with defaults for missing keys, and services that report no change
 * without an event and finish at once for a player who has left.
 */
package ru.mivolio.vcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import ru.mivolio.vcp.api.VanillaCommandPlusAPI;
import ru.mivolio.vcp.api.VcpProvider;
import ru.mivolio.vcp.api.event.PreGamemodeChangeEvent;
import ru.mivolio.vcp.util.LocationUtil;

/** The rules that the jobs rest on. */
class RulesTest extends ServerTest {

    @Test
    void coordinatesAreAbsoluteOrRelativeAndOneBadTokenRejectsAll() {
        World world = new World("world");
        Location base = new Location(world, 10, 64, -2, 90F, 15F);

        // x 1.5 is absolute, ~ keeps base y 64, ~-3 adds to base z -2 giving -5; world and yaw
        // come from the base.
        Location parsed = LocationUtil.parse(base, "1.5", "~", "~-3").orElseThrow();
        assertEquals(List.of(1.5, 64.0, -5.0), List.of(parsed.getX(), parsed.getY(), parsed.getZ()));
        assertEquals(world, parsed.getWorld());
        assertEquals(90F, parsed.getYaw());
        // One bad token, here ~x, empties the whole parse.
        assertTrue(LocationUtil.parse(base, "1", "~x", "3").isEmpty());
        assertTrue(LocationUtil.isCoordinate("~"));
        assertFalse(LocationUtil.isCoordinate("Steve"));
    }

    @Test
    void configSectionDefaultsAndNamesInAnyCase() throws Exception {
        // GameMode configures gamemode, and an empty teleport section still enables that command
        // with default settings.
        write("config.yml", "commands:\n  GameMode:\n    aliases: [g]\n  teleport: {}\n");
        start();
        Player alex = join("Alex", "gamemode.creative", "gamemode.others", "teleport", "teleport.others",
                "teleport.coords", "teleport.coords.others", "reload");
        Player steve = join("Steve");
        VanillaCommandPlusAPI api = VcpProvider.require();

        assertTrue(api.isCommandEnabled("gamemode"));
        assertEquals(List.of("g"), api.commandAliases("GAMEMODE"));
        type(alex, "g creative Steve");
        assertEquals(GameMode.CREATIVE, steve.getGameMode());
        int received = steve.getReceived().size();
        type(alex, "teleport Steve 1 2 3");
        assertAt(steve, 1, 2, 3);

        // After reload the API reports teleport off, yet the command registered at start still
        // moves Steve; neither teleport told him, the default silent target.
        write("config.yml", "commands:\n  gamemode: {}\n");
        type(alex, "vanillacommandplus reload");
        assertFalse(api.isCommandEnabled("teleport"));
        type(alex, "teleport Steve 4 5 6");
        assertAt(steve, 4, 5, 6);
        assertEquals(received, steve.getReceived().size());
    }

    @Test
    void servicesReportNoChangeWithoutEventAndNeverHangForAPlayerWhoQuit() {
        Player steve = join("Steve");
        List<PreGamemodeChangeEvent> seen = new ArrayList<>();
        this.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPre(PreGamemodeChangeEvent event) {
                seen.add(event);
                event.setCancelled(true);
            }
        }, this.plugin);
        VanillaCommandPlusAPI api = VcpProvider.require();

        try {
            // The mode Steve already has gives false without a pre event; another mode fires it
            // once, and the cancel keeps survival.
            assertFalse(api.changeGameMode(steve, GameMode.SURVIVAL).join());
            assertTrue(seen.isEmpty());
            assertFalse(api.changeGameMode(steve, GameMode.CREATIVE).join());
            assertEquals(1, seen.size());
            assertEquals(GameMode.SURVIVAL, steve.getGameMode());

            // After quitting, both services complete false at once and Steve stays at y 64.
            this.server.quit(steve);
            // getNow: the futures are already complete, not left hanging.
            assertEquals(false, api.changeGameMode(steve, GameMode.ADVENTURE).getNow(null));
            assertEquals(false, api.teleport(steve, new Location(steve.getWorld(), 1, 2, 3)).getNow(null));
            assertEquals(64, steve.getLocation().getY());
        } finally {
            // Cleared here because this class has no after-each hook and the handler list is
            // static.
            PreGamemodeChangeEvent.getHandlerList().getRegisteredListeners().clear();
        }
    }
}
