/*
 * Runs an ExoPlayer playback screen whose subclasses supply the views, lists and channel start
 * logic. onCreate shows the content view, checks prerequisites, restores position state, builds
 * the player and then fetches a channel path from BridgeManager on a background thread. A fetched
 * path is stored in currentChannel and handed to startCurrentChannel; when no path is found and
 * none was held before, a dialog lets the user exit. Most player errors, and a triple tap of the
 * center key or controller, go back through prepareToGetPath to fetch another path, with
 * isGettingPath shared between the UI and fetch threads. The player lives from onStart to onStop
 * above API 23, otherwise from onResume to onPause.
 */
package org.dravenex.szmjtv.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.attrs.AppConfig
import app.bridge.BridgeManager
import app.bridge.ConnectionState
import app.bridge.FinalPath
import app.bridge.Purpose
import app.device.DebugLog
import app.device.FontScaleHelper
import app.device.ShareUrls
import app.device.StringUtil
import app.player.PlayerComponents
import app.player.currentSequence
import app.text.showDialog
import app.text.showToast
import app.time.TimeUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.google.android.exoplayer2.util.Util
import java.util.Locale
import kotlinx.coroutines.Job
import org.t130.szmjtv.R

/**
 * Base Activity for media player with common functionality
 */
abstract class BaseActivity : AppCompatActivity(), StyledPlayerControlView.VisibilityListener {

    // region Constants
    companion object {
        /**
         * Bundle keys read by restoreState; AUTO_PLAY_KEY restores playWhenReady, not the autoPlay
         * field.
         */
        const val ITEM_INDEX_KEY = "item_index"
        const val POSITION_KEY = "position"
        const val AUTO_PLAY_KEY = "auto_play"
    }
    // endregion

    // region Properties
    var player: ExoPlayer? = null
        private set
    /**
     * Set through setPlayerView; initializePlayer attaches the player to it and releasePlayer
     * detaches it.
     */
    private var playerView: StyledPlayerView? = null
    /**
     * Hidden on the first STATE_READY; isShutterVisible makes sure that happens only once.
     */
    private var shutter: View? = null
    /**
     * These three fields hold the snapshot taken by savePlaybackState when the player goes away,
     * and are read back by initializePlayer and preparePlayer.
     */
    var playWhenReady = false
        private set
    var itemIndex = 0
        private set
    var playbackPosition: Long = 0
        private set

    // Whether the activity is currently paused
    @Volatile
    private var isPaused = true

    /**
     * The last two states reported through onPlaybackStateChanged.
     */
    private var previousState = Player.STATE_IDLE
    private var playbackState = Player.STATE_IDLE
    /**
     * Wall-clock time of the first back press; a second press within 2000 ms finishes the
     * activity.
     */
    private var lastBackPressTime: Long = 0
    private var isShutterVisible = true

    /**
     * Source errors since the last path change: the first restarts the same channel, the second
     * fetches a new path.
     */
    private var errorRetryCount = 0
    /**
     * Incremented on each STATE_BUFFERING and reset to zero whenever a new path is fetched.
     */
    private var bufferingCount = 0

    /**
     * Null until a fetch succeeds; while null, initializePlayer builds the player but does not
     * start playback.
     */
    var currentChannel: FinalPath? = null
        private set
    /**
     * Assigned from outside this class; it is cancelled in onDestroy.
     */
    var refreshJob: Job? = null
    /**
     * Set on the UI thread before a fetch thread starts and cleared in that thread's finally
     * block, so the flag is written from two threads.
     */
    @Volatile
    private var isGettingPath = false
    /**
     * Last non-blank path passed to preparePlayer; STATE_ENDED builds the next link from it.
     */
    private var currentPath = ""
    /**
     * Copy of AppConfig.channelItems taken when the activity is constructed, indexed by
     * currentSequence.
     */
    private var channels = ArrayList(AppConfig.channelItems)
    /**
     * Overwritten by each preparePlayer call; when true, STATE_ENDED advances to the next channel
     * item.
     */
    private var autoPlay = false

    /**
     * Down times of recent taps; checkTripleTap leaves at most two entries between calls.
     */
    private val tapEvents = ArrayList<Long>()
    /**
     * Starts as GONE, so the first report of VISIBLE counts as a tap.
     */
    private var controllerVisibility = View.GONE
    /**
     * Decides whether a fetched path shows the using-channel toast (first time) or the switching
     * toast (later).
     */
    private var isFirstFetch = true
    // endregion

    // region Abstract Methods
    abstract fun checkPrerequisites(): Boolean
    abstract fun createContentView(): View
    abstract fun setupViews()
    /**
     * Called from initializePlayer, after the first source error, and from the fetch thread once a
     * path is found, so it must cope with running off the UI thread.
     */
    abstract fun startCurrentChannel()
    abstract fun setupLists()
    abstract fun setLoading(isLoading: Boolean)
    /**
     * Receives 0 when a fetch starts and 1 when it ends with a path or a stop marker, sometimes
     * from the fetch thread.
     */
    abstract fun showProgress(code: Int, message: String = "")
    abstract fun onTimelineUpdated(timeline: Timeline, reason: Int)
    // endregion

    // region Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(createContentView())

        // With failed prerequisites the content view stays up but no player, lists or fetch are
        // set up.
        if (!checkPrerequisites()) {
            return
        }

        // Restored before the player is built so initializePlayer applies the restored
        // playWhenReady.
        restoreState(savedInstanceState)

        setupLists()
        initializePlayer()
        setupViews()
        // Playback starts only after this fetch stores currentChannel and calls
        // startCurrentChannel.
        prepareToGetPath()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        releasePlayer()
        // Overwrites the state releasePlayer just saved, so the new intent plays from the default
        // position with playWhenReady true; onStart or onResume builds the new player.
        resetPlaybackState()
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Above API 23 the player is kept from onStart to onStop; on older versions the onResume
        // and onPause pair owns it.
        if (Util.SDK_INT > 23) {
            initializePlayer()
            playerView?.onResume()
        }
    }

    public override fun onResume() {
        isPaused = false
        super.onResume()
        // Also covers newer versions when no player exists at resume time.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
            playerView?.onResume()
        }
    }

    override fun onPause() {
        isPaused = true
        super.onPause()
        if (Util.SDK_INT <= 23) {
            playerView?.onPause()
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            playerView?.onPause()
            releasePlayer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        refreshJob?.cancel()

        player = null
        shutter = null
        releasePlayer()
    }

    public override fun onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 (1500 ms
        // later) finishes, while one at 12500 would show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showMessage(1, "再按一次返回键退出播放窗口！")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }
    // endregion

    // region Utility Methods
    fun setShutter(view: View?) {
        shutter = view
    }

    fun setPlayerView(view: StyledPlayerView?) {
        playerView = view
    }

    fun initializePlayer() {
        // An existing player is reused, so calls from both onStart and onResume don't build two.
        if (player == null) {
            val builder = ExoPlayer.Builder(this)
            val newPlayer = builder.setRenderersFactory(PlayerComponents.buildRenderersFactory(this, false))
                .setMediaSourceFactory(PlayerComponents.buildMediaSourceFactory(this))
                .setTrackSelector(DefaultTrackSelector(this))
                .build()
            // Routes errors, timeline and state changes back into this activity.
            newPlayer.addListener(PlayerEventListener())
            // The true flag has ExoPlayer handle audio focus itself.
            newPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true)
            newPlayer.playWhenReady = playWhenReady
            playerView?.player = newPlayer
            player = newPlayer
        }
        // Without a channel only the player is built; the fetch thread starts playback later.
        if (currentChannel == null) {
            return
        }
        startCurrentChannel()
    }

    fun preparePlayer(sourceUrl: String, path: String = "", autoPlay: Boolean = false) {
        this.autoPlay = autoPlay
        // A blank path keeps the previous currentPath.
        if (path.isNotBlank()) {
            currentPath = path
        }
        val mediaItem = MediaItem.fromUri(Uri.parse(sourceUrl))
        // After resetPlaybackState itemIndex is C.INDEX_UNSET, so the item starts at its default
        // position; with a saved index 0 and position 42000 the player seeks there first and
        // setMediaItem keeps that position.
        val haveStartPosition = itemIndex != C.INDEX_UNSET
        player?.let {
            if (haveStartPosition) {
                it.seekTo(itemIndex, playbackPosition)
            }
            it.setMediaItem(mediaItem, !haveStartPosition)
            it.prepare()
        }
    }

    private fun releasePlayer() {
        // State is taken before release because the player reference is cleared afterwards.
        savePlaybackState()
        player?.stop()
        player?.release()
        player = null
        playerView?.player = null
    }

    fun savePlaybackState() {
        player?.let {
            playWhenReady = it.playWhenReady
            itemIndex = it.currentMediaItemIndex
            playbackPosition = TimeUtils.clamp(0, it.contentPosition.toInt()).toLong()
        }
    }

    fun resetPlaybackState() {
        // Unset index and time mean preparePlayer will not seek to a saved position.
        playWhenReady = true
        itemIndex = C.INDEX_UNSET
        playbackPosition = C.TIME_UNSET
    }

    public override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var keyEvent = event
        DebugLog.print("dispatchKeyEvent() getKeyCode()=" + event.getKeyCode())
        when (event.getKeyCode()) {
            // The down key is consumed without being dispatched
            KeyEvent.KEYCODE_DPAD_DOWN -> return true
            // Left and right become rewind and fast-forward media keys with the same times and
            // action and a repeat count of 0.
            KeyEvent.KEYCODE_DPAD_LEFT -> keyEvent =
                KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_MEDIA_REWIND, 0)

            KeyEvent.KEYCODE_DPAD_RIGHT -> keyEvent =
                KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, 0)

            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Each press feeds the triple-tap check once, on its down event; the event is
                // still dispatched afterwards.
                if (event.getAction() == KeyEvent.ACTION_DOWN) checkTripleTap(event.getDownTime())
            }
        }
        // The activity dispatches first; if nothing handles the event, the player view gets the
        // possibly remapped event as a media key.
        return super.dispatchKeyEvent(keyEvent) || playerView?.dispatchMediaKeyEvent(keyEvent) == true
    }

    /**
     * Three taps, each less than 500 ms after the one before, stop the player and fetch a new
     * path. Example: taps at 1000, 1300 and 1700 ms switch; a third tap at 1900 is 600 ms after
     * 1300, so the list restarts with 1900 alone.
     */
    fun checkTripleTap(eventTime: Long) {
        DebugLog.print("checkTripleTap: ${tapEvents.size}-------")
        when (tapEvents.size) {
            0 -> tapEvents.add(eventTime)
            1 -> {
                // 0.5秒内连续点击2次才有效，否的话，两次点击无效
                if ((eventTime - tapEvents[0]) >= 500) {
                    tapEvents.clear()
                }
                tapEvents.add(eventTime)
            }

            2 -> {
                if ((eventTime - tapEvents[1]) >= 500) {
                    tapEvents.clear()
                    tapEvents.add(eventTime)
                } else {
                    // 重新去抓其它源的流
                    tapEvents.clear()
                    DebugLog.print("Switch path ...")
                    player?.stop()
                    retryAfterError()
                }
            }
            else -> {}
        }
        DebugLog.print("checkTripleTap: ${tapEvents.size}=======")
    }

    public override fun getResources(): Resources {
        // Every resource lookup goes through FontScaleHelper, which is what onConfigurationChanged
        // relies on.
        val resources: Resources = super.getResources()
        // 返回调整后的Resources
        return FontScaleHelper.resourcesWithFontScale(this, resources)
    }

    fun onPlayerError(error: ExoPlaybackException) {
        // Errors arriving while the activity is finishing start no retry.
        if (isFinishing) {
            return
        }

        when (error.type) {
            ExoPlaybackException.TYPE_RENDERER -> {
                DebugLog.print("EVV: onExoPlayerPlayerError = TYPE_RENDERER -> [e.getMessage() = " + error.message + ", e.getRendererException()= " + error.rendererException.message + "]")
                retryAfterError()
            }
            ExoPlaybackException.TYPE_SOURCE -> {
                DebugLog.print("EVV: onExoPlayerPlayerError = TYPE_SOURCE -> [e.getMessage() = " + error.message + ", e.getSourceException()= " + error.sourceException.message + "]")
                // Example: the first source error sets the count to 1 and restarts the same
                // channel; a second makes it 2, resets it to 0 and fetches a new path. A
                // successful fetch also resets it.
                errorRetryCount++
                if (errorRetryCount > 1) {
                    errorRetryCount = 0
                    retryAfterError()
                } else {
                    DebugLog.print(String.format(locale = Locale.getDefault(), "EVV: 正在做第%d次加载努力，请稍候...", errorRetryCount))
                    showMessage(1, String.format(locale = Locale.getDefault(), "正在加载...", errorRetryCount))
                    startCurrentChannel()
                }
            }
            ExoPlaybackException.TYPE_UNEXPECTED -> {
                DebugLog.print("EVV: onExoPlayerPlayerError = TYPE_UNEXPECTED -> [e.getMessage() = " + error.message + ", e.getUnexpectedException()= " + error.unexpectedException.message + "]")
                retryAfterError()
            }
            else -> {}
        }
    }

    private fun retryAfterError() {
        if (isFinishing) {
            return
        }
        DebugLog.print("dispatchOnError...")
        prepareToGetPath()
    }

    private fun prepareToGetPath() {
        // While a fetch is running, further errors or triple taps are dropped instead of starting
        // another thread.
        if (isGettingPath) {
            return
        }
        DebugLog.print("prepareToGetPath -> 准备切换通道, isGettingPath = " + isGettingPath)
        runOnUiThread { player?.stop() }
        showProgress(0, "*正在获取通道...")

        if (!isGettingPath) {
            // Set before the thread starts; fetchChannelPath clears it in its finally block on
            // every outcome.
            isGettingPath = true
            startFetchingPath()
        }
    }

    private fun startFetchingPath() {
        DebugLog.print("fetchOneFinalPath[${isFirstFetch}]....")
        // fetchChannelPath runs on this plain thread; its toast and dialog work goes to the UI
        // thread through runOnUiThread.
        Thread { fetchChannelPath(this) }.start()
    }

    /**
     * The default path is read from AppConfig again on each call.
     */
    fun showMessage(step: Int, message: String, path: FinalPath? = AppConfig.finalPath()) {
        runOnUiThread { showToast(step, path, this@BaseActivity, message) }
    }

    private fun fetchChannelPath(activity: BaseActivity) {
        try {
            val channelManager: BridgeManager = BridgeManager.getInstance()
            channelManager.backupPaths()
            val channel: FinalPath? = channelManager.fetchOneFinalPath(Purpose.FOR_MEDIA)
            if (channel != null) {
                DebugLog.print("fetchOneFinalPath(): " + channel.source + "....")
                // A stop marker only closes the progress display; the channel is not changed and
                // playback is not started.
                if (channel.source == "SRC_STOP") {
                    activity.showProgress(1)
                } else {
                    activity.currentChannel = channel
                    DebugLog.print("获得了一个 path = " + channel.path)
                    activity.showProgress(1)
                    // Step 2 shows the using-channel toast on the first success; step 0 shows the
                    // switching toast later.
                    activity.showMessage(if (activity.isFirstFetch) 2 else 0, "", activity.currentChannel)
                    if (activity.isFirstFetch) activity.isFirstFetch = false
                    activity.errorRetryCount = 0
                    activity.bufferingCount = 0
                    activity.startCurrentChannel()
                }
            } else {
                DebugLog.print("fetchOneFinalPath(): path = null")
                // The dialog appears only if no channel was held before, so a failed switch leaves
                // the current channel in place silently.
                activity.isGettingPath = false
                activity.onPathFetchResult(0)
            }
        } catch (ex: Exception) {
            // A failed fetch is handled as one that found no path.
            DebugLog.printTagged("MA", "" + ex.message)
            activity.onPathFetchResult(0)
        } finally {
            activity.isGettingPath = false
        }
    }

    private fun onPathFetchResult(step: Int) {
        runOnUiThread { showNoChannelDialog(step, this@BaseActivity) }
    }

    private fun showNoChannelDialog(step: Int, activity: BaseActivity) {
        // Only a fetch that found nothing, with no channel ever set, gets the dialog; confirming
        // it finishes the activity.
        if (step == 0 && activity.currentChannel == null) {
            activity.showDialog(message = "未找到适合播放的通道。\n请选择“确定”退出，过一些时间再尝试！", onConfirm = { activity.finish() })
        }
    }

    private fun showToast(step: Int, path: FinalPath?, activity: BaseActivity, message: String) {
        // Step 0 needs a path for the switching toast, step 1 shows the plain message, step 2 the
        // using-channel toast; any other step shows nothing.
        when (step) {
            0 -> path?.let { showSwitchingChannelToast(activity, it) }
            1 -> {
                activity.showToast(message, true)
            }

            2 -> showUsingChannelToast(activity, path)
        }
    }

    private fun showSwitchingChannelToast(activity: BaseActivity, path: FinalPath) {
        activity.showToast("...切换至通道" + path.name + "[" + path.number + "]...", false)
    }

    private fun showUsingChannelToast(
        activity: BaseActivity,
        path: FinalPath?
    ) {
        if (path == null) return
        activity.showToast("...使用通道" + path.name + "[" + path.number + "]...", false)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            playWhenReady = savedInstanceState.getBoolean(AUTO_PLAY_KEY)
            // Missing keys read as 0, so a bundle without ITEM_INDEX_KEY makes preparePlayer seek
            // to item 0.
            itemIndex = savedInstanceState.getInt(ITEM_INDEX_KEY)
            playbackPosition = savedInstanceState.getLong(POSITION_KEY)
            return
        }
        resetPlaybackState()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources runs the getResources override, which applies the font scale again.
        if (newConfig.fontScale != 1.0f) {
            resources // 强制更新
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The base context is wrapped so resources also start with the adjusted font scale.
     */
    override fun attachBaseContext(newBase: Context) {
        val newContext = FontScaleHelper.withFontScale(newBase)
        super.attachBaseContext(newContext)
    }
    // endregion

    override fun onVisibilityChange(visibility: Int) {
        DebugLog.print(" ==> onVisibilityChange $visibility...")
        // Showing or hiding the controller counts as a tap, so touch taps also feed the triple-tap
        // check. The controller reports both the start and the end of its animation, so only a
        // change of visibility counts.
        if (visibility == controllerVisibility) return
        controllerVisibility = visibility
        // Uptime is the clock KeyEvent down times use, so key presses and controller toggles can
        // mix in one triple-tap sequence.
        checkTripleTap(SystemClock.uptimeMillis())
    }

    inner class PlayerEventListener : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            // Falling behind the live window rejoins at the default position and prepares again;
            // the error is still passed on below.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                player?.seekToDefaultPosition()
                player?.prepare()
            } else {
                savePlaybackState()
            }
            // Only ExoPlaybackException carries the type that onPlayerError switches on.
            if (error is ExoPlaybackException) {
                this@BaseActivity.onPlayerError(error)
            }
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            this@BaseActivity.onTimelineUpdated(timeline, reason)
        }

        override fun onPlaybackStateChanged(state: Int) {
            this@BaseActivity.onPlaybackStateChanged(state)
        }
    }

    fun onPlaybackStateChanged(state: Int) {
        if (isFinishing) {
            return // 当Activity正在结束时，不再处理状态改变
        }

        previousState = playbackState
        playbackState = state
        when (state) {
            Player.STATE_IDLE -> {
                DebugLog.print("EVV: onExoPlayerStateChanged = STATE_IDLE")
                setLoading(false)
            }
            Player.STATE_BUFFERING -> {
                DebugLog.print("EVV: onExoPlayerStateChanged = STATE_BUFFERING")
                // Each entry into buffering counts, including rebuffering during playback.
                bufferingCount++
                setLoading(true)
            }
            Player.STATE_READY -> {
                DebugLog.print("EVV: onExoPlayerStateChanged = STATE_READY")
                setLoading(false)
                // The shutter is hidden only on the first ready state.
                if (isShutterVisible) {
                    shutter?.visibility = View.GONE
                    isShutterVisible = false
                }
            }
            Player.STATE_ENDED -> {
                // Example: with three channels, currentSequence moving from 2 to 3 stops the
                // chain; otherwise the next item's link is built from the normalized currentPath
                // and prepared with autoPlay set again so the chain continues.
                if (autoPlay) {
                    currentSequence++
                    if (channels.size <= currentSequence) {
                        return
                    }
                    preparePlayer(ShareUrls.buildLink(enPath = StringUtil.normalize(currentPath), urlPart = channels[currentSequence].url()), autoPlay = true)
                }
                DebugLog.print("EVV: onExoPlayerStateChanged = STATE_ENDED")
            }
        }
    }

    /**
     * Maps decoder setup failures to specific messages, shows the message in a dialog, and returns
     * it with code 0.
     */
    inner class ErrorMessageMapper : ErrorMessageProvider<PlaybackException> {
        override fun getErrorMessage(e: PlaybackException): Pair<Int, String> {
            var errorString: String = getString(R.string.error_generic)
            if (e.cause is DecoderInitializationException) {
                // Special case for decoder initialization failures.
                val decoderInitializationException: DecoderInitializationException = e.cause as DecoderInitializationException
                val codecInfo: MediaCodecInfo? = decoderInitializationException.codecInfo
                if (codecInfo == null) {
                    // Without codec info, a failed decoder query, a missing secure decoder and a
                    // missing decoder for the MIME type each get their own message.
                    errorString = if (decoderInitializationException.cause is MediaCodecUtil.DecoderQueryException) {
                        getString(R.string.error_querying_decoders)
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        getString(
                            R.string.error_no_secure_decoder,
                            decoderInitializationException.mimeType
                        )
                    } else {
                        getString(
                            R.string.error_no_decoder,
                            decoderInitializationException.mimeType
                        )
                    }
                } else {
                    errorString = getString(
                        R.string.error_instantiating_decoder,
                        codecInfo.name
                    )
                }
            }
            this@BaseActivity.showDialog(errorString)
            return Pair.create<Int, String>(0, errorString)
        }
    }
}
