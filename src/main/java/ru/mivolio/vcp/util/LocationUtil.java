package ru.mivolio.vcp.util;

import java.util.Optional;

import org.bukkit.Location;

/** Разбор абсолютных и относительных ({@code ~}) координат в терминах /teleport. */
public final class LocationUtil {

    private LocationUtil() {
    }

    /**
     * Преобразует три токена координат в локацию относительно {@code base}.
     * Абсолютная форма берёт значение как есть; {@code ~} — {@code base + delta}.
     */
    public static Optional<Location> parse(Location base, String xToken, String yToken, String zToken) {
        Optional<Double> x = coordinate(base.getX(), xToken);
        Optional<Double> y = coordinate(base.getY(), yToken);
        Optional<Double> z = coordinate(base.getZ(), zToken);
        // One bad token rejects all three, so no partial location is built.
        if (x.isEmpty() || y.isEmpty() || z.isEmpty()) {
            return Optional.empty();
        }
        // World, yaw and pitch always come from base. The tokens set only x, y and z.
        return Optional.of(new Location(base.getWorld(),
                x.get(), y.get(), z.get(), base.getYaw(), base.getPitch()));
    }

    public static boolean isCoordinate(String token) {
        // Base 0 only matters for relative tokens here, and the result is used just to test the
        // syntax.
        return coordinate(0D, token).isPresent();
    }

    private static Optional<Double> coordinate(double base, String token) {
        if (token == null || token.isEmpty()) {
            return Optional.empty();
        }
        // "~" alone keeps the base value. A relative offset is added, e.g. base 10 with "~-3"
        // gives 7.
        if (token.charAt(0) == '~') {
            String offset = token.substring(1);
            if (offset.isEmpty()) {
                return Optional.of(base);
            }
            return parseDouble(offset).map(value -> base + value).filter(Double::isFinite);
        }
        return parseDouble(token);
    }

    /**
     * Double.parseDouble also accepts forms such as "1e3" and surrounding whitespace, so these pass
     * as coordinates. "NaN", "Infinity" and numbers too large for a double do not.
     */
    private static Optional<Double> parseDouble(String token) {
        try {
            return Optional.of(Double.parseDouble(token)).filter(Double::isFinite);
        } catch (NumberFormatException exception) {
            return Optional.empty();
        }
    }
}
