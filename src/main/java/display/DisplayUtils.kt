package display

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** Converts dp to pixels with the context's display metrics (the system's when there is no context). */
object DisplayUtils {
    fun dpToPx(context: Context?, dp: Float): Float {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }
}
