/*
 * Builds the plugin's permission nodes as constants under one shared prefix, so callers compare
 * against fixed strings instead of assembling them. Game-mode nodes live in a private map keyed by
 * GameMode and are reachable only through gamemode(), which turns a missing entry into an
 * exception.
 */
package ru.mivolio.vcp.permission;

import java.util.Map;

import org.bukkit.GameMode;

/** Единый реестр прав плагина. */
public final class Permissions {

    private static final String BASE = "VanillaCommandPlus";

    public static final String GAMEMODE_OTHERS = BASE + ".gamemode.others";

    public static final String TELEPORT = BASE + ".teleport";
    public static final String TELEPORT_SELF = BASE + ".teleport.self";
    public static final String TELEPORT_OTHERS = BASE + ".teleport.others";
    public static final String TELEPORT_OTHERS_TO_PLAYER = BASE + ".teleport.others.toplayer";
    public static final String TELEPORT_COORDS = BASE + ".teleport.coords";
    public static final String TELEPORT_COORDS_OTHERS = BASE + ".teleport.coords.others";
    public static final String TELEPORT_WORLD = BASE + ".teleport.world";
    public static final String TELEPORT_OFFLINE = BASE + ".teleport.offline";
    public static final String TELEPORT_BYPASS = BASE + ".teleport.bypass";
    public static final String TELEPORT_SILENT = BASE + ".teleport.silent";

    public static final String RELOAD = BASE + ".reload";

    /**
     * Map.of yields an unmodifiable map holding exactly these four modes, so a lookup for any
     * other mode returns null.
     */
    private static final Map<GameMode, String> GAMEMODE = Map.of(
            GameMode.SURVIVAL, BASE + ".gamemode.survival",
            GameMode.CREATIVE, BASE + ".gamemode.creative",
            GameMode.ADVENTURE, BASE + ".gamemode.adventure",
            GameMode.SPECTATOR, BASE + ".gamemode.spectator");

    private Permissions() {
    }

    /**
     * Looks up the node for a mode; for example, CREATIVE yields BASE + ".gamemode.creative". A
     * mode absent from the map throws IllegalArgumentException instead of returning null.
     */
    public static String gamemode(GameMode mode) {
        String permission = GAMEMODE.get(mode);
        if (permission == null) {
            throw new IllegalArgumentException("Нет права для режима: " + mode);
        }
        return permission;
    }
}
