/*
 * Runs the single screen of a TV app. On start it checks the network, fetches a route from
 * BridgeManager on a worker thread, and has the view model load the program data. A successful
 * load offers an update and builds six tabs, each showing one lazily created fragment. D-pad keys
 * are sent on to the fragment of the current tab. An update download saves an APK under the
 * download folder, and the app asks for install permission before handing the file to the
 * installer. The USB receiver, the tab listener and the bridge are released in onDestroy, which
 * also ends the process unless a restart is in progress.
 */
package org.dravenex.szmjtv.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.t130.szmjtv.R
import org.dravenex.szmjtv.bean.szzd.NewApp
import org.dravenex.szmjtv.bean.szzd.SzzdData
import org.dravenex.szmjtv.databinding.ActivityMainBinding
import org.dravenex.szmjtv.focus.BorderParams
import org.dravenex.szmjtv.fragment.BaseFragment
import org.dravenex.szmjtv.fragment.IWantToStFragment
import org.dravenex.szmjtv.fragment.ReadmeFragment
import org.dravenex.szmjtv.fragment.StSaveLifeFragment
import org.dravenex.szmjtv.fragment.XtrZbFragment
import org.dravenex.szmjtv.fragment.ZxAudioFragment
import org.dravenex.szmjtv.fragment.ZxVideoFragment
import org.dravenex.szmjtv.tablayout.BaseTabLayout
import app.bridge.BridgeManager
import app.bridge.FinalPath
import app.bridge.Purpose
import app.device.AppUtil
import app.device.DebugLog
import app.device.FontScaleHelper
import app.device.HttpClient
import app.device.NetworkUtil
import app.device.StringUtil
import app.device.UrlHelper
import app.storage.FileUtilHolder
import app.text.showAlertDialog
import app.text.showConfirmDialog
import app.text.showToast
import app.attrs.AppConfig
import com.bumptech.glide.Glide

class MainActivity : SimpleBaseActivity(), BaseFragment.FocusBorderHost {
    private lateinit var binding: ActivityMainBinding
    /**
     * Created through MainActivityViewModel.Factory; its resultLiveData drives handleLoadResult.
     */
    private val viewModel: MainActivityViewModel by viewModels { MainActivityViewModel.Factory() }
    private lateinit var focusBorder: BorderParams
    /**
     * Holds one of the layout ids from TabListener.tabFragmentIds and is used as the key for key
     * routing and for findFragmentById. It starts at the id of tab 0, and onTabSelected updates
     * it.
     */
    private var currentTabId: Int = R.layout.fragment_xtr_zb
    /**
     * Every fragment created by onTabSelected, in creation order. While it is empty, onTabSelected
     * skips the tag lookup; findFragmentById searches it by class.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * Time in milliseconds of the back press that showed the exit prompt; 0 means no prompt has
     * been shown yet.
     */
    private var lastBackPressTime: Long = 0L

    /**
     * Set once in initDownloadDir; launchDownload and downloadApkFile use it with !!, so it must
     * be set before any update download.
     */
    private var downloadDir: String? = null
    /**
     * Absolute path of the last downloaded APK; empty means nothing to install.
     */
    private var apkPath: String = ""
    /**
     * True until the first route succeeds; it picks the first-launch argument of fetchOneFinalPath
     * and the showMessage code.
     */
    private var firstLaunch = true

    /**
     * Written on the worker thread and read on the main thread, so it is volatile to make each
     * thread see the other's writes.
     */
    @Volatile
    private var loadingChannel = false
    /**
     * Set only by restartActivity; it tells onDestroy to keep the process alive.
     */
    private var restarting: Boolean = false


    // USB状态广播接收器
    private var usbReceiver: UsbStateReceiver? = null

    /**
     * Finishes the activity when a USB_STATE broadcast reports connected as true; any other action
     * or extra is ignored.
     */
    inner class UsbStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "android.hardware.usb.action.USB_STATE") {
                val extras = intent?.extras
                if (extras?.getBoolean("connected") == true) {
                    finish()
                }
            }
        }
    }

    
    
    /**
     * Tears down in a fixed order: bridge, USB receiver, AppConfig, fragment list, then the tab
     * listener before the tab layout itself, so release never runs with the listener still
     * attached.
     */
    override fun onDestroy() {
        super.onDestroy()

        BridgeManager.getInstance().release()

        // 取消注册广播
        updateUsbReceiver(false)

        AppConfig.release()

        fragments.clear()
        if (this::binding.isInitialized) {
            // 手动清除，释放监听器引用
            with(binding) {
                // 先移除 Tab 监听器
                if (this@MainActivity::tabSelectedListener.isInitialized) {
                    tabLayout.removeOnTabSelectedListener(tabSelectedListener)
                }
                // 再释放
                tabLayout.release()
            }
        }

        // Points FileUtilHolder back at internal storage, undoing the download folder that
        // downloadApkFile may have set.
        FileUtilHolder.setCurrentDir(this.filesDir.absolutePath)

        // A restart keeps the process for the new instance.
        if (!restarting) android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * Drops Glide's in-memory bitmap cache when the system is low on memory.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    /**
     * When the UI is hidden, Glide's memory cache is cleared completely; for every level,
     * trimMemory is then also passed on to Glide.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        when (level) {
            // 界面隐藏时清理内存缓存
            TRIM_MEMORY_UI_HIDDEN -> {
                Glide.get(this).clearMemory()
            }
        }

        // 获取缓存管理器实例
        val cacheManager = Glide.get(this)

        // 按内存级别整理缓存
        cacheManager.trimMemory(level)
    }

    /**
     * The startup steps run in this order: restored fragments are removed, the download folder is
     * set, the USB receiver is registered, the view model is observed, then the first load starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 移除系统恢复的 Fragment
        if (savedInstanceState != null) {
            // Fragments that the system restores would sit beside the ones TabListener creates
            // under its position tags, so they are removed before any tab exists.
            removeRestoredFragments(savedInstanceState)
        }

        // 初始化下载目录
        initDownloadDir()

        // 注册广播
        registerUsbReceiver()

        // 观察ViewModel数据
        observeViewModel()

        // 初始化加载
        loadInitialData()
    }

    // 移除系统恢复的 Fragment
    private fun removeRestoredFragments(savedInstanceState: Bundle) {
        // Each fragment is removed in its own transaction, and each transaction is committed
        // separately.
        for (fragment in supportFragmentManager.fragments) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(fragment)
            fragmentTransaction.commit()
        }
    }

    /**
     * Inflates the view binding and hands its root to the base class as the content view.
     */
    override fun createContentView(): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }


    /**
     * Returns null until initTabLayout has built the border, so fragments asking earlier get no
     * border.
     */
    override fun getFocusBorder(): BorderParams? {
        // 边框参数
        return if (this::focusBorder.isInitialized) focusBorder else null
    }

    /**
     * The guard makes repeated calls do nothing. Setting the flag before finish() keeps onDestroy
     * from killing the process that the new instance needs. overridePendingTransition(0, 0) hides
     * the switch animation.
     */
    fun restartActivity() {
        if (restarting) return
        restarting = true
        finish()
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(0, 0)
    }

    // -----------------------------------------------------------------------------------

    private fun initDownloadDir() {
        // 设置下载文件夹路径
        downloadDir = "${getExternalFilesDir(null)?.absolutePath}/download/"
        // The value is the external files path plus /download/, with a trailing slash.
        FileUtilHolder.setDownloadDir(downloadDir!!)
    }

    /**
     * From API 26 (O) on, installing APKs needs the per-app unknown-sources grant, so the package
     * manager is asked. Earlier versions have no such grant, so true is returned.
     */
    private fun canInstallPackages() : Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return packageManager.canRequestPackageInstalls()
        }
        return true
    }
    private fun registerUsbReceiver() {
        updateUsbReceiver(true)
    }
    
    /**
     * Called from handleLoadResult after data has loaded. It applies the font scale, builds the
     * blue and white focus border returned by getFocusBorder, then creates the tabs.
     */
    private fun initTabLayout() {
        FontScaleHelper.applyFontScale(this)
        // 初始化边框参数
        focusBorder = BorderParams.Builder().asColor()
            .borderColor(ResourcesCompat.getColor(this@MainActivity.resources, R.color.blue, theme))
            .borderWidth(1, 2F)
            .shadowColor(ResourcesCompat.getColor(this@MainActivity.resources, R.color.white, theme))
            .shadowWidth(1, 18F)
            .build(this)

        // 设置 TabLayout
        with(binding.tabLayout) {
            // tab 放大到原始大小的110%
            setScaleValue(1.1f)

            // The listener is stored so onDestroy can remove it, and it is registered before any
            // tab is added.
            tabSelectedListener = TabListener()
            addOnTabSelectedListener(tabSelectedListener)

            // Only the first tab is added with the selected flag. The order of these six tabs must
            // match tabFragmentIds, because a tab position indexes that array.
            addTab(binding.tabLayout.newTab().setText("新唐人直播"), true)
            addTab(binding.tabLayout.newTab().setText("真相视频"))
            addTab(binding.tabLayout.newTab().setText("在线收听"))
            addTab(binding.tabLayout.newTab().setText("三退保平安"))
            addTab(binding.tabLayout.newTab().setText("我要三退"))
            addTab(binding.tabLayout.newTab().setText("程序简介"))
        }

        // 1.2秒后隐藏加载提示
        runDelayed(1200L) { onLoadTimeout() }
    }

    /**
     * Bound to this activity's lifecycle, so results are delivered only while the activity is
     * active.
     */
    private fun observeViewModel() {
        viewModel.resultLiveData.observe(this) { handleLoadResult(it) }
    }

    /**
     * A false result schedules another loadChannel after 200. A true result shows the
     * initialisation message, checks for an update from AppConfig's data, and builds the tabs. A
     * null result is ignored.
     */
    private fun handleLoadResult(isSuccess: Boolean?) {
        when (isSuccess) {
            false -> { // 请求失败，稍后重试
                retryCount++
                runDelayed(200) { loadChannel() }
            }
            true -> {   // 加载成功
                retryCount = 0
                showLoading(0, "正在初始化界面，请稍候...")

                val data: SzzdData? = AppConfig.getSzzdData()

                // 检查程序更新
                checkForUpdate(false, data?.newapptv)
                // Update checking runs first. Its dialog appears once its coroutine finishes,
                // which can be after the tabs appear.
                initTabLayout()
            }
            else -> {} // 其他状态（如null）忽略
        }
    }

    // 重试次数计数器
    private var retryCount = 0

    /*============================================================================================*/

    inner class TabListener : BaseTabLayout.OnTabChangeListener {

        /**
         * Maps a tab position to a layout id. For example, position 3 gives fragment_st_save_life,
         * and a fragment created for it is tagged "3".
         */
        private val tabFragmentIds = intArrayOf(
            R.layout.fragment_xtr_zb,
            R.layout.fragment_zx_video,
            R.layout.fragment_zx_audio,
            R.layout.fragment_st_save_life,
            R.layout.fragment_i_want_to_st,
            R.layout.fragment_readme
        )

        /**
         * The fragment last shown. onTabUnselected hides whatever this still holds.
         */
        private var currentFragment: Fragment? = null

        override fun onTabReselected(tab: BaseTabLayout.Tab) { }

        override fun onTabUnselected(tab: BaseTabLayout.Tab) {
            // 隐藏当前显示的片段
            currentFragment?.let {
                supportFragmentManager.beginTransaction()
                    .hide(it)
                    .commit()
            }
        }

        /**
         * A position of -1 only shows a toast. Otherwise the fragment tagged with the position is
         * reused if present, or a new one is created, added to R.id.content under that tag and
         * shown, all in one transaction.
         */
        override fun onTabSelected(tab: BaseTabLayout.Tab) {
            if (tab.getPosition() == -1) {
                this@MainActivity.showToast("无效标签位置！")
                return
            }

            // While no fragment has been created yet, the lookup is skipped and the result is
            // treated as not found.
            currentFragment = if (fragments.isNotEmpty()) {
                supportFragmentManager.findFragmentByTag(tab.getPosition().toString())
            } else {
                null
            }


            val transaction = supportFragmentManager.beginTransaction()
            currentTabId = tabFragmentIds[tab.getPosition()]

            // 这里要注意对应的位置
            if (currentFragment == null) {
                // The cases cover all six ids in tabFragmentIds, so a position from 0 to 5 always
                // yields a fragment here.
                currentFragment = when (currentTabId) {
                    R.layout.fragment_i_want_to_st -> IWantToStFragment.newInstance()
                    R.layout.fragment_readme -> ReadmeFragment.newInstance()
                    R.layout.fragment_st_save_life -> StSaveLifeFragment.newInstance()
                    R.layout.fragment_xtr_zb -> XtrZbFragment.newInstance()
                    R.layout.fragment_zx_audio -> ZxAudioFragment.newInstance()
                    R.layout.fragment_zx_video -> ZxVideoFragment.newInstance()
                    else -> null
                }
                fragments.add(currentFragment!!)
                transaction.add(R.id.content, currentFragment!!, tab.getPosition().toString())
                transaction.show(currentFragment!!)
            } else {
                // A reused readme fragment is reloaded each time its tab is shown again; other
                // reused fragments are only shown.
                if (currentTabId == R.layout.fragment_readme) {
                    (currentFragment as ReadmeFragment).reload()
                }

                transaction.show(currentFragment!!)
            }
            transaction.commit()
        }
    }

    // ========================================================================================
    // 加载流程
    // ========================================================================================

    private fun loadInitialData() {
        // The progress text appears at once, and the network check runs after 200.
        showLoading(0, "正在加载数据，请稍候...")
        runDelayed(200L) {
            // With no connection, the spinner is hidden and a dialog is shown whose negative
            // action finishes the activity.
            if (!NetworkUtil.isConnected()) {
                showLoading(1)

                // 显示对话框
                showAlertDialog(
                    onNegative = {
                        finish()
                    },
                    message = "没有网络连接！程序将退出。"
                )

            } else {
                // 触发首次加载
                loadChannel()
            }
        }
    }

    /**
     * Status 0 shows the spinner with the message, and status 1 hides it and clears the text;
     * other values change nothing. The work is posted with runOnUiThread, so it can be called from
     * the worker thread.
     */
    private fun showLoading(status: Int, message: String = "") {
        runOnUiThread {
            binding.incLoading.apply {
                when (status) {
                    0 -> {
                        pbProgress.visibility = View.VISIBLE
                        tvMsg.text = message
                    }
                    1 -> {
                        pbProgress.visibility = View.GONE
                        tvMsg.text = ""
                    }
                }
            }
        }
    }

    /**
     * The loadingChannel flag keeps a second worker thread from starting while one is running. The
     * flag is set on the main thread before the thread starts and cleared in loadChannelInternal's
     * finally block.
     */
    private fun loadChannel() {
        if (loadingChannel) return

        showLoading(0, "*正在获取通道...")

        // 启动线程加载通道
        if (!loadingChannel) {
            loadingChannel = true
            Thread {
                loadChannelInternal()
            }.start()
        }
    }
    
    /**
     * Runs on the worker thread. A non-null route is stored and loading continues; a null route or
     * an exception ends in the no-channel dialog.
     */
    private fun loadChannelInternal() {
        try {
            // On later attempts, the bridge's current paths are backed up before a new one is
            // fetched; commitPaths runs only after a route was accepted.
            if (!firstLaunch) BridgeManager.getInstance().backupPaths()
            val routePath: FinalPath? = BridgeManager.getInstance().fetchOneFinalPath(Purpose.FOR_BROWSER, firstLaunch)
            if (routePath != null) {
                // A route whose source is SRC_STOP ends loading quietly, with no data load and no
                // dialog.
                if (routePath.getSource() == "SRC_STOP") {
                    showLoading(1)
                    return
                }
                AppConfig.setFinalPath(routePath)
                loadProgramData()
                // The code passed is 2 on the first launch and 0 after that.
                showMessage(if (firstLaunch) 2 else 0, "")
                firstLaunch = false
                BridgeManager.getInstance().commitPaths()
                return
            }
            loadingChannel = false
            showNoChannelDialog()
        } catch (e: Exception) {
            // Any exception hides the spinner and shows the no-channel dialog; finally then clears
            // loadingChannel on every path.
            showLoading(1)
            showNoChannelDialog()
        } finally {
            loadingChannel = false
        }
    }

    // 加载节目数据
    private fun loadProgramData() {
        // Skipped once AppConfig reports the data as loaded, so a later route refresh does not
        // start the view model again.
        if (AppConfig.isLoaded()) return

        showLoading(0, "正在加载节目数据，请稍候...")
        // Called from the worker thread, so viewModel.loadData is posted to the UI thread after a
        // delay of 200; its result comes back through resultLiveData.
        runDelayed(200) { this.runOnUiThread {
            viewModel.loadData()
        } }
    }

    /**
     * Posted with runDelayed because loadChannelInternal calls it from the worker thread.
     */
    private fun showNoChannelDialog() {
        runDelayed {
            showAlertDialog(
                onNegative = {
                    finish()
                },
                message = "未找到有效的通道，请过一些时间再尝试。"
            )
        }
    }

    /**
     * Hides the loading overlay; initTabLayout schedules it 1200 ms after the tabs are built.
     */
    private fun onLoadTimeout() {
        showLoading(1)
    }

    /**
     * With true, the receiver is created on first use and registered for the USB_STATE action;
     * with false, it is unregistered if it exists.
     */
    private fun updateUsbReceiver(register: Boolean) {
        if (register) {
            if (usbReceiver == null) {
                usbReceiver = UsbStateReceiver()
            }
            val usbFilter = IntentFilter().apply {
                addAction("android.hardware.usb.action.USB_STATE")
            }
            registerReceiver(usbReceiver, usbFilter)
        } else {
            usbReceiver?.let { unregisterReceiver(it) }
        }
    }

    // ========================================================================================
    // 版本更新相关
    // ========================================================================================

    /**
     * 查询服务器上是否有新程序，
     * 如果有则询问是否下载。
     */
    private fun checkForUpdate(
        powerfulVersion: Boolean,
        szzdNewApp: NewApp?,
    ) {
        // With powerfulVersion false, the server-supplied NewApp is offered only if its version is
        // newer than R.string.version_name. A null NewApp compares against an empty string. With
        // true, checkAppUpdateInfo fetches the data instead. A dialog is shown only for a valid
        // result.
        lifecycleScope.launch {
            val app: NewApp? = if (!powerfulVersion) {
                val current = resources.getString(R.string.version_name)
                if (AppUtil.isNewerVersion(current, szzdNewApp?.version ?: "")) szzdNewApp else null
            } else {
                // Awaiting right away makes this the same as calling checkAppUpdateInfo directly
                // in the coroutine.
                async { checkAppUpdateInfo() }.await()
            }

            // The positive button always calls launchDownload with powerfulVersion set to true.
            if (app != null && app.isValid()) {
                showConfirmDialog(
                    message = "有新版程序 " + app.version + "，是否下载更新？安装更新后，您可以根据使用情况，选择删除旧版程序，只保留新版程序。",
                    positiveText = "下载",
                    onPositive = { launchDownload(true, app) }
                )
            }
        }
    }

    // ========================================================================================

    private suspend fun downloadApkFile(app: NewApp, url: String, file: File) =
        withContext(Dispatchers.Default) {
            // Switches FileUtilHolder to the download folder; onDestroy switches it back to
            // internal storage.
            FileUtilHolder.setCurrentDir(downloadDir!!)

            // 下载新程序文件
            val httpResult = HttpClient.downloadFile(url, file)
            // A code of 0 means success. Any other code is logged and shown to the user, and the
            // method returns false so launchDownload stops before recording a path.
            if (httpResult.getCode() != 0) {
                DebugLog.print("downloadNewApp(): 下载出错， 代码=" + httpResult.getCode() + "，详情：" + httpResult.getMessage())
                showMessage(1, "下载更新程序出错！\n■ 详情：" + httpResult.getMessage() + "\n请稍后再试！")
                return@withContext false
            }
            return@withContext true
        }

    /**
     * Builds the file name, fetches a route on the IO dispatcher, downloads, then checks install
     * permission. A rejected name, a null route or a failed download each ends the coroutine
     * early.
     */
    private fun launchDownload(
        powerfulVersion: Boolean,
        szzdNewApp: NewApp,
    ) {
        lifecycleScope.launch {
            // Example: appname "sub/foo" with powerfulVersion true becomes "Powerfulsub/foo".
            // File.name leaves "foo", and the missing suffix makes it "foo.apk".
            var appName = if (powerfulVersion) "Powerful${szzdNewApp.appname}" else szzdNewApp.appname
            appName = File(appName).name
            appName = if (!appName.endsWith(".apk")) "$appName.apk" else appName
            val file = File(downloadDir, appName)
            val baseDir = File(downloadDir!!).canonicalFile
            // The file's canonical parent must equal the canonical download folder; any other
            // result shows a toast and stops before the network is touched.
            if (file.canonicalFile.parentFile != baseDir) {
                showToast("新程序名称异常，取消安装！")
                return@launch
            }

            val routePath = withContext(Dispatchers.IO) { BridgeManager.getInstance().fetchOneFinalPath(Purpose.FOR_QRCODE) } ?: return@launch
            // The route's URL is decrypted, then "/" and the app's pageID are appended, and the
            // result is normalised.
            val apkUrl = UrlHelper.normalizeUrl(StringUtil.decrypt(routePath.getUrl()) + "/" + szzdNewApp.pageID)
            DebugLog.print("downloadNewApp(): powerfulVersion = $powerfulVersion, apkUrl = $apkUrl")
            if (!downloadApkFile(szzdNewApp, apkUrl, file)) return@launch

            // Recorded only after a successful download, so installDownloadedApk and
            // onActivityResult work from this path.
            apkPath = file.absolutePath
            checkInstallPermission()
        }
    }

    /**
     * Returns null for an empty response, for JSON that does not parse to a valid NewApp, or for a
     * version not newer than the installed one. Otherwise it returns the parsed NewApp.
     */
    private suspend fun checkAppUpdateInfo(): NewApp? = withContext(Dispatchers.Default) {
        val response = HttpClient.fetchText(
            StringUtil.decodeHex("9656f5fa79a23abfc5eed82759d463ccee0f829a07a66f45aa849e1aaa9e2654b1a3cd5566cf9d2a0986ad14cc6d2e5444ed72fa3c0fdc35f84aaa5d6a0f747a777137d63271b4572d2ffd56fa2b933145d7fe4109c6f7652d481338f4233c44ec891aa0caff6f28a52247234650129b4a1c614b509b56235b571e834f2a6635357d8c8df0065d67298479f2e3dd02b7e07f"),
            false,
            20_000
        )
        if (response.isEmpty())
            return@withContext null

        val app = StringUtil.fromJson(response, NewApp::class.java)
        if (app == null || !app.isValid()) {
            DebugLog.print("checkAppUpdateInfo(): gson 数据格式错误")
            return@withContext null
        }

        // 比较版本：
        val current = getString(R.string.version_name)
        val remote = app.version
        if (!AppUtil.isNewerVersion(current, remote)) {
            DebugLog.print("checkAppUpdateInfo():[${getString(R.string.version_name)}, ${app.version}] 不需要更新")
            return@withContext null
        }
        return@withContext app
    }

    /**
     * Installs at once if allowed. Otherwise it explains the grant in a dialog that opens the
     * settings screen or, on cancel, shows a toast.
     */
    private fun checkInstallPermission() {
        // 安装应用的逻辑
        if (canInstallPackages()) {
            installDownloadedApk()
        } else {
            showConfirmDialog(
                message = "神州明见下载成功！\n请在随后的窗口选择本程序“${AppUtil.getAppName(this)}”，并授予安装程序的权限。谢谢！",
                positiveText = "好的",
                onPositive = { openInstallPermissionSettings() },
                onNegative = { showToast("没能获得安装程序的权限，安装取消了") }
            )
        }
    }

    /**
     * The package URI opens the unknown-sources setting for this app. The result returns to
     * onActivityResult under INSTALL_PERMISSION_REQUEST_CODE.
     */
    private fun openInstallPermissionSettings() {
        val intent =
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                data = Uri.parse("package:${packageName}")
            }
        startActivityForResult(intent, INSTALL_PERMISSION_REQUEST_CODE)
    }


    // 添加onActivityResult处理
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is ignored; the grant is queried again with canInstallPackages to decide
        // between installing and the denial toast. Other request codes go to the base class.
        if (requestCode == INSTALL_PERMISSION_REQUEST_CODE) {
            if (canInstallPackages())
                onInstallPermissionConfirmed()
            else
                onInstallPermissionDenied()
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onInstallPermissionConfirmed() {
        showToast("成功获得安装程序的权限，开始安装...")
        installDownloadedApk()
    }

    private fun onInstallPermissionDenied() {
        showToast("获取安装程序权限失败，安装取消了")
    }

    /**
     * An empty path and a missing file each end with a toast; a missing file also clears apkPath.
     * Any exception from building or starting the install intent is caught and turned into a
     * toast.
     */
    private fun installDownloadedApk() {
        // 检查安装包路径
        if (apkPath.isEmpty()) {
            showToast("新程序名称异常，取消安装！")
            return
        }

        val apkFile = File(apkPath)
        if (!apkFile.exists()) {

            // 文件不存在时重置状态并提示
            apkPath = ""

            showToast("下载的新程序不存在，可能下载失败所致，取消安装。请您尝试从新下载。")
            return
        }

        try {
            val intent = AppUtil.getInstallIntent(this, apkFile)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("没有找到合适的应用安装程序")
        }
    }

    /*============================================================================================*/

    override fun onBackPressed() {
        // A press more than 2000 ms after the previous prompt shows the prompt again and restarts
        // the window. Example: a prompt at 10000 and a press at 11500 differ by 1500, so the
        // activity finishes.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            showMessage(1, "再按一次返回键退出程序！")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    /**
     * Assigned in initTabLayout; onDestroy checks isInitialized before removing it.
     */
    private lateinit var tabSelectedListener: TabListener

    // 在已创建的片段中查找与布局对应的片段
    private fun findFragmentById(layoutId: Int): Fragment? {
        // Returns the first created fragment whose class matches the layout id, or null if none
        // was created or the id is unknown.
        if (fragments.isEmpty()) return null
        for (fragment in fragments) {
            when (layoutId) {
                R.layout.fragment_i_want_to_st -> if (fragment is IWantToStFragment) return fragment
                R.layout.fragment_readme -> if (fragment is ReadmeFragment) return fragment
                R.layout.fragment_st_save_life -> if (fragment is StSaveLifeFragment) return fragment
                R.layout.fragment_xtr_zb -> if (fragment is XtrZbFragment) return fragment
                R.layout.fragment_zx_audio -> if (fragment is ZxAudioFragment) return fragment
                R.layout.fragment_zx_video -> if (fragment is ZxVideoFragment) return fragment
            }
        }
        return null
    }

    /**
     * Only ACTION_DOWN events are routed. If the current tab's fragment has not been created, the
     * method returns false without calling super, so views never receive the key.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    val fragment = findFragmentById(currentTabId) ?: return false

                    when (currentTabId) {
                        R.layout.fragment_xtr_zb ->
                            with(fragment as XtrZbFragment) {
                                // On the live tab, a previous channel leaves the key to super.
                                // Otherwise focus is cleared, and moves to the tab layout only if
                                // clearAllFocus returned true.
                                if (hasPreviousChannel()) { }
                                else {
                                    if (clearAllFocus()) {
                                        // 焦点转到 tabLayout
                                        this@MainActivity.binding.tabLayout.requestFocus()
                                    }
                                }
                            }
                    }

                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val fragment = findFragmentById(currentTabId) ?: return false

                    when (currentTabId) {
                        R.layout.fragment_xtr_zb ->
                            with(fragment as XtrZbFragment) {
                                // The key is consumed only when neither the channel list nor the
                                // guide holds focus; focus then moves to the channel list.
                                if (isChannelListFocused()) { }
                                else {
                                    if (isGuideFocused()) {
                                    } else {
                                        focusChannelList()
                                        return true
                                    }
                                }
                            }
                        R.layout.fragment_zx_video ->
                            with(fragment as ZxVideoFragment) {
                                // 切换标签
                                if (!isCategoryListFocused() && !isVideoListFocused()) {
                                    requestInitialFocus()
                                    return true
                                }
                            }
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // When the tab bar has focus, tab 0 is re-selected if the live tab is current,
                    // and the key still goes to super.
                    if (binding.tabLayout.hasFocus()) {
                        if (currentTabId == R.layout.fragment_xtr_zb) {
                            if (binding.tabLayout.tabCount > 0) {
                                binding.tabLayout.selectTab(0)
                            }
                        }
                        return super.dispatchKeyEvent(event)
                    }

                    // On the live tab, the fragment moves focus and the key still falls through to
                    // super. On the video tab, the key is consumed only when the category list is
                    // focused.
                    val fragment = findFragmentById(currentTabId) ?: return false

                    when (currentTabId) {
                        R.layout.fragment_xtr_zb ->
                            // 切换节目项目层级
                            (fragment as XtrZbFragment).moveFocusDownButton()
                        R.layout.fragment_zx_video ->
                            with(fragment as ZxVideoFragment) {
                                if (isCategoryListFocused()) {
                                    selectFirstVideoWhenIdle()
                                    return true
                                }
                            }
                    }
                }
                // On the live tab, LEFT moves focus up inside the fragment and is always consumed.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val fragment = findFragmentById(currentTabId) ?: return false

                    when (currentTabId) {
                        R.layout.fragment_xtr_zb -> {
                            (fragment as XtrZbFragment).moveFocusUpButton()
                            return true
                        }
                    }
                }
            }
        }

        // Keys not consumed above, including all ACTION_UP events, reach the normal view dispatch.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Request code that matches openInstallPermissionSettings with onActivityResult.
     */
    private val INSTALL_PERMISSION_REQUEST_CODE = 10

}
