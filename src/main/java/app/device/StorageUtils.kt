package app.device

import android.content.Context
import java.io.File

object StorageUtils {
    // The external cache directory when mounted, else the internal one.
    fun getCacheDir(context: Context): File = context.externalCacheDir ?: context.cacheDir
}
