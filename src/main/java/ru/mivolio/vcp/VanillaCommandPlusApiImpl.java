/*
 * Adapts the public API interface onto the plugin's internals: configuration queries go to
 * ConfigManager, and actions go to the same GamemodeService and TeleportService instances the
 * commands use. It is created once in onEnable and held by VcpProvider.
 */
package ru.mivolio.vcp;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

import ru.mivolio.vcp.api.VanillaCommandPlusAPI;
import ru.mivolio.vcp.config.CommandSettings;
import ru.mivolio.vcp.config.ConfigManager;
import ru.mivolio.vcp.service.GamemodeService;
import ru.mivolio.vcp.service.TeleportService;

/**
 * Реализация публичного SDK-API. Делегирует чтение конфигурации команд
 * {@link ConfigManager} и выполнение — тем же сервисам, что использует
 * встроенная команда, чтобы API не дублировал бизнес-логику.
 */
final class VanillaCommandPlusApiImpl implements VanillaCommandPlusAPI {

    private final ConfigManager config;
    private final GamemodeService gamemodeService;
    private final TeleportService teleportService;

    VanillaCommandPlusApiImpl(ConfigManager config, GamemodeService gamemodeService, TeleportService teleportService) {
        this.config = config;
        this.gamemodeService = gamemodeService;
        this.teleportService = teleportService;
    }

    @Override
    public boolean isCommandEnabled(@NotNull String command) {
        return this.config.isEnabled(command);
    }

    @Override
    public @NotNull List<String> commandAliases(@NotNull String command) {
        // Aliases come from the settings whether or not the command is enabled; an unknown name
        // yields an empty list.
        return this.config.command(command).map(CommandSettings::aliases).orElse(List.of());
    }

    @Override
    public @NotNull CompletableFuture<Boolean> changeGameMode(@NotNull Player target, @NotNull GameMode mode) {
        // Passes null as the sender, where the command path passes its CommandSender; the
        // service's future is returned unchanged.
        return this.gamemodeService.changeGameMode(target, mode, null);
    }

    @Override
    public @NotNull CompletableFuture<Boolean> teleport(@NotNull Player player, @NotNull Location destination) {
        return this.teleportService.teleport(player, destination, null);
    }

    @Override
    public @NotNull MiniMessage miniMessage() {
        // MiniMessage.miniMessage() returns the library's shared default instance rather than a
        // new parser.
        return MiniMessage.miniMessage();
    }
}
