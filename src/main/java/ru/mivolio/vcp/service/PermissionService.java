/*
 * Wraps CommandSender.hasPermission, pairing each check with a node from Permissions so command
 * code asks by intent rather than by raw string.
 */
package ru.mivolio.vcp.service;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

import ru.mivolio.vcp.permission.Permissions;

/** Центральная проверка прав. */
public final class PermissionService {

    public boolean has(CommandSender sender, String permission) {
        return sender.hasPermission(permission);
    }

    public boolean canSetGameMode(CommandSender sender, GameMode mode) {
        // Delegates to Permissions.gamemode, so a mode without a node throws
        // IllegalArgumentException here rather than returning false.
        return sender.hasPermission(Permissions.gamemode(mode));
    }

    public boolean canChangeOthersGameMode(CommandSender sender) {
        return sender.hasPermission(Permissions.GAMEMODE_OTHERS);
    }

    public boolean canTeleport(CommandSender sender) {
        return sender.hasPermission(Permissions.TELEPORT);
    }

    public boolean isFullySilent(CommandSender sender) {
        return sender.hasPermission(Permissions.TELEPORT_SILENT);
    }

    public boolean canBypassRestrictions(CommandSender sender) {
        return sender.hasPermission(Permissions.TELEPORT_BYPASS);
    }
}
