package org.dravenex.szmjtv.tablayout

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

/** Tab bar for the remote: the focused tab is enlarged and selected, and focus entering the bar goes to the selected tab. */
class TvTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTabLayout(context, attrs, defStyleAttr) {

    private var scaleValue = 1f

    fun setScaleValue(scale: Float) {
        scaleValue = scale
    }

    override fun onTabFocusChanged(tab: Tab, hasFocus: Boolean) {
        val scale = if (hasFocus) scaleValue else 1f
        tab.view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start()
        if (hasFocus) selectTab(tab.getPosition())
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean =
        selectedTab?.view?.requestFocus() ?: super.requestFocus(direction, previouslyFocusedRect)
}
