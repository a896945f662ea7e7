/*
 * Plays one media item from launch arguments in a full-screen player activity built on a base
 * activity's lifecycle hooks. createIntent packs type, title, subtitle and url as extras, and
 * checkPrerequisites reads them back. mediaType must be set there before setupViews and setupLists
 * read it. startCurrentChannel builds a page url from the current channel's path and checks that
 * it answers. It then either shows an exit dialog or hands the url to preparePlayer, and for audio
 * a coroutine refreshes titles and background each minute.
 */
package org.dravenex.szmjtv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Serializable
import kotlin.random.Random
import org.t130.szmjtv.R
import org.dravenex.szmjtv.databinding.ActivityPlayerMediaBinding
import org.dravenex.szmjtv.databinding.LoadingStateBinding
import app.attrs.AppConfig
import app.device.DebugLog
import app.device.HttpClient
import app.device.ShareUrls
import app.device.StringUtil
import channel.ChannelItem
import app.player.currentSequence
import app.text.showDialog
import app.text.showToast

class MediaPlayerActivity : BaseActivity(), StyledPlayerControlView.VisibilityListener
{
    // 视图绑定实例
    private lateinit var binding: ActivityPlayerMediaBinding

    // Copies AppConfig.channelItems when the activity is constructed, so later edits to that list
    // are not seen here; updateMediaInfo indexes it by currentSequence.
    private var mediaItems: MutableList<ChannelItem> = mutableListOf<ChannelItem>().apply() {
        this.addAll( AppConfig.channelItems )
    }

    // Stays video unless checkPrerequisites reads an audio type from the intent; setupViews and
    // setupLists branch on it.
    private var mediaType = MediaType.MEDIA_TYPE_VIDEO
    private var title = ""
    private var subtitle = ""
    private var url = ""

    private val artworkResIds: List<Int> = listOf<Int>( R.drawable.bg_media_01, R.drawable.bg_media_02, R.drawable.bg_media_03 )


    enum class MediaType : Serializable
    {
        MEDIA_TYPE_VIDEO,
        MEDIA_TYPE_AUDIO
    }


    override fun createContentView(): View
    {
        // 使用视图绑定的inflate方法创建布局绑定实例
        binding = ActivityPlayerMediaBinding.inflate( layoutInflater )

        // 返回根视图
        return binding.root
    }


    override fun setupViews()
    {
        if ( mediaType == MediaType.MEDIA_TYPE_AUDIO )
        {
            // Kept in refreshJob because updateMediaInfo only touches the views while this job is
            // active. The first refresh comes 60 s after setup, then one follows every 60 s until
            // the lifecycle scope is cancelled.
            refreshJob = lifecycleScope.launch {
                val initialDelay: Long = 60000L
                var period: Long = 60000L

                // 首次刷新前先等待
                delay( initialDelay )

                if ( period <= 0 )
                {
                    updateMediaInfo()
                    return@launch
                }
                while ( true )
                {
                    updateMediaInfo()
                    delay( period )
                }
            }
        }
    }


    override fun checkPrerequisites(): Boolean
    {
        // These are the PARAM_* keys used by createIntent. A missing or absent type falls back to
        // video.
        mediaType = intent?.getSerializableExtra( PARAM_MEDIA_TYPE ) as MediaType? ?: MediaType.MEDIA_TYPE_VIDEO
        title = intent?.getStringExtra( PARAM_MEDIA_TITLE ) ?: ""
        subtitle = intent?.getStringExtra( PARAM_MEDIA_SUBTITLE ) ?: ""
        url = intent?.getStringExtra( PARAM_MEDIA_URL ) ?: ""

        // Subtitle may be empty, but title and url are both required; finishing and returning
        // false stops setup.
        if ( ( title.isEmpty() ) || ( url.isEmpty() ) )
        {
            showToast( "参数错误！" )

            this.finish()

            return false
        }

        // 重新设置播放需要的变量...
        resetPlaybackState()

        return true
    }


    override fun setupLists()
    {
        setPlayerView( binding.playerView )
        setShutter( binding.shutter )

        // 设置控制条自动显示为: false
        binding.playerView.setControllerAutoShow( false )

        // 添加隐藏控制条监听器...
        binding.playerView.setControllerVisibilityListener( this )

        // 设置错误提示信息提供者
        binding.playerView.setErrorMessageProvider( ErrorMessageMapper() )

        // 设置焦点...
        binding.playerView.requestFocus()

        binding.shutter.setOnClickListener {
            DebugLog.print( " ==> shutter is clicked..." )

            // Passes the monotonic uptime clock rather than wall-clock time, so the timestamps of
            // successive taps are not shifted by clock changes.
            checkTripleTap( SystemClock.uptimeMillis() )
        }

        // Only audio shows text over the player; video hides both labels with GONE so they take no
        // layout space.
        if ( mediaType == MediaType.MEDIA_TYPE_AUDIO )
        {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvSubTitle.visibility = View.VISIBLE

            binding.tvTitle.text = title
            binding.tvSubTitle.text = subtitle
        }
        else
        {
            binding.tvTitle.visibility = View.GONE
            binding.tvSubTitle.visibility = View.GONE
        }
    }


    override fun startCurrentChannel()
    {
        setLoading( false )

        // Returns without playing anything when there is no current channel or it has no path.
        lifecycleScope.launch( Dispatchers.Main ) {

            // 从当前点播转播列表中获取到当前点播转播...
            val channel = currentChannel
            if ( channel == null )
            {
                return@launch
            }

            val path = channel.path
            if ( path == null )
            {
                return@launch
            }

            // 编码节目名称
            val fileName = StringUtil.encode( path )

            // 构造播放url
            val mediaUrl = ShareUrls.buildPageUrl( AppConfig.baseUrl(), fileName, this@MediaPlayerActivity.url )

            DebugLog.print( "MediaPlayer play url = $mediaUrl" )

            val unavailableMessage = "当前节目已不存在，无法播放！\n请选择“确定”退出。"

            // Runs on the IO dispatcher and is awaited, so the Main coroutine suspends rather than
            // blocking the UI thread.
            val avail = async( Dispatchers.IO ) {
                // 根据url确定服务是否可用...
                HttpClient.isAvailable( mediaUrl, 1, 5000, true )
            }.await()

            if ( !avail )
            {
                // Code 1 hides the loading panel before the dialog appears; confirming the dialog
                // closes the activity, so playback never starts.
                showProgress( 1 )

                // 根据错误提示信息显示对话框
                this@MediaPlayerActivity.runOnUiThread {
                    this@MediaPlayerActivity.showDialog( message = unavailableMessage, onConfirm = { this@MediaPlayerActivity.finish() } )
                }

                return@launch
            }

            preparePlayer( mediaUrl, path, true )
        }
    }


    override fun setLoading( isLoading: Boolean )
    {
        // Posted to the UI thread so callers on any thread may use it.
        this.runOnUiThread {
            binding.loadingProgressBar.visibility = if ( isLoading ) View.VISIBLE else View.GONE
        }
    }


    override fun showProgress( code: Int, message: String )
    {
        this.runOnUiThread {
            // Code 0 shows the panel with the message, code 1 hides and clears it; any other code
            // changes nothing.
            when ( code )
            {
                // 显示进度条和消息
                0 ->
                {
                    binding.incLoading.contentLayout.visibility = View.VISIBLE
                    binding.incLoading.tvMsg.text = message
                }

                // 隐藏进度条和消息
                1 ->
                {
                    binding.incLoading.contentLayout.visibility = View.GONE
                    binding.incLoading.tvMsg.text = ""
                }
            }
        }
    }


    override fun onTimelineUpdated( timeline: Timeline, reason: Int )
    {

    }


    override fun onSaveInstanceState( outState: Bundle )
    {
        super.onSaveInstanceState( outState )
        // Called first so that playWhenReady, itemIndex and playbackPosition hold current values
        // before they are written to the bundle.
        savePlaybackState()
        outState.putBoolean( AUTO_PLAY_KEY, this.playWhenReady )
        outState.putInt( ITEM_INDEX_KEY, this.itemIndex )
        outState.putLong( POSITION_KEY, this.playbackPosition )
    }


    companion object
    {
        // Activity参数名称...
        private const val PARAM_MEDIA_TYPE = "MEDIA_TYPE"
        private const val PARAM_MEDIA_TITLE = "MEDIA_TITLE"
        private const val PARAM_MEDIA_SUBTITLE = "MEDIA_SUBTITLE"
        private const val PARAM_MEDIA_URL = "MEDIA_URL"

        // 创建Intent方法
        fun createIntent(
            context: Context
            , type: MediaType
            , title: String
            , url: String
            , subtitle: String
                        ): Intent
        {
            // The signature takes url before subtitle while the extras are written title,
            // subtitle, url; callers must pass arguments in the signature order.
            return Intent( context, MediaPlayerActivity::class.java ).apply {
                // 传递视频类型和其他相关参数
                putExtra( PARAM_MEDIA_TYPE, type )
                putExtra( PARAM_MEDIA_TITLE, title )
                putExtra( PARAM_MEDIA_SUBTITLE, subtitle )
                putExtra( PARAM_MEDIA_URL, url )
            }
        }
    }


    private fun updateMediaInfo()
    {
        // Refreshes only while the job stored in refreshJob is still running. A cancelled or
        // replaced job leaves the views alone.
        if ( refreshJob?.isActive == true )
        {
            // Guards the index: with three items, sequence values 0 to 2 update the text, and 3 or
            // more leave it unchanged while the background still changes.
            if ( mediaItems.size > currentSequence )
            {
                binding.tvTitle.text = mediaItems[currentSequence].title()
                binding.tvSubTitle.text = mediaItems[currentSequence].subtitle()
            }

            // Randomly choose which one to use.
            val chosenIndex = Random.nextInt( artworkResIds.size )
            val randomBackground = ResourcesCompat.getDrawable( resources, artworkResIds[chosenIndex], theme )
            binding.playerView.setDefaultArtwork( randomBackground )
            binding.shutter.background = ResourcesCompat.getDrawable( resources, artworkResIds[chosenIndex], theme )
        }
    }
}
