/*
 * Builds and signs app URLs with short MD5 tails. shareUrl and getUrlHash compute the same 8-digit
 * tail over authority, path and query plus a fixed unmasked suffix, so shareUrl can recognise a
 * URL it has already signed. buildLink either sends a page name to buildPageUrl, which tags the
 * base name with a tail, or prefixes the part with StringUtil.combine. buildSignature hashes the
 * host and the content and hands a key and value to PasswordCipher.encryptVariant. Parse and hash
 * errors give back the original URL or an empty string instead of throwing.
 */
package app.device

import app.attrs.AppConfig
import java.math.BigInteger
import java.net.URI
import java.security.MessageDigest
import kotlin.text.Charsets

object ShareUrls {
    // Appends a hash of authority, path and query to the URL, unless it already ends with a matching one
    fun shareUrl(originUrl: String, useQuestionMark: Boolean = true, useScheme: Boolean = true): String {
        return try {
            val uri = URI(originUrl)
            val scheme = uri.scheme
            val authority = uri.authority
            var path = uri.path
            val query = uri.query
            // Split point is the last "?" or "&", where a sign is appended. The URI is parsed first,
            // so a malformed URL throws and comes back unchanged from the catch.
            val hashIndex = originUrl.lastIndexOfAny(charArrayOf('?', '&'))
            // A ? or & as the very first character leaves no prefix to hash, so the input is
            // returned unchanged.
            if (hashIndex == 0) {
                originUrl
            } else {
                if (hashIndex > 0) {
                    val beforeHashStr = originUrl.substring(0, hashIndex)
                    val afterHashStr = originUrl.substring(hashIndex + 1)
                    // If the text after the split point already equals the hash of the text before
                    // it, the URL is returned as is, so signing twice gives the same result.
                    if (getUrlHash(beforeHashStr) == afterHashStr) return originUrl
                }
                var separator = "?"
                if (!query.isNullOrEmpty()) {
                    path += "?$query"
                    if (!useQuestionMark) separator = "&"
                }
                val sign = md5Tail(authority + path + StringUtil.unmask("eecdf97f876df748aee74a2dac0c240db4f52369b97617b2654b9aad22808d68ee717c7b2300fa86ff011a1890"), 8)
                // Any #fragment of the input is not carried into the rebuilt URL; with useScheme
                // false, the scheme becomes https.
                if (useScheme) {
                    "$scheme://$authority$path$separator$sign"
                } else {
                    "https://$authority$path$separator$sign"
                }
            }
        } catch (e: Exception) {
            originUrl
        }
    }

    /**
     * Returns an empty string when the URL has no authority or when any step throws.
     */
    fun buildSignature(originUrl: String, content: String): String =
        try {
            val authority = URI(originUrl).authority
            val md5 = MessageDigest.getInstance("MD5")
            md5.update(authority.toByteArray(Charsets.UTF_8))
            // BigInteger hex drops leading zeros, so this text can be shorter than 32 digits; only
            // its last two digits are used.
            val hostHash = BigInteger(1, md5.digest()).toString(16)
            var secretKey = StringUtil.unmask("61ce5f1eb5cbd5d30a05552acabe5dbb")
            secretKey += hostHash.substring(hostHash.length - 2)
            // digest() resets the MessageDigest, so this second hash covers only the content, not
            // the authority.
            md5.update(content.toByteArray(Charsets.UTF_8))
            val contentHash = BigInteger(1, md5.digest()).toString(16)
            // The last four hex digits of the content hash are appended to the content before
            // encryption.
            val value = content + contentHash.substring(contentHash.length - 4)
            val signature = PasswordCipher.encryptVariant(secretKey, value)
            // The encrypted value is substituted into an unmasked format pattern.
            String.format(StringUtil.unmask("7d30a9690817d3159cd5084ba099d2443217dc6b98de89bd50039d8a56"), signature)
        } catch (e: Exception) {
            ""
        }

    /**
     * Uses the same recipe as shareUrl's sign: authority, path, ?query and the fixed suffix,
     * hashed to 8 hex digits. A URL that can't be parsed yields an empty string.
     */
    fun getUrlHash(url: String): String =
        try {
            val uri = URI(url)
            val authority = uri.authority
            var path = uri.path
            val query = uri.query
            if (!query.isNullOrEmpty()) path += "?$query"
            md5Tail(authority + path + StringUtil.unmask("eecdf97f876df748aee74a2dac0c240db4f52369b97617b2654b9aad22808d68ee717c7b2300fa86ff011a1890"), 8)
        } catch (e: Exception) {
            ""
        }

    fun buildPageUrl(head: String, path: String, pageId: String): String {
        val fullPageId = if (pageId.startsWith("/")) pageId else "/$pageId"
        // The name is split at the first dot, so "/a.min.js" gives base "/a" and ext ".min.js".
        val dotIndex = fullPageId.indexOf(".")
        var ext = ""
        if (dotIndex != -1) {
            ext = fullPageId.substring(dotIndex)
        }
        val pageBaseName = if (dotIndex == -1) fullPageId else fullPageId.substring(0, dotIndex)
        var urlHead = head
        if (path.startsWith("https://")) {
            urlHead = "https://"
        } else if (path.startsWith("http://")) {
            urlHead = "http://"
        }
        // The scheme text is removed wherever it occurs in path, not only at the start.
        val hostPath = Regex("https://|http://").replace(path, "")
        val unique = md5Tail(hostPath + fullPageId + StringUtil.unmask("1028a4b2bd2552e96db350a1c172c1bdef1f63d8d532202c55f8cc1182cdb0d0dd104824d613f0f3b50573bcd3"), 8)
        return "$urlHead$hostPath${pageBaseName}_$unique$ext"
    }

    /**
     * True for a part with no leading slash whose text before the first dot is 4 to 8 word
     * characters. For example, "index.html" qualifies, but "abc.html" and "/index.html" do not.
     */
    fun isPageName(urlPart: String) =
        !urlPart.startsWith("/") && run {
            val firstDotIndex = urlPart.indexOf(".")
            val pageName = if (firstDotIndex < 0) urlPart else urlPart.substring(0, firstDotIndex)
            Regex("\\w{4,8}").matches(pageName)
        }

    // Last tailLength hex digits of the MD5 of content (all of them if the hash is shorter)
    fun md5Tail(content: String, tailLength: Int): String {
        val md5 = MessageDigest.getInstance("MD5")
        md5.update(content.toByteArray(Charsets.UTF_8))
        val hex = BigInteger(1, md5.digest()).toString(16)
        // coerceAtLeast keeps the start index from going negative when dropped leading zeros
        // shorten the hex text.
        val skip = (hex.length - tailLength).coerceAtLeast(0)
        return hex.substring(skip)
    }

    /**
     * Page names go to buildPageUrl with head and enPath unmasked; anything else is appended, with
     * a leading slash, to StringUtil.combine(enPath, head).
     */
    fun buildLink(head: String = AppConfig.baseUrl(), enPath: String, urlPart: String): String =
        if (isPageName(urlPart)) buildPageUrl(StringUtil.unmask(head), StringUtil.unmask(enPath), ensureLeadingSlash(urlPart))
        else StringUtil.combine(enPath, head) + ensureLeadingSlash(urlPart)

    fun ensureLeadingSlash(urlPart: String) =
        if (urlPart.startsWith("/")) urlPart else "/$urlPart"
}
