/*
 * Holds one media entry: a title, a keyword and lists of video, image and subtitle strings plus
 * optional durations, with value equality and a multi-line text dump.
 */
package org.dravenex.szmjtv.bean.szzd

import androidx.annotation.Keep

@Keep
data class ZxMediaItem(
    var title: String,
    var keyword: String,
    val video: List<String>,
    val image: List<String>,
    val subtitle: List<String>,
    val duration: List<Long>?
) {

    override fun toString(): String {
        // Each list prints one element per line under its label, and a null duration list prints
        // as the text null.
        return "\n---------------" +
                "\n[title] = $title" +
                "\n[keyword] = $keyword" +
                "\n[video] = " +
                "\n${video.joinToString("\n")}" +
                "\n[image] = " +
                "\n${image.joinToString("\n")}" +
                "\n[subtitle] = " +
                "\n${subtitle.joinToString("\n")}" +
                "\n[duration] = " +
                "\n${duration?.joinToString("\n")}"
    }

    /**
     * Two items match only when all six fields are equal, and lists compare element by element in
     * order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is ZxMediaItem)
            return false

        if (title != other.title)
            return false

        if (keyword != other.keyword)
            return false

        if (video != other.video)
            return false

        if (image != other.image)
            return false

        if (subtitle != other.subtitle)
            return false

        if (duration != other.duration)
            return false

        return true
    }

    /**
     * Combines the same six fields as equals using multiplier 31, with a null duration counting as
     * 0; because title and keyword are var, changing them changes the hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + keyword.hashCode()
        result = 31 * result + video.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + (duration?.hashCode() ?: 0)
        return result
    }
}
