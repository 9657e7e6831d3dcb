/*
 * Tracks the app's activities through one set of application lifecycle callbacks, which init
 * registers on App.app; activities started before init runs are not counted. Creations and
 * destroys keep the activities list, while starts and stops keep lifeCount, the number of started
 * activities. A start from a count of zero marks a return from the background, and the next resume
 * of any activity other than SplashActivity then launches SplashActivity again, unless skipLoading
 * is set. Creating SplashActivity preloads ads and logs a cold or hot open event, chosen by
 * firstOpen, which creating MainActivity clears.
 */
package app.manager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.AdActivity
import com.gallara.fastraner.App
import com.gallara.fastraner.ui.activity.LanguageActivity
import com.gallara.fastraner.ui.activity.MainActivity
import com.gallara.fastraner.ui.activity.SplashActivity
import app.common.Analytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ads.AdPos

object ActivityLifeManager {
    /**
     * Activities in creation order, added on create and removed on destroy, so each reference is
     * held until its activity is destroyed.
     */
    val activities: ArrayList<Activity> = arrayListOf()
    /**
     * Number of started but not yet stopped activities; 0 means every activity has stopped.
     */
    var lifeCount: Int = 0
    /**
     * When true, a return from the background does not relaunch SplashActivity, and resuming
     * MainActivity does not post its tab again.
     */
    var skipLoading: Boolean = false
    /**
     * True until the first MainActivity is created; it picks the cold or hot open event that is
     * logged when SplashActivity is created.
     */
    var firstOpen: Boolean = true
    // Set by a start that takes the count from 0 to 1, and cleared by the next resume.
    private var fromBackground = false

    fun init() {
        App.app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
                when (activity) {
                    is SplashActivity -> {
                        AdPos.preloadAll()
                        if (firstOpen)
                            Analytics.logEvent("fast_cOpen")
                        else
                            Analytics.logEvent("fast_hOpen")
                    }

                    is MainActivity -> {
                        firstOpen = false
                    }

                    is LanguageActivity -> {
                        Analytics.logEvent("fast_list")
                    }
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // A paused AdActivity that is not already finishing is closed, so the ad screen is
                // not left in the back stack.
                if (activity is AdActivity && !activity.isFinishing) {
                    activity.finish()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (activity !is SplashActivity) {
                    // onActivityStarted has already run, so fromBackground means the count went
                    // from 0 to 1 for this activity: the app is returning from the background. A
                    // resume after a mere pause, such as under a dialog, is not. In that case the
                    // splash is shown again, unless skipLoading is set.
                    if (fromBackground && !skipLoading) {
                        LogUtils.i("SplashActivity start|lifeCount:$lifeCount|skipLoading:$skipLoading")
                        activity.startActivity(
                            Intent(
                                activity,
                                SplashActivity::class.java
                            )
                        )
                    }
                }
                // Cleared on every resume, SplashActivity's included, so only the first resume
                // after a return from the background can relaunch the splash.
                fromBackground = false
                if (activity is MainActivity && !skipLoading) {
                    // After 200 ms, and only if MainActivity is still resumed, its current tab is
                    // set on tabLiveData again, which notifies that LiveData's observers.
                    activity.lifecycleScope.launch {
                        delay(200)
                        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                            activity.viewModel.tabLiveData.value = activity.currentTab
                        }
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                // When the last started activity stops and it is SplashActivity, the splash is
                // finished rather than kept in the back stack.
                lifeCount--
                if (activity is SplashActivity && lifeCount == 0) {
                    activity.finish()
                }
            }

            override fun onActivityStarted(activity: Activity) {
                // Example: with all activities stopped lifeCount is 0, so the next start sets
                // fromBackground to true and the count becomes 1; a second activity starting on
                // top of it sees 1 and sets the flag to false.
                fromBackground = lifeCount == 0
                lifeCount++
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }
        })
    }
}
