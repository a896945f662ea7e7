package app.device

import android.graphics.Bitmap
import android.graphics.BitmapFactory

internal object BitmapDecoder {

    /**
     * Calculate the largest inSampleSize value that is a power of 2 and keeps both
     * height and width larger than the requested height and width.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {

        // Raw height and width of image
        val (outHeight: Int, outWidth: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1f

        // Calculate ratios of height and width to requested height and width
        val (widthRatio: Double, heightRatio: Double) = Pair(outWidth.toDouble() / reqWidth, outHeight.toDouble() / reqHeight)

        // Choose the smallest ratio as inSampleSize value, this will guarantee
        // a final image with both dimensions larger than or equal to the
        // requested height and width.
        val smallestRatio = kotlin.math.min(widthRatio, heightRatio)

        while (2*inSampleSize <= smallestRatio)
        {
            inSampleSize *= 2
        }
        return inSampleSize.toInt()
    }


    fun decodeSampledBitmap(
        pathName: String,
        reqWidth: Int,
        reqHeight: Int

    ): Bitmap? {

        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(pathName, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false

            BitmapFactory.decodeFile(pathName, this)
        }
    }
}
