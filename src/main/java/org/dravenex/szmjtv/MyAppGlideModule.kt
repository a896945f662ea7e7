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
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.io.InputStream

@GlideModule(glideName = "AppGlide")
class MyAppGlideModule : AppGlideModule() {
	private fun createDiskCache(context: Context): DiskCache? {
		return DiskLruCacheWrapper.ʽ(
			File(StorageUtils.getCacheDir(context), "GlidePhoto"),
			200_000_000L
		)
	}

	/**
	 * GlideUrl loads share the app's OkHttpClient and its settings.
	 */
	override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
		//请求 https 图片 添加okhttp3
		registry.ᴵ(
			GlideUrl::class.java, InputStream::class.java,
			OkHttpUrlLoader.Factory(HttpClient.getOkHttpClient())
		)
	}

	override fun applyOptions(context: Context, builder: GlideBuilder) {
		super.applyOptions(context, builder)
		builder.setDefaultRequestOptions(
			RequestOptions()
				.format(DecodeFormat.PREFER_RGB_565)
				.ʻʿ(30 * 1000)
		)
		// 1024 * 1024 * 10L = 10,485,760, that is 10 MiB.
		builder.ʿ(u640.u2bb_2(1024 * 1024 * 10L))
		builder.setDefaultRequestOptions(RequestOptions().ˆ(u2d1.u2cb_2.ʻ))
		// Passed as a factory, so the cache under StorageUtils.getCacheDir()/GlidePhoto is created
		// only when Glide first needs it.
		builder.setDiskCache { createDiskCache(context) }

	}

	/**
	 * Disables legacy manifest GlideModule lookup, so only this module configures Glide.
	 */
	override fun isManifestParsingEnabled(): Boolean = false

}
