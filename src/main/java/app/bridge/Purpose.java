/*
 * Three purpose constants, all passed to EnumTables.of when the enum loads.
 */
package app.bridge;

import app.enums.EnumTable;
import app.enums.EnumTables;

public enum Purpose {
    FOR_MEDIA, FOR_BROWSER, FOR_QRCODE;

    private final static EnumTable VALUE_LOOKUP = EnumTables.of(values());

}
