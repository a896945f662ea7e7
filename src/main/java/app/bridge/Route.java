/*
 * Two route constants, direct and indirect, registered through EnumTables.of.
 */
package app.bridge;

import app.enums.EnumTable;
import app.enums.EnumTables;

public enum Route {
    DIRECT, INDIRECT;

    private final static EnumTable VALUE_LOOKUP = EnumTables.of(values());

}
