package app.time

/** Small helpers for playback times. */
object TimeUtils {
    // The value, or min when the value is below it (an unset, negative position becomes 0).
    fun clamp(min: Int, value: Int): Int = if (value < min) min else value
}
