/*
 * Serves the remote input page and turns posted key codes and text into key events while the
 * service lives. onCreate starts an ImeServer and keeps it in server only if start succeeds, and
 * onDestroy stops whatever is kept. For POST /key and /text the server reads the form body, builds
 * a list of KeyCodeEvents and posts them on the default EventBus in order. Each request gets a
 * short plain-text status in reply.
 */
package ime

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.view.KeyEvent
import app.device.DebugLog
import com.android.tvremoteime.server.RemoteServer
import events.KeyCodeEvent
import fi.iki.elonen.NanoHTTPD
import org.greenrobot.eventbus.EventBus
import java.io.IOException

/** Runs the remote input server (RemoteServer on RemoteServer.port) while the service lives. */
class ImeService : Service() {
    private var server: RemoteServer? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val imeServer = ImeServer(applicationContext)
        try {
            // The true flag runs NanoHTTPD's listener as a daemon thread. When start throws
            // IOException the catch logs it and server stays null, so onDestroy has nothing to
            // stop.
            imeServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
            server = imeServer
        } catch (e: IOException) {
            DebugLog.print("ImeService: server not started: ${e.message}")
        }
    }

    override fun onDestroy() {
        server?.stop()
        server = null
        super.onDestroy()
    }
}

/**
 * GET / gives the input page; POST /key (code) presses one key and POST /text (text) types a text, each
 * as KeyCodeEvents through EventBus to the focused input box.
 */
private class ImeServer(private val context: Context) : RemoteServer() {
    override fun serve(session: IHTTPSession): Response {
        if (session.method == Method.GET && session.uri == "/") {
            val page = context.assets.open(PAGE).use { it.readBytes().toString(Charsets.UTF_8) }
            return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", page)
        }
        if (session.method != Method.POST) return answer(Response.Status.NOT_FOUND, "无此页面")
        // parseBody has to run first, because only then are the POST form fields in
        // session.parameters.
        session.parseBody(HashMap())
        val param = { name: String -> session.parameters[name]?.firstOrNull() }
        // For example, code=66 gives one KeyCodeEvent(66). code=0, or a code above getMaxKeyCode,
        // gives null and so a 400. The text "a1" gives KEYCODE_UNKNOWN carrying 'a' (97), then
        // KEYCODE_1.
        val events = when (session.uri) {
            "/key" -> param("code")?.toIntOrNull()?.takeIf { it > 0 && it <= KeyEvent.getMaxKeyCode() }
                ?.let { listOf(KeyCodeEvent(it)) }
            "/text" -> param("text")?.takeIf { it.isNotEmpty() }?.map { c ->
                if (c in '0'..'9') KeyCodeEvent(KeyEvent.KEYCODE_0 + (c - '0'))
                else KeyCodeEvent(KeyEvent.KEYCODE_UNKNOWN, c.code)
            }
            else -> return answer(Response.Status.NOT_FOUND, "无此页面")
        } ?: return answer(Response.Status.BAD_REQUEST, "输入无效")
        events.forEach { EventBus.getDefault().post(it) }
        return answer(Response.Status.OK, "已发送")
    }

    private fun answer(status: Response.Status, text: String) =
        newFixedLengthResponse(status, "text/plain; charset=utf-8", text)

    private companion object {
        const val PAGE = "ime_input.html"
    }
}
