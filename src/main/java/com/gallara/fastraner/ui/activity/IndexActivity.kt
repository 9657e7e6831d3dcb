package com.gallara.fastraner.ui.activity

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import app.ads.AdPos
import app.common.Analytics
import app.common.ReferrerTracker
import com.github.shadowsocks.bg.BaseService
import com.gallara.fastraner.databinding.ActivityIndexBinding
import com.gallara.fastraner.ui.dialog.UserGuideDialog
import vpn.VpnController

/**
 * Index screen whose entries open the main screen on a given tab
 */
class IndexActivity : BaseActivity<ActivityIndexBinding>() {
    
    // Use view binding via delegation
    override val bind by lazy { ActivityIndexBinding.inflate(layoutInflater) }
    
    // User guide dialog lazy initialization with callback
    private val guideDialog by lazy {
        // Dismissing first, then opening the main screen on tab 2 with the extra false flag, keeps
        // the guide from staying over the new screen.
        UserGuideDialog { dialog ->
            dialog.dismiss()
            MainActivity.start(this, 2, false)
        }
    }
    
    /**
     * Handle click on the first tab
     */
    private fun onFirstTabClick(activity: IndexActivity, view: View) {
        // Only referrals flagged as Facebook see an interstitial; the tab opens only after the ad
        // callback runs.
        if (ReferrerTracker.getInstance().isFromFacebook()) {
            AdPos.IndexI.showInterstitial(activity) {
                MainActivity.start(activity, 0)
            }
        } else {
            MainActivity.start(activity, 0)
        }
    }
    
    /**
     * Handle click on the second tab
     */
    private fun onSecondTabClick(activity: IndexActivity, view: View) {
        if (ReferrerTracker.getInstance().isFromFacebook()) {
            AdPos.IndexI.showInterstitial(activity) {
                MainActivity.start(activity, 1)
            }
        } else {
            MainActivity.start(activity, 1)
        }
    }
    
    /**
     * Handle click on the third tab
     */
    private fun onThirdTabClick(activity: IndexActivity, view: View) {
        if (ReferrerTracker.getInstance().isFromFacebook()) {
            AdPos.IndexI.showInterstitial(activity) {
                MainActivity.start(activity, 2)
            }
        } else {
            MainActivity.start(activity, 2)
        }
    }
    
    /**
     * Shows the user guide dialog once the referrer is known
     */
    private fun showUserGuide() {
        // Only show guide when VPN is not running
        if (VpnController.state == BaseService.State.Stopped || VpnController.state == BaseService.State.Idle) {
            
            // The guide waits for the referrer result, since isFromFacebook cannot be relied on
            // before the tracker reports ready.
            val callback = object : ReferrerTracker.ReferrerCallback {
                override fun onReferrerReady() {
                    // Remove callback after the first notification
                    ReferrerTracker.getInstance().removeCallback(this)
                    
                    // Only show for Facebook users
                    if (ReferrerTracker.getInstance().isFromFacebook()) {
                        // Log analytics event
                        Analytics.logEvent("guide_show")
                        // The fixed tag "guide" names the fragment within this activity's fragment
                        // manager.
                        guideDialog.show(supportFragmentManager, "guide")
                    }
                }
            }
            
            // Register callback for referrer check
            ReferrerTracker.getInstance().addCallback(callback)
            // A screen destroyed before the referrer arrives drops its callback.
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) ReferrerTracker.getInstance().removeCallback(callback)
            })
        }
    }

    /**
     * Handle back button - move to background instead of finishing
     */
    override fun onBackPressed() {
        // The task is moved back with the activity kept alive instead of finished, so returning
        // resumes this screen.
        moveTaskToBack(true)
    }

    /**
     * Refresh native ad when activity resumes
     */
    override fun onResume() {
        super.onResume()
        
        // Without an active load job nothing is shown here; the completion handler runs even if
        // the load failed or was cancelled.
        lifecycleScope.launchWhenResumed {
            // Wait for any in-progress ad loading to complete
            AdPos.IndexN.activeLoadJob?.invokeOnCompletion { 
                // The current lifecycle state is passed in, presumably so the ad is not shown
                // after the screen has left the foreground.
                AdPos.IndexN.showNative(lifecycle.currentState, bind.adContainer)
            }
        }
    }

    /**
     * Preload interstitial ad for main tabs
     */
    override fun preloadAd() {
        if (ReferrerTracker.getInstance().isFromFacebook()) {
            // Reading the job has a side effect only if the getter starts a load; the value itself
            // is discarded.
            AdPos.IndexI.activeLoadJob
            AdPos.IndexI.preloadEnabled = true
        }
    }

    /**
     * Set up click listeners for main tabs
     */
    override fun setListeners() {
        bind.textLayout.setOnClickListener { onFirstTabClick(this, it) }
        bind.orcLayout.setOnClickListener { onSecondTabClick(this, it) }
        bind.vpnLayout.setOnClickListener { onThirdTabClick(this, it) }
    }

    /**
     * Display user guide if appropriate
     */
    override fun initGuide() {
        showUserGuide()
    }
}
