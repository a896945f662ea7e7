/*
 * Enum of two protocols, each mapped by getHash to its own fixed 40-character string.
 */
package app.bridge;

import app.enums.EnumTable;
import app.enums.EnumTables;
import app.error.UnknownConstantException;

public enum Protocol {
    HTTPS, HTTP;

    private final static EnumTable VALUE_LOOKUP = EnumTables.of(values());

    /**
     * Returns a constant string chosen by a switch on this; a constant added later without its own
     * case reaches the default branch and throws UnknownConstantException.
     */
    public final String getHash() {
        final String hash;
        switch (this) {
            case HTTPS: {
                hash = "9682e4ff7d490bf8c8a4ec46b6cff5a205671a49";
                break;
            }
            case HTTP: {
                hash = "8b09b4ce57519f8a0208d0abe4ccc24b0181e349";
                break;
            }
            default: {
                throw new UnknownConstantException();
            }
        }

        return hash;
    }

}
