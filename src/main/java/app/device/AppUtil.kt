package app.device

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.ext.resolveAppLabel
import java.io.File

object AppUtil {
    // Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); a missing part counts 0.
    fun isNewerVersion(current: String, remote: String): Boolean {
        val currentParts = versionParts(current)
        val remoteParts = versionParts(remote)
        for (i in 0 until maxOf(currentParts.size, remoteParts.size)) {
            val x = currentParts.getOrElse(i) { 0 }
            val y = remoteParts.getOrElse(i) { 0 }
            if (x != y) return y > x
        }
        return false
    }

    // Each part's leading digits, 0 when it has none.
    private fun versionParts(version: String): List<Int> =
        version.trim().split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }

    fun getAppName(context: Context): String = context.resolveAppLabel(context.packageName)

    // An intent that installs the APK, through the FileProvider declared in the manifest from Android 7 on.
    fun getInstallIntent(context: Context, file: File): Intent {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        else Uri.fromFile(file)
        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
}
