/*
 * Base for screens that share one focus frame owned by the host activity, with helpers for message
 * dialogs, a progress dialog and toasts. onAttach takes the frame from an activity that implements
 * FocusBorderHost; if there is none, every frame call below does nothing. Subclasses supply their
 * layout through createContentView, while onCreateView also creates a fresh ProgressFragment that
 * lives until onDestroyView. The public helpers move to the UI thread through the host activity
 * and choose their behaviour from an integer type: 0 and 1 select the two variants, and any other
 * value is ignored.
 */
package org.dravenex.szmjtv.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.text.showConfirmDialog
import app.text.showDialog as showMessageDialog
import app.text.showToast as showToastMessage
import org.dravenex.szmjtv.focus.BorderParams

abstract class BaseFragment : Fragment() {
    /**
     * Null when the activity is not a FocusBorderHost or when it returns no frame.
     */
    private var focusBorder: BorderParams? = null

    /**
     * Exists only between onCreateView and onDestroyView. While it is null, the progress helpers
     * change nothing.
     */
    private var progressFragment: ProgressFragment? = null

    /**
     * The border is hidden on any scroll movement and reappears only when the state returns to
     * SCROLL_STATE_IDLE.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            updateFocusBorder ( newState )
        }

        // Any scroll movement hides the frame at once; it comes back only through
        // onScrollStateChanged with the idle state.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            hideFocusBorder ( recyclerView )
        }
    }

    abstract fun  createContentView (  inflater: LayoutInflater , container: ViewGroup? ) : View

    interface FocusBorderHost {
        fun getFocusBorder(): BorderParams?
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is FocusBorderHost)
            (activity as FocusBorderHost).getFocusBorder().also {
                focusBorder = it
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        progressFragment = ProgressFragment.newInstance()
        return createContentView (inflater  , container  )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the dialog only if it is added and showing, then drops the reference so later
        // progress calls on this fragment change nothing.
        if(progressFragment!=null && progressFragment!!.isAdded && progressFragment!!.isVisible)
            progressFragment!!.dismiss()
        progressFragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing the idle state makes the border visible once the view exists.
        updateFocusBorder(RecyclerView.SCROLL_STATE_IDLE)
    }

    protected fun showFocusBorder(focusedView: View, scale: Float, roundRadius: Float) {
        // The same scale is used for both axes, and a null frame ignores the request.
        focusBorder?.onFocus(focusedView, BorderParams.OptionsFactory.create(scale, scale, roundRadius))
    }

    protected fun getFocusBorder(): BorderParams? {
        return focusBorder
    }

    companion object {

        private fun  showInfoDialogOnUi (  type: Int , activity: FragmentActivity , message: String , action: () -> Unit )
        {
            // Type 0 shows a message dialog and type 1 a confirm dialog whose positive choice runs
            // action; other values show nothing.
            if (type != 0 ) {
                if (type != 1 ) {
                    return
                }
                activity.showConfirmDialog ( message = message , onPositive = action )
                return
            }
            activity.showMessageDialog ( message = message , onConfirm = action )
        }

        private fun  showProgressDialogOnUi (  type: Int , fragment: BaseFragment , message: String , activity: FragmentActivity ) {

            // Type 0 sets the message and shows the dialog if it is not yet added; type 1
            // dismisses a visible dialog; other values do nothing.
            if (type != 0 ) {
                if (type != 1 ) {
                    return
                }
                if (fragment.progressFragment?.isAdded == true && fragment.progressFragment?.isVisible == true) {
                    fragment.progressFragment?.dismiss ( )//取消窗口显示
                }
                return
            }
            fragment.progressFragment?.setMessage ( message )  //在返回窗口上显示文本
            // The isAdded check keeps a repeated type 0 call from adding the dialog again, so that
            // call only updates the text.
            if (fragment.progressFragment?.isAdded == false) {
                fragment.progressFragment?.show ( activity.supportFragmentManager , "BA")
            }
        }

        private fun  showToast(type: Int , activity: FragmentActivity , message: String) {
            // Types 0 and 1 differ only in the flag passed to the toast helper: false for 0, true
            // for 1.
            if (type != 0) {
                if (type != 1) {
                    return
                }
                activity.showToastMessage(message , true)
                return
            }
            activity.showToastMessage(message , false)
        }
    }

    fun  runDelayed (  delayMillis: Long , action: () -> Unit ) {
        // The action runs on the main thread after delayMillis, whichever thread calls this.
        Handler ( Looper.getMainLooper (  ) ).postDelayed ( { action() } , delayMillis )
    }

    fun  showInfoDialog (  type: Int ,
                   message: String = "" ,
                   action: () -> Unit = {} ) {
        // activity is null once the fragment is detached, and in that case the request is dropped.
        val hostActivity = activity
        if (hostActivity != null) {
            hostActivity.runOnUiThread { showInfoDialogOnUi ( type , hostActivity , message , action ) }
        }
    }

    /**
     * Pass 1 to dismiss. Passing 0 shows the dialog instead, because this is the same call.
     */
    fun  dismissProgress (  type: Int ) = showProgressDialog ( type )

    fun  showProgressDialog (  type: Int , message: String = "" ) {
        val hostActivity = activity
        if (hostActivity != null) {
            hostActivity.runOnUiThread { showProgressDialogOnUi ( type , this , message , hostActivity ) }
        }
    }

    fun  showToast (  type: Int , message: String ) {
        val hostActivity = activity
        if (hostActivity != null) {
            hostActivity.runOnUiThread { showToast ( type , hostActivity , message ) }
        }
    }

    private fun  hideFocusBorder (  view: RecyclerView ) {
        focusBorder ?.setVisible ( false )
    }

    private fun  updateFocusBorder (  scrollState: Int ) {
        // Hiding first means any non-idle state, such as dragging or settling, leaves the frame
        // hidden, while the idle state ends with it shown.
        focusBorder ?.setVisible ( false )
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        focusBorder ?.setVisible ( true )
    }
}
