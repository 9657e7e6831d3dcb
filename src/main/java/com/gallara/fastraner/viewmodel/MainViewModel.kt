/*
 * Holds three LiveData fields with no start value, so observers get nothing until one is set.
 */
package com.gallara.fastraner.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {

    val tabLiveData = MutableLiveData<Int>()

    val vpnSwitchingLiveData = MutableLiveData<Boolean>()

    val countLiveData = MutableLiveData<Int>()
}
