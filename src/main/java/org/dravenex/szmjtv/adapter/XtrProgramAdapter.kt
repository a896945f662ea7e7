/*
 * Lists TimeTable program rows and binds only the zero-based row position as the title text.
 */
package org.dravenex.szmjtv.adapter

import android.content.Context
import org.t130.szmjtv.R
import org.dravenex.szmjtv.bean.szzd.TimeTable

class XtrProgramAdapter(context: Context) : CommonRecyclerViewAdapter<TimeTable>(context) {

    /**
     * Starts false and no member here changes it, so getLayoutId returns item_xtr_program.
     */
    private var useMenuLayout: Boolean = false

    override fun getLayoutId(viewType: Int): Int {
        if (useMenuLayout) {
            return R.layout.item_list_menu
        }
        return R.layout.item_xtr_program
    }

    override fun bindItem(holder: CommonRecyclerViewHolder, item: TimeTable, position: Int) {
        bindTitle(holder, item, position)
    }

    fun bindTitle(holder: CommonRecyclerViewHolder, item: TimeTable, position: Int) {
        holder.helper.setText(R.id.title, "$position")
    }
}
