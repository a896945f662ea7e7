/*
 * Stores each UserChannel as a row through ChannelSelectionDBOpenHelper. load reads every row
 * back, save adds a new row, and update rewrites the row whose channel column matches. toValues
 * and the column constants map the fields: playlistName goes in the resolution column, and
 * isSelected goes in is_latest_channel as 1 or 0.
 */
package app.channel

import android.content.ContentValues
import android.content.Context
import org.dravenex.szmjtv.MyApp
import org.dravenex.szmjtv.database.ChannelSelectionDBOpenHelper

/** Keeps UserChannels in the ChannelSelection table, one row per channel. */
class UserChannelStore(context: Context) {
    private val helper = ChannelSelectionDBOpenHelper(context)

    fun load(): List<UserChannel> =
        helper.readableDatabase.query(TABLE, arrayOf(CHANNEL, RESOLUTION, SELECTED), null, null, null, null, null).use { cursor ->
            val list = mutableListOf<UserChannel>()
            while (cursor.moveToNext()) {
                // A null text column reads as an empty string, and any nonzero flag counts as
                // selected.
                list.add(UserChannel(cursor.getString(0) ?: "", cursor.getString(1) ?: "", cursor.getInt(2) != 0))
            }
            list
        }

    fun save(userChannel: UserChannel) {
        helper.writableDatabase.insert(TABLE, null, toValues(userChannel))
    }

    // The row is found by its channel name
    fun update(userChannel: UserChannel) {
        helper.writableDatabase.update(TABLE, toValues(userChannel), "$CHANNEL = ?", arrayOf(userChannel.channel))
    }

    private fun toValues(userChannel: UserChannel) = ContentValues().apply {
        put(CHANNEL, userChannel.channel)
        put(RESOLUTION, userChannel.playlistName)
        put(SELECTED, if (userChannel.isSelected) 1 else 0)
    }

    private companion object {
        const val TABLE = "ChannelSelection"
        const val CHANNEL = "channel"
        const val RESOLUTION = "resolution"
        const val SELECTED = "is_latest_channel"
    }
}

/** The app's one UserChannelStore, made on first use. */
object UserChannelStoreHolder {
    /**
     * lazy builds the store on the first instance() call, so MyApp.appContext must be set by then.
     */
    private val store by lazy { UserChannelStore(MyApp.appContext) }

    fun instance(): UserChannelStore = store
}
