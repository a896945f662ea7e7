/*
 * Shows a list of channel entries taken from the loaded config. For the selected row it shows up
 * to four playlist buttons and a scrollable guide text. Selection and click events on the
 * TvRecyclerView move selectedIndex and previousIndex, write each channel's selected flag and
 * chosen playlist name to the user channel store, and refresh the buttons and guide. A button
 * click stores a preference keyed by row and opens the player activity with the channel and
 * playlist name. A lifecycleScope coroutine re-scrolls the guide every ten minutes and is
 * cancelled in onDestroyView; the public methods let the host activity query and move focus
 * between the list, buttons and guide.
 */
package org.dravenex.szmjtv.fragment

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.device.DateFormatter
import app.device.DebugLog
import app.attrs.AppConfig
import app.text.DialogUtils
import app.text.PreferenceStore
import com.owen.tvrecyclerview.TwoWayLayoutManager
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.SimpleOnItemListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Locale
import org.t130.szmjtv.R
import org.dravenex.szmjtv.activity.MainActivity
import org.dravenex.szmjtv.activity.XtrZb1PlayerActivity
import org.dravenex.szmjtv.adapter.XtrAdapter
import org.dravenex.szmjtv.bean.szzd.Xtr
import org.dravenex.szmjtv.databinding.FragmentXtrZbBinding
import app.channel.UserChannel
import app.channel.UserChannelStore
import app.channel.UserChannelStoreHolder

/**
 * Everything assumes onViewCreated got past both early returns. Only then are binding, xtrAdapter
 * and the button list set up, and the timer and initial load started.
 */
class XtrZbFragment : BaseFragment() {

    companion object {
        fun newInstance(): XtrZbFragment {
            return XtrZbFragment()
        }
    }
    /**
     * Handle to the refresh coroutine. refreshGuideText does nothing unless this job is active, so
     * guide auto-scrolling works only between startRefreshTimer and onDestroyView.
     */
    private var guideJob: Job? = null
    /**
     * Playlist length of the selected row, set in updatePlaylistButtons. moveFocusDownButton uses
     * it as the bound, so focus never moves onto a hidden button.
     */
    private var playlistSize: Int = 0
    /**
     * -1 means no row. It is always assigned the old selectedIndex just before selectedIndex
     * changes, so disableUserChannel can clear the flag of the row being left.
     */
    private var previousIndex = -1
    private var selectedIndex = -1
    private lateinit var binding: FragmentXtrZbBinding
    private lateinit var xtrAdapter: XtrAdapter
    private val xtrList = mutableListOf<Xtr>()
    private val channelNames = mutableListOf<String>()
    private val playlistButtons = mutableListOf<Button>()
    /**
     * Set when a drag starts or by setHighlightPending, and cleared when the list loses focus.
     * updateScrollFocus redraws the border on idle only if this is set, then resets it.
     */
    private var highlightPending = false
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentXtrZbBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * Taken once when the fragment is constructed. Every load, save and update in this class goes
     * through this one store.
     */
    private val userChannelStore: UserChannelStore = UserChannelStoreHolder.instance()
    private val userChannels = mutableListOf<UserChannel>()
    /**
     * Each early return skips setupViews, the initial load and the timer, so the screen stays
     * unbound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without the config the activity restarts instead of showing empty data.
        if (!AppConfig.isLoaded()) {
            (activity as? MainActivity)?.restartActivity()
            return
        }

        if (!loadChannelData()) {
            activity?.let { DialogUtils.showToast(it, "新唐人节目数据错误") }
            return

        }
        setupViews()
        scheduleInitialLoad()
        startRefreshTimer()

    }

    /**
     * Button order matters: playlistButtons[i] is the button for playlist index i in
     * updatePlaylistButtons and getFocusedButtonIndex.
     */
    private fun setupViews() {
        // 初始化按钮列表
        playlistButtons.addAll(
            listOf(
                binding.btnResolution1,
                binding.btnResolution2,
                binding.btnResolution3,
                binding.btnResolution4
            )
        )
        val recyclerView = binding.rvXtrChannel
        recyclerView.setSpacingWithMargins(1, 0)
        xtrAdapter = XtrAdapter(requireContext(), false)
        // xtrList is already filled by loadChannelData, so adapter position, xtrList index and
        // channelNames index all name the same channel.
        xtrAdapter.setData(xtrList)
        recyclerView.setAdapter(xtrAdapter)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                DebugLog.print("onScrollStateChanged: " + newState)
                when (newState) {
                    // When scrolling stops, the border comes back only if the selected row is
                    // still on screen.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        updateScrollFocus(recyclerView, selectedIndex)
                    }

                    // A drag hides the border and marks it for redrawing once the list is idle.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        highlightPending = true
                        getFocusBorder()?.let {
                            if (it.isVisible())
                                it.setVisible(false)
                        }
                    }

                    // Settling also hides the border but does not set highlightPending, so a fling
                    // alone does not bring the border back.
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        getFocusBorder()?.let {
                            if (it.isVisible())
                                it.setVisible(false)
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                DebugLog.print("onScrolled: ")
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        recyclerView.setOnItemListener(object : SimpleOnItemListener() {
            override fun onItemSelected(
                parent: TvRecyclerView,
                itemView: View,
                position: Int
            ) {
                DebugLog.print("rvXtrChannel.onItemSelected::$position, itemView=$itemView")
                // Moving focus onto a row counts as a selection. It updates the store flags and
                // the buttons, but does not touch the saved playlist.
                previousIndex = selectedIndex
                selectedIndex = position
                saveUserChannelSelection()
                updatePlaylistButtons()
                showFocusBorder(itemView, 1.1f, 10f)
            }

            override fun onItemClick(
                parent: TvRecyclerView,
                itemView: View,
                position: Int
            ) {
                previousIndex = selectedIndex
                selectedIndex = position
                saveUserChannelSelection()
                updatePlaylistButtons()
                // A click does more than a selection: it marks the row activated, puts focus on
                // the button of the saved playlist (index 0 if none matches) and writes that
                // playlist name back to the store.
                parent.setItemActivated(position)
                showFocusBorder(itemView, 1.1f, 10f)
                val savedPlaylistIndex = findSavedPlaylistIndex()
                // 禁用其他播放清单按钮的焦点
                disableButtonFocus(savedPlaylistIndex)

                // 恢复当前播放清单按钮
                requestButtonFocus(savedPlaylistIndex)
                // 保存播放清单
                updateUserChannelPlaylist(savedPlaylistIndex)

            }
        })
        // The focus border is visible exactly while the channel list holds focus.
        recyclerView.setOnFocusChangeListener { v, hasFocus ->
            DebugLog.print("rvXtrChannel.setOnFocusChangeListener()-hasFocus: " + hasFocus)

            if (!hasFocus) {
                highlightPending = false
            }
            getFocusBorder()?.setVisible(hasFocus)
        }

        // The listener sees both key-down and key-up events; either one is consumed only when the
        // guide is scrolled to its end.
        binding.tvGuide.setOnKeyListener { _, _, event ->
            if (event.keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                false // 其他按键不拦截，交给系统处理
            } else {
                val svGuide = binding.svGuide
                // Largest scroll offset: content height minus viewport height. For example, 900 −
                // 300 = 600, so DPAD_DOWN is swallowed once scrollY reaches 600, which keeps focus
                // inside the guide.
                val scrollHeight = svGuide.getChildAt(0).height - svGuide.height
                if (scrollHeight == svGuide.scrollY) {
                    DebugLog.print("---tvGuide--到底部了")
                    true // 拦截事件，不传递给父容器
                } else {
                    false
                }
            }
        }

        // tvGuide获得焦点时显示背景和滚动条
        binding.svGuide.setVerticalScrollBarEnabled(false)
        binding.svGuide.setScrollbarFadingEnabled(false)
        // While the guide has focus it shows a background and a scrollbar with a long fade
        // duration. Without focus both are removed.
        binding.tvGuide.setOnFocusChangeListener { v, hasFocus ->
            DebugLog.print("---tvGuide--hasFouce=" + hasFocus)
            binding.svGuide.background = if (hasFocus) {
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.shape_st_tcgcd_default,
                    activity?.theme
                )
            } else {
                null
            }
            binding.svGuide.setVerticalScrollBarEnabled(hasFocus)
            binding.svGuide.setScrollbarFadingEnabled(hasFocus)
            binding.svGuide.setScrollBarFadeDuration(if (hasFocus) 50000 else 0)
            if (hasFocus) {
                binding.svGuide.scrollTo(0, 1)
            }
        }

        // 设置按钮点击事件
        binding.btnResolution1.setOnClickListener { dispatchButtonClick(0) }
        binding.btnResolution2.setOnClickListener { dispatchButtonClick(1) }
        binding.btnResolution3.setOnClickListener { dispatchButtonClick(2) }
        binding.btnResolution4.setOnClickListener { dispatchButtonClick(3) }
    }

    /**
     * After a 200 ms delay, restores the row whose stored channel has isSelected set, or row 0 if
     * none has. If the stored name is no longer in channelNames, indexOf gives -1 and
     * updatePlaylistButtons returns without doing anything.
     */
    private fun scheduleInitialLoad() {
        runDelayed(200) {
            val selectUserChannel = userChannels.firstOrNull { it.isSelected }
            val index = if (selectUserChannel == null) {
                0
            } else {
                channelNames.indexOf(selectUserChannel.channel)
            }
            // Indexes change here without saveUserChannelSelection, so restoring the row writes
            // nothing to the store.
            previousIndex = selectedIndex
            selectedIndex = index
            updatePlaylistButtons()
            val vh = binding.rvXtrChannel.findViewHolderForAdapterPosition(selectedIndex)
            // The view holder is null if the row is not laid out yet; then no border is drawn.
            vh?.itemView?.let { showFocusBorder(it, 1.1f, 10f) }
        }
    }

    /**
     * Appends to the lists without clearing them, so this expects to run once per view. It returns
     * false when no entry has both a non-blank channel and a non-empty playlist.
     */
    private fun loadChannelData(): Boolean {
        // 初始化 userChannels
        userChannels.addAll(userChannelStore.load())
        // 加载筛选后的 Xtr 数据
        val filteredXtrData = AppConfig.getSzzdData()?.xtr?.filter {
            it.channel?.isNotBlank() == true && it.playlist?.isNotEmpty() == true
        }.orEmpty()
        if (filteredXtrData.isEmpty()) {
            return false
        }

        // 添加到 xtrList
        xtrList.addAll(filteredXtrData)

        // 提取并添加 channelNames
        val channelNames = filteredXtrData.mapNotNull { it.channel?.takeIf { channel -> channel.isNotEmpty() } }
        if (channelNames.isEmpty()) {
            return false
        }

        this.channelNames.addAll(channelNames)
        return true
    }
    /**
     * The first refresh comes ten minutes after start, then one every ten minutes. The loop ends
     * when onDestroyView cancels the job or the lifecycle scope ends.
     */
    private fun startRefreshTimer() {
        val interval = 600000L
        guideJob = lifecycleScope.launch {
            delay(interval)
            if (interval <= 0) {
                refreshGuideText()
                showTomorrowGuideIfNeeded()
            } else {
                while (true) {
                    refreshGuideText()
                    showTomorrowGuideIfNeeded()
                    delay(interval)
                }
            }

        }

    }

    /**
     * Posts the scroll 200 ms later so it runs against the guide text already set and laid out.
     */
    private fun refreshGuideText() {
        if (guideJob?.isActive != true) return
        if (binding.tvGuide.text.isNotEmpty()) {
            runDelayed(200) {
                scrollGuideToNow(binding.tvGuide.text.toString())
            }
        }
    }

    /**
     * Example: a playlist of two hides buttons 3 and 4 and labels buttons 1 and 2 with the
     * playlist names. A null playlist hides all four buttons.
     */
    private fun updatePlaylistButtons() {
        if (selectedIndex == -1) {
            return
        }
        val xtr = xtrAdapter.getItem(selectedIndex)
        // 隐藏多余的按钮
        val buttonCount = xtr.playlist?.size ?: 0
        for (i in buttonCount until 4) {
            playlistButtons[i].visibility = View.GONE
        }
        // 显示并设置按钮文本
        for (i in 0 until buttonCount) {
            playlistButtons[i].visibility = View.VISIBLE
            playlistButtons[i].text = xtr.playlist?.get(i)?.name ?: "错误"
        }
        playlistSize = xtr.playlist?.size ?: 0
        // The guide text is set 100 ms later; the scroll to now and the near-midnight swap then
        // run on that new text.
        binding.tvGuide.postDelayed({
            binding.tvGuide.text = xtr.getTodayGuide()
            refreshGuideText()
            showTomorrowGuideIfNeeded()
        }, 100)
    }

    /**
     * Turns the target focusable again first, because disableButtonFocus may have switched it off.
     * Indexes outside 0..3 do nothing.
     */
    private fun requestButtonFocus(index: Int) {
        when (index) {
            0 -> binding.btnResolution1
            1 -> binding.btnResolution2
            2 -> binding.btnResolution3
            3 -> binding.btnResolution4
            else -> null
        }?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            requestFocusFromTouch()
        }
    }

    // 取消除index以外的按钮的焦点能力
    private fun disableButtonFocus(index: Int) {
        // An index outside 0..3 disables nothing.
        val buttons = when (index) {
            0 -> listOf(binding.btnResolution2, binding.btnResolution3, binding.btnResolution4)
            1 -> listOf(binding.btnResolution1, binding.btnResolution3, binding.btnResolution4)
            2 -> listOf(binding.btnResolution1, binding.btnResolution2, binding.btnResolution4)
            3 -> listOf(binding.btnResolution1, binding.btnResolution2, binding.btnResolution3)
            else -> emptyList()
        }
        buttons.forEach {
            it.isFocusable = false
            it.isFocusableInTouchMode = false
        }
    }

    /**
     * The preference key holds the row index. For example, choosing quality 1 on row 2 stores
     * TvResolution2 = 1, then focus stays on the clicked button and playback starts.
     */
    private fun dispatchButtonClick(qualityIndex: Int) {
        Log.d("XtrZbFragment", "run dispatchOnButtonClick")
        val count = xtrAdapter.itemCount
        if (selectedIndex >= 0 && selectedIndex < count) {
            val preferenceName = "TvResolution" + selectedIndex
            PreferenceStore.putInt(preferenceName, qualityIndex)
            disableButtonFocus(qualityIndex)
            requestButtonFocus(qualityIndex)
            playPlaylist(qualityIndex)
        } else {
            // 提示用户选择频道
            activity?.let { DialogUtils.showToast(it, "请先选择频道！") }
        }
    }

    /**
     * Reads xtrList rather than the adapter; both hold the same rows in the same order.
     */
    private fun playPlaylist(qualityIndex: Int) {
        val xtr = xtrList[selectedIndex]
        if (xtr.channel.isNullOrEmpty() || xtr.playlist.isNullOrEmpty()) {
            activity?.let { DialogUtils.showToast(it, "新唐人频道参数错误，不能播放！") }
            return
        }

        val intent = XtrZb1PlayerActivity.createIntent(
            requireContext(), xtr.channel, xtr.playlist[qualityIndex].name
        )
        startActivity(intent)
    }

    private fun saveUserChannelSelection() {
        // Order matters: enable reads selectedIndex, disable reads previousIndex. The same row
        // selected again (focus, then OK) stays selected.
        enableUserChannel()
        if (previousIndex != selectedIndex) disableUserChannel()
    }

    /**
     * Finds the stored record by channel name. If there is none, it creates one with the first
     * playlist name and saves it. Otherwise it sets the flag in memory and sends an updated copy
     * to the store.
     */
    private fun enableUserChannel() {
        if (selectedIndex == -1) {
            return
        }
        val xtr = xtrAdapter.getItem(selectedIndex)
        val userChannel = userChannels.firstOrNull { it.channel == xtr.channel }
        if (userChannel == null) {
            if (xtr.channel.isNullOrEmpty() || xtr.playlist.isNullOrEmpty()) {
                activity?.let { DialogUtils.showToast(it, "新唐人频道参数错误，不能保存用户频道选项！") }
                return
            }
            val newUserChannel = UserChannel(xtr.channel, xtr.playlist[0].name, isSelected = true)
            userChannels.add(newUserChannel)
            userChannelStore.save(newUserChannel)
        } else {
            val position = userChannels.indexOf(userChannel)
            userChannels[position].isSelected = true
            // The copy is taken after the in-memory change, so it carries every other current
            // field unchanged.
            userChannelStore.update(userChannel.copy(isSelected = true))
        }
    }

    /**
     * Mirror of enableUserChannel for the row in previousIndex, writing isSelected = false.
     */
    private fun disableUserChannel() {
        if (previousIndex == -1) {
            return
        }
        val xtr = xtrAdapter.getItem(previousIndex)
        val userChannel = userChannels.firstOrNull { it.channel == xtr.channel }
        if (userChannel == null) {
            if (xtr.channel.isNullOrEmpty() || xtr.playlist.isNullOrEmpty()) {
                activity?.let { DialogUtils.showToast(it, "新唐人频道参数错误，不能保存用户频道选项！") }
                return
            }
            val newUserChannel = UserChannel(xtr.channel, xtr.playlist[0].name, isSelected = false)
            userChannels.add(newUserChannel)
            userChannelStore.save(newUserChannel)
        } else {
            val position = userChannels.indexOf(userChannel)
            userChannels[position].isSelected = false
            userChannelStore.update(userChannel.copy(isSelected = false))
        }
    }

    /**
     * When no record exists, the new record gets the first playlist name, not the one at
     * playlistIndex.
     */
    private fun updateUserChannelPlaylist(playlistIndex: Int) {
        if (selectedIndex == -1) {
            return
        }
        val xtr = xtrAdapter.getItem(selectedIndex)
        val userChannel = userChannels.firstOrNull { it.channel == xtr.channel }
        if (userChannel == null) {
            DebugLog.printTagged("XtrZbFragment", "ERROR: 因频道信息丢失，保存分辨率错误")
            if (xtr.channel.isNullOrEmpty() || xtr.playlist.isNullOrEmpty()) {
                activity?.let { DialogUtils.showToast(it, "新唐人频道参数错误，不能保存用户频道选项！") }
                return
            }
            val newUserChannel = UserChannel(xtr.channel, xtr.playlist[0].name, isSelected = true)
            userChannels.add(newUserChannel)
            userChannelStore.save(newUserChannel)
        } else {
            if (xtr.playlist.isNullOrEmpty()) {
                activity?.let { DialogUtils.showToast(it, "新唐人频道参数错误，不能保存用户频道选项！") }
                return
            }
            val position = userChannels.indexOf(userChannel)
            userChannels[position].playlistName = xtr.playlist[playlistIndex].name
            // The store receives the name at playlistIndex. playlistIndex comes from
            // findSavedPlaylistIndex, which is always a valid index into this playlist.
            userChannelStore.update(userChannel.copy(playlistName = xtr.playlist[playlistIndex].name))
        }
    }

    /**
     * Returns the first visible button that has focus, or -1 if none does.
     */
    private fun getFocusedButtonIndex(): Int {
        for (i in playlistButtons.indices) {
            if (playlistButtons[i].visibility == View.VISIBLE && playlistButtons[i].hasFocus()) {
                return i
            }
        }
        return -1
    }

    /**
     * Matches the stored playlist name against the row's playlist. For example, with playlist [A,
     * B, C] and "B" stored, the result is 1. With no record or no match, the result is 0.
     */
    private fun findSavedPlaylistIndex(): Int {
        val item = xtrAdapter.getItem(selectedIndex)
        val userChannel = userChannels.firstOrNull { it.channel == item.channel } ?: return 0
        item.playlist?.forEachIndexed { index, playList ->
            if (playList.name == userChannel.playlistName) {
                return index
            }
        }
        return 0
    }

    /**
     * Cancelling here stops the ten-minute loop and makes refreshGuideText return early from now
     * on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        guideJob?.cancel()

    }

    /**
     * resetSelection runs right away, while the delayed initial load reapplies the stored row 200
     * ms later.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        DebugLog.print("onHiddenChanged: hidden=" + hidden)
        super.onHiddenChanged(hidden)
        if (!hidden) {
            scheduleInitialLoad()
            resetSelection()
        }
    }

    override fun onPause() {
        DebugLog.print("onPause")
        super.onPause()

    }

    override fun onResume() {
        DebugLog.print("onResume")
        super.onResume()
        resetSelection()
    }

    /**
     * Clamps the index into the adapter range, e.g. -1 → 0, or 7 with 5 items → 0. It then draws
     * the row at normal scale and hides the border.
     */
    private fun resetSelection() {
        // 校正选中位置，取消频道项的放大和焦点框
        if (selectedIndex >= 0) {
            if (selectedIndex >= xtrAdapter.itemCount) {
                selectedIndex = 0
            }
        } else {
            selectedIndex = 0
        }

        val vh = binding.rvXtrChannel.findViewHolderForAdapterPosition(selectedIndex)
        vh?.itemView?.let { showFocusBorder(it, 1.0f, 0f) }
        getFocusBorder()?.setVisible(false)
    }

    /**
     * 返回节目单播放按钮是否有焦点！
     */
    fun isPlaylistFocused(): Boolean {
        // Same result as isPlaylistButtonFocused.
        return isPlaylistButtonFocused()
    }

    /**
     * 返回当前是否正在节目预告上！
     */
    fun isGuideFocused(): Boolean {
        return binding.tvGuide.hasFocus()
    }

    /**
     * 返回节目单播放按钮是否有焦点
     */
    fun isPlaylistButtonFocused(): Boolean {
        return (binding.btnResolution1.hasFocus()
                || binding.btnResolution2.hasFocus()
                || binding.btnResolution3.hasFocus()
                || binding.btnResolution4.hasFocus())
    }

    /**
     * If none of list, buttons and guide has focus, the list takes it. If a button has focus,
     * focus moves to the guide, which is scrolled to the current time. If the list or guide
     * already has focus, nothing happens.
     */
    fun focusChannelList() {
        if (!binding.rvXtrChannel.hasFocus() && !isPlaylistFocused() && !binding.tvGuide.hasFocus()) {
            binding.rvXtrChannel.requestFocus()
        } else {
            if (isPlaylistButtonFocused()) {
                binding.tvGuide.requestFocus()
                scrollGuideToNow(binding.tvGuide.text.toString())
            }
        }
    }

    fun isChannelListFocused(): Boolean {
        return binding.rvXtrChannel.hasFocus()
    }

    /**
     * Only the first row counts, so the host can use a true result to move focus out of this
     * fragment instead of moving up the list.
     */
    fun clearAllFocus(): Boolean {
        // Returns true only when the first channel row or one of the buttons holds focus. Focus is
        // cleared only in that case.
        val hasFocus = (binding.rvXtrChannel.hasFocus() && selectedIndex == 0)
                || isPlaylistButtonFocused()
        if (hasFocus) {
            binding.rvXtrChannel.clearFocus()
            binding.btnResolution1.clearFocus()
            binding.btnResolution2.clearFocus()
            binding.btnResolution3.clearFocus()
            binding.btnResolution4.clearFocus()
        }
        return hasFocus
    }

    fun hasPreviousChannel(): Boolean {
        // True when the list has focus and a row above the selected one exists.
        return binding.rvXtrChannel.hasFocus() && selectedIndex > 0
    }

    /**
     * From the guide or the first button, focus goes to the list. Otherwise it goes to the
     * previous button. With no button focused the target is -2, which both helpers ignore.
     */
    fun moveFocusUpButton() {
        if (binding.tvGuide.hasFocus()) {
            binding.rvXtrChannel.requestFocus()
            return
        }
        val currentIndex = getFocusedButtonIndex()
        if (currentIndex == 0) {
            binding.rvXtrChannel.requestFocus()
            return
        }
        val targetIndex = currentIndex - 1
        // 先禁用其他按钮的焦点
        disableButtonFocus(targetIndex)
        // 再恢复焦点
        requestButtonFocus(targetIndex)
    }

    /**
     * With no button focused, focus goes to button 0. Otherwise it goes to the next button if that
     * is within the playlist. For example, with playlistSize 3 and button 2 focused, 3 ≥ 3 returns
     * and focus stays.
     */
    fun moveFocusDownButton() {
        val currentIndex = getFocusedButtonIndex()
        val targetIndex = if (currentIndex == -1) {
            0
        } else {
            val movedIndex = currentIndex + 1
            if (movedIndex >= playlistSize) return
            movedIndex
        }
        disableButtonFocus(targetIndex)
        requestButtonFocus(targetIndex)

    }

    private fun showTomorrowGuideIfNeeded() {
        val now = Date()

        // Tomorrow's midnight is built by formatting tomorrow's date and appending " 00:00". If
        // parsing fails, nothing changes.
        val tomorrow = DateFormatter.addDays(now, 1)
        val dateString = DateFormatter.format(tomorrow, DateFormatter.datePattern())
        val tomorrowStart = DateFormatter.parse(
            "$dateString 00:00",
            DateFormatter.fullPattern()
        ) ?: return

        val tenMinutes = 10 * 60 * 1000L // 10 minutes in milliseconds
        // tomorrowStart is computed from now, so the gap is at most one day. It drops under 10
        // minutes only in the last 10 minutes before midnight. For example, at 23:55 the gap is 5
        // minutes and tomorrow's guide replaces today's.
        // With no channel selected (-1) there is no guide to replace.
        if (tomorrowStart.time - now.time < tenMinutes && selectedIndex != -1) {
            val xtr = xtrAdapter.getItem(selectedIndex)
            binding.tvGuide.text = xtr.getTomorrowTvGuide()
            // Tomorrow's guide starts at the top rather than at the current-time line.
            binding.svGuide.smoothScrollTo(0, 0)
        }
    }

    /**
     * The parameter shadows the field of the same name; the scroll listener passes the field in.
     * highlightPending is always cleared at the end, so one drag causes at most one redraw.
     */
    private fun updateScrollFocus(recyclerView: RecyclerView, selectedIndex: Int) {
        val layoutManager = recyclerView.layoutManager as TwoWayLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        DebugLog.print(
            String.format(
                Locale.getDefault(),
                "onScrolled: [% 2d, % 2d]",
                firstVisible,
                lastVisible
            )
        )

        if (selectedIndex in firstVisible..lastVisible) {
            if (highlightPending) {
                recyclerView.findViewHolderForAdapterPosition(selectedIndex)?.itemView?.let { view ->
                    showFocusBorder(view, 1.1f, 0f)
                }
            }
        } else {
            // An off-screen selected row must not leave a border drawn at a stale position.
            getFocusBorder()?.setVisible(false)
        }
        highlightPending = false
    }

    fun setHighlightPending(pending: Boolean) {
        highlightPending = pending
    }

    /**
     * The current time string is inserted among the guide lines and sorted. Its position then
     * equals the number of lines that sort before it, which marks the programme now on air when
     * the guide lines begin with times in the same sortable format.
     */
    private fun scrollGuideToNow(guideText: String) {
        val now = DateFormatter.today(DateFormatter.currentPattern())
        val lines = guideText.split("\n").toMutableList()
        lines.add(now)
        // 排序后当前时间所在的行即为正在播出的节目位置
        lines.sort()
        val index = lines.indexOf(now)
        if (index == -1) return
        val lineHeight = binding.tvGuide.lineHeight
        val multiplier = binding.tvGuide.lineSpacingMultiplier
        // Example: lines "08:00", "09:00", "10:00" with now "09:30" give index 2. With lineHeight
        // 40 and multiplier 1.0, scrollY is 2.5 × 40 = 100.
        val scrollY = ((index + 0.5) * lineHeight * multiplier).toInt()
        // Subtracting the viewport height places the current line at the bottom edge. With a
        // height of 300, the offset of 100 − 300 is negative, so the guide scrolls to 0.
        val offset = scrollY - binding.svGuide.height
        // 自动滚动
        binding.svGuide.smoothScrollTo(0, if (offset < 0) 0 else offset)
    }

}
