/*
 * Runs once at process start: it publishes the application context through the companion, resolves
 * an app label, sets the screen adapter's design width and creates the crash handler. On terminate
 * it releases the screen adapter.
 */
package org.dravenex.szmjtv

import android.content.Context

import androidx.multidex.MultiDexApplication

import app.error.UnknownConstantException
import app.ext.resolveAppLabel
import app.screen.ScreenAdapter

import org.t130.szmjtv.R
import org.dravenex.szmjtv.util.CrashHandler

class MyApp : MultiDexApplication() {
	companion object {
		private val designWidth = 1280f
		/**
		 * This is assigned in onCreate, and reading it before then throws
		 * UninitializedPropertyAccessException.
		 */
		lateinit var appContext: Context
	}


	private var appLabel:String? = null

	override fun onCreate() {
		super.onCreate()
		appContext = applicationContext
		appLabel = resolveAppLabel(getString(R.string.app_name_en))
		ScreenAdapter.getInstance().setDesignWidth(designWidth)
		UnknownConstantException.init()
		CrashHandler.getInstance(this)
	}


	override fun onTerminate() {
		super.onTerminate()
		ScreenAdapter.getInstance().release()
	}


}
