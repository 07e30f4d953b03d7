package ru.mivolio.vcp.api;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Стабильный публичный API плагина для других плагинов.
 *
 * <p>Получить экземпляр можно через {@link VcpProvider#get()}.
 */
public interface VanillaCommandPlusAPI {

    /**
     * @return {@code true}, если команда с данным именем включена в конфигурации.
     */
    boolean isCommandEnabled(@NotNull String command);

    /**
     * @return алиасы команды из конфигурации; пустой список для неизвестной команды.
     */
    @NotNull List<String> commandAliases(@NotNull String command);

    /**
     * Меняет игровой режим игроку тем же сервисом, что и встроенная команда.
     *
     * @return future со значением {@code true}, если режим фактически изменён.
     */
    @NotNull CompletableFuture<Boolean> changeGameMode(@NotNull Player target, @NotNull GameMode mode);

    /**
     * Телепортирует игрока тем же сервисом, что и встроенная команда.
     *
     * @return future со значением {@code true}, если телепортация выполнена.
     */
    @NotNull CompletableFuture<Boolean> teleport(@NotNull Player player, @NotNull Location destination);

    /** @return общий экземпляр {@link MiniMessage}. */
    @NotNull MiniMessage miniMessage();
}
