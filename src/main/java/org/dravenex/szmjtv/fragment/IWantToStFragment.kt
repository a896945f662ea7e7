/*
 * Runs a form screen whose text fields are checked, turned into JSON, encrypted and posted on a
 * worker thread, plus a query flow that trades a numeric code for an image sent back as Base64 and
 * shows it in a dialog. initViews wires the three buttons and loads a bundled asset page into a
 * WebView, while updateImeLink shows a QR code for the remote input server whenever that server
 * reports a usable address. Key events arriving through EventBus go to whichever form or dialog
 * field holds focus, so they are only handled between onStart and onStop. ImeService is started in
 * onViewCreated and stopped in onDestroyView.
 */
package org.dravenex.szmjtv.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.t130.szmjtv.R
import org.dravenex.szmjtv.bean.BeanStFeedBack
import org.dravenex.szmjtv.bean.BeanStQuery
import org.dravenex.szmjtv.bean.BeanStSubmit
import org.dravenex.szmjtv.databinding.FragmentIWantToStBinding
import org.dravenex.szmjtv.util.ConnectionLiveData
import org.dravenex.szmjtv.util.ConnectionLiveData.NetConnectionInfo as ConnectionState

import app.device.DebugLog
import app.device.BitmapDecoder
import app.device.DeviceSigner
import app.device.HttpClient
import app.device.PasswordCipher
import app.device.StringUtil
import utils.UrlEncoder

import app.text.DialogUtils

import app.attrs.AppConfig

import events.KeyCodeEvent
import events.MessageEvent

import app.files.FileUtils

import ime.ImeService
import app.device.QrCodeHelper

import com.android.tvremoteime.server.RemoteServer

class IWantToStFragment : BaseFragment() {

    private val TAG = "IWantToStFragment"
    private lateinit var binding: FragmentIWantToStBinding

    /**
     * Edit field of the most recently built query dialog, kept so the positive button and
     * forwarded key events can reach it; each call to showQueryInputDialog replaces it, and it is
     * never cleared when a dialog closes.
     */
    private var dialogEditText: EditText? = null

    companion object {
        fun newInstance(): IWantToStFragment {
            return IWantToStFragment()
        }
    }

    private fun initViews(view: View) {

        // On devices that fail this check the four single-line fields get TYPE_NULL, so focusing
        // them does not raise the system keyboard; their text then comes from key events forwarded
        // in onMessageEventForKeyCode.
        val isTVDevice = DeviceSigner.isCompatibleDevice(requireActivity())

        if (!isTVDevice) {

            binding.edtStName.inputType = InputType.TYPE_NULL
            binding.edtStFrom.inputType = InputType.TYPE_NULL
            binding.edtStTitle.inputType = InputType.TYPE_NULL
            binding.edtStNum.inputType = InputType.TYPE_NULL

            // The content field keeps its input type: from Lollipop on, showSoftInputOnFocus only
            // stops the keyboard from opening on focus; on older versions the listener below
            // toggles the keyboard instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                binding.edtStContent.showSoftInputOnFocus = false
            } else {

                binding.edtStContent.onFocusChangeListener = OnFocusChangeListener { _: View, hasFocus: Boolean ->
                    if (!hasFocus) {
                        return@OnFocusChangeListener
                    }

                    if (activity == null) {
                        return@OnFocusChangeListener
                    }
                    // Waits 100 ms after focus is gained before toggling, and skips the toggle
                    // when focus is lost or the fragment is detached; toggleSoftInput flips the
                    // current keyboard state rather than forcing it open.
                    runDelayed(100) { toggleSoftInput() }
                }
            }
        }

        binding.btnSubmit.setOnClickListener { this.onSubmitClick(it) }
        binding.btnRefill.setOnClickListener { this.onClearClick(it) }
        binding.btnQuery.setOnClickListener { this.onQueryInputClick(it) }

        // Wide viewport together with overview mode fits the page to the view width; zoom works
        // through gestures while the on-screen zoom buttons stay hidden.
        val settings = binding.tdBulletinWebView.settings
        settings.allowFileAccess = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false

        // Cached copies are used even when stale, and the network is only tried when no cached
        // copy exists.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        } else {
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        }

        // While the WebView holds focus the form container switches to the focused background
        // shape, and it switches back when focus leaves; nothing changes once the fragment has no
        // activity.
        binding.tdBulletinWebView.onFocusChangeListener = OnFocusChangeListener { view: View, hasFocus: Boolean ->
            val activity: Activity = activity ?: return@OnFocusChangeListener
            binding.formLayout.background = ResourcesCompat.getDrawable(
                resources,
                if (hasFocus) R.drawable.shape_st_tcgcd_fouced else R.drawable.shape_st_tcgcd_default,
                activity.theme
            )
        }

        // The progress bar stays visible until the first page load finishes and is hidden there.
        binding.tdBulletinWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
            }
        }

        binding.tdBulletinWebView.loadUrl("file:///android_asset/td_bulletin.htm")
    }

    private fun updateImeLink() {

        val lnk: String = RemoteServer.getServerUrl(requireContext())
        if (lnk.startsWith("http://0.0.0.0:")) {

            binding.ivQcImeLink.visibility = View.GONE
            binding.tvImeLink.text = getString(R.string.i_want_to_st_2_ime_link_unavailable)
        } else {

            binding.ivQcImeLink.visibility = View.VISIBLE
            binding.tvImeLink.text = String.format(getString(R.string.i_want_to_st_2_ime_link_available), lnk)
            binding.ivQcImeLink.setImageBitmap(QrCodeHelper.generate(lnk, 100, 100))
        }
    }

    /**
     * Checks name, title, number and content in that order and stops at the first empty one with a
     * toast, so only one problem is reported per click; the "from" field is optional. Text is not
     * trimmed here, so a field holding only spaces passes. With no activity attached it returns
     * false and shows no toast.
     */
    private fun validateInput(): Boolean {

        if (binding.edtStName.text.toString().isEmpty()) {

            val activity: Activity = activity ?: return false
            DialogUtils.showToast(activity, "三退姓名还未输入！")
            return false
        }

        if (binding.edtStTitle.text.toString().isEmpty()) {

            val activity: Activity = activity ?: return false
            DialogUtils.showToast(activity, "三退标题还未输入！")
            return false
        }

        if (binding.edtStNum.text.toString().isEmpty()) {

            val activity: Activity = activity ?: return false
            DialogUtils.showToast(activity, "三退人数还未输入！")
            return false
        }

        if (binding.edtStContent.text.toString().isEmpty()) {

            val activity: Activity = activity ?: return false
            DialogUtils.showToast(activity, "三退正文的内容还未输入！")
            return false
        }

        return true
    }

    /**
     * Builds and shows the dialog on the UI thread and returns early when the activity is gone or
     * not alive; the entered code is checked only when the positive button is pressed.
     */
    private fun showQueryInputDialog() {

        val activity: FragmentActivity? = activity
        if (activity == null || !DialogUtils.isActivityAlive(activity)) {
            return
        }

        activity.runOnUiThread {

            @SuppressLint("InflateParams")
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_edittext, null)
            val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
            dialogEditText = view.findViewById(R.id.edtContent)

            val isTVDevice = DeviceSigner.isCompatibleDevice(activity)
            if (!isTVDevice) {
                dialogEditText?.inputType = InputType.TYPE_NULL
            }

            tvDescription.text = "请输入查询号码："

            val clickListener = DialogInterface.OnClickListener { _, _ ->
                run {

                    // The input is trimmed first, so " 0123 " becomes "0123" and passes both
                    // checks, while "12a" fails the digit check below.
                    val inputString = dialogEditText?.text?.toString()?.trim() ?: ""
                    if (inputString.isEmpty()) {
                        DialogUtils.showToast(activity, "输入为空值！请从新输入。")
                        return@OnClickListener
                    }

                    // matches() requires the whole string to fit the pattern, and without the
                    // UNICODE flag \d stands for ASCII 0 to 9 only.
                    if (!Regex("\\d+").matches(inputString)) {
                        DialogUtils.showToast(activity, "输入不符合要求，查询密码为纯数字序列！请从新输入。")
                        return@OnClickListener
                    }

                    startQuery(inputString)
                }
            }

            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle("提示")
            builder.setView(view)
            builder.setPositiveButton("确定", clickListener)
            // The negative button closes the dialog without further action; touching outside does
            // not cancel it.
            builder.setNegativeButton("取消") { dialog: DialogInterface, which: Int -> this.onDialogDismiss(dialog, which) }.show().setCanceledOnTouchOutside(false)
        }
    }

    private fun onDialogDismiss(dialog: DialogInterface, which: Int) {

    }

    /**
     * Shows the decoded image in a dialog built on the UI thread. The bitmap is recycled when the
     * positive button is pressed, so it must not be used after that.
     */
    private fun showCertificate(bitmap: Bitmap?) {

        val activity: FragmentActivity? = activity
        if (activity == null || !DialogUtils.isActivityAlive(activity)) {
            return
        }

        activity.runOnUiThread {

            @SuppressLint("InflateParams")
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pic_stzs, null)
            val stzs = view.findViewById<ImageView>(R.id.ivStzs)
            stzs.setImageBitmap(bitmap)

            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.santui_query_dialog_title)
            builder.setView(view)
            builder.setPositiveButton("确定") { _: DialogInterface, _: Int ->

                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }.show().setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Shows two lines of text, each passed through DialogUtils.toDisplayText, under the given
     * title; after a successful submit, info carries the message returned by the server.
     */
    private fun showStTipDialog(title: String, tip: String, info: String) {

        val activity: FragmentActivity? = activity
        if (activity == null || !DialogUtils.isActivityAlive(activity)) {
            return
        }

        activity.runOnUiThread {

            @SuppressLint("InflateParams")
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_st, null)
            val tvStTip1 = view.findViewById<TextView>(R.id.tvStTip1)
            val tvStNumInfo = view.findViewById<TextView>(R.id.tvStNumInfo)

            tvStTip1.text = DialogUtils.toDisplayText(tip)
            tvStNumInfo.text = DialogUtils.toDisplayText(info)

            val builder = AlertDialog.Builder(activity)
            builder.setTitle(title)
            builder.setView(view)
            builder.setPositiveButton("确定") { dialog: DialogInterface, which: Int -> this.onStTipDismiss(dialog, which) }.show().setCanceledOnTouchOutside(false)
        }
    }

    private fun onStTipDismiss(dialog: DialogInterface, which: Int) {

    }

    /**
     * Starts or stops ImeService and shows a toast for either case; it does nothing when no
     * activity is attached.
     */
    private fun toggleImeService(start: Boolean) {

        val activity: Activity = activity ?: return

        val intent = Intent(activity, ImeService::class.java)
        if (start) {

            activity.startService(intent)
            DialogUtils.showToast(activity, "快捷输入服务已启用！")
        } else {

            activity.stopService(intent)
            DialogUtils.showToast(activity, "快捷输入服务已关闭！")
        }
    }

    /**
     * Flag 0 is used when showing and HIDE_NOT_ALWAYS when hiding, so the call flips whatever
     * state the keyboard is in.
     */
    private fun toggleSoftInput() {

        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private var connectionLiveData: ConnectionLiveData? = null
    /**
     * Creates a new ConnectionLiveData for every view and binds it to viewLifecycleOwner, so the
     * observer is removed when the view is destroyed; for that reason it must run only after the
     * view exists. Only the connected-and-Wi-Fi state refreshes the link, and a disconnect leaves
     * the old link shown.
     */
    private fun observeNetwork() {

        connectionLiveData = ConnectionLiveData()
        connectionLiveData?.observe(viewLifecycleOwner) { result: ConnectionState ->

            val connected = result.isConnected
            val wifiNetwork = result.isWifiNetwork
            DebugLog.print("PROCESS- NET[" + Build.VERSION.SDK_INT + "]: isConnected = " + connected + ", isWifiNetwork = " + wifiNetwork)
            if (connected && wifiNetwork) {

                updateImeLink()
            }
        }
    }

    /**
     * Posted to the UI thread because submitForm calls it from a worker thread; after clearing all
     * five fields, focus goes back to the name field.
     */
    private fun clearForm() {

        activity?.runOnUiThread {

            binding.edtStName.setText("")
            binding.edtStFrom.setText("")
            binding.edtStTitle.setText("")
            binding.edtStNum.setText("")
            binding.edtStContent.setText("")
            binding.edtStName.requestFocus()
        }
    }

    private fun hideFocusBorder() {

        getFocusBorder()?.isVisible = false
    }

    /**
     * Runs on the worker thread started by startQuery. The query number is wrapped in JSON,
     * encrypted with the same key as submitForm and posted to the channel URL plus a decoded path.
     * The reply is decrypted and parsed, and its message is read as a Base64 image. Every exit
     * path dismisses the progress dialog.
     */
    private fun queryCertificate(queryNumber: String, channelUrl: String) {

        showProgressDialog(0, "正在查询三退信息...")

        val bean = BeanStQuery(queryNumber)
        val gson = Gson()
        val data = gson.toJson(bean)
        DebugLog.print("doQuery() : data(ORG)=$data")

        val password = StringUtil.decodeHex("61ce5f1eb5cbd5d30a05552acabe5dbb")
        val enData = PasswordCipher.encryptVariant(password, data)

        DebugLog.print("doQuery() : data(EN)=$enData")

        var result = HttpClient.request(
            StringUtil.formatDomain(channelUrl, "9682e4ff7d490bf8c8a4ec46b6cff5a205671a49") + StringUtil.decodeHex(
                "839d1b7a3c2d036176ce7a7c4e827ef91a7a812ca104fe854778fd7ea9428565009d9934"
            ),
            data = enData
        )

        DebugLog.print("doQuery() : result(ORG)=$result")
        if (result.isEmpty()) {

            showToast(0, "查询失败，原因不详。\n请检查网络以及核对填写内容后，可尝试再次提交！")
            dismissProgress(1)
            return
        }

        result = PasswordCipher.decryptLogged(password, result)
        DebugLog.print("doQuery() : result(DE)=$result")

        val feedback = gson.fromJson(result, BeanStFeedBack::class.java)
        // Gson returns null for empty input, so a reply that decrypts to nothing ends up here.
        if (feedback == null) {

            showToast(0, "查询失败，原因不详。\n请检查网络以及核对填写内容后，可尝试再次提交！")
            dismissProgress(1)
            return
        }

        // A missing result becomes "", which differs from "0", so it is reported as a failure
        // together with the server message.
        val value = feedback.result?.trim() ?: ""
        if (value != "0") {

            dismissProgress(1)
            showInfoDialog(0, "查询失败！\n原因：${feedback.message}。")
            return
        }

        val message = feedback.message
        if (message.isNullOrEmpty()) {

            showToast(0, "查询成功，但返回三退证书失败！\n您可尝试再次查询。")
            dismissProgress(1)
            return
        }

        val certificateBytes = Base64.decode(message, Base64.DEFAULT) ?: run {

            showToast(0, "查询成功，但获取三退证书失败！\n您可尝试再次查询。")
            dismissProgress(1)
            return
        }

        activity?.also {

            // The image always goes to the same file in filesDir, and the false flag passed to
            // writeBytes is kept, so each query replaces the previous image.
            val certificatePath = it.filesDir.absoluteFile.toString() + File.separator + "ttt.jpg"
            FileUtils.writeBytes(certificatePath, certificateBytes, false)

            // Decoded with target sizes 450 and 575; a null bitmap and a bitmap with a byte count
            // of zero or less are both reported as a display failure.
            val bitmap: Bitmap? = BitmapDecoder.decodeSampledBitmap(certificatePath, 450, 575)
            if (bitmap == null || bitmap.byteCount <= 0) {

                showToast(0, "查询成功，但显示三退证书失败！\n您可尝试再次查询。")
                dismissProgress(1)
                return
            }

            dismissProgress(1)
            showCertificate(bitmap)

        } ?: run {

            showToast(0, "查询成功，但当前无法显示三退证书！")
            dismissProgress(1)
        }
    }

    /**
     * Reads the channel from AppConfig.finalPath(); when either the path or its url is null, a
     * toast is shown and no request is made. The request runs on a new thread so the network call
     * stays off the UI thread.
     */
    private fun startQuery(queryNumber: String) {

        AppConfig.finalPath()?.also {

            val channelUrl = it.url
            if (channelUrl != null) {

                Thread { queryCertificate(queryNumber, channelUrl) }.start()
                return
            }
        }

        showToast(0, "通道意外出现错误！")
    }

    /**
     * Runs on the worker thread from startSubmit. The bean is serialized with placeholder tokens
     * that are then swapped for the trimmed, URL-encoded field values. For example, the name field
     * text "  Li  " is trimmed to "Li" and the encoded result replaces "<name>".
     */
    private fun submitForm(channelUrl: String) {

        showProgressDialog(0, "正在提交三退信息...")

        val bean = BeanStSubmit(
            "<name>",
            "<subject>",
            "<smnumber>",
            "<email>",
            "<address>",
            "<content>"
        )

        // HTML escaping stays off so the placeholders survive serialization
        val gson = GsonBuilder().disableHtmlEscaping().create()
        var data = gson.toJson(bean)

        // Each token appears once in the JSON, and the replacements run in order: name, title,
        // number, email, "from" (filling the address token) and content.
        data = data.replace(
            "<name>",
            UrlEncoder.encode(binding.edtStName.text.toString().trim(), false)
        )
        data = data.replace(
            "<subject>",
            UrlEncoder.encode(binding.edtStTitle.text.toString().trim(), false)
        )
        data = data.replace(
            "<smnumber>",
            UrlEncoder.encode(binding.edtStNum.text.toString().trim(), false)
        )
        // The email token is always replaced with an empty string, because the form has no email
        // field.
        data = data.replace("<email>", "")
        data = data.replace(
            "<address>",
            UrlEncoder.encode(binding.edtStFrom.text.toString().trim(), false)
        )
        data = data.replace(
            "<content>",
            UrlEncoder.encode(binding.edtStContent.text.toString().trim(), false)
        )

        DebugLog.print("doSubmit() : data(ORG)=$data")
        val password = StringUtil.decodeHex("61ce5f1eb5cbd5d30a05552acabe5dbb")
        val enData = PasswordCipher.encryptVariant(password, data)

        DebugLog.print("doSubmit() : data(EN)=$enData")

        var result = HttpClient.request(
            StringUtil.formatDomain(channelUrl, "9682e4ff7d490bf8c8a4ec46b6cff5a205671a49") + StringUtil.decodeHex(
                "636942b60ddaa3871ed901fc588399700caea7a7d3378edac3d2d5b2500891ed006a251e"
            ),
            data = enData
        )

        DebugLog.print("doSubmit() : result(ORG)=$result")
        // The progress dialog is dismissed as soon as the reply arrives, before any outcome is
        // checked, so the early returns below need no dismiss of their own.
        dismissProgress(1)
        if (result.isEmpty()) {

            showToast(0, "提交三退信息失败，原因不详。\n请检查网络后，可尝试再次提交！")
            return
        }

        result = PasswordCipher.decryptLogged(password, result)
        DebugLog.print("doSubmit() : result(DE)=$result")

        val feedback = gson.fromJson(result, BeanStFeedBack::class.java)
        if (feedback == null) {

            showToast(0, "提交三退信息失败，原因不详。\n请检查网络后，可尝试再次提交！")
            return
        }

        // A missing result becomes placeholder text, which never equals "0", so the submit counts
        // as failed.
        val value = feedback.result?.trim() ?: "无结果"
        if (value == "0") {

            // On success the form is cleared, and the dialog shows the returned message, or
            // fallback text when the message is null.
            clearForm()
            showStTipDialog(
                "提示",
                "成功提交三退信息！以下是查询密码，请过" + "1-2天后再查询。",
                feedback.message ?: "无详细信息"
            )

        } else {

            showToast(0, "提交三退信息失败，原因：${feedback.message}。\n您可尝试再次提交！")
        }
    }

    /**
     * Resolves the channel in the same way as startQuery; when no URL is available, only a toast
     * is shown.
     */
    private fun startSubmit() {

        AppConfig.finalPath()?.also {

            val channelUrl = it.url
            if (channelUrl != null) {

                Thread { submitForm(channelUrl) }.start()
                return
            }
        }

        showToast(0, "通道意外出现错误！")
    }

    /**
     * Validation runs on the UI thread before the worker thread starts, so no request is sent
     * while any required field is empty.
     */
    private fun onSubmitClick(v: View) {

        if (!validateInput()) {

            return
        }

        startSubmit()
    }

    private fun onQueryInputClick(v: View) {

        showQueryInputDialog()
    }

    private fun onClearClick(v: View) {

        clearForm()
    }

    /**
     * observeNetwork comes first because it uses viewLifecycleOwner. initViews and updateImeLink
     * read binding, which createContentView has already set, and the input service starts last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        observeNetwork()
        initViews(view)
        updateImeLink()
        toggleImeService(true)
    }

    /**
     * Sets the lateinit binding; every other method reads it, so none may run before this.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {

        binding = FragmentIWantToStBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Stops the input service started in onViewCreated, so the service runs only while this view
     * exists.
     */
    override fun onDestroyView() {

        super.onDestroyView()
        toggleImeService(false)
    }

    /**
     * When the fragment becomes visible again, the focus border is hidden and the link is
     * refreshed, since the network may have changed while it was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {

        DebugLog.print("onHiddenChanged: hidden=$hidden")
        super.onHiddenChanged(hidden)
        if (!hidden) {

            hideFocusBorder()
            updateImeLink()
        }
    }

    /**
     * Sends the event to the first focused field, checking name, from, title, number and content
     * in that order, and the dialog field last; when none has focus, the event is dropped. The
     * event object is passed as the KeyEvent itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventForKeyCode(messageEvent: KeyCodeEvent) {

        if (binding.edtStName.hasFocus()) {

            binding.edtStName.onKeyDown(messageEvent.keyCode, messageEvent)
            return
        }

        if (binding.edtStFrom.hasFocus()) {

            binding.edtStFrom.onKeyDown(messageEvent.keyCode, messageEvent)
            return
        }

        if (binding.edtStTitle.hasFocus()) {

            binding.edtStTitle.onKeyDown(messageEvent.keyCode, messageEvent)
            return
        }

        if (binding.edtStNum.hasFocus()) {

            binding.edtStNum.onKeyDown(messageEvent.keyCode, messageEvent)
            return
        }

        if (binding.edtStContent.hasFocus()) {

            binding.edtStContent.onKeyDown(messageEvent.keyCode, messageEvent)
            return
        }

        if (dialogEditText?.hasFocus() == true) {

            dialogEditText?.onKeyDown(messageEvent.keyCode, messageEvent)
            return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent): Unit {

        if (messageEvent.name != AppConfig.PROMOTE_ACTION) {
            return
        }
    }

    override fun onResume() {

        super.onResume()
        hideFocusBorder()
    }

    override fun onStart() {

        super.onStart()
        // Registration here and removal in onStop limit delivery of both subscribed events to the
        // time the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {

        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
