package app.device

import app.attrs.AppConfig
import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.dravenex.szmjtv.bean.szzd.SzzdData

/** The app's HTTP calls, on one OkHttp client whose TLS sockets come from TlsSocketFactory. */
object HttpClient {
    /** Result of a download: code 0 is success, otherwise the HTTP status or -1, with a message. */
    class HttpResult(private val code: Int, private val message: String) {
        fun getCode() = code
        fun getMessage() = message
    }

    private val client: OkHttpClient by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        val trustManager = factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        OkHttpClient.Builder()
            .sslSocketFactory(TlsSocketFactory(trustManager), trustManager)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun getOkHttpClient() = client

    /** Loads the programme data from the route's path into AppConfig; the pair tells success and why not. */
    suspend fun loadPrograms(): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        val url = AppConfig.finalPath()?.path ?: return@withContext Pair(false, "没有通道")
        val text = fetchText(url, false, 20_000)
        if (text.isEmpty()) return@withContext Pair(false, "无法读取节目数据")
        val data = StringUtil.fromJson(text, SzzdData::class.java)
        if (data == null || !data.isDataValid()) return@withContext Pair(false, "节目数据格式错误")
        AppConfig.setSzzdData(data)
        Pair(true, "")
    }

    /** The body of a GET (or of an empty POST), "" on any failure. */
    fun fetchText(url: String, post: Boolean, timeoutMs: Int): String = try {
        val builder = Request.Builder().url(url)
        if (post) builder.post(FormBody.Builder().build())
        client.newBuilder().callTimeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS).build()
            .newCall(builder.build()).execute().use { if (it.isSuccessful) it.body?.string() ?: "" else "" }
    } catch (e: Exception) {
        DebugLog.print("fetchText($url): ${e.message}")
        ""
    }

    /** Posts data as the form field "data"; the answer's body, "" on any failure. */
    fun request(url: String, data: String): String = try {
        val body = FormBody.Builder().add("data", data).build()
        client.newCall(Request.Builder().url(url).post(body).build()).execute()
            .use { if (it.isSuccessful) it.body?.string() ?: "" else "" }
    } catch (e: Exception) {
        DebugLog.print("request($url): ${e.message}")
        ""
    }

    fun downloadFile(url: String, file: File): HttpResult = try {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) HttpResult(response.code, "HTTP ${response.code}")
            else {
                file.parentFile?.mkdirs()
                file.outputStream().use { body.byteStream().copyTo(it) }
                HttpResult(0, "")
            }
        }
    } catch (e: Exception) {
        HttpResult(-1, e.message ?: e.toString())
    }

    /** Whether url answers with success within timeoutMs, asked up to tries times (HEAD where useHead). */
    fun isAvailable(url: String, tries: Int, timeoutMs: Int, useHead: Boolean): Boolean {
        val quick = client.newBuilder().callTimeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS).build()
        repeat(tries) {
            try {
                val builder = Request.Builder().url(url)
                if (useHead) builder.head()
                if (quick.newCall(builder.build()).execute().use { it.isSuccessful }) return true
            } catch (e: Exception) {
                DebugLog.print("isAvailable($url): ${e.message}")
            }
        }
        return false
    }
}
