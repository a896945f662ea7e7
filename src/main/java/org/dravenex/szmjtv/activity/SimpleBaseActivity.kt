/*
 * Gives its subclasses an abstract activity base: onCreate sets the view that the subclass builds
 * in createContentView, and the base context and resources both pass through FontScaleHelper. It
 * also offers helpers for delayed work on the main thread and for typed toast messages.
 */
package org.dravenex.szmjtv.activity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.attrs.AppConfig
import app.bridge.FinalPath
import app.device.FontScaleHelper
import app.text.DialogUtils

/**
 * 通用基础活动：提供字体缩放、延时执行和通道提示文本的封装化处理
 */
abstract class SimpleBaseActivity : AppCompatActivity() {
    fun runDelayed(delay: Long = 0L, action: () -> Unit = {}) {
        // Each call makes a new Handler on the main looper, so the action runs on the UI thread
        // after delay milliseconds, even when called from a background thread.
        Handler(Looper.getMainLooper())
            .postDelayed({ action() }, delay)
    }

    fun showMessage(type: Int, message: String, channel: FinalPath? = AppConfig.finalPath()) {
        runOnUiThread {
            // Type 1 shows message itself, while types 2 and 0 ignore message and show the channel
            // name and number only when channel is non-null; any other type shows nothing.
            when(type) {
                1 -> DialogUtils.showToast(this, message, true)
                2 -> if(channel!=null)
                    DialogUtils.showToast(this, "...使用通道${channel.name}[${channel.number}]...", false)
                0 -> if(channel!=null)
                    DialogUtils.showToast(this, "...切换至通道${channel.name}[${channel.number}]...", false)
            }
        }
    }

    /** 为所有子类继承字体缩放能力 */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(FontScaleHelper.withFontScale(newBase))
    }

    override fun getResources(): Resources = FontScaleHelper
        .resourcesWithFontScale(this, super.getResources())

    /** 字体缩放不为 1 时重新获取资源，使字体缩放保持生效 */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources calls the overridden getResources, so FontScaleHelper is applied again
        // before super handles the change.
        if (newConfig.fontScale != 1f) resources
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
    }

    /** 子类返回实际布局的根视图 */
    abstract fun createContentView(): View
}
