/*
 * Drives the VPN screen: it observes the connection state from VPNViewModel and switches the power
 * button, labels and server name between connected, connecting, stopping and disconnected looks. A
 * tap on the button, or a zero posted to the shared count in MainViewModel, goes through
 * toggleVpn. toggleVpn first asks the system for VPN permission and only then starts or stops the
 * connection through the view model. State changes also drive ads: interstitials after connecting
 * or stopping, preload switches per ad position, and a native ad shown once its load job
 * completes. The state listener is attached with observeForever and has to be removed in
 * onDestroyView.
 */
package com.gallara.fastraner.ui.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.ads.AdPos
import app.common.Analytics
import app.common.ReferrerTracker
import app.common.showToast
import app.manager.ActivityLifeManager
import app.manager.ServerManager
import com.github.shadowsocks.bg.BaseService
import com.gallara.fastraner.R
import com.gallara.fastraner.databinding.FragmentVpnBinding
import com.gallara.fastraner.viewmodel.MainViewModel
import com.gallara.fastraner.viewmodel.VPNViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import vpn.VpnController

class VPNFragment : BaseFragment<FragmentVpnBinding>() {
    private val vpnViewModel by viewModels<VPNViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    private val arrowDrawable by lazy { ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow) }
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment reaches the created state.
     */
    private val vpnLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onVpnPermissionResult(it)
    }
    /**
     * Spins the power icon one full turn per second; with 17 repeats it plays 18 times, so about
     * 18 seconds unless a connected or disconnected state cancels it first.
     */
    private val rotationAnimator by lazy {
        ObjectAnimator.ofFloat(binding.power, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = 17
        }
    }

    /**
     * Set on the first Connecting event so that repeated Connecting updates do not restart the
     * spinner; cleared by Idle, Connected and Stopped, but not by Stopping.
     */
    private var connecting = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVpnBinding =
        FragmentVpnBinding.inflate(layoutInflater, container, false)

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The lazy animator spins the power icon of whichever view is the current one.
        rotationAnimator.setTarget(binding.power)
        requireActivity().lifecycle.addObserver(vpnViewModel)

        // observeForever is not tied to a lifecycle, so the listener keeps firing while the
        // fragment is paused; onDestroyView removes it so it never writes to a released binding.
        lifecycleScope.launchWhenResumed {
            vpnViewModel.state.observeForever(stateListener)
        }

        mainViewModel.tabLiveData.observe(viewLifecycleOwner) { index ->
            if (index == 2) {
                Analytics.logEvent("fast_netpage_show")
            }
        }

        // A zero count triggers a connect attempt with the permission check; toggleVpn then sets
        // the count to 1, so each zero that is posted leads to one attempt.
        mainViewModel.countLiveData.observe(viewLifecycleOwner) { count ->
            if (count == 0) toggleVpn(true)
        }

        // Code 1 is silent, 4 shows the network error toast, and every other value shows the
        // connection failure toast.
        vpnViewModel.resultCode.observe(viewLifecycleOwner) { code ->
            when (code) {
                4 -> requireContext().showToast(getString(R.string.network_err))
                1 -> {}
                else -> requireContext().showToast(getString(R.string.connect_fail))
            }
        }

    }

    override fun setupClickListeners() {
        binding.background2.setOnClickListener { toggleVpn(true) }
    }

    override fun onDestroyView() {
        vpnViewModel.state.removeObserver(stateListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // If the VN position has no load job in progress, nothing is shown here; otherwise the
        // native ad goes into the container when the job finishes, with the lifecycle state at
        // that moment passed along.
        lifecycleScope.launchWhenResumed {
            val ad = AdPos.VN
            val job = ad.activeLoadJob
            job?.invokeOnCompletion {
                ad.showNative(lifecycle.currentState, binding.container)
            }

        }
    }


    /**
     * VPN连接状态变化监听
     */
    private val stateListener = Observer<BaseService.State> { state ->
        when (state) {
            BaseService.State.Idle -> {
                connecting = false
                applyDisconnectedState()
            }
            BaseService.State.Connected -> {
                connecting = false
                applyConnectedState()
                AdPos.VI.showInterstitial(requireActivity())
                // For users the referrer tracker marks as coming from Facebook, every ad position
                // gets preloading turned back on once the tunnel is up.
                if (ReferrerTracker.getInstance().isFromFacebook()) {
                    for (adPos in AdPos.values()) {
                        adPos.preloadEnabled = true
                        adPos.activeLoadJob
                    }
                }
            }
            BaseService.State.Connecting -> {
                if (!connecting) {
                    applyConnectingState()
                    connecting = true
                }
            }
            BaseService.State.Stopping -> applyStoppingState()
            BaseService.State.Stopped -> {
                connecting = false
                applyDisconnectedState()
                for (adPos in AdPos.values()) {
                    // After stopping, preloading stays on only for BackI and is turned off for
                    // every other position.
                    adPos.preloadEnabled = adPos == AdPos.BackI
                }
                AdPos.VI.showInterstitial(requireActivity())
            }
            else -> {}
        }
    }

    /**
     * UI已连接状态
     */

    @SuppressLint("SetTextI18n")
    private fun applyConnectedState() {
        // Cancelling leaves the icon at whatever angle it had reached, so the rotation is reset to
        // 0 right after.
        rotationAnimator.cancel()
        binding.background2.isEnabled = true
        // Clears the shared switching flag so that other observers of MainViewModel see that no
        // connect or disconnect is in progress.
        mainViewModel.vpnSwitchingLiveData.value = false
        binding.power.rotation = 0f
        binding.power.setImageResource(R.drawable.ic_vpn_connected)
        binding.powerText.text = getText(R.string.power_connected)
        binding.botButton.text = getText(R.string.power_connected)
        binding.text.text = getText(R.string.connected)
        binding.text.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_GREEN))
        binding.background2.setImageResource(R.drawable.ic_vpn_connected_fast)
        binding.serverName.text = ServerManager.currentServer.nodeLocatedCountryName
    }

    /**
     * UI连接中状态
     */

    @SuppressLint("SetTextI18n")
    private fun applyConnectingState() {
        // Disabling the button during the transition keeps a second tap from reaching toggleVpn
        // while the service is still changing state.
        binding.background2.isEnabled = false
        mainViewModel.vpnSwitchingLiveData.value = true
        binding.power.setImageResource(R.drawable.ic_vpn_loading)

        binding.powerText.text = getText(R.string.power_connecting)
        binding.botButton.text = getText(R.string.power_connecting)
        binding.text.text = getText(R.string.connecting)
        binding.text.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        rotationAnimator.start()
    }

    /**
     * UI未连接状态
     */

    @SuppressLint("SetTextI18n")
    private fun applyDisconnectedState() {
        rotationAnimator.cancel()
        binding.background2.isEnabled = true
        mainViewModel.vpnSwitchingLiveData.value = false
        binding.power.rotation = 0f
        binding.power.setImageResource(R.drawable.ic_vpn_power_fast)
        binding.powerText.text = getText(R.string.power_disconnected)
        binding.botButton.text = getText(R.string.power_disconnected)
        binding.text.text = getText(R.string.disconnected)
        binding.text2.text = getText(R.string.disconnected2)
        binding.background2.setImageResource(R.drawable.ic_vpn_default_fast)
        binding.serverName.text = ""
    }

    /**
     * UI断开连接中状态
     */

    @SuppressLint("SetTextI18n")
    private fun applyStoppingState() {
        binding.background2.isEnabled = false
        mainViewModel.vpnSwitchingLiveData.value = true
        binding.power.setImageResource(R.drawable.ic_vpn_loading)
        binding.powerText.text = getText(R.string.power_disconnecting)
        binding.botButton.text = getText(R.string.power_disconnecting)
        binding.text.text = getText(R.string.power_disconnecting_safety_network)
        rotationAnimator.start()
    }

    /**
     * 开启或关闭vpn
     *
     * @param needIntent 是否需要获取VPN权限
     */
    private fun toggleVpn(needIntent: Boolean) {
        // A null intent means permission is already held; a non-null intent is launched and the
        // method returns, leaving the actual toggle to onVpnPermissionResult.
        if (needIntent) {
            val intent = VpnController.prepareVpnIntent()
            if (intent != null) {
                vpnLauncher.launch(intent)
                return
            }
        }
        mainViewModel.countLiveData.value = 1
        // Only Connected leads to a stop; any other state, including Connecting or Stopping, leads
        // to startConnect.
        if (VpnController.state == BaseService.State.Connected) {
            vpnViewModel.stopConnect()
        } else {
            vpnViewModel.startConnect()
        }
    }

    /**
     * VPN Intent启动回调
     */
    private fun onVpnPermissionResult(result: ActivityResult) {
        Analytics.logEvent("fast_net_permis")
        if (result.resultCode == Activity.RESULT_OK) {
            // skipLoading is raised before the toggle and lowered 500 ms later by a coroutine on
            // the fragment's lifecycle scope; a denied permission logs only the first event and
            // does nothing else.
            ActivityLifeManager.skipLoading = true
            Analytics.logEvent("fast_net_permis_true")
            toggleVpn(false)
            lifecycleScope.launch {
                delay(500)
                ActivityLifeManager.skipLoading = false
            }
        }
    }

    override fun setupViews() {
        // Only the connected look is restored here; the other looks are applied by the state
        // listener when it receives a state.
        if (VpnController.state == BaseService.State.Connected) {
            applyConnectedState()
        }
    }

}
