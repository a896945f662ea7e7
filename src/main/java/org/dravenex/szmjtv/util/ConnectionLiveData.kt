/*
 * Publishes whether the device is online and whether the active network is Wi-Fi, as a LiveData
 * that listens for changes only while it has active observers. onActive posts a fresh snapshot,
 * then subscribes in the way the API level supports: a connectivity broadcast below API 21, a
 * callback on a transport-filtered request for API 21 to 23, or the default-network callback from
 * API 24. onInactive undoes that subscription, and every update goes through postValue, so events
 * from any thread reach observers on the main thread.
 */
package org.dravenex.szmjtv.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import org.dravenex.szmjtv.MyApp

class ConnectionLiveData : LiveData<ConnectionLiveData.NetConnectionInfo>() {

    private val connectivityManager: ConnectivityManager =
        MyApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Assigned by createNetworkCallback each time it builds a callback, so onInactive unregisters
     * the one registered by the latest onActive.
     */
    private lateinit var networkCallback: NetworkCallback

    /**
     * Used only below API 21, where each connectivity broadcast triggers a full re-read of the
     * current state.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) =
            updateValue()
    }

    /**
     * Builds a new callback on every call and stores it in networkCallback through apply, which
     * onInactive relies on. onActive calls this only on API 21 and above.
     */
    private fun createNetworkCallback() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            object : NetworkCallback() {
                // The connected flag comes from the event itself, while the Wi-Fi flag is read
                // from whichever network is active at that moment.
                override fun onAvailable(network: Network) {
                    postValue(buildInfo(true))
                }

                override fun onLost(network: Network) {
                    // Before API 24 the callback covers every matching network, so another one
                    // may still be connected.
                    postValue(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) currentInfo() else buildInfo(false))
                }
            }.apply { networkCallback = this }
        else throw IllegalAccessError("Should not happened")

    /**
     * Connected comes from the legacy NetworkInfo, and Wi-Fi comes from capabilities on API 23+ or
     * from the legacy type below that. With no active network, the result is (false, false).
     */
    private fun currentInfo(): NetConnectionInfo {

        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected ?: false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            val isWifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
            NetConnectionInfo(isConnected, isWifi)
        } else {
            val isWifi = activeNetwork?.type == ConnectivityManager.TYPE_WIFI
            NetConnectionInfo(isConnected, isWifi)
        }
    }

    /**
     * Takes the connected flag from the caller. For example, on API 28 when Wi-Fi drops, onLost
     * passes false, and if no other network is active yet the capabilities are null, giving
     * (false, false).
     */
    private fun buildInfo(isConnected: Boolean): NetConnectionInfo =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            val isWifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
            NetConnectionInfo(isConnected, isWifi)
        } else {
            val activeInfo = connectivityManager.activeNetworkInfo
            val isWifi = activeInfo?.type == ConnectivityManager.TYPE_WIFI
            NetConnectionInfo(isConnected, isWifi)
        }

    private fun updateValue() =
        postValue(currentInfo())

    /**
     * The request matches networks carrying any of the listed transports, so callbacks fire for
     * each matching network and not only for the default one.
     */
    private fun registerRequest() {
        val builder: NetworkRequest.Builder = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        connectivityManager.registerNetworkCallback(builder.build(), createNetworkCallback())
    }

    data class NetConnectionInfo(val isConnected: Boolean, val isWifiNetwork: Boolean)

    /**
     * Posts the current state first, so a new observer gets a value before any change arrives.
     * Each branch here is undone by the matching branch in onInactive.
     */
    override fun onActive() {
        super.onActive()
        updateValue()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MyApp.appContext.registerReceiver(
                receiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(createNetworkCallback())
        } else {
            registerRequest()
        }
    }

    override fun onInactive() {
        super.onInactive()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MyApp.appContext.unregisterReceiver(receiver)
        } else {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }

}
