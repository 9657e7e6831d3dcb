package com.gallara.fastraner.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.AdPos
import app.common.Analytics
import com.blankj.utilcode.util.NetworkUtils
import com.github.shadowsocks.bg.BaseService
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import vpn.VpnController

class VPNViewModel : ViewModel(), DefaultLifecycleObserver {
    val state = MutableLiveData<BaseService.State>()
    /**
     * postValue is used because the controller may report from a non-main thread.
     */
    private val stateListener = { state: BaseService.State -> this.state.postValue(state) }
    val resultCode = MutableLiveData<Int>()

    fun startConnect() {
        if (NetworkUtils.isConnected()) {
            Analytics.logEvent("fast_net_start")

            VpnController.setConnectJob(viewModelScope.launch {
                state.value = BaseService.State.Connecting

                // Stays 3 unless the controller reports another code; 1 means the VPN can be started
                var targetCode = 3
                // Three children run in parallel and the block ends only when all finish, so the
                // wait lasts at least 2 s. Past 17 s the wait is given up (withTimeoutOrNull, as in
                // the other view models), so the code stays 3 and the state returns to Stopped.
                withTimeoutOrNull(17000L) {
                    launch { delay(2000L) }
                    launch { targetCode = VpnController.prepareConnection() }
                    launch { AdPos.VI.activeLoadJob?.join() }
                }

                // The code is only read after the timeout block, so it is prepareConnection's answer,
                // or 3 when the wait timed out first.
                if (targetCode == 1) {
                    VpnController.startVpn()
                } else {
                    state.value = BaseService.State.Stopped
                }

                resultCode.value = targetCode
            })
        } else {
            // No network available
            resultCode.value = 4
        }
    }

    fun stopConnect() {
        Analytics.logEvent("fast_net_dis")

        state.value = BaseService.State.Stopping
        viewModelScope.launch {
            // The two awaits run one after another: first a fixed 2 s, then the ad load. Past 6 s
            // the wait is given up and stopVpn still runs.
            withTimeoutOrNull(6000) {
                async {
                    delay(2000L)
                }.await()
                async {
                    AdPos.VI.activeLoadJob?.join()
                }.await()
            }

            VpnController.stopVpn()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        VpnController.setStateListener(stateListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        VpnController.setStateListener(null)
    }

    override fun onResume(owner: LifecycleOwner) {
        VpnController.takeIf { it.isResetPending() }?.let {
            it.setResetPending(false)
            viewModelScope.launch {
                delay(200L)
                // Runs 200 ms later, so a Connected state delivered in the meantime is kept.
                if (state.value != BaseService.State.Connected) {
                    state.value = BaseService.State.Idle
                }
            }

        }
    }
}
