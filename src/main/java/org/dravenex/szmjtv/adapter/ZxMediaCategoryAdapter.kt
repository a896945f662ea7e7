/*
 * Shows each ChannelType's name as the title; the constructor's list is copied in through setData.
 */
package org.dravenex.szmjtv.adapter

import android.content.Context
import org.t130.szmjtv.R
import channel.ChannelType

class ZxMediaCategoryAdapter(context: Context, categories: List<ChannelType>) : CommonRecyclerViewAdapter<ChannelType>(context, categories) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_zx_video_category
    }

    override fun bindItem(holder: CommonRecyclerViewHolder, item: ChannelType, position: Int) {
        val helper = holder.helper
        helper.setText(R.id.title, item.name())
    }
}
