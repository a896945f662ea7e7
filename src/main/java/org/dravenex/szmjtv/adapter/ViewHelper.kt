/*
 * Inflates one row layout, caches child view lookups by id and offers chained setters for text,
 * visibility and Glide image loads. The helper stores itself as a tag on its itemView, so obtain
 * can recover it from a recycled convertView and reuse it when the layout id matches, only
 * updating the position. create always inflates a fresh row for RecyclerView holders.
 */
package org.dravenex.szmjtv.adapter

import android.app.Dialog
import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.t130.szmjtv.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import app.device.DebugLog

class ViewHelper private constructor(private val context: Context,
                                     group: ViewGroup?,
                                     layoutId: Int,
                                     private var position: Int) {
    /**
     * Id-to-view cache; entries stay valid because the inflated view tree is never rebuilt.
     */
    private val views = SparseArray<View>()

    private var dialog: Dialog? = null
    val itemView: View

    private val layoutId: Int

    init {
        this.layoutId = layoutId
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it to the parent.
        this.itemView = LayoutInflater.from(context).inflate(layoutId, group, false)
        // This tag is what obtain reads to find the helper on a recycled row.
        this.itemView.setTag(R.id.tag_view_hold, this)
    }

    // Looks in the item view first, then in the dialog; every result, also a miss, is cached
    private fun findView(id: Int): View? {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            if (view == null) {
                view = dialog?.findViewById(id)
            }
            // A stored null reads back from get like an absent key, so ids that were not found are
            // searched again on later calls.
            views.put(id, view)
        }
        return view
    }

    fun setPosition(position: Int): ViewHelper {
        this.position = position
        return this
    }

    fun setText(id: Int, value: String?): ViewHelper {
        // The nullable cast skips a missing id quietly, but a view at that id that is not a
        // TextView throws ClassCastException.
        val view = findView(id) as TextView?
        view?.text = value
        return this
    }

    fun setVisibility(id: Int, visibility: Int): ViewHelper {
        val view = findView(id)
        view?.let {
            it.visibility = visibility
        }
        return this
    }

    /**
     * Glide shows the placeholder drawable while loading and crossfades to the image; nothing is
     * loaded when the id is not found.
     */
    fun loadImage(id: Int, url: String): ViewHelper {
        DebugLog.print(" * imageUlr = $url")
        (findView(id) as ImageView?)?.let { view ->
            Glide.with(context)
                .load(url)
                .apply(RequestOptions().placeholder(R.drawable.loctuses))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view)
        }
        return this
    }

    companion object HelperFactory {
        fun obtain(context: Context, convertView: View?, group: ViewGroup?,
                   layoutId: Int, position: Int): ViewHelper {
            val helper = convertView?.getTag(R.id.tag_view_hold) as ViewHelper?
            if (helper == null || helper.layoutId != layoutId) {
                return ViewHelper(context, group, layoutId, position)
            }
            return helper.setPosition(position)
        }

        fun create(context: Context, viewGroup: ViewGroup?, layoutId: Int): ViewHelper {
            return obtain(context, null, viewGroup, layoutId, 0)
        }
    }
}
