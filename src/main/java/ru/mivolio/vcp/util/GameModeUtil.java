package ru.mivolio.vcp.util;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

import org.bukkit.GameMode;

/** Разбор и отображение игровых режимов. */
public final class GameModeUtil {

    private GameModeUtil() {
    }

    /** Режим по имени без учёта регистра ({@code survival}, {@code CREATIVE}, ...); иначе empty. */
    public static Optional<GameMode> parse(String name) {
        return Arrays.stream(GameMode.values()).filter(mode -> mode.name().equalsIgnoreCase(name)).findFirst();
    }

    /** Имя режима для сообщений: {@code creative}. */
    public static String displayName(GameMode mode) {
        return mode.name().toLowerCase(Locale.ROOT);
    }
}
