package ru.mivolio.vcp.config;

import java.util.List;

/**
 * Настройки одной команды из {@code config.yml} (секция {@code commands.<key>}).
 *
 * @param enabled      включена ли команда;
 * @param aliases      алиасы команды;
 * @param silentTarget true — цель телепортации не получает уведомление.
 */
public record CommandSettings(boolean enabled, List<String> aliases, boolean silentTarget) {

    public CommandSettings {
        // List.copyOf keeps the record immutable and rejects a null list or null elements.
        aliases = List.copyOf(aliases);
    }

}
