/*
 * A modal progress dialog whose text can be updated while it is open. Its layout comes from a view
 * binding inflated in onCreateView, and setMessage writes to that binding only after that point.
 * onViewCreated stops outside touches from cancelling it, and onResume installs a key listener, so
 * the back key is the user's only way to close it. show first removes this fragment from the
 * manager and then shows it.
 */
package org.dravenex.szmjtv.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import org.dravenex.szmjtv.databinding.FragmentProgressBinding

class ProgressFragment : DialogFragment() {

    private lateinit var binding: FragmentProgressBinding
    /**
     * Decides whether the back key dismisses the dialog; it starts as true.
     */
    private var cancelable: Boolean = true

    companion object {
        fun newInstance(): ProgressFragment {
            return ProgressFragment()
        }

        private fun handleKey(
            fragment: ProgressFragment,
            dialog: DialogInterface,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fragment.cancelable) fragment.dismiss()
                // Returning true consumes back in both cases, so the dialog's own cancel handling
                // never receives it; other keys return false and get default handling.
                return true
            }
            return false
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume, when the dialog exists, and set again on each resume.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener handleKey(this, dialog, keyCode, event)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction: FragmentTransaction = manager.beginTransaction()
            transaction.remove(this)
            transaction.commit()
            // Exceptions from the transaction or from showing, for example after the activity has
            // saved its state, are only printed, and the dialog is not shown.
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun setMessage(message: String) {
        // Before onCreateView the binding is uninitialised, so the text is dropped instead of
        // throwing.
        if (::binding.isInitialized) {
            binding.tvProgressInfo.text = message
        }
    }

}
