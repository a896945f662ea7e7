package org.dravenex.szmjtv.bean.szzd

import androidx.annotation.Keep
import java.util.Locale

@Keep
data class PlayList(
    var name:String,
    val url:String,
) {
    override fun toString(): String {
        return "name = $name, url = $url"
    }

    companion object {
        /**
         * Uppercases the name, then drops everything before the first LIVE, e.g. "abc live 2"
         * becomes "LIVE 2". The default entry (isDefault) is prefixed with "*".
         */
        fun formatName(name: String, isDefault: Boolean): String {
            var result = name.uppercase(Locale.getDefault())
            val i = result.indexOf("LIVE")
            if(i != -1) {
                result = result.substring(i)
            }
            return if(isDefault) "*$result" else result
        }
    }
}
