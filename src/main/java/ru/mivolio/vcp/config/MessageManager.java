package ru.mivolio.vcp.config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Читает {@code messages.yml} и рендерит сообщения в MiniMessage-формате.
 *
 * <p>Плейсхолдер {@code <prefix>} подставляется автоматически. Остальные теги передаются
 * аргументами резолверами.
 */
public final class MessageManager {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();
    private static final String PREFIX_KEY = "prefix";

    private final JavaPlugin plugin;

    /**
     * The maps are replaced whole on reload, never mutated, so a concurrent render reads a
     * complete snapshot.
     */
    private volatile Map<String, String> raw = Map.of();
    private volatile String prefix = "";

    /** Создаёт менеджер и сразу читает {@code messages.yml}. */
    public MessageManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.reload();
    }

    /** Перечитывает {@code messages.yml}; при отсутствии файла восстанавливает дефолт из ресурсов. */
    public void reload() {
        File file = new File(this.plugin.getDataFolder(), "messages.yml");
        // The bundled default is written only when the file is missing, so edits to an existing
        // file survive a reload.
        if (!file.exists()) {
            this.plugin.saveResource("messages.yml", false);
        }

        ConfigurationSection config = YamlConfiguration.loadConfiguration(file);
        Map<String, String> flat = new HashMap<>();
        this.collect(config, "", flat);

        this.raw = Map.copyOf(flat);
        // The prefix is read from the top-level prefix key of the flattened map; if that key is
        // absent it is an empty string.
        this.prefix = flat.getOrDefault(PREFIX_KEY, "");
    }

    /**
     * Рендерит сообщение по ключу: подставляет {@code <prefix>} из конфига и переданные теги.
     */
    public Component render(Messages key, TagResolver... resolvers) {
        // A path missing from messages.yml renders as an empty message instead of failing.
        String template = this.raw.getOrDefault(key.path(), "");
        // The prefix is parsed, so its own formatting tags take effect, unlike the unparsed values
        // callers pass in.
        TagResolver prefixResolver = Placeholder.parsed(PREFIX_KEY, this.prefix);
        return MINI_MESSAGE.deserialize(template, TagResolver.resolver(prefixResolver, TagResolver.resolver(resolvers)));
    }

    /** Рендерит сообщение по ключу и отправляет его sender'у (игроку или консоли). */
    public void send(CommandSender sender, Messages key, TagResolver... resolvers) {
        sender.sendMessage(this.render(key, resolvers));
    }

    /**
     * Сырое содержимое шаблона по ключу (MiniMessage, без подстановки {@code <prefix>}).
     */
    public String text(Messages key) {
        return this.raw.getOrDefault(key.path(), "");
    }

    /**
     * Flattens nested sections into dotted paths, e.g. teleport: usage: becomes "teleport.usage",
     * the form used by Messages.path().
     */
    private void collect(ConfigurationSection section, String prefix, Map<String, String> result) {
        for (String key : section.getKeys(false)) {
            String path = prefix.isEmpty() ? key : prefix + "." + key;
            if (section.isConfigurationSection(key)) {
                this.collect(section.getConfigurationSection(key), path, result);
            } else {
                // Only leaf values are stored; a section key itself never gets an entry.
                result.put(path, section.getString(key, ""));
            }
        }
    }
}
