package com.gallara.fastraner

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.multidex.MultiDexApplication
import provider.IAppProvider
import component.AppComponent
import com.blankj.utilcode.util.e_2
import com.google.android.gms.ads.MobileAds
import com.ixvotix.baselib.widget.titlebar.DefaultTitleBar
import dialog.DialogFactory
import componentimpl.DefaultAppComponent
import dialogimpl.DefaultDialogFactory
import startup.StartupInitializer
import app.manager.ActivityLifeManager
import app.manager.RemoteConfigManager
import app.ads.AdConfigManager
import translate.TranslationHelper
import config.AppConfig
import config.DefaultAppConfig
import app.common.ReferrerTracker
import sdk.SdkInitializer
import res.ResColor
import res.ResDrawable

/**
 * Exposes itself through the companion `app` field, which is assigned at the start of onCreate and
 * must not be read before then.
 */
class App : MultiDexApplication(), IAppProvider {

    companion object {
        lateinit var app: App
    }

    override fun getAppConfig(): AppConfig {
        return DefaultAppConfig()
    }

    override fun <TitleBar : View?> createTitleBar(context: Context): TitleBar {
        return DefaultTitleBar(context) as TitleBar
    }

    override fun createDialogFactory(context: Context): DialogFactory {
        return DefaultDialogFactory(context)
    }

    override fun createAppComponent(context: Context): AppComponent {
        return DefaultAppComponent(context)
    }

    /**
     * Returns an empty string when no running process has the given pid. Callers treat that as
     * "unknown".
     */
    fun getProcessNameByPid(context: Context, pid: Int): String {
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (runningAppProcess in manager.runningAppProcesses) {
            if (runningAppProcess.pid == pid) {
                return runningAppProcess.processName
            }
        }
        return ""
    }

    //app是否位与主程序
    val isMainProcess: Boolean
        get() {
            try {
                val pid = android.os.Process.myPid()
                // Uses the companion `app` rather than `this`, so this getter only works after
                // onCreate has set it.
                val packageName = getProcessNameByPid(app, pid)
                if (!TextUtils.isEmpty(packageName)) {
                    return getPackageName() == packageName
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

    override fun onCreate() {
        super.onCreate()
        // Set before any other step, because isMainProcess and later initializers read App.app.
        app = this
        e_2.o().apply {
            x(false)
            y(false)
        }
        // Runs in every process, unlike the block below.
        StartupInitializer.init(this)
        // 只在主进程初始化
        if (isMainProcess) {
            MobileAds.initialize(this) { }
            ActivityLifeManager.registerCallbacks()
            ReferrerTracker.getInstance().init(this)
            TranslationHelper.init()
            AdConfigManager.load()
            RemoteConfigManager.init()
        }

        // Also runs in every process, after the main-process block.
        SdkInitializer.init(this)

        // Installed last, so title bars created during the steps above do not get this style.
        DefaultTitleBar.setGlobalStyle(TitleBarStyle())
    }

    class TitleBarStyle : DefaultTitleBar.TitleBarStyle {
        override fun getBackgroundColor(): Int {
            return ResColor.get(R.color.colorPrimary)
        }

        override fun getBackgroundDrawable(): Drawable? {
            return null
        }

        override fun getLeftIconDrawable(): Drawable? {
            return ResDrawable.get(R.drawable.ic_back)
        }

        override fun getCenterIconDrawable(): Drawable? {
            return null
        }

        override fun getRightIconDrawable(): Drawable? {
            return null
        }

        override fun getTitleColor(): Int {
            return ResColor.get(R.color.white)
        }

        override fun getRightTextColor(): Int {
            return ResColor.get(R.color.white)
        }

        override fun getLeftTextColor(): Int {
            return ResColor.get(R.color.white)
        }

        override fun getBarHeight(): Int {
            return 50
        }

        override fun getTitleTextSize(): Int {
            return 18
        }

        override fun getRightTextSize(): Int {
            return 14
        }

        override fun getLeftTextSize(): Int {
            return 14
        }
    }
}
