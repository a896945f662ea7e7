package app.device

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Dates and times in the forms the programme data uses: "2024-05-01" days and "08:30" start times. */
object DateFormatter {
    // Crash log file names
    val defaultPattern = "yyyy-MM-dd_HH-mm-ss"

    // Schedule.date; sorts as text
    fun datePattern() = "yyyy-MM-dd"

    // TimeTable.time; compared as text
    fun currentPattern() = "HH:mm"

    fun fullPattern() = "${datePattern()} ${currentPattern()}"

    // Date heading of a guide
    fun outputDatePattern() = "M月d日"

    fun format(date: Date, pattern: String = datePattern()): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    fun today(pattern: String = datePattern()): String = format(Date(), pattern)

    // A text in another form gives null
    fun parse(text: String, pattern: String): Date? =
        try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text)
        } catch (e: ParseException) {
            null
        }

    // A null date counts from now
    fun addDays(date: Date?, days: Int): Date =
        Calendar.getInstance().apply {
            time = date ?: Date()
            add(Calendar.DAY_OF_MONTH, days)
        }.time
}
