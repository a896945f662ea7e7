/*
 * Describes one live channel with its resolution playlist and dated schedules. The playlist is
 * searched by name to get a position, and a position is used to get a URL. Schedules are matched
 * exactly against today's or tomorrow's date from DateFormatter to produce guide text, with a
 * fixed fallback text when nothing matches.
 */
package org.dravenex.szmjtv.bean.szzd

import androidx.annotation.Keep
import app.device.DateFormatter

@Keep
data class Xtr(
  val channel:   String?,
  val default:   Int?,
  val playlist:  List<PlayList>?,
  val schedules: List<Schedule>?,
)
{
  /**
   * Returns the first entry whose name equals resolution. Names are compared as
   * SzzdData.normalizeData rewrote them, if it ran; no match or no playlist gives 0.
   */
  fun getResolutionIndex(resolution: String): Int
  {
    playlist?.forEachIndexed { index, e ->
      if (e.name == resolution) return index
    }
    return 0
  }

  fun getResolutionUrl(index: Int): String
  {
    // A playlist with more than RESOLUTION_MAX_NUM entries, such as 5, is treated like an empty
    // one and yields an empty string.
    if (playlist.isNullOrEmpty() || playlist.size > RESOLUTION_MAX_NUM)
      return ""

    return playlist[index].url
  }

  fun getTodayGuide(): String
  {
    val todayDate = DateFormatter.today()

    // A missing schedule list and a list with no entry for the exact date both give the fallback
    // text.
    return schedules?.find { e ->
      e.date == todayDate
    }?.toTvGuideText()
      ?: "无节目表"
  }

  fun getTomorrowTvGuide(): String
  {
    // Tomorrow's date, in the same form as today's, before the same exact match.
    val tomorrowFullDate = DateFormatter.format(DateFormatter.addDays(null, 1))

    return schedules?.find { e ->
      e.date == tomorrowFullDate
    }?.toTvGuideText()
      ?: "无节目表"
  }

  override fun toString(): String {
    return buildString {
      append(
        "\n---------------" +
        "\n[channel] = $channel" +
        "\n[default]  = $default" +
        "\n[playlist] = \n${playlist?.joinToString("\n")}" +
        "\n[content] = \n${schedules?.joinToString("\n")}\n"
      )
    }
  }

  companion object
  {
    const val RESOLUTION_MAX_NUM = 4
  }
}
