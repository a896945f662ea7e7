/*
 * Configures the generated AppGlide singleton. Images load through the shared OkHttp client and
 * are kept in a 10 MB memory cache. They are also stored in a disk cache of about 200 MB under the
 * app's cache directory.
 */
package org.dravenex.szmjtv

import android.content.Context

import app.device.HttpClient
import app.device.StorageUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.io.InputStream

@GlideModule(glideName = "AppGlide")
class MyAppGlideModule : AppGlideModule() {
	private fun createDiskCache(context: Context): DiskCache? {
		// The size limit is in bytes, so 200_000_000L is about 200 MB; least recently used entries
		// are evicted beyond it.
		return DiskLruCacheWrapper.create(
			File(StorageUtils.getCacheDir(context), "GlidePhoto"),
			200_000_000L
		)
	}

	override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
		//请求 https 图片 添加okhttp3
		registry.replace(
			GlideUrl::class.java, InputStream::class.java,
			OkHttpUrlLoader.Factory(HttpClient.getOkHttpClient())
		)
	}

	override fun applyOptions(context: Context, builder: GlideBuilder) {
		super.applyOptions(context, builder)
		// The timeout is in milliseconds, so 30 * 1000 is 30 seconds.
		builder.setDefaultRequestOptions(
			RequestOptions()
				.format(DecodeFormat.PREFER_RGB_565)
				.timeout(30 * 1000)
		)
		// 1024 * 1024 * 10 bytes gives 10 MiB for decoded resources held in memory.
		builder.setMemoryCache(LruResourceCache(1024 * 1024 * 10L))
		builder.setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
		// Glide calls this factory lazily, so the cache directory is resolved only on the first
		// disk access.
		builder.setDiskCache { createDiskCache(context) }

	}

	/**
	 * With manifest parsing off, Glide uses only this annotated module and ignores GlideModule
	 * entries declared in manifests.
	 */
	override fun isManifestParsingEnabled(): Boolean = false

}
