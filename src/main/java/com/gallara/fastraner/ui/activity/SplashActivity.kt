/*
 * Shows a launch progress bar driven by LaunchViewModel and, once loading reports done, leaves
 * through an interstitial. stateLiveData emits pairs of a progress value and a done flag;
 * bindProgress draws each one and, on done, hands off to navigateToIndex.
 */
package com.gallara.fastraner.ui.activity

import android.content.Intent
import androidx.activity.viewModels
import app.ads.AdPos
import app.common.dpToPx
import app.manager.ActivityLifeManager
import com.gallara.fastraner.databinding.ActivityEnterBinding
import com.gallara.fastraner.viewmodel.LaunchViewModel

class SplashActivity : BaseActivity<ActivityEnterBinding>() {

    private val viewModel by viewModels<LaunchViewModel>()
    override val bind by lazy { ActivityEnterBinding.inflate(layoutInflater) }

    private fun bindProgress(progress: Pair<Number, Boolean>) {
        bind.launchProgress.setProgress(progress.first.toInt())
        // progress is shown as a percentage of 160
        bind.launchValue.text = "${(progress.first.toFloat() / 160 * 100).toInt()}%"
        bind.launchValue.translationX = progress.first.toFloat().dpToPx()
        if (progress.second) {
            navigateToIndex()
        }
    }

    private fun navigateToIndex() {
        AdPos.LoadingI.showInterstitial(this@SplashActivity) {
            // The finish below runs whether or not IndexActivity was opened.
            if (ActivityLifeManager.firstOpen) {
                startActivity(
                    Intent(
                        this@SplashActivity, IndexActivity::class.java
                    )
                )
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setListeners() {

    }

    /**
     * Left empty so back cannot leave the splash while it loads.
     */
    override fun onBackPressed() {

    }

    override fun initData() {
        viewModel.startLoading()
    }

    override fun initView() {
        viewModel.stateLiveData.observe(this) { bindProgress(it) }
    }

}
