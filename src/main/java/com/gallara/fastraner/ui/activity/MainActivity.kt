/*
 * Hosts a main screen with three tabs (translation, the orc screen and VPN), each a fragment
 * placed once in main_content and then only shown or hidden. start passes the first tab index and
 * a showAd flag, and initViews adds the fragments if they are not yet present, then calls
 * switchTab without notifying. Each later tab icon click goes through switchTab, which swaps
 * fragment visibility, tints the selected icon, records currentTab and publishes it to the shared
 * MainViewModel. The back icon and system back share onBackPressed, which may show an interstitial
 * first.
 */
package com.gallara.fastraner.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import app.ads.AdPos
import app.common.ReferrerTracker
import com.gallara.fastraner.R
import com.gallara.fastraner.databinding.ActivityMainBinding
import com.gallara.fastraner.ui.dialog.UserAgreeDialog
import com.gallara.fastraner.ui.fragment.OrcTransFragment
import com.gallara.fastraner.ui.fragment.TranslateFragment
import com.gallara.fastraner.ui.fragment.VPNFragment
import com.gallara.fastraner.viewmodel.MainViewModel
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils

class MainActivity : BaseActivity<ActivityMainBinding>() {

    // Not private: ActivityLifeManager sends the current tab again through it after a resume.
    val viewModel: MainViewModel by viewModels()
    override val bind: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    // After recreation the fragment manager has restored the three tabs under their tags.
    private val translateFragment by lazy { supportFragmentManager.findFragmentByTag("translate") as? TranslateFragment ?: TranslateFragment() }
    private val orcFragment by lazy { supportFragmentManager.findFragmentByTag("orc") as? OrcTransFragment ?: OrcTransFragment() }
    private val vpnFragment by lazy { supportFragmentManager.findFragmentByTag("vpn") as? VPNFragment ?: VPNFragment() }
    /**
     * The agree callback stores user_agree as true before dismissing, so initGuide stops offering
     * the dialog on later screens.
     */
    private val userAgreeDialog by lazy {
        UserAgreeDialog {
            SPUtils.getInstance().put("user_agree", true)
            it.dismiss()
        }
    }

    /**
     * Starts at -1 so the first switchTab call never hits the same-tab early return; it then takes
     * whatever index was passed, even one outside 0 to 2, for which no fragment or icon changes.
     */
    var currentTab = -1
        private set

    companion object {
        /**
         * index picks the starting tab (0 translate, 1 orc, 2 vpn); showAd false makes a start on
         * tab 2 post 0 to countLiveData.
         */
        fun start(context: Context, index: Int, showAd: Boolean = true) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("showAd", showAd)
            context.startActivity(intent)
        }
    }

    override fun setListeners() {
        bind.homeIcon.setOnClickListener(this::onHomeClick)
        bind.orcIcon.setOnClickListener(this::onOrcClick)
        bind.vpnIcon.setOnClickListener(this::onVpnClick)
        bind.backIcon.setOnClickListener(this::onBackClick)
    }

    private fun onHomeClick(view: View) {
        switchTab(0)
    }

    private fun onOrcClick(view: View) {
        switchTab(1)
    }

    private fun onVpnClick(view: View) {
        switchTab(2)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Returns at once if tab is already current, so repeated clicks on the same icon do nothing.
     * Every branch resets all three icon images and leaves only the selected one tinted with
     * tab_sel.
     */
    private fun switchTab(tab: Int, notify: Boolean = true, resetCount: Boolean = true) {
        if (currentTab == tab) return
        when (tab) {
            0 -> {
                supportFragmentManager.beginTransaction()
                    .show(translateFragment)
                    .hide(orcFragment)
                    .hide(vpnFragment)
                    .commit()
                bind.homeIcon.setImageResource(R.drawable.ic_home)
                bind.homeIcon.setColorFilter(ColorUtils.getColor(R.color.tab_sel))
                bind.orcIcon.setImageResource(R.drawable.ic_orc)
                bind.orcIcon.clearColorFilter()
                bind.vpnIcon.setImageResource(R.drawable.icon_vp)
                bind.vpnIcon.clearColorFilter()
            }
            1 -> {
                supportFragmentManager.beginTransaction()
                    .show(orcFragment)
                    .hide(translateFragment)
                    .hide(vpnFragment)
                    .commit()
                bind.homeIcon.setImageResource(R.drawable.ic_home)
                bind.homeIcon.clearColorFilter()
                bind.orcIcon.setImageResource(R.drawable.ic_orc)
                bind.orcIcon.setColorFilter(ColorUtils.getColor(R.color.tab_sel))
                bind.vpnIcon.setImageResource(R.drawable.icon_vp)
                bind.vpnIcon.clearColorFilter()
                // Runs on every switch to tab 1, including the startup one from initViews.
                orcFragment.onTabShown()
            }
            2 -> {
                supportFragmentManager.beginTransaction()
                    .show(vpnFragment)
                    .hide(translateFragment)
                    .hide(orcFragment)
                    .commit()
                bind.vpnIcon.setImageResource(R.drawable.icon_vp)
                bind.vpnIcon.setColorFilter(ColorUtils.getColor(R.color.tab_sel))
                bind.orcIcon.setImageResource(R.drawable.ic_orc)
                bind.orcIcon.clearColorFilter()
                bind.homeIcon.setImageResource(R.drawable.ic_home)
                bind.homeIcon.clearColorFilter()
                // resetCount is false only when startup came with showAd false; icon clicks use
                // the default true and skip this.
                if (!resetCount) {
                    viewModel.countLiveData.postValue(0)
                }
            }
        }
        currentTab = tab
        // Startup passes notify false, so observers of tabLiveData hear only tab changes the
        // user makes.
        if (notify) {
            viewModel.tabLiveData.value = currentTab
        }
    }

    override fun initData() {
        initViews()
    }

    private fun initViews() {
        bind.title.text = getString(R.string.app_name)
        // A missing index opens the translate tab, and a missing showAd counts as true.
        val index = intent.getIntExtra("index", 0)
        val showAd = intent.getBooleanExtra("showAd", true)
        supportFragmentManager.beginTransaction().run {
            // The tag lookups above return restored fragments after recreation, so adding them
            // again is skipped.
            if (!translateFragment.isAdded) {
                add(R.id.main_content, translateFragment, "translate")
                add(R.id.main_content, orcFragment, "orc")
                add(R.id.main_content, vpnFragment, "vpn")
            }
            // switchTab begins and commits its own show and hide transaction; only the three adds
            // belong to this outer one, which is committed right after.
            switchTab(index, notify = false, resetCount = showAd)
            commit()
        }
    }

    /**
     * The agreement is offered on every main screen until the user agrees.
     */
    override fun initGuide() {
        if (!SPUtils.getInstance().getBoolean("user_agree", false)) {
            userAgreeDialog.show(supportFragmentManager, "agree")
        }
    }

    /**
     * When the referrer tracker reports Facebook, the back action runs from the callback given to
     * the IndexI interstitial instead of straight away.
     */
    override fun onBackPressed() {
        if (ReferrerTracker.getInstance().isFromFacebook()) {
            AdPos.IndexI.showInterstitial(this) { super.onBackPressed() }
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {

    }

}
