/*
 * Lists Xtr items with each channel as the title; the constructor flag picks the menu row layout
 * or the web row layout for every row.
 */
package org.dravenex.szmjtv.adapter

import android.content.Context
import org.t130.szmjtv.R
import org.dravenex.szmjtv.bean.szzd.Xtr

class XtrAdapter(context: Context, private val menuLayout: Boolean) : CommonRecyclerViewAdapter<Xtr>(context) {

    override fun getLayoutId(viewType: Int): Int {
        if (menuLayout) {
            return R.layout.item_list_menu
        }
        return R.layout.item_xtr_web
    }

    override fun bindItem(holder: CommonRecyclerViewHolder, item: Xtr, position: Int) {
        val helper = holder.helper
        helper.setText(R.id.title, item.channel)
    }
}
