package app.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A compiled pattern whose group 1 captures a hash. */
public final class HashPattern {
    private final Pattern pattern;

    public HashPattern(final String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /** Group 1 of the first match in text, or null when nothing matches. */
    public String find(final CharSequence text) {
        final Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}
