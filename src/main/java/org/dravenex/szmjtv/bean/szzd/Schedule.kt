package org.dravenex.szmjtv.bean.szzd

import androidx.annotation.Keep
import dateutil.DateUtils

@Keep
data class Schedule(
    val date: String,
    val schedule: List<TimeTable>
){
    override fun toString(): String {
        return "$date\n${schedule.joinToString("\n")}\n"
    }

    fun toTvGuideText(): String {
        var res = schedule.joinToString("\n") { it.toTimeString() }
        if (res.isEmpty()) {
            res = "无节目表"
        }
        // If parsing gives null or formatting gives empty text, the listing is returned alone with
        // no date heading.
        val parsedDate = DateUtils.parseDate(date, DateUtils.inputDatePattern()) ?: return res
        val dateText = DateUtils.formatDate(parsedDate, DateUtils.outputDatePattern())
        return if(dateText.isNotEmpty()) "$dateText节目表：\n$res" else res
    }
}
