/*
 * Turns a link into a QR code image, saves it as a JPEG under a qrcode folder in the app's files
 * directory, and shows it in an ImageView. showQrCode builds the path with qrCodePath and calls
 * writeQrCode. writeQrCode renders the code through generate and compresses it to that file, and
 * showQrCode then reads the file back into the view. Encoding and file errors become a false
 * result and a toast, not an exception.
 */
package app.device

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import app.files.FileUtils
import app.text.DialogUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.t130.szmjtv.R
import org.dravenex.szmjtv.MyApp

object QrCodeHelper {
    /**
     * Passed to ZXing as the character-set hint, so non-ASCII links are encoded as UTF-8 bytes.
     */
    private val charsetName = "utf-8"

    /**
     * Builds <filesDir>/qrcode/<fileName> and creates the folder first, so the later
     * FileOutputStream can open the file.
     */
    private fun qrCodePath(fileName: String): String {
        val parentPath = "${MyApp.appContext.filesDir.absolutePath}${File.separator}qrcode/"
        FileUtils.createDir(parentPath)
        return "$parentPath$fileName"
    }

    fun showQrCode(link: String, isKeepRound: Boolean, imageView: ImageView, fileName: String) {
        // An empty link stops here with a toast and leaves the ImageView unchanged.
        if (link.isEmpty()) {
            DialogUtils.showToast(MyApp.appContext, "\u4e8c\u7ef4\u7801\u8fde\u63a5\u65e0\u6548\uff01")
            return
        }
        val fullPath = qrCodePath(fileName)
        // The logo resource is decoded only when isKeepRound is set; otherwise null is passed on.
        val logo = if (isKeepRound) BitmapFactory.decodeResource(MyApp.appContext.resources, R.drawable.logo_qcode) else null
        val written = writeQrCode(link, 256, 256, logo, fullPath)
        if (!written) {
            DialogUtils.showToast(MyApp.appContext, "生成二维码 $fileName 失败！")
        }
        // The view is loaded by decoding the saved JPEG at fullPath, not from the bitmap that
        // generate made in memory.
        imageView.setImageBitmap(BitmapFactory.decodeFile(fullPath))
    }

    // 生成二维码图片
    fun writeQrCode(link: String?, width: Int, height: Int, logo: Bitmap?, filePath: String): Boolean
        = try {
            // A null or empty link returns false without opening the file.
            if (link.isNullOrEmpty()) {
                false
            } else {
                val bitmap = generate(link, width, height)

                val fOut = FileOutputStream(filePath)
                // The Boolean from compress, which reports whether the JPEG was written, becomes
                // the method's return value.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            }
        } catch (e: WriterException) {
            false
        } catch (e: IOException) {
            false
        }

    // The link as a black-on-white QR code bitmap; throws WriterException when it can't be encoded
    fun generate(link: String, width: Int, height: Int): Bitmap {
                // Level H is ZXing's highest error correction, and a margin of 0 asks for no quiet
                // zone around the code.
                val hints = linkedMapOf<EncodeHintType, Any?>(
                    EncodeHintType.CHARACTER_SET to charsetName,  // 指定字符编码
                    EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,  // 设置容错级别
                    EncodeHintType.MARGIN to 0  // 指定边距
                )
                val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, width, height, hints)
                // Row-major buffer: pixel (x, y) sits at y*width + x, so x=3, y=2 in a 256-wide
                // image is index 515.
                val pixels = IntArray(width * height)
                for (y in 0 until height)
                    for (x in 0 until width)
                        if (matrix[x, y]) pixels[y * width + x] = Color.BLACK
                        else pixels[y * width + x] = Color.WHITE
                // With a stride of width, setPixels copies the buffer row by row into the new
                // ARGB_8888 bitmap.
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                    setPixels(pixels, 0, width, 0, 0, width, height)
                }
    }
}
