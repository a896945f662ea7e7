/*
 * Shows a category list beside a list of audio items and keeps the two in step. Choosing a
 * category scrolls the media list to that category's startIndex, and clicking an item starts
 * MediaPlayerActivity in audio mode. A single focus border from the base fragment follows the
 * focused item in either list. Scrolls run asynchronously, so clicks and off-screen targets set
 * pending flags. Each list's scroll listener reads those flags when it reaches SCROLL_STATE_IDLE,
 * then re-aligns the item or redraws the border. Showing or resuming the fragment redraws the
 * border on whichever list holds focus.
 */
package org.dravenex.szmjtv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import channel.ChannelItem
import channel.ChannelType
import com.owen.tvrecyclerview.widget.SimpleOnItemListener
import com.owen.tvrecyclerview.widget.TvRecyclerView
import app.attrs.AppConfig
import app.bridge.ConnectionState
import display.DisplayUtils
import app.device.DebugLog
import media.Channel
import org.dravenex.szmjtv.activity.MediaPlayerActivity
import org.dravenex.szmjtv.adapter.ZxMediaAdapter
import org.dravenex.szmjtv.adapter.ZxMediaCategoryAdapter
import org.dravenex.szmjtv.bean.szzd.SzzdData
import org.dravenex.szmjtv.databinding.FragmentZxAudioBinding

class ZxAudioFragment : BaseFragment() {
    private lateinit var binding: FragmentZxAudioBinding
    private lateinit var zxMediaCategoryAdapter: ZxMediaCategoryAdapter
    private lateinit var zxMediaAdapter: ZxMediaAdapter
    /**
     * Index into categories. It is compared with each incoming position, so selecting or clicking
     * the same category again does not scroll the media list a second time.
     */
    private var categoryIndex=0//记录分类焦点
    /**
     * Last selected or clicked media position, read by the idle callback and by
     * refreshFocusedItem. refreshFocusedItem resets it to 0 when it falls outside the adapter.
     */
    private var mediaPosition = 0 //记录视频焦点
    /**
     * Set by smoothScrollToItem when the target was off screen. The media list's idle callback
     * clears it and aligns targetMediaPosition to the top.
     */
    private var pendingMediaScroll = false
    private var targetMediaPosition = 0
    /**
     * Set by a media click and cleared by a media selection. While it is set, the idle callback
     * redraws the border or selects the category's first item.
     */
    private var mediaClickPending = false
    /**
     * Set by a category click and cleared only by a category selection, so every idle state in
     * between re-highlights categoryIndex.
     */
    private var categoryScrollPending = false
    /**
     * Read from the media list's idle callback. Only a successful selectFirstVideoByCategory
     * clears it.
     */
    @Volatile
    private var needSelectFirst = false
    /**
     * Snapshot of AppConfig's categories taken at construction. Each entry's startIndex() is used
     * as a position in the media list.
     */
    val categories: MutableList<ChannelType> = ArrayList(AppConfig.categories())
    /**
     * playMedia indexes this list with the media adapter position, so it is the same list handed
     * to the adapter.
     */
    private  val mediaItems: MutableList<ChannelItem> = ArrayList(AppConfig.mediaItems())
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = FragmentZxAudioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without a ready AppConfig, neither list gets an adapter or listeners.
        if (!AppConfig.isReady()) {
            return
        }
        setupViews()
    }

    companion object {
        private val TAG: String = ZxAudioFragment::class.java.simpleName

        fun newInstance(): ZxAudioFragment {
            return ZxAudioFragment()
        }
    }

    private fun setupViews() {
        binding.rvZxMediaCategory.setSpacingWithMargins(14, 0)
        zxMediaCategoryAdapter = ZxMediaCategoryAdapter(requireContext(), categories)
        binding.rvZxMediaCategory.setAdapter(zxMediaCategoryAdapter)

        zxMediaAdapter = ZxMediaAdapter(requireContext())
        zxMediaAdapter.setData(mediaItems)
        binding.rvZxMedia.setSpacingWithMargins(15, 15)
        binding.rvZxMedia.adapter= zxMediaAdapter

        // Category list: after a click-triggered scroll settles, the border is redrawn on
        // categoryIndex. While the user drags, the border is hidden because it would no longer sit
        // on the item.
        binding.rvZxMediaCategory.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                DebugLog.print("onScrolled: ")
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                DebugLog.print("onScrollStateChanged: $newState")
                when (newState){
                    RecyclerView.SCROLL_STATE_IDLE->{
                        if (categoryScrollPending) {
                            highlightItem(recyclerView, categoryIndex)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING->{
                        // 拖动中，隐藏边框
                        getFocusBorder()?.setVisible(false)
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)

            }
        })
        // Media list: when idle, this first finishes a pending alignment, then handles a pending
        // click.
        binding.rvZxMedia.addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                DebugLog.print("onScrolled: ")
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                DebugLog.print("onScrollStateChanged: $newState")
                when (newState){
                    RecyclerView.SCROLL_STATE_IDLE->{
                        // 滚动停止
                        if (pendingMediaScroll) {
                            pendingMediaScroll = false
                            binding.rvZxMedia.scrollToPosition(targetMediaPosition)
                            smoothScrollToItem(
                                recyclerView,
                                targetMediaPosition
                            )
                        }
                        // A click-triggered scroll has settled. The border either jumps to the
                        // category's first item or returns to the clicked item.
                        if (mediaClickPending) {
                            if (needSelectFirst) {
                                DebugLog
                                    .print("onScrollStateChanged-->selectFirstVideoByCategory")
                                selectFirstVideoByCategory()
                            } else {
                                highlightItem(recyclerView, mediaPosition)
                            }
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING->{
                        // 拖动中，隐藏边框
                        getFocusBorder()?.setVisible(false)
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        binding.rvZxMediaCategory.setOnItemListener(object : SimpleOnItemListener() {
            override fun onItemSelected(
                parent: TvRecyclerView,
                itemView: View,
                position: Int
            ) {
                DebugLog.print("rvZxVideoCategory.onItemSelected::" + position)
                // A key-driven selection places focus directly, so a pending re-highlight from an
                // earlier click is dropped.
                categoryScrollPending = false
                // Example: moving from category 0 to category 2 with startIndex() 12 scrolls the
                // media list to position 12, and categoryIndex becomes 2.
                if (categoryIndex != position) {
                    categoryIndex = position
                    val targetPosition =  categories[position].startIndex()
                    smoothScrollToItem(binding.rvZxMedia, targetPosition)
                }
                showFocusBorder(itemView, 1.1f, 10f)
            }

            override fun onItemClick(
                parent: TvRecyclerView,
                itemView: View,
                position: Int
            ) {
                // If the clicked item is clipped, the list scrolls first, and the idle callback
                // activates it and draws the border. Otherwise both happen at once.
                categoryScrollPending = true
                if (isViewOutOfBounds(parent, itemView)) {
                    parent.smoothScrollToPosition(position)
                } else {
                    parent.setItemActivated(position)
                    showFocusBorder(itemView, 1.1f, DisplayUtils.dpToPx(context, 10f))
                }

                // 点击时也更新视频列表
                if (categoryIndex != position) {
                    categoryIndex = position
                    val targetPosition = categories[position].startIndex()
                    smoothScrollToItem(binding.rvZxMedia, targetPosition)
                }
            }
        })
        binding.rvZxMedia.setOnItemListener(object : SimpleOnItemListener() {
            override fun onItemSelected(
                parent: TvRecyclerView,
                itemView: View,
                position: Int
            ) {
                DebugLog.print("rvZxVideo.onItemSelected::" + position)
                // Focus moved by selection, so the idle callback must not redraw at an older
                // clicked position.
                mediaClickPending = false
                mediaPosition = position
                showFocusBorder(itemView, 1.1f, DisplayUtils.dpToPx(context, 10f))
            }

            override fun onItemClick(
                parent: TvRecyclerView,
                itemView: View,
                position: Int
            ) {
                DebugLog.print("rvZxVideo.onItemClick::" + position)
                // Playback starts right away. The scroll and border only update this fragment's
                // view and do not wait for playMedia.
                mediaClickPending = true
                mediaPosition = position
                if (isViewOutOfBounds(parent, itemView)) {
                    parent.smoothScrollToPosition(position)
                } else {
                    showFocusBorder(
                        itemView,
                        1.1f,
                        DisplayUtils.dpToPx(
                            context,
                            10f
                        )
                    )
                }
                playMedia(position)
            }

        })
        // When focus moves from this list to the category list, this loss arrives with the
        // category list already focused. Skipping the hide leaves the border visible for the
        // category list's own focus gain.
        binding.rvZxMedia.setOnFocusChangeListener { v, hasFocus ->
            DebugLog
                .print("rvZxVideo.setOnFocusChangeListener()-hasFocus: $hasFocus")
            if (binding.rvZxMediaCategory.hasFocus() && !hasFocus){
                return@setOnFocusChangeListener
            }
            getFocusBorder()?.setVisible(hasFocus)
        }

        // Mirror of the media list's check: losing focus to the media list does not hide the
        // border.
        binding.rvZxMediaCategory.setOnFocusChangeListener { v, hasFocus ->
            DebugLog
                .print("rvZxVideoCategory.setOnFocusChangeListener()-hasFocus: $hasFocus")
            if (binding.rvZxMedia.hasFocus() && !hasFocus){
                return@setOnFocusChangeListener
            }
            getFocusBorder()?.setVisible(hasFocus)
        }
    }

    /**
     * Brings position to the top edge of the list. Example: visible 4..11 and position 6 gives
     * relativeIndex 2. With that child's top at 380, smoothScrollBy(0, 380) aligns it. An
     * off-screen target scrolls into view first and is finished in the media list's idle callback.
     */
    private fun smoothScrollToItem(recyclerView: RecyclerView, position: Int) {
        val firstVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))

        if (position < firstVisible || position > lastVisible) {
            // 不在可视范围，直接滚动
            recyclerView.smoothScrollToPosition(position)
            pendingMediaScroll = true
            targetMediaPosition = position
        } else {
            // 在可视范围，计算相对位置
            val relativeIndex = position - firstVisible
            // Bounds the computed index to the current children before getChildAt.
            if (relativeIndex >= 0 && relativeIndex < recyclerView.childCount) {
                val targetChild = recyclerView.getChildAt(relativeIndex)
                val targetTop = targetChild.top
                recyclerView.smoothScrollBy(0, targetTop)
            }
        }
    }

    /**
     * 重新聚焦当前选中的项（滚动完成后）
     */
    private fun highlightItem(recyclerView: RecyclerView, position: Int) {
        // 检查 item 是否在可视范围内
        if (isPositionOutOfBounds(recyclerView, position)) {
            // 超出屏幕，隐藏边框
            getFocusBorder()?.setVisible(false)
        } else {
            // 在屏幕内，重新聚焦
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            // Only a category position marks a category; a media position leaves them as they are.
            if (recyclerView == binding.rvZxMediaCategory) binding.rvZxMediaCategory.setItemActivated(position)
            viewHolder?.itemView?.let { view ->
                showFocusBorder(view, 1.1f, 10f)
            }
        }
    }

    /**
     * 检查位置是否超出屏幕
     */
    private fun isPositionOutOfBounds(
        recyclerView: RecyclerView,
        position: Int
    ): Boolean {
        // An item that is not laid out counts as in bounds, so callers must still handle a missing
        // view holder.
        val viewHolder: RecyclerView.ViewHolder? =
            recyclerView.findViewHolderForAdapterPosition(position)
        if (viewHolder == null) {
            return false
        }

        val view = viewHolder.itemView
        // y includes translation and is measured from the list's top. Example: with a list height
        // of 600, an item at y -10 or one whose bottom is 610 counts as clipped.
        val top = view.y
        val bottom = top + view.height
        val recyclerViewHeight = recyclerView.height

        return top < 0 || bottom > recyclerViewHeight
    }

    /**
     * Redraws the border at scale 1.0 on the stored position of the focused list. Stored indexes
     * outside 0 until itemCount fall back to 0; for example, categoryIndex 7 with 5 categories
     * becomes 0.
     */
    private fun refreshFocusedItem() {
        if (binding.rvZxMediaCategory.hasFocus()) {
            if (categoryIndex >= 0){
                if (categoryIndex>=zxMediaCategoryAdapter.itemCount){
                    categoryIndex=0
                }
            }else{
                categoryIndex=0
            }
            val viewHolder: RecyclerView.ViewHolder? =
                binding.rvZxMediaCategory.findViewHolderForAdapterPosition(categoryIndex)
            viewHolder?.itemView?.let { view ->
                showFocusBorder(view, 1.0f, 10f)
            }
        } else if (binding.rvZxMedia.hasFocus()) {
            if (mediaPosition >= 0){
                if (mediaPosition>=zxMediaAdapter.itemCount){
                    mediaPosition=0
                }
            }else{
                mediaPosition=0
            }
            val viewHolder: RecyclerView.ViewHolder? =
                binding.rvZxMedia.findViewHolderForAdapterPosition(mediaPosition)
            viewHolder?.itemView?.let { view ->
                showFocusBorder(view, 1f, 10f)
            }
        } else {
            // With neither list focused the border is hidden; a later focus change shows it again.
            getFocusBorder()?.setVisible(false)
        }
    }

    /**
     * Redraws only when the fragment becomes visible again; hiding leaves the border as is.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        DebugLog.print("onHiddenChanged: hidden=$hidden")
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshFocusedItem()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshFocusedItem()
    }

    /**
     * Moves selection to the first media item of the current category, using that category's
     * startIndex(). setSelection moves the list's own selection, and the border is then drawn on
     * the item's view.
     */
    fun selectFirstVideoByCategory(){
        mediaClickPending=false
        mediaPosition = categories[categoryIndex].startIndex()
        val viewHolder: RecyclerView.ViewHolder? =
            binding.rvZxMedia.findViewHolderForAdapterPosition(mediaPosition)
        // Returns before needSelectFirst is cleared when the item is not laid out.
        // mediaClickPending is already false, so no later idle callback calls this again.
        if (viewHolder == null) return
        val itemView = viewHolder.itemView
        DebugLog
            .print("selectFirstVideoByCategory() position=$mediaPosition")
        binding.rvZxMedia.setSelection(mediaPosition)
        showFocusBorder(itemView, 1.1f, DisplayUtils.dpToPx(context, 10f))
        needSelectFirst=false
    }

    private fun isViewOutOfBounds(
        parent: RecyclerView,
        item: View?
    ): Boolean {
        if (item == null) {
            return false
        }

        // Uses the same y and height test as isPositionOutOfBounds.
        val top = item.y
        val bottom = item.y + item.height

        // Same clipping test as isPositionOutOfBounds. It works on a view already in hand, and a
        // null view counts as inside.
        return top < 0 || bottom > parent.height
    }

    /**
     * Builds a Channel from the item's title and URL and converts it with SzzdData.toChannel. The
     * converted title and URL, the item's subtitle and the audio media type go into the player
     * intent.
     */
    private fun playMedia(position: Int) {
        val mediaItem = mediaItems[position]
        val channel = SzzdData.toChannel(Channel(mediaItem.title(), mediaItem.url()))
        val intent = MediaPlayerActivity.createIntent(
            requireContext(),
            MediaPlayerActivity.MediaType.MEDIA_TYPE_AUDIO, channel.title(), channel.url(),
            mediaItem.subtitle()
        )
        // The position and the whole item list are stored in shared state before startActivity, so
        // both are set by the time the player starts.
        ConnectionState.setSequence(position)
        AppConfig.channelItems = mediaItems
        startActivity(intent)
    }
}
