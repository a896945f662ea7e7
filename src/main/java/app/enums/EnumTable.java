package app.enums;

import java.util.Map;

import app.error.UnknownConstantException;

/** An enum's constants by name, built once by EnumTables.of(values()). */
public final class EnumTable<E extends Enum<E>> {
    private final Map<String, E> byName;

    EnumTable(final Map<String, E> byName) {
        this.byName = byName;
    }

    /** The constant with this exact name; throws UnknownConstantException for any other name. */
    public E get(final String name) {
        final E value = byName.get(name);
        if (value == null) {
            throw new UnknownConstantException(name);
        }
        return value;
    }
}
