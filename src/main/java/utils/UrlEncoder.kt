package utils

import java.net.URLEncoder

/** URL encoding (application/x-www-form-urlencoded, UTF-8). */
object UrlEncoder {
    // A space becomes "+" when spaceAsPlus is set, else "%20".
    fun encode(text: String, spaceAsPlus: Boolean): String {
        val encoded = URLEncoder.encode(text, "UTF-8")
        return if (spaceAsPlus) encoded else encoded.replace("+", "%20")
    }
}
