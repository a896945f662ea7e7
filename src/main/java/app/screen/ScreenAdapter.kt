/*
 * setDesignWidth stores the width, rescales the application's resources at once, and registers the
 * adapter so that onActivityCreated rescales each new activity's resources the same way.
 * Unregistering before registering keeps a repeated call from adding the callback twice. release
 * sets the width back to 0, which makes adapt return early, and copies the system density values
 * onto the application's resources.
 */
package app.screen

import android.app.Activity
import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import org.dravenex.szmjtv.MyApp

/** Scales the density so that the screen's width is the design width in dp, for the app and each activity created. */
class ScreenAdapter private constructor() : Application.ActivityLifecycleCallbacks {
    private var designWidth = 0f

    fun setDesignWidth(width: Float) {
        designWidth = width
        adapt(MyApp.appContext.resources)
        (MyApp.appContext as? Application)?.apply {
            unregisterActivityLifecycleCallbacks(this@ScreenAdapter)
            registerActivityLifecycleCallbacks(this@ScreenAdapter)
        }
    }

    // Stops adapting and gives the app back the system density.
    fun release() {
        designWidth = 0f
        (MyApp.appContext as? Application)?.unregisterActivityLifecycleCallbacks(this)
        val system = Resources.getSystem().displayMetrics
        MyApp.appContext.resources.displayMetrics.apply {
            density = system.density
            scaledDensity = system.scaledDensity
            densityDpi = system.densityDpi
        }
    }

    // With a 1280 design width, a 1920-pixel-wide screen gets density 1.5.
    private fun adapt(resources: Resources) {
        if (designWidth <= 0f) return
        val metrics = resources.displayMetrics
        val density = metrics.widthPixels / designWidth
        // scaledDensity multiplies in the configuration's font scale, so text sizes still follow
        // it on top of the new density.
        metrics.scaledDensity = density * resources.configuration.fontScale
        metrics.density = density
        // densityDpi uses the same factor: density 1.5 gives 160 × 1.5 = 240.
        metrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * density).toInt()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = adapt(activity.resources)
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val instance = ScreenAdapter()

        fun getInstance(): ScreenAdapter = instance
    }
}
