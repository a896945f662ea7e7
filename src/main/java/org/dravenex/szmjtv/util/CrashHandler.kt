/*
 * Catches uncaught exceptions in the process, shows a toast, and writes a log of device details
 * and the stack trace to the app's external files directory. It then kills the process after a
 * pause. Construction installs the handler at once, so getInstance must run before the crashes it
 * should catch, and the handler installed before it is kept as a fallback.
 */
package org.dravenex.szmjtv.util

import android.content.Context
import android.os.Build
import app.device.DateFormatter
import app.files.FileUtils
import app.text.DialogUtils
import org.t130.szmjtv.R
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date
import java.util.HashMap
import kotlin.system.exitProcess

class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {

    // 系统默认的 UncaughtException 处理类
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    // 设备信息
    private val deviceInfo = HashMap<String, String>()

    /**
     * Runs after defaultHandler is read, because initializers and init blocks execute in
     * declaration order. In the other order, defaultHandler would point back to this handler.
     */
    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 收集设备信息
     */
    private fun collectDeviceInfo(context: Context) {
        // The keys are fixed, so a second call overwrites entries instead of adding new ones.
        deviceInfo["versionName"] = context.getString(R.string.version_name)

        deviceInfo["BuildSdkInt"] = Build.VERSION.SDK_INT.toString()
        deviceInfo["BuildDevice"] = Build.DEVICE
        deviceInfo["BuildModel"] = Build.MODEL
        deviceInfo["BuildManufacture"] = Build.MANUFACTURER
    }

    /**
     * 自定义错误处理,收集设备信息并保存错误日志
     */
    private fun handleException(e: Throwable?): Boolean {
        // Returns false only for a null throwable, so for any real crash the log is written and
        // true is returned unless a step throws.
        if (e == null) return false

        val message = context.getString(R.string.application_exception)
        DialogUtils.showToast(context, message, false)

        collectDeviceInfo(context)

        saveCrashLog(e)

        return true
    }

    /**
     * 保存异常日志
     */
    private fun saveCrashLog(e: Throwable?) {
        val builder = StringBuffer()

        builder.append("======Part 1: Device Info======\n")
        // HashMap iteration order is unspecified, so the device lines may appear in any order.
        deviceInfo.forEach { (key, value) ->
            builder.append("$key=$value\n")
        }

        builder.append("\n")
            .append("======Part 2: Exception Info======\n")

        val content = if (e == null) {
            "---未知系统异常---"
        } else {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            e.printStackTrace(printWriter)
            // Walks the cause chain, appending each cause's trace after the top-level one in the
            // same buffer.
            var cause = e.cause
            while (cause != null) {
                cause.printStackTrace(printWriter)
                cause = cause.cause
            }
            printWriter.close()

            stringWriter.toString()
        }

        builder.append(content)

        // Null when shared storage is unavailable; in that case a dialog is shown and no file is
        // written.
        val folder = context.getExternalFilesDir(null)
        if (folder != null && folder.exists()) {
            // The timestamp in the name gives each crash its own file.
            val date = DateFormatter.format(Date(), DateFormatter.defaultPattern)
            // 每次一个文件
            val file = File(folder, "/异常日志-[$date].log")
            val saved = FileUtils.writeBytes(file, builder.toString().toByteArray(), false)
            val msg = "保存异常日志：$file，结果：" + if (saved) "成功！" else "出错！"
            DialogUtils.showToast(context, msg, false)
        } else {
            DialogUtils.showDialog(context, "保存异常日志的目录不存在，请检查是否插入了外置存储卡")
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {

        // The system fallback runs only when handleException returns false; otherwise the process
        // is ended here.
        if (!handleException(e) && defaultHandler != null) {
            // 如果系统没有处理,则交给系统来处理
            defaultHandler.uncaughtException(t, e)
        } else {
            try {
                // The three-second pause leaves time for the toasts shown above before the process
                // is killed.
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(1)
        }

    }

    companion object {
        private var instance: CrashHandler? = null

        fun getInstance(context: Context): CrashHandler {
            // Uses double-checked locking. The first caller's context is the one kept, and later
            // calls return that same instance whatever context they pass.
            return instance ?: synchronized(this) {
                instance ?: CrashHandler(context).also { instance = it }
            }
        }
    }

}
