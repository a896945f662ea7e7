/*
 * Holds a named audio URL and an optional duration that defaults to -1.
 */
package org.dravenex.szmjtv.bean.szzd

import androidx.annotation.Keep

@Keep
data class AudioItem (
    val name:String,
    val url:String,
    val duration:Long? = -1,
){
    override fun toString(): String {
        return "name = ${name}, url = $url, duration = $duration"
    }
}
