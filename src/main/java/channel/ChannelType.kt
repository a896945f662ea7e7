package channel

/** A media tab: its name and the index in the flat item list where its group starts. */
class ChannelType(private val name: String, private val startIndex: Int) {
    fun name() = name
    fun startIndex() = startIndex
}
