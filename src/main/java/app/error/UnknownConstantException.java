package app.error;

/** Thrown when an enum constant, or a name looked up as one, has no known case. */
public class UnknownConstantException extends RuntimeException {

    public UnknownConstantException() {
        super("Unknown constant");
    }

    public UnknownConstantException(final String name) {
        super("Unknown constant: " + name);
    }

    /** Called once at start-up: loads this class early, so a later throw needs no class loading. */
    public static void init() {
    }
}
