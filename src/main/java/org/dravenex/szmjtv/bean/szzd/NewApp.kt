/*
 * Describes an app release; isValid checks its name, version and page id.
 */
package org.dravenex.szmjtv.bean.szzd

import androidx.annotation.Keep

@Keep
data class NewApp (
    val appname:String,
    val sha512:String? = "",
    val size:String? = "",
    val updateinfo:String,
    val version:String,
    val pageID:String? = "",
) {
    /**
     * Needs a non-empty name, a version like 1.23.4567890123 (two groups of one or two digits,
     * then exactly ten digits), and a pageID that is null or 4-8 word characters; the default
     * empty pageID fails.
     */
    fun isValid():Boolean {
        return (appname.isNotEmpty() && "\\d{1,2}\\.\\d{1,2}\\.\\d{10}".toRegex().matches(version) &&
                (pageID == null || "\\w{4,8}".toRegex().matches(pageID)))
    }
    override fun toString(): String {
        return "appname = ${appname}\n" +
                "sha512 = ${sha512}\n" +
                "size = ${size}\n" +
                "updateinfo = ${updateinfo}\n" +
                "version = ${version}\n" +
                "pageId = ${pageID}"
    }
}
