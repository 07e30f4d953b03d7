package ru.mivolio.vcp.api;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * Точка получения публичного API. Провайдер регистрируется при старте плагина
 * и сбрасывается при остановке, поэтому пока плагин не включён
 * {@link #get()} возвращает {@link Optional#empty()}.
 */
public final class VcpProvider {

    /**
     * volatile makes the reference set in onEnable visible to threads calling get() or require().
     */
    private static volatile VanillaCommandPlusAPI api;

    private VcpProvider() {
    }

    /** @return API, если VCP загружен и инициализирован; иначе empty. */
    public static @NotNull Optional<VanillaCommandPlusAPI> get() {
        return Optional.ofNullable(api);
    }

    /**
     * Возвращает API либо бросает, если плагин ещё не готов.
     *
     * @throws IllegalStateException если VCP ещё не инициализирован.
     */
    public static @NotNull VanillaCommandPlusAPI require() {
        // Read once into a local, so an unregister between the null check and the return cannot
        // produce null.
        VanillaCommandPlusAPI current = api;
        if (current == null) {
            throw new IllegalStateException("VanillaCommandPlus ещё не инициализирован.");
        }
        return current;
    }

    /** Вызывается из {@code onEnable} главного плагина. */
    public static void register(@NotNull VanillaCommandPlusAPI instance) {
        // Replaces any earlier instance without a check.
        api = instance;
    }

    /** Вызывается из {@code onDisable} главного плагина. */
    public static void unregister() {
        api = null;
    }
}
