package app.text;

import java.util.List;

public abstract class ListUtils {

    /** Returns the element at index, or the last one when index is past the end; "" when missing. */
    public static final String getStringClamped(final List<String> value, final int index) {
        if (value == null || value.isEmpty()) {
            return "";
        }

        // With size 3, index 7 reads element 2. A negative index is not clamped, so get throws.
        final String result = value.get(index < value.size() ? index : value.size() - 1);
        return result != null ? result : "";
    }
}
