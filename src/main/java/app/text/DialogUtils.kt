/*
 * Every dialog is titled 提示 and made non-cancelable, so back presses and outside touches do not
 * dismiss it; only its buttons' callbacks act. showDialog falls back to a long toast when there is
 * no live activity. showConfirmDialog and showAlertDialog show nothing in that case, so their
 * callbacks never run. The extension functions at the end pass their receiver straight to these
 * methods.
 */
package app.text

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment

/** Toasts and simple dialogs. A toast may be asked for from any thread; dialogs need a live activity. */
object DialogUtils {
    private const val TITLE = "提示"
    private const val OK = "确定"
    private const val CANCEL = "取消"

    fun showToast(context: Context?, message: String, longDuration: Boolean = false) {
        // The toast uses the application context when there is one, otherwise the given context; a
        // null context shows nothing.
        val appContext = context?.applicationContext ?: context ?: return
        val show = {
            Toast.makeText(appContext, message, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        }
        // A toast must be made on the main thread, so a call from any other thread is posted to
        // the main looper and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
    }

    /** A message with one button; without a live activity (e.g. the application context) it becomes a toast. */
    fun showDialog(context: Context, message: String, onConfirm: () -> Unit = {}) {
        // A non-activity context, or a finishing or destroyed activity, gets a long toast instead,
        // and onConfirm is then never called.
        if (context !is Activity || !isActivityAlive(context)) {
            showToast(context, message, true)
            return
        }
        AlertDialog.Builder(context).setTitle(TITLE).setMessage(message).setCancelable(false)
            .setPositiveButton(OK) { _, _ -> onConfirm() }
            .show()
    }

    fun showConfirmDialog(activity: Activity, message: String, positiveText: String, onPositive: () -> Unit, onNegative: () -> Unit) {
        if (!isActivityAlive(activity)) return
        AlertDialog.Builder(activity).setTitle(TITLE).setMessage(message).setCancelable(false)
            .setPositiveButton(positiveText) { _, _ -> onPositive() }
            .setNegativeButton(CANCEL) { _, _ -> onNegative() }
            .show()
    }

    fun showAlertDialog(activity: Activity, message: String, onNegative: () -> Unit) {
        if (!isActivityAlive(activity)) return
        // The single button is the negative one, labelled 确定, so pressing it runs onNegative.
        AlertDialog.Builder(activity).setTitle(TITLE).setMessage(message).setCancelable(false)
            .setNegativeButton(OK) { _, _ -> onNegative() }
            .show()
    }

    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /**
     * A fragment counts as active only while it is added, not being removed, and has a live
     * activity; a detached fragment's null activity fails the check.
     */
    fun isActive(fragment: Fragment): Boolean =
        fragment.isAdded && !fragment.isRemoving && isActivityAlive(fragment.activity)

    /** Server text may carry simple HTML; plain line breaks are kept. */
    fun toDisplayText(text: String): CharSequence =
        HtmlCompat.fromHtml(text.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun Context.showToast(message: String, longDuration: Boolean = false) = DialogUtils.showToast(this, message, longDuration)

fun Activity.showDialog(message: String, onConfirm: () -> Unit = {}) = DialogUtils.showDialog(this, message, onConfirm)

fun Activity.showAlertDialog(message: String, onNegative: () -> Unit = {}) =
    DialogUtils.showAlertDialog(this, message, onNegative)

/**
 * positiveText defaults to the same 确定 label that the other dialogs use.
 */
fun Activity.showConfirmDialog(message: String, positiveText: String = "确定", onPositive: () -> Unit = {}, onNegative: () -> Unit = {}) =
    DialogUtils.showConfirmDialog(this, message, positiveText, onPositive, onNegative)
