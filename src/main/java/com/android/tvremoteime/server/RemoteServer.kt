/*
 * Gives NanoHTTPD subclasses a shared listening port and works out the address clients should use
 * to reach them. getServerUrl calls getLocalIpAddress, which first reads the Wi-Fi connection
 * address. If that address is zero, it scans the network interfaces named eth0 or wlan0 instead.
 * When nothing usable is found, it returns 0.0.0.0.
 */
package com.android.tvremoteime.server

import android.content.Context
import android.net.wifi.WifiManager

import fi.iki.elonen.NanoHTTPD

import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale

/**
 * The companion port is read once, when a subclass instance is constructed, so each server keeps
 * the port it started with.
 */
abstract class RemoteServer protected constructor() : NanoHTTPD(port) {
    companion object {
        /**
         * The port defaults to 9595, and only code inside this class can change it.
         */
        var port = 9595
            private set

        fun getLocalIpAddress(context: Context): String {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ipAddress = wifiManager.connectionInfo.ipAddress
            // Zero means Wi-Fi has no address, for example on a wired TV box.
            if (ipAddress == 0) {
                // Wi-Fi reports no address, so look at the eth0/wlan0 interfaces instead
                try {
                    val interfaceEnumeration = NetworkInterface.getNetworkInterfaces()
                    while (interfaceEnumeration.hasMoreElements()) {
                        val element = interfaceEnumeration.nextElement()
                        val displayName = element.displayName
                        if (displayName == "eth0" || displayName == "wlan0") {
                            val ipAddressEnumeration = element.inetAddresses
                            while (ipAddressEnumeration.hasMoreElements()) {
                                val address = ipAddressEnumeration.nextElement()
                                // This skips loopback and IPv6 addresses, so the result is the
                                // first IPv4 address of the first matching interface in
                                // enumeration order.
                                if (!address.isLoopbackAddress && address is Inet4Address) {
                                    return address.hostAddress
                                }
                            }
                        }
                    }
                } catch (ignored: SocketException) {
                }
                // This is reached when no matching interface has a usable IPv4 address, or when
                // the interface list throws a SocketException.
                return "0.0.0.0"
            }
            // The int keeps the first octet in its lowest byte, so 0x0101A8C0 formats as
            // 192.168.1.1.
            return String.format(
                Locale.getDefault(), "%d.%d.%d.%d",
                ipAddress and 0xff, ipAddress shr 8 and 0xff,
                ipAddress shr 16 and 0xff, ipAddress shr 24 and 0xff
            )
        }

        fun getServerUrl(context: Context): String {
            return "http://" + getLocalIpAddress(context) + ":" + port + "/"
        }
    }
}
