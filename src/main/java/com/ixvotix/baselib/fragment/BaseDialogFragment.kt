/*
 * Base for dialog fragments built on a ViewBinding. onCreate sets a no-title style, and
 * onCreateView inflates and stores the binding. onViewCreated runs initView, makes a touch outside
 * cancel the dialog, registers with BusUtils, then runs initData. onDestroyView undoes the
 * registration, so each created view pairs one register with one unregister.
 */
package com.ixvotix.baselib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.ixvotix.baselib.R
import provider.IAppProvider
import com.blankj.utilcode.util.BusUtils

/**
 * 标准的Fragment: DialogFragment
 *
 *
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    protected lateinit var binding: VB

    /**
     * 生命周期 onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set style
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog)
    }

    /**
     * 生命周期 onCreateView ： create ViewBinding
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = createBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    /**
     * Fragment.onCreateView
     * @return ViewBinding
     */
    protected abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): VB

    override fun onDestroyView() {
        super.onDestroyView()
        BusUtils.unregister(this)
    }

    /**
     * 生命周期 onViewCreated
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appComponent = (requireContext().applicationContext as IAppProvider).createAppComponent(requireContext())

        // 初始化界面
        initView()
        // dialog is the DialogFragment's own Dialog, which is null when showsDialog is false;
        // hence the safe call.
        dialog?.setCanceledOnTouchOutside(true)
        BusUtils.register(this)
        // 初始化数据
        initData()
    }

    /**
     * 初始化界面
     */
    protected abstract fun initView()

    /**
     * 初始化数据
     */
    protected abstract fun initData()

}
