/*
 * Holds one date's TimeTable entries and renders them as TV-guide text.
 */
package org.dravenex.szmjtv.bean.szzd

import androidx.annotation.Keep
import app.device.DateFormatter

@Keep
data class Schedule(
    val date: String,
    val schedule: List<TimeTable>
){
    override fun toString(): String {
        return "$date\n${schedule.joinToString("\n")}\n"
    }

    /**
     * Lists each entry's time string on its own line, or 无节目表 when empty; if date parses and
     * formats to non-empty text, that date plus 节目表 heads the list.
     */
    fun toTvGuideText(): String {
        var res = schedule.joinToString("\n") { it.toTimeString() }
        if (res.isEmpty()) {
            res = "无节目表"
        }
        val parsedDate = DateFormatter.parse(date, DateFormatter.datePattern()) ?: return res
        val dateText = DateFormatter.format(parsedDate, DateFormatter.outputDatePattern())
        return if(dateText.isNotEmpty()) "${dateText}节目表：\n$res" else res
    }
}
