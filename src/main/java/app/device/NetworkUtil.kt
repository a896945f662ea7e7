/*
 * Tells whether the active network is connected, and gives false when there is none; the manager
 * is looked up on every read.
 */
package app.device

import android.content.Context
import android.net.ConnectivityManager
import org.dravenex.szmjtv.MyApp

object NetworkUtil {
    private val connectivityManager: ConnectivityManager
        get() = MyApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected ?: false
}
