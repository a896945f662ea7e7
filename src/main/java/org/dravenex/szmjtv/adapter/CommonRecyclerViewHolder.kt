/*
 * Wraps a newly inflated ViewHelper in a RecyclerView holder and exposes it, so adapters set child
 * views by id.
 */
package org.dravenex.szmjtv.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CommonRecyclerViewHolder private constructor(val helper: ViewHelper) : RecyclerView.ViewHolder(helper.itemView) {
    companion object HolderCompanion {
        fun create(context: Context, viewGroup: ViewGroup?, layoutId: Int): CommonRecyclerViewHolder {
            // No convertView is passed, so each holder inflates its own row.
            val viewHelper = ViewHelper.create(context, viewGroup, layoutId)
            return CommonRecyclerViewHolder(viewHelper)
        }
    }

}
