/*
 * Clips a FrameLayout and everything it draws to a rounded rectangle the size of the view.
 */
package org.dravenex.szmjtv.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import display.DisplayUtils

/** FrameLayout whose content and background are clipped to rounded corners (10 dp, as the focus border's). */
class RoundFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val radius = DisplayUtils.dpToPx(context, 10f)

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline is built from the current width and height each time it is asked
                // for, so it follows resizes.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        // Without clipToOutline the outline would only shape the shadow and would not clip the
        // drawing.
        clipToOutline = true
    }
}
