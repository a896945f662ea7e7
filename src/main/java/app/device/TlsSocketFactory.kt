/*
 * An SSLSocketFactory that makes sockets through an SSLContext built with the given trust manager,
 * or the platform default trust managers when it is null. After creating a socket, it narrows that
 * SSL socket's protocols and, below Lollipop, its cipher suites. The constructor fills protocol
 * and cipher lists held on the companion, taking them from a probe socket of the default factory,
 * so every instance shares the lists and each new instance overwrites them. Each createSocket
 * overload delegates to the built factory and then calls applyTlsSettings on the result.
 */
package app.device

import android.os.Build
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.security.GeneralSecurityException
import java.util.HashSet
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

class TlsSocketFactory(
    private val trustManager: X509TrustManager?
) : SSLSocketFactory() {

    /**
     * These lists live on the companion and are static: the most recently constructed instance
     * sets them for all instances.
     */
    companion object {
        /**
         * Null until the first instance is built; while null, applyTlsSettings leaves a socket's
         * protocols as they are.
         */
        private var enabledProtocols: Array<String>? = null
        /**
         * Filled only below Lollipop; otherwise it stays null, and both cipher-suite getters
         * return an empty array.
         */
        private var enabledCipherSuites: Array<String>? = null
    }

    // Socket工厂对象
    private val delegate: SSLSocketFactory
    init {
        // 配置支持的TLS
        try {
            // A GeneralSecurityException from getInstance or init becomes an AssertionError, so
            // construction fails outright.
            delegate = try {
                val sslContext = SSLContext.getInstance("TLS")
                if (trustManager != null) {
                    sslContext.init(null, arrayOf(trustManager), null)
                } else {
                    sslContext.init(null, null, null)
                }
                sslContext.socketFactory
            } catch (e: GeneralSecurityException) {
                throw AssertionError()
            }

            // 协议
            val socket = getDefault().createSocket() as SSLSocket
            // Any protocol with SSL in its name, such as SSLv3, is dropped, leaving the TLS
            // versions the device supports.
            enabledProtocols = socket.supportedProtocols
                .filter { !it.uppercase().contains("SSL") }.toTypedArray()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // 支持的加密套件
                val possibleCipherSuites = listOf(
                    "TLS_RSA_WITH_AES_256_GCM_SHA384", "TLS_RSA_WITH_AES_128_GCM_SHA256",
                    "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256", "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
                    "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384", "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
                    "TLS_ECHDE_RSA_WITH_AES_128_GCM_SHA256", "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
                    "TLS_RSA_WITH_AES_128_CBC_SHA", "TLS_RSA_WITH_AES_256_CBC_SHA",
                    "TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA", "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
                    "TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA", "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA"
                )

                // The set is (wanted list ∩ supported) ∪ already enabled. For example, if only
                // TLS_RSA_WITH_AES_128_CBC_SHA from the list is supported and the socket enables a
                // suite X, the result is those two. Order is lost because a HashSet is used.
                val cipherSuitesSet = HashSet(possibleCipherSuites)
                cipherSuitesSet.retainAll(socket.supportedCipherSuites.asList())
                cipherSuitesSet.addAll(socket.enabledCipherSuites.toList())
                enabledCipherSuites = cipherSuitesSet.toTypedArray()
            }
        } catch (e: IOException) {
            // A failure creating the probe socket is rethrown unchecked, so the constructor
            // declares no checked exceptions.
            throw RuntimeException(e)
        }
    }

    /**
     * A null list leaves that socket setting at whatever the delegate produced.
     */
    private fun applyTlsSettings(socket: SSLSocket) {
        val protocols = enabledProtocols
        if (protocols != null)
            socket.setEnabledProtocols(protocols)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val cipherSuites = enabledCipherSuites
            if (cipherSuites != null)
                socket.setEnabledCipherSuites(cipherSuites)
        }
    }

    @Throws(IOException::class)
    override fun createSocket(socket: Socket?, host: String?, port: Int, autoClose: Boolean): Socket {
        // Layers TLS over an existing socket; autoClose decides whether closing the SSL socket
        // also closes the underlying one.
        val created = delegate.createSocket(socket, host, port, autoClose)
        // The type check returns any non-SSL socket from the delegate without changes.
        if (created is SSLSocket) applyTlsSettings(created)
        return created
    }

    override fun getDefaultCipherSuites(): Array<String> = enabledCipherSuites ?: arrayOf()

    override fun getSupportedCipherSuites(): Array<String> = enabledCipherSuites ?: arrayOf()

    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int): Socket =
        delegate.createSocket(host, port).also {
            // Settings are applied after the TCP connection is made but before any handshake,
            // which starts later on first I/O or startHandshake.
            if (it is SSLSocket) applyTlsSettings(it)
        }

    @Throws(IOException::class)
    override fun createSocket(host: String?, port: Int, clientHost: InetAddress?, clientPort: Int): Socket =
        delegate.createSocket(host, port, clientHost, clientPort).also {
            if (it is SSLSocket) applyTlsSettings(it)
        }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress?, port: Int): Socket =
        delegate.createSocket(host, port).also {
            if (it is SSLSocket) applyTlsSettings(it)
        }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress?, port: Int, clientAddress: InetAddress?, clientPort: Int): Socket =
        delegate.createSocket(address, port, clientAddress, clientPort).also {
            if (it is SSLSocket) applyTlsSettings(it)
        }

}
