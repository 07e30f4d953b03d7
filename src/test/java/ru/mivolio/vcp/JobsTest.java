/*
 * Drives the plug-in end to end through the test server from ServerTest: each test joins players
 * with prefixed permissions, types command lines or asks for completions, then checks game modes,
 * positions and the last message each sender recorded. Listeners that tests register are cleared
 * after each test.
 */
package ru.mivolio.vcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.mivolio.vcp.api.VanillaCommandPlusAPI;
import ru.mivolio.vcp.api.VcpProvider;
import ru.mivolio.vcp.api.event.PostGamemodeChangeEvent;
import ru.mivolio.vcp.api.event.PostTeleportEvent;
import ru.mivolio.vcp.api.event.PreGamemodeChangeEvent;
import ru.mivolio.vcp.api.event.PreTeleportEvent;

/** One test for each job of the plug-in, through the stand-in server. */
class JobsTest extends ServerTest {

    /**
     * Handler lists sit in static fields of the event classes, so without this a listener from one
     * test would still fire in the next test's server.
     */
    @AfterEach
    void unregisterListeners() {
        PreGamemodeChangeEvent.getHandlerList().getRegisteredListeners().clear();
        PostGamemodeChangeEvent.getHandlerList().getRegisteredListeners().clear();
        PreTeleportEvent.getHandlerList().getRegisteredListeners().clear();
        PostTeleportEvent.getHandlerList().getRegisteredListeners().clear();
    }

    @Test
    void startWritesFilesRegistersCommandsTakesOverLabelsAndStopWithdrawsTheApi() throws Exception {
        newServer();
        // A vanilla-like tp registered under the minecraft namespace before the plug-in starts, so
        // the test can see the plug-in take the bare tp label while minecraft:tp keeps this
        // command.
        Command vanillaTp = new Command("tp") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                return true;
            }

            @Override
            public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
                return List.of();
            }
        };
        this.server.getCommandMap().register("minecraft", vanillaTp);
        // A messages.yml already on disk must survive startup unchanged, while the absent
        // config.yml gets created.
        write("messages.yml", "prefix: 'свой'\n");
        enable();

        File data = new File(this.folder, "plugins/VanillaCommandPlus");
        assertTrue(new File(data, "config.yml").isFile());
        assertEquals("prefix: 'свой'\n", Files.readString(new File(data, "messages.yml").toPath()));
        Map<String, Command> known = this.server.getCommandMap().getKnownCommands();
        // Each label, aliases gm and tp included, must lead to a plug-in command, not the vanilla
        // one, and its vanillacommandplus: form must be the same object.
        for (String label : List.of("gamemode", "gm", "teleport", "tp", "vanillacommandplus")) {
            assertTrue(known.get(label) != null && known.get(label) != vanillaTp, label);
            assertSame(known.get(label), known.get("vanillacommandplus:" + label), label);
        }
        assertSame(known.get("gamemode"), known.get("gm"));
        assertSame(vanillaTp, known.get("minecraft:tp"));
        assertTrue(VcpProvider.get().isPresent());

        this.plugin.onDisable();
        assertTrue(VcpProvider.get().isEmpty());
        assertThrows(IllegalStateException.class, VcpProvider::require);
    }

    @Test
    void gamemodeChangesOwnModeAndAnotherPlayersTellingBoth() {
        // join adds the VanillaCommandPlus. prefix, so "gamemode.creative" grants
        // VanillaCommandPlus.gamemode.creative.
        Player steve = join("Steve", "gamemode.creative");
        Player alex = join("Alex", "gamemode.adventure", "gamemode.others");

        type(steve, "gm creative");
        assertEquals(GameMode.CREATIVE, steve.getGameMode());
        assertEquals("[VCP] Ваш игровой режим изменён на creative.", last(steve));

        // Mode and target names match in any case, so ADVENTURE and steve both resolve; changing
        // another player's mode tells both sides.
        type(alex, "gamemode ADVENTURE steve");
        assertEquals(GameMode.ADVENTURE, steve.getGameMode());
        assertEquals("[VCP] Игровой режим игрока Steve изменён на adventure.", last(alex));
        assertEquals("[VCP] Alex изменил ваш игровой режим на adventure.", last(steve));

        // Naming oneself as target counts as a change of one's own mode, so Alex gets the self
        // message, not the other-player one.
        type(alex, "gamemode adventure Alex");
        assertEquals(GameMode.ADVENTURE, alex.getGameMode());
        assertEquals("[VCP] Ваш игровой режим изменён на adventure.", last(alex));
    }

    @Test
    void gamemodeRefusals() {
        Player steve = join("Steve", "gamemode.survival", "gamemode.creative");
        join("Alex");

        // Refusals in turn: no arguments gives usage, an unknown mode is echoed with typed tags as
        // plain text rather than formatting, a mode without its permission is refused, an unknown
        // player is reported, and another player without gamemode.others is refused.
        assertEquals("[VCP] Использование: /gamemode <режим> [игрок]", reply(steve, "gm"));
        assertEquals("[VCP] Неизвестный режим: <red>fly</red>", reply(steve, "gm <red>fly</red>"));
        assertEquals("[VCP] Недостаточно прав.", reply(steve, "gm spectator"));
        assertEquals("[VCP] Игрок Nobody не найден.", reply(steve, "gm creative Nobody"));
        assertEquals("[VCP] Недостаточно прав.", reply(steve, "gm creative Alex"));
        assertEquals("[VCP] Эта команда доступна только игроку.", reply(console(), "gamemode creative"));

        // Setting the mode the player already has sends no message at all, so the count stays the
        // same.
        int received = steve.getReceived().size();
        type(steve, "gm survival");
        assertEquals(received, steve.getReceived().size());
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
    }

    @Test
    void gamemodeTabCompletesAllowedModesThenPlayers() {
        Player steve = join("Steve", "gamemode.survival", "gamemode.spectator");
        join("Alex");

        // Modes come in GameMode declaration order, filtered by permission, so creative and
        // adventure are hidden; SP still finds spectator because matching ignores case.
        assertEquals(List.of("survival", "spectator"), tab(steve, "gm "));
        assertEquals(List.of("spectator"), tab(steve, "gm SP"));
        assertEquals(List.of("Alex"), tab(steve, "gm survival a"));
        assertEquals(List.of(), tab(steve, "gm survival Alex "));
    }

    @Test
    void teleportInItsFourFormsWithNoticeAndSilentSender() throws Exception {
        // The config is written after the @BeforeEach start, so start is called again to build a
        // new server and plug-in that read it; silent-target false lets the moved player be told.
        write("config.yml", "commands:\n  teleport:\n    aliases: [tp]\n    silent-target: false\n");
        start();
        Player alex = join("Alex", "teleport", "teleport.self", "teleport.others", "teleport.others.toplayer",
                "teleport.coords", "teleport.coords.others");
        Player steve = join("Steve");
        // Notch is put straight into the nether, so a teleport to him crosses worlds.
        Player notch = this.server.join("Notch", this.server.getWorld("world_nether"));

        // Form player x y z; coordinates print as doubles, so 10 shows as 10.0.
        type(alex, "tp Steve 10 70 -5");
        assertAt(steve, 10, 70, -5);
        assertEquals("[VCP] Steve телепортирован на 10.0 70.0 -5.0.", last(alex));
        assertEquals("[VCP] Вас телепортировали на 10.0 70.0 -5.0.", last(steve));

        type(alex, "teleport Steve");
        assertAt(alex, 10, 70, -5);
        assertEquals("[VCP] Вы телепортированы к Steve.", last(alex));

        // Relative to Alex's spot, 10 70 -5 after the teleport to Steve: ~1 gives 11, ~ keeps 70,
        // ~-3 gives -8.
        type(alex, "tp ~1 ~ ~-3");
        assertAt(alex, 11, 70, -8);
        assertEquals("[VCP] Вы телепортированы на 11.0 70.0 -8.0.", last(alex));

        type(alex, "tp Steve Alex");
        assertAt(steve, 11, 70, -8);
        assertEquals("[VCP] Steve телепортирован к Alex.", last(alex));

        // Refused while the worlds differ; teleport.world lifts that.
        assertEquals("[VCP] Недостаточно прав.", reply(alex, "tp Notch"));
        alex.addPermission("VanillaCommandPlus.teleport.world");
        type(alex, "tp Notch");
        assertSame(notch.getWorld(), alex.getWorld());

        // With teleport.silent neither side gets a message, even though silent-target is false.
        alex.addPermission("VanillaCommandPlus.teleport.silent");
        int alexReceived = alex.getReceived().size();
        int steveReceived = steve.getReceived().size();
        type(alex, "tp Steve 1 2 3");
        assertAt(steve, 1, 2, 3);
        assertEquals(alexReceived, alex.getReceived().size());
        assertEquals(steveReceived, steve.getReceived().size());
    }

    @Test
    void teleportRefusals() {
        Player bob = join("Bob", "teleport.self", "teleport.coords");
        Player alex = join("Alex", "teleport", "teleport.self", "teleport.coords", "teleport.others");
        join("Steve");

        assertEquals("[VCP] Недостаточно прав.", reply(bob, "tp Alex"));
        assertEquals("[VCP] Игрок Nobody не найден.", reply(alex, "tp Nobody"));
        // Bad coordinates are echoed as typed, tags as plain text; NaN and 1e999, which lies
        // outside the double range, are rejected like words.
        assertEquals("[VCP] Неверные координаты: 1 <b>y</b> 3", reply(alex, "tp 1 <b>y</b> 3"));
        assertEquals("[VCP] Неверные координаты: NaN 2 3", reply(alex, "tp NaN 2 3"));
        assertEquals("[VCP] Неверные координаты: 1 ~1e999 3", reply(alex, "tp 1 ~1e999 3"));
        // Alex lacks teleport.others.toplayer, which the earlier test granted, so moving one
        // player to another is refused.
        assertEquals("[VCP] Недостаточно прав.", reply(alex, "tp Steve Alex"));
        assertEquals("[VCP] Использование: /teleport <игрок> | <игрок> <игрок> | <x> <y> <z> | <игрок> <x> <y> <z>",
                reply(alex, "tp a b c d e"));
        assertEquals("[VCP] Эта команда доступна только игроку.", reply(console(), "tp 1 2 3"));
        // No refused line moved Alex from the join point.
        assertAt(alex, 0, 64, 0);
    }

    @Test
    void teleportTabCompletesNamesAndTilde() {
        Player alex = join("Alex");
        join("Steve");

        assertEquals(List.of("Alex", "Steve", "~"), tab(alex, "tp "));
        assertEquals(List.of("Steve"), tab(alex, "tp Alex s"));
        // A coordinate in the second slot after a name opens coordinate completion; after "1 2"
        // only z remains, and once three coordinates are filled, or after two names, nothing is
        // offered.
        assertEquals(List.of("~"), tab(alex, "tp Alex ~ "));
        assertEquals(List.of("~"), tab(alex, "tp 1 2 "));
        assertEquals(List.of(), tab(alex, "tp 1 2 3 "));
        assertEquals(List.of(), tab(alex, "tp Alex 1 2 3 "));
        assertEquals(List.of(), tab(alex, "tp Alex Steve "));
    }

    @Test
    void reloadRereadsTextsAndSettings() throws Exception {
        // Bob holds no permissions, so reload is refused and not offered to him, while the console
        // may do both.
        Player bob = join("Bob");
        Player alex = join("Alex", "teleport", "teleport.others", "teleport.coords", "teleport.coords.others");
        assertEquals("[VCP] Недостаточно прав.", reply(bob, "vanillacommandplus reload"));
        assertEquals("[VCP] Использование: /vanillacommandplus reload",
                reply(console(), "vanillacommandplus reload now"));
        assertEquals(List.of("reload"), tab(console(), "vanillacommandplus re"));
        assertEquals(List.of(), tab(bob, "vanillacommandplus "));

        Player steve = join("Steve");
        type(alex, "tp Steve 1 2 3");
        assertNull(last(steve));
        // Both files change on disk and are reloaded through the namespaced label; the success
        // line already uses the new prefix with its tags rendered away.
        write("config.yml", "commands:\n  teleport:\n    silent-target: false\n");
        write("messages.yml", "prefix: '<b>[Новый]</b> '\nreload:\n  success: '<prefix>Готово'\n"
                + "teleport:\n  teleported-notify: '<prefix>Перемещены на <x>'\n");
        assertEquals("[Новый] Готово", reply(console(), "vanillacommandplus:vanillacommandplus reload"));
        type(alex, "tp Steve 4 5 6");
        assertEquals("[Новый] Перемещены на 4.0", last(steve));
        // The rewritten messages.yml has no text for the sender's confirmation, and Alex's last
        // line is empty rather than the old default.
        assertEquals("", last(alex));
    }

    @Test
    void commandSwitchedOffOrMissingIsNotRegistered() throws Exception {
        // With teleport switched off and no gamemode section at all, neither command nor its
        // aliases is registered, even for an op.
        write("config.yml", "commands:\n  teleport:\n    enabled: false\n    aliases: [tp]\n");
        start();
        Player alex = join("Alex");
        alex.setOp(true);

        for (String label : List.of("gamemode", "gm", "teleport", "tp")) {
            assertNull(this.server.getCommandMap().getKnownCommands().get(label), label);
        }
        assertEquals("Unknown command", reply(alex, "gm creative"));
        assertEquals(GameMode.SURVIVAL, alex.getGameMode());
    }

    @Test
    void apiGivesSettingsAndRunsTheSameServices() {
        Player steve = join("Steve");
        VanillaCommandPlusAPI api = VcpProvider.require();

        // weather is no command of this plug-in, so it is off and has no aliases.
        assertTrue(api.isCommandEnabled("teleport"));
        assertFalse(api.isCommandEnabled("weather"));
        assertEquals(List.of("gm"), api.commandAliases("gamemode"));
        assertEquals(List.of(), api.commandAliases("weather"));
        // API calls apply the change for Steve, who holds no permissions, and send him no chat
        // message.
        assertTrue(api.changeGameMode(steve, GameMode.CREATIVE).join());
        assertEquals(GameMode.CREATIVE, steve.getGameMode());
        assertTrue(api.teleport(steve, new Location(steve.getWorld(), 5, 6, 7)).join());
        assertAt(steve, 5, 6, 7);
        assertEquals("жирный", PlainTextComponentSerializer.plainText()
                .serialize(api.miniMessage().deserialize("<b>жирный</b>")));
        assertTrue(steve.getReceived().isEmpty());
    }

    @Test
    void listenersSeeCancelAndReplaceTheChangeBeforeItIsApplied() {
        Player steve = join("Steve", "gamemode.creative");
        Location replaced = new Location(this.server.getWorld("world_nether"), 7, 8, 9);
        List<Object> seen = new ArrayList<>();
        this.server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPreGamemode(PreGamemodeChangeEvent event) {
                seen.add(event.getSource());
                event.setNewMode(GameMode.SPECTATOR);
            }

            @EventHandler
            public void onPostGamemode(PostGamemodeChangeEvent event) {
                seen.add(event.getNewMode());
            }

            @EventHandler
            public void onPreTeleport(PreTeleportEvent event) {
                seen.add(event.getSource());
                event.setCancelled(event.getDestination().getX() == 100);
                event.setDestination(replaced);
            }

            @EventHandler
            public void onPostTeleport(PostTeleportEvent event) {
                seen.add(event.getTo());
            }
        }, this.plugin);

        // The command asked for creative, but the pre-event listener's SPECTATOR is what gets
        // applied and what the post event reports.
        type(steve, "gm creative");
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        assertEquals(List.of(steve, GameMode.SPECTATOR), seen);

        seen.clear();
        VanillaCommandPlusAPI api = VcpProvider.require();
        // X 100 is cancelled, so the future gives false and Steve stays put; X 1 is replaced by
        // the nether location, applied as that same object.
        assertFalse(api.teleport(steve, new Location(steve.getWorld(), 100, 0, 0)).join());
        assertAt(steve, 0, 64, 0);
        assertTrue(api.teleport(steve, new Location(steve.getWorld(), 1, 2, 3)).join());
        assertSame(replaced, steve.getLocation());
        // API calls have no command sender, so both pre events carry a null source; the cancelled
        // teleport fires no post event.
        assertEquals(java.util.Arrays.asList(null, null, replaced), seen);
    }
}
