package com.gallara.fastraner.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds shared LiveData values. Each one is null until something sets it.
 */
class MainViewModel : ViewModel() {

    val numberLiveData = MutableLiveData<Int>()

    val flagLiveData = MutableLiveData<Boolean>()

    val countLiveData = MutableLiveData<Int>()
}
