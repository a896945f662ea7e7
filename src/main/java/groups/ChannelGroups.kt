package groups

import org.dravenex.szmjtv.bean.szzd.ZxMediaItem

/** Puts the items that name no group of their own into a named group with its own picture. */
object ChannelGroups {
    // Items with a blank keyword join the group; those without images get the drawable named image.
    fun addGroup(list: List<ZxMediaItem>?, name: String, image: String): List<ZxMediaItem> =
        list.orEmpty().map {
            if (it.keyword.isNotBlank()) it
            else it.copy(keyword = name, image = it.image.ifEmpty { listOf("android.resource://org.t130.szmjtv/drawable/$image") })
        }
}
