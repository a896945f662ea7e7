package media

/** The title and link handed to the media player. */
class Channel(private val title: String, private val url: String) {
    fun title() = title
    fun url() = url
}
