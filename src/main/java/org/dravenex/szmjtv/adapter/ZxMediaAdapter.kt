/*
 * Binds ChannelItem rows for a MetroGridLayoutManager grid: title with subtitle, a cover image and
 * an optional category badge. Every row is given the same section and spans.
 */
package org.dravenex.szmjtv.adapter

import android.content.Context
import android.view.View
import com.owen.tvrecyclerview.widget.MetroGridLayoutManager
import org.t130.szmjtv.R
import app.device.ShareUrls
import app.device.StringUtil
import app.attrs.AppConfig
import channel.ChannelItem

class ZxMediaAdapter(context: Context) : CommonRecyclerViewAdapter<ChannelItem>(context) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_zx_media
    }

    override fun bindItem(holder: CommonRecyclerViewHolder, item: ChannelItem, position: Int) {
        val helper = holder.helper
        helper.setText(R.id.title, "${item.title()} ${item.subtitle()}")
        val finalPath = AppConfig.finalPath()
        // The image loads only when both finalPath and its prefix are non-null; otherwise the
        // reused view keeps whatever an earlier binding put there.
        finalPath?.let { path ->
            path.pathPrefix()?.let { prefix ->
                // Images that are neither web nor resource URLs are resolved against the configured prefix
                helper.loadImage(R.id.image, if (
                    item.imageUrl().startsWith("http") ||
                    item.imageUrl().startsWith("android.resource://")
                ) item.imageUrl() else ShareUrls.buildLink(enPath = StringUtil.normalize(prefix), urlPart = item.imageUrl())
                )
            }
        }

        // Both branches set visibility because holders are reused, so a recycled row would
        // otherwise keep the previous item's badge.
        if (item.hasCategory()) {
            helper.setVisibility(R.id.llCategory, View.VISIBLE)
                .setText(R.id.category, item.category())
        } else {
            helper.setVisibility(R.id.llCategory, View.GONE)
        }
        // The cast requires the MetroGridLayoutManager to have created the params; each bind puts
        // the row in section 0 spanning 12 rows and 15 columns.
        val params = holder.itemView.layoutParams as MetroGridLayoutManager.LayoutParams
        params.sectionIndex = 0
        params.rowSpan = 12
        params.colSpan = 15
        holder.itemView.layoutParams = params
    }
}
