/*
 * Keeps process-wide connection settings in static fields behind static getters and setters, so
 * every caller shares one copy. Defaults are sequence 1, port 0, enabled true and last update 0
 * until a setter runs.
 */
package app.bridge;

import app.regex.HashPattern;

public abstract class ConnectionState {

    private static int sequence = 1;
    private static int port = 0;
    private static boolean enabled = true;

    private static long lastUpdate;

    /**
     * Matches a quoted "hash" key, a colon, at most one space, then a quoted run of exactly 40
     * lowercase letters or digits, captured as group one.
     */
    private static final HashPattern HASH_PATTERN = new HashPattern("\"hash\": ?\"([a-z0-9]{40})\"");
    /**
     * Zero-pads an integer to six digits, so 42 becomes "000042"; numbers with more digits are not
     * cut.
     */
    private static final String PAD_FORMAT = "%06d";

    public static final int getSequence() {
        return ConnectionState.sequence;
    }

    public static final int getPort() {
        return ConnectionState.port;
    }

    public static final boolean isEnabled() {
        return ConnectionState.enabled;
    }

    public static final String getPadFormat() {
        return PAD_FORMAT;
    }

    public static final HashPattern getHashPattern() {
        return HASH_PATTERN;
    }

    public static final long getLastUpdate() {
        return lastUpdate;
    }

    public static final void setSequence(final int sequence) {
        ConnectionState.sequence = sequence;
    }

    public static final void setPort(final int port) {
        ConnectionState.port = port;
    }

    public static final void setEnabled(final boolean enabled) {
        ConnectionState.enabled = enabled;
    }

    public static final void setLastUpdate(final long lastUpdate) {
        ConnectionState.lastUpdate = lastUpdate;
    }

}
