/*
 * Offers two ways to pin the font scale. withFontScale returns a new configuration context and
 * leaves the given one unchanged. resourcesWithFontScale, which applyFontScale calls on a
 * context's own resources, changes that Resources configuration in place.
 */
package app.device

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

/** Keeps the app's font scale at 1, whatever the system font size, so TV layouts keep their sizes. */
object FontScaleHelper {
    private const val FONT_SCALE = 1f

    fun withFontScale(context: Context?): Context? {
        // A null context, or one already at scale 1, comes back unchanged and no context is
        // created.
        if (context == null || context.resources.configuration.fontScale == FONT_SCALE) return context
        val config = Configuration(context.resources.configuration)
        config.fontScale = FONT_SCALE
        return context.createConfigurationContext(config)
    }

    @Suppress("DEPRECATION")
    fun resourcesWithFontScale(context: Context, resources: Resources): Resources {
        val config = resources.configuration
        if (config.fontScale != FONT_SCALE) {
            config.fontScale = FONT_SCALE
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }

    fun applyFontScale(context: Context) {
        resourcesWithFontScale(context, context.resources)
    }
}
