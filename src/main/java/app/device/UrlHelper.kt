package app.device

object UrlHelper {
    // Trims the URL and collapses repeated slashes after the scheme: "http://a.b//c///d" gives "http://a.b/c/d".
    fun normalizeUrl(url: String): String {
        val text = url.trim()
        val start = text.indexOf("://").let { if (it < 0) 0 else it + 3 }
        return text.substring(0, start) + text.substring(start).replace(Regex("/{2,}"), "/")
    }
}
