/*
 * Fixes the layout id at 0 so BaseActivity always takes its binding branch, and keeps what
 * inflateBinding returns in binding before initView runs.
 */
package com.ixvotix.baselib.activity

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseBindingActivity<VB : ViewBinding> : BaseActivity() {

    final override fun getLayoutId(): Int = 0

    lateinit var binding: VB

    final override fun createBinding(inflater: LayoutInflater): VB {
        binding = inflateBinding(inflater)
        return binding
    }

    protected abstract fun inflateBinding(inflater: LayoutInflater): VB
}
