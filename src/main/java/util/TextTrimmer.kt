package util

/** Trims leading and trailing whitespace, full-width spaces included. */
object TextTrimmer {
    fun trim(text: String): String = text.trim()
}
