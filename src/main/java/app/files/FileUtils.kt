package app.files

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Small file helpers. */
object FileUtils {
    // Creates the directory and its parents; true when it exists afterwards.
    fun createDir(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    fun writeBytes(path: String, bytes: ByteArray, append: Boolean): Boolean = writeBytes(File(path), bytes, append)

    // Writes (or appends) the bytes, creating the parent directory; false on an I/O error.
    fun writeBytes(file: File, bytes: ByteArray, append: Boolean): Boolean = try {
        file.parentFile?.let { createDir(it.path) }
        FileOutputStream(file, append).use { it.write(bytes) }
        true
    } catch (e: IOException) {
        false
    }
}
