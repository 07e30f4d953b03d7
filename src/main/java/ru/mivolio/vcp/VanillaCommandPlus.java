/*
 * Sets the plugin up when Bukkit enables it and tears it down on disable. onEnable first writes
 * the default config and builds the config and message managers, then creates one Scheduler shared
 * by the gamemode and teleport services. It registers only those configurable commands whose
 * settings say they are enabled, always wires the reload command, and finally publishes the API
 * through VcpProvider. onDisable clears that reference, and reloadAll is handed to the reload
 * command as its callback.
 */
package ru.mivolio.vcp;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

import ru.mivolio.vcp.api.VcpProvider;
import ru.mivolio.vcp.command.CommandRegistrar;
import ru.mivolio.vcp.command.GamemodeCommand;
import ru.mivolio.vcp.command.TeleportCommand;
import ru.mivolio.vcp.command.VcpCommand;
import ru.mivolio.vcp.config.CommandSettings;
import ru.mivolio.vcp.config.ConfigManager;
import ru.mivolio.vcp.config.MessageManager;
import ru.mivolio.vcp.scheduler.Scheduler;
import ru.mivolio.vcp.service.GamemodeService;
import ru.mivolio.vcp.service.PermissionService;
import ru.mivolio.vcp.service.TeleportService;

/**
 * Точка входа плагина. Все реализации команд и бизнес-логика лежат в отдельных
 * пакетах, здесь — только wiring сервисов и регистрация конфигурируемых
 * команд.
 */
public final class VanillaCommandPlus extends JavaPlugin {

    /**
     * Each name serves both as the config section key passed to configManager.command and as the
     * command name given to the command object.
     */
    private static final String GAMEMODE = "gamemode";
    private static final String TELEPORT = "teleport";

    private ConfigManager configManager;
    private MessageManager messageManager;

    @Override
    public void onEnable() {
        // Runs before ConfigManager is built, so a config file exists on a first start.
        saveDefaultConfig();
        this.configManager = new ConfigManager(this);
        this.messageManager = new MessageManager(this);

        Scheduler scheduler = new Scheduler(this);
        PermissionService permissions = new PermissionService();
        GamemodeService gamemodeService = new GamemodeService(scheduler);
        TeleportService teleportService = new TeleportService(scheduler);

        // Must come after both managers are assigned, because the registration lambdas read the
        // configManager and messageManager fields.
        registerConfiguredCommands(gamemodeService, teleportService, permissions);
        registerReloadCommand();

        // Published last, so VcpProvider.get() stays empty until the services and commands exist.
        VcpProvider.register(new VanillaCommandPlusApiImpl(configManager, gamemodeService, teleportService));
    }

    @Override
    public void onDisable() {
        VcpProvider.unregister();
    }

    /** Перезагружает конфигурацию и сообщения без рестарта плагина. */
    public void reloadAll() {
        // This method does not call registerConfiguredCommands, so the enabled flags and aliases
        // read during onEnable keep their effect until the plugin is enabled again.
        configManager.reload();
        messageManager.reload();
    }

    private void registerConfiguredCommands(GamemodeService gamemodeService, TeleportService teleportService,
            PermissionService permissions) {
        CommandRegistrar registrar = new CommandRegistrar(this);

        // A missing section or one with enabled false gives an empty Optional, and that command is
        // not registered at all.
        configManager.command(GAMEMODE).filter(CommandSettings::enabled).ifPresent(settings -> registrar.register(
                new GamemodeCommand(GAMEMODE, settings.aliases(), gamemodeService, permissions, messageManager)));

        configManager.command(TELEPORT).filter(CommandSettings::enabled).ifPresent(settings -> registrar.register(
                new TeleportCommand(TELEPORT, settings.aliases(), teleportService, permissions, messageManager,
                        configManager)));
    }

    /** Команда vanillacommandplus регистрируется всегда и не зависит от toggle-настроек. */
    private void registerReloadCommand() {
        PluginCommand command = getCommand("vanillacommandplus");
        // getCommand returns null when plugin.yml does not declare the name, so the plugin logs
        // and keeps running without reload.
        if (command == null) {
            getLogger().severe("Команда vanillacommandplus не объявлена в plugin.yml — reload недоступен.");
            return;
        }

        // One object serves as both executor and tab completer.
        VcpCommand executor = new VcpCommand(messageManager, this::reloadAll);
        command.setExecutor(executor);
        command.setTabCompleter(executor);
    }
}
