package app.text;

import java.util.List;

public abstract class ListUtils {

    /** Returns the element at index, or the last one when index is past the end; "" when missing. */
    public static final String getStringClamped(final List<String> list, final int index) {
        if (list == null || list.isEmpty()) {
            return "";
        }

        // With size 3, index 7 reads element 2. A negative index is not clamped, so get throws.
        final String result = list.get(index < list.size() ? index : list.size() - 1);
        return result != null ? result : "";
    }
}
