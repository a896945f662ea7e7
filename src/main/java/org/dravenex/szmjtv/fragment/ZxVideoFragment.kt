/*
 * A TV screen with two focusable lists, categories and videos, both filled from AppConfig when the
 * fragment is constructed. Selecting or clicking a category scrolls the video list to that
 * category's start index, and clicking a video opens MediaPlayerActivity. Scrolls end
 * asynchronously, so the flags categoryScrollPending, videoClickPending, pendingVideoScroll and
 * needSelectFirst record what each scroll listener must do once its list is idle again. Both lists
 * share a single focus border, reached through getFocusBorder and showFocusBorder; the focus
 * listeners decide when it is shown or hidden. Adapters and listeners exist only after setupViews,
 * which onViewCreated calls only when AppConfig.isZxEnabled() is true.
 */
package org.dravenex.szmjtv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.attrs.AppConfig
import app.bridge.ConnectionState
import app.device.DebugLog
import app.text.DialogUtils
import com.owen.tvrecyclerview.widget.SimpleOnItemListener
import com.owen.tvrecyclerview.widget.TvRecyclerView
import org.dravenex.szmjtv.activity.MediaPlayerActivity
import org.dravenex.szmjtv.adapter.ZxMediaAdapter
import org.dravenex.szmjtv.adapter.ZxMediaCategoryAdapter
import org.dravenex.szmjtv.bean.szzd.SzzdData
import org.dravenex.szmjtv.databinding.FragmentZxVideoBinding
import display.DisplayUtils
import media.Channel
import channel.ChannelItem
import channel.ChannelType

class ZxVideoFragment : BaseFragment() {

    /**
     * Assigned in createContentView; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentZxVideoBinding

    companion object {
        private val TAG = ZxVideoFragment::class.java.simpleName

        fun newInstance(): ZxVideoFragment = ZxVideoFragment()
    }

    /**
     * Copied once at construction. The same list object goes to ZxMediaCategoryAdapter and is
     * returned by getCategories.
     */
    private val categories = mutableListOf<ChannelType>().apply {
        addAll(AppConfig.getZxCategories())
    }

    /**
     * Indexed by the video adapter position in playVideo, so its order must match the order given
     * to the adapter through setData.
     */
    private val videos = mutableListOf<ChannelItem>().apply {
        addAll(AppConfig.getZxVideos())
    }

    /**
     * Both are assigned only in setupViews, so refreshFocusedItem reads them only after setup has
     * run.
     */
    private lateinit var adapterMediaCategory: ZxMediaCategoryAdapter
    private lateinit var adapterZxMedia: ZxMediaAdapter

    // Focus state tracking
    private var categoryPosition = 0
    /**
     * Adapter position of the last selected or clicked video; refreshFocusedItem resets it to 0
     * when out of range.
     */
    private var videoPosition = 0
    /**
     * Set by a video click and cleared by a selection or by selectFirstVideoByCategory; the video
     * idle handler acts only while it is true.
     */
    private var videoClickPending = false
    /**
     * True from a category click until the next category selection; while set, category idle
     * re-highlights categoryPosition.
     */
    private var categoryScrollPending = false
    /**
     * Set by smoothScrollToItem when the target was not laid out, so the next idle state re-aligns
     * to targetVideoPosition.
     */
    private var pendingVideoScroll = false
    private var targetVideoPosition = 0

    // Deferred video list selection until the video list's scroll stops
    @Volatile
    private var needSelectFirst = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When disabled, the view is left empty, with no adapters or listeners.
        if (!AppConfig.isZxEnabled()) {
            return
        }
        setupViews()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentZxVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    // ========== Focus Management ==========

    fun requestInitialFocus() {
        // Focus is requested only when neither list holds it, so a position the user already
        // focused is not moved.
        if (!binding.rvZxMediaCategory.hasFocus()
            && !binding.rvZxMedia.hasFocus()
        ) {
            binding.rvZxMediaCategory.requestFocus()
        }
    }

    fun isVideoListFocused(): Boolean {
        return binding.rvZxMedia.hasFocus()
    }

    fun isCategoryListFocused(): Boolean {
        return binding.rvZxMediaCategory.hasFocus()
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getCategories(): MutableList<ChannelType> = categories

    // ========== Hidden State ==========

    override fun onHiddenChanged(hidden: Boolean) {
        DebugLog.print("onHiddenChanged: hidden=$hidden")
        super.onHiddenChanged(hidden)
        // Only a fragment being shown redraws the border; hiding leaves it as it is.
        if (!hidden) {
            refreshFocusedItem()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshFocusedItem()
    }

    /**
     * Clamps a stale position to 0 before redrawing. Example: categoryPosition 5 with 3 categories
     * becomes 0. The border uses scale 1.0 and a raw 10f, not the 1.1 scale and dp value used on
     * selection.
     */
    private fun refreshFocusedItem() {
        if (binding.rvZxMediaCategory.hasFocus()) {
            if (categoryPosition < 0) {
                categoryPosition = 0
            } else {
                if (categoryPosition >= adapterMediaCategory.itemCount) {
                    categoryPosition = 0
                }
            }

            // Null when the item is not laid out; then no border is drawn.
            val viewHolder =
                binding.rvZxMediaCategory.findViewHolderForAdapterPosition(categoryPosition)
            viewHolder?.let {
                showFocusBorder(it.itemView, 1.0f, 10f)
            }
        } else if (binding.rvZxMedia.hasFocus()) {
            if (videoPosition < 0) {
                videoPosition = 0
            } else {
                if (videoPosition >= adapterZxMedia.itemCount) {
                    videoPosition = 0
                }
            }
            val viewHolder = binding.rvZxMedia.findViewHolderForAdapterPosition(videoPosition)
            viewHolder?.let {
                showFocusBorder(it.itemView, 1.0f, 10f)
            }
        } else {
            // With neither list focused, the shared border is hidden.
            getFocusBorder()?.setVisible(false)
        }
    }

    // ========== Deferred Selection ==========

    /**
     * Select the first video matching the current category.
     * Called when the video list's scroll settles.
     */
    fun selectFirstVideoByCategory() {
        // Cleared first, so the video idle handler does not call this method again after this
        // pass.
        videoClickPending = false
        // As in the category listeners, the category's start index serves as the video list
        // position; categoryPosition must be a valid index into categories.
        videoPosition = categories[categoryPosition].startIndex()

        val viewHolder = binding.rvZxMedia.findViewHolderForAdapterPosition(videoPosition)
        // With the item not laid out, needSelectFirst stays set. The idle handler checks it again
        // only while videoClickPending is true.
        if (viewHolder == null) {
            return
        }

        DebugLog.print("selectFirstVideoByCategory() position=$videoPosition")
        // Runs only when the item is laid out, so setSelection targets a visible child.
        binding.rvZxMedia.setSelection(videoPosition)

        showFocusBorder(viewHolder.itemView, 1.1f, DisplayUtils.dpToPx(context, 10f))
        // Cleared only on success, so a missed attempt stays pending.
        needSelectFirst = false
    }

    /**
     * Request video selection when scroll is idle.
     * Sets [needSelectFirst] and triggers immediately if already idle.
     */
    fun selectFirstVideoWhenIdle() {
        // Set before the state check, so a call during a scroll leaves the request for the idle
        // handler.
        needSelectFirst = true
        // Example: while the list is settling, this returns and selection waits; when it is
        // already idle, selection runs at once.
        if (binding.rvZxMedia.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        selectFirstVideoByCategory()
    }

    // ========== Setup ==========

    private fun setupViews() {
        // Category items are spaced 14 one way and 0 the other; video items get 15 both ways.
        binding.rvZxMediaCategory.setSpacingWithMargins(14, 0)
        adapterMediaCategory = ZxMediaCategoryAdapter(requireContext(), categories)
        binding.rvZxMediaCategory.adapter = adapterMediaCategory

        adapterZxMedia = ZxMediaAdapter(requireContext())
        adapterZxMedia.setData(videos)
        binding.rvZxMedia.setSpacingWithMargins(15, 15)
        binding.rvZxMedia.adapter = adapterZxMedia

        // Category list scroll listener
        binding.rvZxMediaCategory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                DebugLog.print("onScrollStateChanged: $newState")
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // categoryScrollPending is set by a click and cleared by selection, so a
                        // scroll started by a click ends by re-highlighting the clicked category.
                        if (categoryScrollPending) {
                            highlightItem(recyclerView, categoryPosition)
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Dragging hides the border. It comes back at idle only when a click left
                        // a pending flag, or through a later selection.
                        getFocusBorder()?.setVisible(false)
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                DebugLog.print("onScrolled: ")
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Video list scroll listener
        binding.rvZxMedia.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                DebugLog.print("onScrollStateChanged: $newState")
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (pendingVideoScroll) {
                            // Cleared before re-aligning so that only a second miss re-arms it
                            // through smoothScrollToItem.
                            pendingVideoScroll = false
                            // Jumps to the target first, then smoothScrollToItem aligns the item's
                            // top with the list's top now that it is laid out.
                            binding.rvZxMedia.scrollToPosition(targetVideoPosition)
                            smoothScrollToItem(recyclerView, targetVideoPosition)
                        }
                        // Re-highlighting after idle happens only after a click; a plain selection
                        // resets videoClickPending.
                        if (videoClickPending) {
                            if (needSelectFirst) {
                                DebugLog.print("onScrollStateChanged-->selectFirstVideoByCategory")
                                selectFirstVideoByCategory()
                            } else {
                                highlightItem(recyclerView, videoPosition)
                            }
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        getFocusBorder()?.setVisible(false)
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                DebugLog.print("onScrolled: ")
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Category item event listener
        binding.rvZxMediaCategory.setOnItemListener(object : SimpleOnItemListener() {
            override fun onItemSelected(parent: TvRecyclerView, itemView: View, position: Int) {
                DebugLog.print("rvZxVideoCategory.onItemSelected::$position")
                // A key-driven selection ends any click-driven highlight, so idle will not redraw
                // over this border.
                categoryScrollPending = false
                // Reselecting the same category does not scroll the video list again.
                if (categoryPosition != position) {
                    categoryPosition = position
                    // A category's start index is used directly as the adapter position of its first
                    // video in the video list, so it must stay within the video list's range.
                    val targetPosition = categories[position].startIndex()
                    // Moves the video list so the category's first video reaches the top; see
                    // smoothScrollToItem.
                    smoothScrollToItem(binding.rvZxMedia, targetPosition)
                }
                showFocusBorder(itemView, 1.1f, 10f)
            }

            override fun onItemClick(parent: TvRecyclerView, itemView: View, position: Int) {
                // Set on both branches; on the in-bounds branch, the next selection clears it.
                categoryScrollPending = true
                // A partly clipped item is scrolled into view first. The border then comes from
                // the idle handler, because categoryScrollPending is true.
                if (isViewOutOfBounds(parent, itemView)) {
                    parent.smoothScrollToPosition(position)
                } else {
                    // Marks the clicked category at once, since no scroll will follow to do it in
                    // highlightItem.
                    parent.setItemActivated(position)
                    showFocusBorder(itemView, 1.1f, DisplayUtils.dpToPx(getContext(), 10f))
                }
                if (categoryPosition != position) {
                    categoryPosition = position
                    val targetPosition = categories[position].startIndex()
                    smoothScrollToItem(binding.rvZxMedia, targetPosition)
                }
            }
        })

        // Video item event listener
        binding.rvZxMedia.setOnItemListener(object : SimpleOnItemListener() {
            override fun onItemSelected(parent: TvRecyclerView, itemView: View, position: Int) {
                DebugLog.print("rvZxVideo.onItemSelected::$position")
                // Focus moving between videos cancels the click-driven re-highlight at idle.
                videoClickPending = false
                videoPosition = position
                showFocusBorder(itemView, 1.1f, DisplayUtils.dpToPx(getContext(), 10f))
            }

            override fun onItemClick(parent: TvRecyclerView, itemView: View, position: Int) {
                DebugLog.print("rvZxVideo.onItemClick::$position")
                // Makes the idle handler redraw the border on the clicked item once any scroll
                // started below ends.
                videoClickPending = true
                videoPosition = position
                if (isViewOutOfBounds(parent, itemView)) {
                    parent.smoothScrollToPosition(position)
                } else {
                    showFocusBorder(itemView, 1.1f, DisplayUtils.dpToPx(getContext(), 10f))
                }
                // Playback starts at once, without waiting for the scroll.
                playVideo(position)
            }
        })

        // Focus change listeners
        binding.rvZxMedia.setOnFocusChangeListener { v, hasFocus ->
            onVideoFocusChanged(v, hasFocus)
        }

        binding.rvZxMediaCategory.setOnFocusChangeListener { v, hasFocus ->
            onCategoryFocusChanged(v, hasFocus)
        }
    }

    private fun onVideoFocusChanged(view: View, hasFocus: Boolean) {
        DebugLog.print("rvZxVideo.setOnFocusChangeListener()-hasFocus: $hasFocus")
        // When focus moves from videos to categories, the video list losing focus does not hide
        // the border that the category list now needs. Example: hasFocus false and category
        // focused returns early.
        if (binding.rvZxMediaCategory.hasFocus() && !hasFocus) return
        getFocusBorder()?.setVisible(hasFocus)
    }

    private fun onCategoryFocusChanged(view: View, hasFocus: Boolean) {
        DebugLog.print("rvZxVideoCategory.setOnFocusChangeListener()-hasFocus: $hasFocus")
        // Same rule in reverse: losing focus to the video list leaves the border visible.
        if (binding.rvZxMedia.hasFocus() && !hasFocus) return
        getFocusBorder()?.setVisible(hasFocus)
    }

    // ========== Category Scroll ==========

    private fun smoothScrollToItem(recyclerView: RecyclerView, position: Int) {
        // Reads the layout positions of the first and last attached children. Example: children at
        // positions 8 to 14 with target 11 give index 3, so the list scrolls by child 3's top
        // offset and that item moves to the top.
        val adapterPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastAdapterPosition =
            recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        if (position in adapterPosition..lastAdapterPosition) {
            val index = position - adapterPosition
            // Guards against a position gap between layout positions and child indices before
            // getChildAt is used.
            if (index in 0..<recyclerView.childCount) {
                recyclerView.smoothScrollBy(0, recyclerView.getChildAt(index).top)
            }
        } else {
            // Example: target 30 while positions 8 to 14 are attached scrolls toward 30 and
            // records it. The idle handler then re-aligns, because smoothScrollToPosition only
            // brings the item into view.
            recyclerView.smoothScrollToPosition(position)
            targetVideoPosition = position
            pendingVideoScroll = true
        }
    }

    /**
     * True when the view is clipped at either edge. Example: list height 600, view y 550 and
     * height 100 ends at 650, which is past 600, so it is out of bounds.
     */
    private fun isViewOutOfBounds(recyclerView: RecyclerView, view: View?): Boolean {
        if (view == null) return false
        return view.y < 0 || (view.y + view.height) > recyclerView.height
    }

    private fun isPositionOutOfBounds(recyclerView: RecyclerView, position: Int): Boolean {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        // An item that is not laid out counts as in bounds, so highlightItem goes on and then
        // draws nothing because its holder is null.
        if (viewHolder != null) {
            return viewHolder.itemView.y < 0 || (viewHolder.itemView.y + viewHolder.itemView.height) > recyclerView.height
        }
        return false
    }

    private fun highlightItem(recyclerView: RecyclerView, position: Int) {
        // A clipped item gets no border, so the border is not drawn partly outside the list.
        if (isPositionOutOfBounds(recyclerView, position)) {
            getFocusBorder()?.setVisible(false)
        } else {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            // Only a category position marks a category; a video position leaves them as they are.
            if (recyclerView == binding.rvZxMediaCategory) binding.rvZxMediaCategory.setItemActivated(position)
            if (viewHolder != null) {
                // Uses the raw 10f here, where the selection listeners pass a dp-converted value.
                showFocusBorder(viewHolder.itemView, 1.1f, 10f)
            }
        }
    }

    // ========== Play ==========

    private fun playVideo(position: Int) {
        // Returns without playing when DialogUtils.isActive reports false for this fragment.
        if (!DialogUtils.isActive(this)) return

        // The adapter position is used directly as an index into videos.
        val videoItem = videos[position]
        val szzdData = SzzdData.toChannel(Channel(videoItem.title(), videoItem.url()))
        // Stores the position and the whole video list in shared state, next to the data passed in
        // the intent.
        ConnectionState.setSequence(position)
        AppConfig.channelItems = videos
        // Title and URL come from the SzzdData conversion; the subtitle comes straight from the
        // video item.
        startActivity(
            MediaPlayerActivity.createIntent(
                requireContext(),
                MediaPlayerActivity.MediaType.MEDIA_TYPE_VIDEO,
                szzdData.title(),
                szzdData.url(),
                videoItem.subtitle()
            )
        )
    }
}
