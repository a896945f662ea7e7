/*
 * Eight entry point constants, all passed to EnumTables.of when the enum loads.
 */
package app.bridge;

import app.enums.EnumTable;
import app.enums.EnumTables;

public enum EntryPoint {
    LOCAL, IPv4, IPv6, NewXlogo, NewXlogoPageID, MEDIA_BROWSER, HIST_CF, FAN_YM;

    private final static EnumTable VALUE_LOOKUP = EnumTables.of(values());
}
