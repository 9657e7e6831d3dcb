/*
 * Acts as the application entry point: it turns off logging, runs startup and SDK setup, and
 * supplies the shared UI pieces (fragment animator, title bar, dialog factory, app component)
 * through IAppProvider. onCreate stores the instance in the companion first, because isMainProcess
 * reads it to look up the current process name. Ads, activity lifecycle tracking, referrer
 * tracking, translation data, ad config and remote config are set up only in the main process.
 * StartupInitializer and SdkInitializer are called in every process that creates this application.
 * The nested TitleBarStyle is installed last as the global DefaultTitleBar style.
 */
package com.gallara.fastraner

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.multidex.MultiDexApplication
import provider.IAppProvider
import component.AppComponent
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.google.android.gms.ads.MobileAds
import com.ixvotix.baselib.widget.titlebar.DefaultTitleBar
import factory.DialogFactory
import defaultcomponent.DefaultAppComponent
import defaultfactory.DefaultDialogFactory
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator
import startup.StartupInitializer
import app.manager.ActivityLifeManager
import app.manager.RemoteConfigManager
import app.ads.AdConfigManager
import translate.TranslationHelper
import app.common.ReferrerTracker
import sdk.SdkInitializer

class App : MultiDexApplication(), IAppProvider {

    companion object {
        /**
         * Assigned at the start of onCreate; reading it before then throws, so nothing may use it
         * before the application is created.
         */
        lateinit var app: App
    }

    override fun createFragmentAnimator(): FragmentAnimator {
        return DefaultHorizontalAnimator()
    }

    override fun <TitleBar : View?> createTitleBar(context: Context): TitleBar {
        // The cast is unchecked, so the caller's TitleBar type must be DefaultTitleBar or one of
        // its supertypes, or a ClassCastException surfaces where the result is used.
        return DefaultTitleBar(context) as TitleBar
    }

    override fun createDialogFactory(context: Context): DialogFactory {
        return DefaultDialogFactory(context)
    }

    override fun createAppComponent(context: Context): AppComponent {
        return DefaultAppComponent(context)
    }

    /**
     * Scans the running processes for one with this pid and returns its name, or an empty string
     * when none matches.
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
                val processName = getProcessNameByPid(app, pid)
                if (!TextUtils.isEmpty(processName)) {
                    return packageName == processName
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Falls back to true when the name is empty or the lookup throws, so main-process
            // setup still runs rather than being skipped.
            return true
        }

    override fun onCreate() {
        super.onCreate()
        app = this
        // Logging is disabled before any initializer runs, so their log calls print nothing.
        LogUtils.getConfig().apply {
            setLogSwitch(false)
            setConsoleSwitch(false)
        }
        StartupInitializer.init(this)
        // 只在主进程初始化
        if (isMainProcess) {
            MobileAds.initialize(this) { }
            ActivityLifeManager.init()
            ReferrerTracker.getInstance().init(this)
            TranslationHelper.prepareData()
            AdConfigManager.load()
            RemoteConfigManager.init()
        }

        SdkInitializer.init(this)

        // Set after the initializers so that title bars created later pick up these colours and
        // sizes.
        DefaultTitleBar.setStyle(TitleBarStyle())
    }

    /**
     * Each getter resolves its resource on every read, and the sizes are plain numbers whose units
     * are decided by DefaultTitleBar.
     */
    class TitleBarStyle : DefaultTitleBar.TitleBarStyle {
        override val backgroundColor: Int get() {
            return ColorUtils.getColor(R.color.colorPrimary)
        }

        override val backgroundDrawable: Drawable? get() {
            return null
        }

        override val leftIconDrawable: Drawable? get() {
            return ResourceUtils.getDrawable(R.drawable.ic_back)
        }

        override val centerIconDrawable: Drawable? get() {
            return null
        }

        override val rightIconDrawable: Drawable? get() {
            return null
        }

        override val titleColor: Int get() {
            return ColorUtils.getColor(R.color.white)
        }

        override val rightTextColor: Int get() {
            return ColorUtils.getColor(R.color.white)
        }

        override val leftTextColor: Int get() {
            return ColorUtils.getColor(R.color.white)
        }

        override val barHeight: Int get() {
            return 50
        }

        override val titleTextSize: Int get() {
            return 18
        }

        override val rightTextSize: Int get() {
            return 14
        }

        override val leftTextSize: Int get() {
            return 14
        }
    }
}
