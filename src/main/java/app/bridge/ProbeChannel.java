/*
 * Three probe channel constants, all passed to EnumTables.of at class load.
 */
package app.bridge;

import app.enums.EnumTable;
import app.enums.EnumTables;

public enum ProbeChannel {
    CF, IP, FAN;

    private final static EnumTable VALUE_LOOKUP = EnumTables.of(values());

}
