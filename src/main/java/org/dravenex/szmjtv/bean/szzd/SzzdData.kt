/*
 * Holds the parsed top-level lists (audio items, Xtr channels and media items) and turns the media
 * lists into tabbed channel lists. normalizeData cleans names and titles in place. buildPlayGroups
 * and buildAudioGroups then flatten items, grouped by keyword, into one ChannelItem per playable
 * link. Each group also gets a ChannelType that records where it starts in that list. Titles
 * without a subtitle are split by splitTitleAndSubtitle, and links are filtered by isPlayableUrl
 * against either the main or the secondary name set.
 */
package org.dravenex.szmjtv.bean.szzd

import androidx.annotation.Keep
import channel.ChannelItem
import channel.ChannelType
import groups.ChannelGroups
import media.Channel
import app.text.ListUtils
import app.device.ShareUrls
import app.device.StringUtil
import util.TextTrimmer

@Keep
data class SzzdData(
  val newapp:   NewApp? = null,
  val newapptv: NewApp? = null,

  val soh:      List<AudioItem>? = null,
  val mhradio:  List<AudioItem>? = null,
  val xtr:      List<Xtr>? = null,

  val zxaudio:  List<ZxMediaItem>? = null,
  val zxvideo:  List<ZxMediaItem>? = null,
)
{
  /**
   * Only soh, xtr, zxaudio and zxvideo must be non-null and non-empty; newapp, newapptv and
   * mhradio may be missing without making the data invalid.
   */
  fun isDataValid(): Boolean {
    return !(
      soh.isNullOrEmpty()      ||
      xtr.isNullOrEmpty()      ||
      zxaudio.isNullOrEmpty()  ||
      zxvideo.isNullOrEmpty()
    )
  }

  override fun toString(): String {
    return buildString {
      append(
        "\n==================\nnewApp = \n\n$newapp" +
        "\n\n==================\nnewAppTv = \n\n$newapptv" +
        "\n\n==================\nsoh = \n\n${soh?.joinToString("\n")}" +
        "\n\n==================\nmhradio = \n\n${mhradio?.joinToString("\n")}" +
        "\n\n==================\nxtr = \n\n${xtr?.joinToString("\n")}" +
        "\n\n==================\nzxaudio = \n\n$zxaudio" +
        "\n\n==================\nzxvideo = \n\n$zxvideo\n"
      )
    }
  }

  companion object
  {
    // Characters that, right after a space, keep the title from being split there
    private val noSplitAfterSpace = listOf("】", "）", ")", "》")

    // Blank input is never playable. A value without "/" is judged by ShareUrls.isPageName on the
    // raw string. Any other value must match, once trimmed, a name in the set picked by useMainNames.
    private fun isPlayableUrl(useMainNames: Boolean, url: String): Boolean
    {
      val trimmed = TextTrimmer.trim(url)
      if (trimmed.isEmpty()) return false

      val validNames = if (useMainNames)
                         StringUtil.getMainNames()
                       else
                         StringUtil.getSecondaryNames()

      if (!url.contains("/"))
        return ShareUrls.isPageName(url)

      return trimmed in validNames
    }

    private fun buildGroups(useMainNames: Boolean, allItems: List<ZxMediaItem>?): Pair<List<ChannelType>, List<ChannelItem>>
    {
      val tabs = mutableListOf<ChannelType>()
      val allList = mutableListOf<ChannelItem>()

      // Null input yields two empty lists rather than an error.
      if (allItems == null) return Pair(tabs, allList)

      val filtered = allItems.filter {
        !it.video.isNullOrEmpty()
      }
      // groupBy keeps groups in the order their keyword first appears, so tab order follows input
      // order.
      val grouped = filtered.groupBy { it.keyword }

      var currentPos = 0

      for ((groupName, items) in grouped)
      {
        // Items with an empty keyword are dropped entirely, with no tab and no entries.
        if (groupName.isEmpty()) continue

        var groupCount = 0

        for (item in items)
        {
          // One ChannelItem is made per playable link, not per item, and index picks the matching
          // image and subtitle entry for that link.
          item.video.forEachIndexed { index, url ->

            if (!isPlayableUrl(useMainNames, url)) return@forEachIndexed

            // isTop is true only for the first link added to each group, because groupCount counts
            // links already added to the group.
            if (item.subtitle.isEmpty())
            {
              val pair = splitTitleAndSubtitle(Pair(item.title, ""))
              allList.add(
                ChannelItem(
                  type     = groupName,
                  title    = pair.first,
                  subtitle = pair.second,
                  link     = url,
                  image    = ListUtils.getStringClamped(item.image, index),
                  isTop    = (groupCount == 0)
                )
              )
            }
            else
            {
              allList.add(
                ChannelItem(
                  type     = groupName,
                  title    = item.title,
                  subtitle = ListUtils.getStringClamped(item.subtitle, index),
                  link     = url,
                  image    = ListUtils.getStringClamped(item.image, index),
                  isTop    = (groupCount == 0)
                )
              )
            }

            groupCount++
          }
        }

        if (groupCount > 0)
        {
          // currentPos is the group's first index in allList. For example, groups with 3 and 2
          // playable links give tabs at 0 and 3. A group with no playable link gets no tab and
          // leaves the offset unchanged.
          tabs.add(ChannelType(groupName, currentPos))
          currentPos += groupCount
        }
      }
      return Pair(tabs, allList)
    }

    private fun withMhRadio(list: List<ZxMediaItem>?): List<ZxMediaItem> {
      return ChannelGroups.addGroup(list, "明慧广播", "mh_radio_ss")
    }

    private fun normalizeItem(item: ZxMediaItem)
    {
      item.title = item.title.replace("&#119816;", "")

      // Edits the item in place, and only when keyword equals title. For example, a keyword of
      // "《Foo》(x)" is cut before the first of （, ( or 》 to give "《Foo", then loses 《 and 【 to
      // become "Foo". Runs of dashes or spaces become a single ─ in the title too.
      if (item.keyword.isNotEmpty() &&
          item.title.isNotEmpty()   &&
          item.keyword == item.title)
      {
        val idx = item.keyword.indexOfAny(listOf("（", "(", "》"))
        if (idx != -1) {
          val shortKey = item.keyword.substring(0, idx)
          item.keyword = shortKey.replace(Regex("[《【]"), "")
                                 .replace(Regex("[─— ]+"), "─")
        }

        item.title = item.title.replace(Regex("[─— ]+"), "─")
      }
    }

    private fun withSoundOfHope(list: List<ZxMediaItem>?): List<ZxMediaItem> {
      return ChannelGroups.addGroup(list, "希望之声", "sound_of_hope2_ss")
    }

    fun normalizeData(data: SzzdData?)
    {
      data?.xtr?.forEach {
        // Each playlist entry's name is rewritten, flagged when its index equals the channel's
        // default index.
        it.playlist?.forEachIndexed { index, entry ->
          entry.name = PlayList.formatName(entry.name, it.default == index)
        }
      }

      data?.zxaudio?.forEach { normalizeItem(it) }
      data?.zxvideo?.forEach { normalizeItem(it) }
    }

    // Without a subtitle, splits the title after a closing bracket or at the first space
    fun splitTitleAndSubtitle(pair: Pair<String, String>): Pair<String, String>
    {
      if (pair.second.isNotEmpty()) return pair

      val text = pair.first.trim()
      // For "【News】Today", 】 is found at index 5, giving ("【News】", "Today"). A bracket at index 0
      // or at the end falls through to the space rule, and text with no usable space comes back
      // unchanged.
      var idx = text.indexOfAny(charArrayOf('】', '）', ')'))
      if (idx > 0 && idx != text.length - 1) {
        idx++
        return Pair(text.substring(0, idx).trim(), text.substring(idx).trim())
      }

      var spaceIdx = text.indexOf(' ')
      val nextChar = if (spaceIdx > 0 && spaceIdx + 1 < text.length)
                       text.substring(spaceIdx + 1, spaceIdx + 2)
                     else
                       ""

      // "Foo Bar" gives ("Foo", "Bar"). If a noSplitAfterSpace character follows the space, nothing is
      // split and the original untrimmed pair is returned.
      if (spaceIdx > 0 && !noSplitAfterSpace.contains(nextChar)) {
        spaceIdx++
        return Pair(text.substring(0, spaceIdx).trim(), text.substring(spaceIdx).trim())
      }
      return pair
    }

    fun buildPlayGroups(zxAudio: List<ZxMediaItem>?,
                        zxVideo: List<ZxMediaItem>?,
                        hopeAudio: List<ZxMediaItem>?): Pair<List<ChannelType>, List<ChannelItem>>
    {
      // Audio comes first, then video, then hopeAudio, and tab order follows this. The main name
      // set applies here.
      val listAll = withMhRadio(zxAudio).toMutableList()
      listAll.addAll(withSoundOfHope(zxVideo))

      if (!hopeAudio.isNullOrEmpty()) {
        listAll.addAll(hopeAudio)
      }
      return buildGroups(true, listAll)
    }

    // The picked item's title and link, trimmed as isPlayableUrl trims links before it checks them
    fun toChannel(channel: Channel): Channel =
      Channel(TextTrimmer.trim(channel.title()), TextTrimmer.trim(channel.url()))

    fun buildAudioGroups(allAudio: List<ZxMediaItem>?): Pair<List<ChannelType>, List<ChannelItem>> {
      // The secondary name set applies here, and the list is used as given, with no extra groups
      // added.
      return buildGroups(false, allAudio)
    }
  }
}
