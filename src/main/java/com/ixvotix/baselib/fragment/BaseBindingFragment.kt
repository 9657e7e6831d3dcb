/*
 * Lets subclasses supply a ViewBinding instead of a raw view. BaseFragment.onCreateView calls
 * createView, which stores the binding and returns its root for base_container, so binding is set
 * before onViewCreated and initView.
 */
package com.ixvotix.baselib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * 标准的Fragment基类, 使用ViewBinding
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {
    protected lateinit var binding: VB

    /**
     * 生命周期 onCreateView ： create ViewBinding
     */
    final override fun createView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, savedInstanceState)
        return binding.root
    }

    /**
     * Fragment.onCreateView
     * @return ViewBinding
     */
    protected abstract fun inflateBinding(inflater: LayoutInflater, savedInstanceState: Bundle?): VB
}
