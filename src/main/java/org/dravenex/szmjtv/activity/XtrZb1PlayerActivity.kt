/*
 * Plays a stream chosen by channel and resolution from the data in AppConfig, and shows the
 * current program's place in that channel's schedule. createIntent packs the two extras, and
 * checkPrerequisites reads them and resolves the playlist url, finishing the activity when either
 * is missing. startCurrentChannel joins that url with currentChannel's normalized url into the
 * address given to preparePlayer. Each timeline update rebuilds currentTable, nextTable and
 * progress from the schedules and then pushes them into the player's control views.
 */
package org.dravenex.szmjtv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import app.attrs.AppConfig
import app.device.DebugLog
import app.device.ShareUrls
import app.device.DateFormatter
import app.device.StringUtil
import app.text.DialogUtils
import org.t130.szmjtv.R
import org.dravenex.szmjtv.bean.szzd.TimeTable
import org.dravenex.szmjtv.databinding.ActivityPlayerZb1Binding
import java.util.Date

/**
 * 按频道和清晰度播放直播流，并显示当前节目的时间表进度
 */
class XtrZb1PlayerActivity : BaseActivity(), StyledPlayerControlView.VisibilityListener {
    private lateinit var binding: ActivityPlayerZb1Binding

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // savePlaybackState runs before the three values are written, so the values stored are the
        // ones it leaves behind.
        savePlaybackState()
        outState.putBoolean(AUTO_PLAY_KEY, playWhenReady)
        outState.putInt(ITEM_INDEX_KEY, itemIndex)
        outState.putLong(POSITION_KEY, playbackPosition)
    }

    override fun createContentView(): View {
        binding = ActivityPlayerZb1Binding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupViews() {
    }

    private var channel = ""
    private var resolution = ""
    private var url = ""
    override fun checkPrerequisites(): Boolean {
        // A missing extra becomes an empty string, so absent and empty extras both fail the check
        // below.
        channel = intent?.getStringExtra("XTR_CHANNEL") ?: ""
        resolution = intent?.getStringExtra("XTR_RESOLUTION") ?: ""
        if(channel.isEmpty() || resolution.isEmpty()) {
            DialogUtils.showToast(this, "参数错误！")
            finish()
            return false
        }
        // Takes the first xtr entry with a matching channel, then the first playlist item named
        // like resolution; a missing config, channel or item all give an empty url.
        val xtrData = AppConfig.getSzzdData()?.xtr?.firstOrNull { it.channel == channel }
        url = xtrData?.playlist?.firstOrNull { it.name == resolution }?.url ?: ""
        if(url.isEmpty()) {
            DialogUtils.showToast(this, "$channel 的 $resolution 連接不存在！")
            finish()
            return false
        }
        resetPlaybackState() //重置播放状态
        return true
    }

    override fun setupLists() {
        setPlayerView(binding.playerView)
        setShutter(binding.shutter)
        binding.playerView.setControllerAutoShow(false)
        binding.playerView.setControllerVisibilityListener(this)
        binding.playerView.setErrorMessageProvider(ErrorMessageMapper()) //视频解析错误消息
        binding.playerView.requestFocus()
        binding.shutter.setOnClickListener {
            DebugLog.print(" ==> shutter is clicked...")
            // uptimeMillis is a monotonic clock, so changes to the wall clock do not upset the tap
            // timing.
            checkTripleTap(SystemClock.uptimeMillis())
        }

        val playerView = binding.playerView
        val progressBar = playerView.findViewById<SeekBar>(R.id.videoProgress)
        // A max of 1000 makes the bar show per-mille values, matching the progress computed in
        // refreshSchedule.
        progressBar.max = 1000

        /**更新频道名称*/
        playerView.findViewById<TextView>(R.id.tvDisplayName).text = channel
    }

    override fun startCurrentChannel() {
        setLoading(false)
        runOnUiThread {
            // If currentChannel or its url is null, nothing is prepared, although the loading bar
            // is already hidden.
            currentChannel?.url?.let {
                val normalizedUrl = StringUtil.normalize(it)
                val target = ShareUrls.buildPageUrl(AppConfig.baseUrl(), normalizedUrl, url)
                DebugLog.print("XtrZb1Player play url = $target")
                preparePlayer(target)
            }
        }
    }

    override fun setLoading(isLoading: Boolean) {
        runOnUiThread {
            if(isLoading)
                binding.loadingProgressBar.visibility = View.VISIBLE
            else
                binding.loadingProgressBar.visibility = View.GONE
        }
    }

    /**
     * Code 0 shows the message, and code 1 hides and clears it. Other codes are ignored.
     */
    override fun showProgress(code: Int, message: String) {
        runOnUiThread {
            val loadingBinding = binding.incLoading
            when(code) {
                0 -> {
                    loadingBinding.contentLayout.visibility = View.VISIBLE
                    loadingBinding.tvMsg.text = message
                }
                1 -> {
                    loadingBinding.contentLayout.visibility = View.GONE
                    loadingBinding.tvMsg.text = ""
                }
            }
        }
    }


    override fun onTimelineUpdated(timeline: Timeline, reason: Int){
        refreshSchedule()
    }

    private var currentTable: TimeTable? = null
    private var nextTable: TimeTable? = null
    private var progress = 0

    private fun refreshSchedule() {
        val datePattern = DateFormatter.datePattern()
        val today = DateFormatter.today(datePattern)
        val nextDay = DateFormatter.format(DateFormatter.addDays(Date(), 1), datePattern)
        // Dates are compared as strings, so the today-to-tomorrow range holds only for a pattern
        // that sorts lexically, such as year-month-day. Day entries with no programs are dropped,
        // and the kept entries stay in their stored order.
        val scheduleList = AppConfig.getSzzdData()?.xtr
            ?.firstOrNull { it.channel == channel }?.schedules
            ?.filter { it.date >= today && it.date <= nextDay && it.schedule.isNotEmpty() } ?: emptyList()
        // At least two day entries with programs are needed, because the last program of the first
        // day takes its successor from the second day.
        if(scheduleList.size < 2) { //今明两天的时间表不足两条时无法计算节目进度
            currentTable = null
            nextTable = null
            progress = 0
            DialogUtils.showToast(this, "未获取到“$channel”的有效时间表！")
            DebugLog.print("未获取到“$channel”的有效时间表！")
        } else { //查找当前节目及下一节目
            val scheduleNestingList = scheduleList.map { it.schedule }
            if (scheduleNestingList.isEmpty()) return
            //生成当前和下一播放时间点
            val displayPattern = DateFormatter.currentPattern()
            val currentTime = DateFormatter.today(displayPattern)
            // Index 0 is treated as today and index 1 as tomorrow, which relies on the schedules
            // being stored in date order.
            val todayTables = scheduleNestingList[0]
            var position = findProgramIndex(currentTime, todayTables)
            // When the current time comes before the first program, the first program is used.
            if(position == -1) position = 0
            currentTable = todayTables[position]
            val currentText = "$today ${currentTable?.time ?: ""}"
            var nextText = ""
            // The last program of the day ends when tomorrow's first program starts, so its end
            // time is built with nextDay instead of today.
            if(position == todayTables.size - 1) {
                //当天最后一个节目，下一节目取次日的第一个节目
                nextTable = scheduleNestingList[1][0]
                nextText = "$nextDay ${nextTable?.time ?: ""}"
            }
            else {
                nextTable = todayTables[position+1]
                nextText = "$today ${nextTable?.time ?: ""}"
            }
            val curr = DateFormatter.parse(currentText, DateFormatter.fullPattern())?.time ?: 0L
            val next = DateFormatter.parse(nextText, DateFormatter.fullPattern())?.time ?: 0L
            // The elapsed share is scaled to 0–1000. For example, with curr at 20:00, next at
            // 21:00 and now at 20:15, 1000 × 900000 / 3600000 gives 250. The arithmetic is done in
            // Long before toInt, and equal times, including two failed parses that both give 0,
            // yield 0 instead of dividing by zero.
            progress = if(curr != next) (1000 * (Date().time - curr) / (next - curr)).toInt() else 0
            DebugLog.print("time = $currentTime, pos = $position, title = [${currentTable?.toTimeString()}, ${nextTable?.toTimeString()}]currentBarProgress = $progress")
            updateProgramInfo()
        }
    }

    /**
     * 查找当前时间对应的节目位置
     * @param now 当前时间
     * @param timeTables 节目单列表
     * @return 节目在列表中的位置索引，如果未找到则返回-1
     *
     * 查找逻辑：
     * 1. 遍历节目单列表，找到开始时间小于等于当前时间且下一个节目开始时间大于当前时间的节目
     * 2. 最后一个节目只需开始时间小于等于当前时间
     */
    private fun findProgramIndex(now: String , timeTables: List<TimeTable>): Int {
        // Times are compared as strings, so they must be fixed-width and zero-padded. For example,
        // with 08:00, 12:00 and 20:00, a time of 13:30 gives 1, 21:00 gives 2 and 07:00 gives -1.
        for (i in timeTables.indices) {
            val isCurrentProgram = if (i < timeTables.size - 1) {
                // 非最后一个节目，检查时间范围
                now >= timeTables[i].time && now < timeTables[i + 1].time
            } else {
                // 最后一个节目，只需检查开始时间不晚于当前时间
                now >= timeTables[i].time
            }
            if (isCurrentProgram) {
                return i
            }
        }
        return -1
    }

    private fun updateProgramInfo() {
        with(binding.playerView) {
            // Progress is written to the same seek bar whose max was set to 1000 in setupLists.
            findViewById<SeekBar>(R.id.videoProgress).progress = progress
            findViewById<TextView>(R.id.tvProgramName).text = currentTable?.title ?: ""
            findViewById<TextView>(R.id.tvNextProgramName).text = "下一节目：${nextTable?.title ?: ""}"
            findViewById<TextView>(R.id.tvCurrentTime).text = currentTable?.time ?: ""
            findViewById<TextView>(R.id.tvEndTime).text = nextTable?.time ?: ""
        }
    }

    companion object {
        /**
         * These extra keys must match the ones read in checkPrerequisites, or the activity shows
         * an error and closes.
         */
        fun createIntent(context: Context, channel : String, resolution: String) =
            Intent(context, XtrZb1PlayerActivity::class.java).apply {
                putExtra("XTR_CHANNEL", channel)
                putExtra("XTR_RESOLUTION", resolution)
            }
    }
}
