package app.device

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache private constructor(){

    private val cache: LruCache<String, Bitmap>

    init {
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        val cacheSize = maxMemory / 8
        cache = object: LruCache<String, Bitmap>(cacheSize) {
            override fun sizeOf(key: String, bitmap: Bitmap?): Int {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return (bitmap?.byteCount ?: 0) / 1024
            }
        }

    }

    fun put(key: String, bitmap: Bitmap?){
        // LruCache takes no null value, so a failed decode is not cached.
        if (bitmap != null && cache.get(key) == null) {
            cache.put(key, bitmap)
        }
    }

    fun get(key: String): Bitmap?{
        return cache.get(key)
    }

    @Synchronized
    fun remove(key: String) {
        cache.remove(key)?.recycle()
    }

    companion object {

        @Volatile
        private var instance: BitmapCache? = null

        fun getInstance(): BitmapCache {
            return instance ?: synchronized(this) {
                instance ?: BitmapCache().also { instance = it }

            }
        }
    }

}
