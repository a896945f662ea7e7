package app.enums;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Builds an EnumTable from an enum's values(), in declaration order. */
public abstract class EnumTables {

    public static <E extends Enum<E>> EnumTable<E> of(final E[] values) {
        final Map<String, E> byName = new LinkedHashMap<>();
        for (final E value : values) {
            byName.put(value.name(), value);
        }
        return new EnumTable<>(Collections.unmodifiableMap(byName));
    }
}
