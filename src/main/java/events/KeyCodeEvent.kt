package events

import android.view.KeyEvent

/** A key press sent from the phone; unicodeChar, when set, is the character it types (for text a key code can't give). */
class KeyCodeEvent(keyCode: Int, private val unicodeChar: Int = 0) : KeyEvent(ACTION_DOWN, keyCode) {
    override fun getUnicodeChar(metaState: Int): Int =
        if (unicodeChar != 0) unicodeChar else super.getUnicodeChar(metaState)
}
