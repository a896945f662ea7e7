package app.attrs

import app.bridge.FinalPath
import channel.ChannelItem
import channel.ChannelType
import org.dravenex.szmjtv.bean.szzd.SzzdData

/**
 * The app's shared state: the route in use and the programme data with the lists that the tabs read
 * (video: play groups, audio: audio groups).
 */
object AppConfig {
    const val PROMOTE_ACTION = "org.t130.szmjtv.PROMOTE"

    private var finalPath: FinalPath? = null
    private var szzdData: SzzdData? = null
    private var zxGroups: Pair<List<ChannelType>, List<ChannelItem>> = Pair(emptyList(), emptyList())
    private var audioGroups: Pair<List<ChannelType>, List<ChannelItem>> = Pair(emptyList(), emptyList())

    // The items of the tab that started the player; MediaPlayerActivity plays them in the order of the shared sequence
    var channelItems: List<ChannelItem> = emptyList()

    fun setFinalPath(path: FinalPath?) { finalPath = path }
    fun finalPath() = finalPath
    fun baseUrl() = finalPath?.url ?: ""

    @Synchronized
    fun setSzzdData(data: SzzdData) {
        SzzdData.normalizeData(data)
        zxGroups = SzzdData.buildPlayGroups(null, data.zxvideo, null)
        audioGroups = SzzdData.buildAudioGroups(data.zxaudio)
        szzdData = data
    }

    fun getSzzdData() = szzdData
    fun isLoaded() = szzdData != null
    fun isReady() = szzdData?.isDataValid() == true

    fun getZxCategories() = zxGroups.first
    fun getZxVideos() = zxGroups.second
    fun isZxEnabled() = zxGroups.second.isNotEmpty()
    fun categories() = audioGroups.first
    fun mediaItems() = audioGroups.second

    @Synchronized
    fun release() {
        finalPath = null
        szzdData = null
        zxGroups = Pair(emptyList(), emptyList())
        audioGroups = zxGroups
        channelItems = emptyList()
    }
}
