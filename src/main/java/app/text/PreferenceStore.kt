package app.text

import android.content.Context
import org.dravenex.szmjtv.MyApp

/** The app's private SharedPreferences, e.g. the "TvResolution<row>" playlist choice per channel row. */
object PreferenceStore {
    private const val NAME = "szmjtv_settings"

    fun putInt(key: String, value: Int) {
        MyApp.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
    }
}
