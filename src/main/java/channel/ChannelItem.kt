package channel

/** One playable link of a media group; the first link of each group carries the group's label. */
class ChannelItem(
    private val type: String,
    private val title: String,
    private val subtitle: String,
    private val link: String,
    private val image: String,
    private val isTop: Boolean,
) {
    fun title() = title
    fun subtitle() = subtitle
    fun url() = link
    fun imageUrl() = image
    fun category() = type
    fun hasCategory() = isTop
}
