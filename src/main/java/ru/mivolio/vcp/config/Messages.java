/*
 * Lists every message key the plugin renders. Each constant carries the dotted path that
 * MessageManager looks up in its flattened copy of messages.yml, and a missing path renders as
 * empty text.
 */
package ru.mivolio.vcp.config;

/**
 * Все сообщения плагина. {@link #path} указывает на ключ в {@code messages.yml}.
 */
public enum Messages {

    NO_PERMISSION("common.no-permission"),
    PLAYER_ONLY("common.player-only"),
    UNKNOWN_PLAYER("common.unknown-player"),
    INVALID_USAGE("common.invalid-usage"),

    GAMEMODE_USAGE("gamemode.usage"),
    GAMEMODE_INVALID_MODE("gamemode.invalid-mode"),
    GAMEMODE_CHANGED_SELF("gamemode.changed-self"),
    GAMEMODE_CHANGED_OTHER("gamemode.changed-other"),
    GAMEMODE_CHANGED_BY("gamemode.changed-by"),

    /* teleport: */
    TELEPORT_USAGE("teleport.usage"),
    TELEPORT_INVALID_COORDS("teleport.invalid-coords"),
    TELEPORT_UNKNOWN_WORLD("teleport.unknown-world"),
    TELEPORT_TO_PLAYER("teleport.to-player"),
    TELEPORT_PLAYER_TO_PLAYER("teleport.player-to-player"),
    TELEPORT_TO_COORDS("teleport.to-coords"),
    TELEPORT_OTHER_TO_COORDS("teleport.other-to-coords"),
    TELEPORT_NOTIFY("teleport.teleported-notify"),

    RELOAD_SUCCESS("reload.success"),
    RELOAD_USAGE("reload.usage");

    /**
     * A dotted path such as teleport.usage, matching how MessageManager joins nested YAML keys; if
     * it no longer matches the YAML, the message renders blank.
     */
    private final String path;

    Messages(String path) {
        this.path = path;
    }

    /** Путь к шаблону в {@code messages.yml}. */
    public String path() {
        return this.path;
    }
}
