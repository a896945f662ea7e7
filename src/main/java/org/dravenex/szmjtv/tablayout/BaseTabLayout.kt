/*
 * Keeps tabs in a list and their views in a horizontal strip in the same order, so a tab's list
 * index is also its child index in the strip. selectTab is the one place the selection changes.
 * Clicks call it with the tab's current position, and subclasses hear of focus changes through
 * onTabFocusChanged. Listeners are copied before each round of calls, so a listener may add or
 * remove listeners while it is being told.
 */
package org.dravenex.szmjtv.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import org.t130.szmjtv.R

/** Horizontal bar of text tabs; one tab is selected at a time and the listeners hear of each change. */
open class BaseTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface OnTabChangeListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    inner class Tab internal constructor() {
        /**
         * Inflated against tabStrip to get its layout params but not attached; addTab attaches it.
         */
        internal val view = LayoutInflater.from(context).inflate(R.layout.tab_layout_tab_text, tabStrip, false) as TextView

        fun setText(text: CharSequence): Tab {
            view.text = text
            return this
        }

        /** Index in the bar, or -1 once the tab is no longer in it. */
        fun getPosition(): Int = tabs.indexOf(this)
    }

    private val tabStrip = LinearLayout(context).also {
        it.orientation = LinearLayout.HORIZONTAL
        addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    private val tabs = ArrayList<Tab>()
    private val listeners = ArrayList<OnTabChangeListener>()

    protected var selectedTab: Tab? = null
        private set

    val tabCount: Int
        get() = tabs.size

    fun newTab(): Tab = Tab()

    fun addTab(tab: Tab, setSelected: Boolean = false) {
        tabs.add(tab)
        tabStrip.addView(tab.view)
        tab.view.isFocusable = true
        // The position is looked up at click time, so after release an old view's click passes -1
        // and selectTab ignores it.
        tab.view.setOnClickListener { selectTab(tab.getPosition()) }
        tab.view.setOnFocusChangeListener { _, hasFocus -> onTabFocusChanged(tab, hasFocus) }
        if (setSelected) selectTab(tabs.size - 1)
    }

    /** Selects the tab at position; selecting the selected tab again reports a reselection. */
    fun selectTab(position: Int) {
        // Any position outside 0 until tabCount, such as -1, changes nothing and calls no
        // listener.
        val tab = tabs.getOrNull(position) ?: return
        val previous = selectedTab
        if (tab === previous) {
            listeners.toList().forEach { it.onTabReselected(tab) }
            return
        }
        // The old tab is unselected and the listeners told of it before the new tab is selected.
        if (previous != null) {
            previous.view.isSelected = false
            listeners.toList().forEach { it.onTabUnselected(previous) }
        }
        selectedTab = tab
        tab.view.isSelected = true
        listeners.toList().forEach { it.onTabSelected(tab) }
    }

    fun addOnTabSelectedListener(listener: OnTabChangeListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeOnTabSelectedListener(listener: OnTabChangeListener) {
        listeners.remove(listener)
    }

    /** Drops the listeners and the tabs. */
    open fun release() {
        listeners.clear()
        tabs.clear()
        tabStrip.removeAllViews()
        // Clearing selectedTab makes the next selectTab report a selection rather than a
        // reselection.
        selectedTab = null
    }

    protected open fun onTabFocusChanged(tab: Tab, hasFocus: Boolean) {}
}
