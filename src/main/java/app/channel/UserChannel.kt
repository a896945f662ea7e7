package app.channel

/** The user's pick for one live channel: its playlist entry and whether it is the selected channel. */
data class UserChannel(
    val channel: String,
    var playlistName: String,
    var isSelected: Boolean = false,
)
