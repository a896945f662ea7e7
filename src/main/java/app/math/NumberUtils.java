package app.math;

public abstract class NumberUtils {

    /** The nearest int; halves round up, so 2.5f gives 3 and -2.5f gives -2. */
    public static int round(final float value) {
        return Math.round(value);
    }
}
