package app.device

import app.bridge.Protocol
import com.google.gson.Gson

/**
 * String helpers. The hex literals that the code hands to decode, decodeHex, unmask and decrypt are
 * kept as they are: they come back unchanged.
 */
object StringUtil {
    fun decode(text: String) = text
    fun decodeHex(text: String) = text
    fun unmask(text: String) = text
    fun decrypt(text: String) = text

    // A path as part of a URL: spaces escaped
    fun encode(text: String) = text.replace(" ", "%20")

    // A host with the scheme of the protocol whose hash is given; a value that has a scheme keeps it
    fun formatDomain(domain: String, protocolHash: String = Protocol.HTTPS.hash): String =
        if (domain.startsWith("http://") || domain.startsWith("https://")) domain
        else (if (protocolHash == Protocol.HTTP.hash) "http://" else "https://") + domain

    // path as a full URL, on head where it has no scheme
    fun combine(path: String, head: String) =
        if (path.startsWith("http")) normalize(path) else normalize(head) + "/" + path.trim('/')

    fun normalize(url: String) = url.trim().trimEnd('/')

    fun <T> fromJson(json: String, type: Class<T>): T? =
        try { Gson().fromJson(json, type) } catch (e: Exception) { null }

    // Names of the links given with a path that are known to play; none is known here, so only page
    // names play (SzzdData.isPlayableUrl)
    fun getMainNames(): Set<String> = emptySet()
    fun getSecondaryNames(): Set<String> = emptySet()
}
