/*
 * Holds one schedule entry, printed indented with a comma or space-separated.
 */
package org.dravenex.szmjtv.bean.szzd

import androidx.annotation.Keep

@Keep
data class TimeTable(
  val time: String,
  val title: String,
)
{
  override fun toString(): String {
    return "  $time, $title"
  }

  fun toTimeString(): String {
    return "$time $title"
  }
}
