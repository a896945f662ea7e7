/*
 * Shows the app version text and keeps the shared focus frame hidden while this screen is visible.
 * BaseFragment.onViewCreated makes the frame visible, but onResume runs later and hides it again.
 * The frame is also hidden whenever the fragment is shown after being hidden. reload refreshes the
 * version text and needs the view to exist, because showVersion writes through binding.
 */
package org.dravenex.szmjtv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.DebugLog
import org.t130.szmjtv.R
import org.dravenex.szmjtv.databinding.FragmentReadmeBinding

class ReadmeFragment : BaseFragment() {

    private lateinit var binding: FragmentReadmeBinding

    companion object {
        fun newInstance(): ReadmeFragment {
            return ReadmeFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        DebugLog.debug("", "onHiddenChanged: hidden=$hidden")
        super.onHiddenChanged(hidden)
        if(!hidden) {
            hideFocusBorder ( )
        }
    }

    override fun onResume() {
        super.onResume()
        hideFocusBorder ( )
    }

    private fun  hideFocusBorder (  ) {
        getFocusBorder (  ) ?.setVisible ( false )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showVersion(view)
    }


    fun reload() {
        showVersion(view)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentReadmeBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun  showVersion(view: View?) {

        // The text is the app_version_pure string, then the letter V, then the version_name
        // string; the view parameter is not used.
        binding.tvVersion.text = getString(R.string.app_version_pure) + "V" + getString ( R.string.version_name )
    }
}
