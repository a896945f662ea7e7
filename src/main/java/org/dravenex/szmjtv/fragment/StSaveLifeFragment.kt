package org.dravenex.szmjtv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.t130.szmjtv.R
import org.dravenex.szmjtv.databinding.FragmentStSaveLifeBinding
import app.bridge.BridgeManager
import app.bridge.Purpose
import app.device.DebugLog
import app.device.QrCodeHelper
import app.device.ShareUrls
import app.device.StringUtil

/**
 * Each index becomes part of a QR image file name, so every code is saved under its own name;
 * index 2, for example, gives "qr-$2.jpg", with a literal dollar sign from the escaped template.
 */
private const val INDEX_FOR_THISAPP = 6
private const val INDEX_FOR_U = 1
private const val INDEX_FOR_FG = 2
private const val INDEX_FOR_SZMJAPP = 5

class StSaveLifeFragment : BaseFragment(){
    companion object Factory {
        fun newInstance(): StSaveLifeFragment {
            return StSaveLifeFragment()
        }
    }

    private lateinit var binding: FragmentStSaveLifeBinding

    /**
     * Empty means either not fetched yet or the fetch failed. The field lives on the fragment, not
     * the view, so a recreated view skips the fetch once a domain is known.
     */
    private var domain:String = ""

    private fun setupView(view: View) {

    }

    private fun loadDomain() {
        lifecycleScope.launch {
            // A failed fetch leaves the field empty, so the next call to loadDomain tries again.
            if(domain.isEmpty()){
                domain = fetchDomain()
            }
            if (domain.isNotEmpty()) domain = ensureHttpScheme(domain)
             // Runs before the empty check, so the tip text updates in both cases and shows a
             // placeholder when no domain was found.
             setTipText(domain)
            if (domain.isEmpty()) {
                DebugLog.print(" createQrcodes : 获取有效泛域名失败...")
            }else{
                DebugLog.print(" WE USE : $domain")
                showThisAppQrCode(domain)
                showSzmjAppQrCode(domain)
                showUQrCode(domain)
                showFgQrCode(domain)
            }

        }
    }


    /**
     * fetchOneFinalPath runs on the IO dispatcher; a null result or null path becomes "", which the
     * caller treats as a failed fetch.
     */
    private suspend fun fetchDomain(): String = withContext(Dispatchers.IO){
        val finalPath = BridgeManager.getInstance().fetchOneFinalPath(Purpose.FOR_QRCODE)
        finalPath?.path?:""
    }

    private fun hideFocusBorder() {
        getFocusBorder()?.isVisible = false
    }

    private fun ensureHttpScheme(domain: String): String {
        val prefixHttp = "http://"
        val prefixHttps = "https://"
        return if (domain.startsWith(prefixHttp)) {
            domain
        } else {
            // https, or no prefix
            if (domain.startsWith(prefixHttps)) {
                domain.replace(prefixHttps, prefixHttp)
            } else {
                // no prefix
                "$prefixHttp$domain"
            }
        }
    }

    private fun setTipText(domain: String) {
        val textHead = resources.getString(R.string.head_st_tip_2)
        // The tip link calls formatDomain without the extra argument that the QR URLs pass to it.
        val link = if (domain.isEmpty()) "暂无" else StringUtil.formatDomain(domain) + StringUtil.decode("64182a80ccb76a7bd94c12033c014790bc")
        binding.tvMyStLink.text = "$textHead$link"
    }

    private fun showFgQrCode(domain: String) {
        val url = StringUtil.formatDomain(domain, "8b09b4ce57519f8a0208d0abe4ccc24b0181e349") +  StringUtil.decode("a98bd02e753faaad6a0095e649")
        val shareUrl = ShareUrls.shareUrl(url, useQuestionMark = true)

        QrCodeHelper.showQrCode(
            link = shareUrl,
            isKeepRound = false,
            imageView = binding.ivQcodeFg,
            fileName = "qr-\$${INDEX_FOR_FG}.jpg"
        )


        // Shows the exact string encoded in the QR image, so the link can also be read or typed.
        binding.ivQcodeFgLink.text = shareUrl
    }

    private fun showUQrCode(domain: String) {
        val url = StringUtil.formatDomain(domain, "8b09b4ce57519f8a0208d0abe4ccc24b0181e349") +  StringUtil.decode("30fbd21bb67496b69f3f9e98bf03971dbe")
        val shareUrl = ShareUrls.shareUrl(url, useQuestionMark = true)

        QrCodeHelper.showQrCode(
            link = shareUrl,
            isKeepRound = false,
            imageView = binding.ivQcodeU,
            fileName = "qr-\$${INDEX_FOR_U}.jpg"
        )

        binding.ivQcodeULink.text = shareUrl
    }

    private fun showThisAppQrCode(domain: String) {
        // Skipped when the ImageView already holds a drawable, so this code is only rendered into
        // an empty image. The other three show methods have no such check.
        if (binding.ivQcodeThisApp.drawable == null){
            val url = StringUtil.formatDomain(domain, "8b09b4ce57519f8a0208d0abe4ccc24b0181e349") +  StringUtil.decode("8452de8771e054f588062c8b1f015fe308")
            val shareUrl = ShareUrls.shareUrl(url, useQuestionMark = true)
            QrCodeHelper.showQrCode(
                link = shareUrl,
                isKeepRound = false,
                imageView = binding.ivQcodeThisApp,
                fileName = "qr-\$${INDEX_FOR_THISAPP}.jpg"
            )

            // The label is set only inside the guard, so it changes only when this code is
            // actually drawn.
            binding.tvQcodeThisApp.text = getString(R.string.st_save_life_this_app_lable)

            binding.tvQcodeThisAppLink.text = shareUrl
        }
    }

    private fun showSzmjAppQrCode(domain: String) {
        val url = StringUtil.formatDomain(domain, "8b09b4ce57519f8a0208d0abe4ccc24b0181e349") +  StringUtil.decode("b30fb0507cbe171d1740056b67015ab847")
        val shareUrl = ShareUrls.shareUrl(url, useQuestionMark = true)

        QrCodeHelper.showQrCode(
            link = shareUrl,
            isKeepRound = false,
            imageView = binding.ivQcodeSzmjApp,
            fileName = "qr-\$${INDEX_FOR_SZMJAPP}.jpg"
        )


        binding.tvQcodeSzmjAppLink.text = shareUrl
    }


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentStSaveLifeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view = view)
        loadDomain()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        DebugLog.print("onHiddenChanged: hidden=$hidden")
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the base class's focus border stays hidden while this fragment
        // is shown; the call does nothing when getFocusBorder returns null.
        hideFocusBorder()
    }

}
