/*
 * Wraps each fragment's content in a shared shell. onCreateView inflates one of two base layouts,
 * inserts the view from createView into base_container, and can wrap the result for swipe-back.
 * onViewCreated then creates the AppComponent, fills base_toolbar_layout with a custom bar or the
 * provider's title bar, and calls initView; onActivityCreated later calls initData. The
 * application context must implement IAppProvider. onDestroyView dismisses the AppComponent on the
 * main thread, and onDestroy unregisters from BusUtils.
 */
package com.ixvotix.baselib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.ixvotix.baselib.R
import com.ixvotix.baselib.activity.BaseActivity
import com.ixvotix.baselib.view.BaseTitleBar
import component.AppComponent
import me.yokeyword.fragmentation.swipeback.SwipeBackFragment
import provider.IAppProvider
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils

abstract class BaseFragment : SwipeBackFragment() {

    /**
     * Set in onCreateView; findViewInRoot searches it and throws while it is null.
     */
    private var container: ViewGroup? = null
    private var rootView: View? = null

    /**
     * Replaced with a new AppComponent each time the view is created, and dismissed when the view
     * is destroyed.
     */
    var dialog: AppComponent? = null

    /**
     * 初始化View , you should call findViewInRoot() to find your subView.
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 是否需要TitleBar
     * 如果返回为 false，您将获得整个布局上的控制权。
     * 例如, 全屏模式.
     */
    protected open fun needsTitleBar(): Boolean = false

    /**
     * 自定义TitleBar view
     * 返回的Bar将被添加到父容器
     */
    protected open fun createCustomTitleBar(): View? = null

    /**
     * 默认的TitleBar
     * 当needsTitleBar()=true and createCustomTitleBar()=null 将会被调用
     * 可以覆盖该方法以获得完全控制权
     */
    protected open fun createTitleBar(): BaseTitleBar {
        return (requireContext().applicationContext as IAppProvider).createTitleBar<BaseTitleBar>(requireContext())
    }

    private var titleBar: BaseTitleBar? = null

    /**
     * Holds the last result of createCustomTitleBar; while it is non-null the default title bar is
     * not built.
     */
    protected open var customTitleBarView: View? = null

    protected fun applyStatusBarPadding(groupView: ViewGroup) {
        // Padding follows the host activity's flag. Outside a BaseActivity the safe cast yields
        // null, which is not equal to true, so no padding is applied.
        if ((activity as? BaseActivity)?.needsStatusBarPadding() == true) {
            groupView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so initView has already run by the time initData is called.
        initData()
        BusUtils.register(this)
    }

    /**
     * 是否是单布局
     */
    protected open fun isFlowLayout():Boolean=false

    /**
     * 是否需要SwipeBack装饰者
     * 如果返回值为False，您将获得整个布局上的控制权。
     */
     open fun needsSwipeWrapper(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        setFragmentAnimator((requireContext().applicationContext as IAppProvider).createFragmentAnimator())
        //FrameLayout inflater
        val containerView: ViewGroup = if(!isFlowLayout()){
            // attachToParent is false because the fragment manager adds the returned view itself.
            inflater.inflate(R.layout.by_fragment, parent, false) as ViewGroup
        }else{
            inflater.inflate(R.layout.by_fragment_flow, parent, false) as ViewGroup
        }
        // Must be assigned before the next step, which calls findViewInRoot and would otherwise
        // throw.
        container = containerView
        // base container
        val baseContainer: ViewGroup = findViewInRoot(R.id.base_container)
        // create subView
        rootView = createView(inflater, savedInstanceState)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        baseContainer.addView(rootView, layoutParams)

        // finish
        return if (needsSwipeWrapper()) attachToSwipeBack(containerView) else containerView

    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }

    /**
     * 创建子页面布局
     */
    abstract fun createView(inflater: LayoutInflater, savedInstanceState: Bundle?): View

    /**
     * 创建对话框
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before setupTitleBar and initView, so both can use dialog.
        this.dialog = (requireContext().applicationContext as IAppProvider).createAppComponent(requireContext())

        // init titleBar
        setupTitleBar()

        // init view
        this.initView()
        BusUtils.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dismissal runs on the main thread and swallows exceptions, so a dialog that is
        // already detached does not crash teardown.
        dismissDialogLater()
        releaseResources()
    }

    /**
     * Open for overrides; an override that still needs the soft-input leak fix calls super.
     */
    protected open fun releaseResources() {
        // activity is null once the fragment is detached, and requireActivity would throw then.
        if (activity != null) {
            KeyboardUtils.fixSoftInputLeaks(requireActivity())
        }
    }

    /**
     * 在根控件中，通过Containerld 获取子View(包括工具栏), 如果FragmentView没有初始化则抛出IllegalStateException
     */
    fun <T : View> findViewInRoot(@IdRes id: Int): T {
        if (container == null) {
            throw IllegalStateException("You should call this method after onCreateView!")
        }
        // The second assertion throws NullPointerException when the id is absent, so callers never
        // receive null.
        return container!!.findViewById<T>(id)!!
    }

    @Suppress("UNCHECKED_CAST")
    open fun <TitleBar : View> getTitleBar(): TitleBar? {
        // Null unless setupTitleBar built the default bar; a bar from createCustomTitleBar is
        // never returned here.
        return if (titleBar != null) titleBar as TitleBar else null
    }

    protected fun dismissDialogLater() {
        // The fragment is passed rather than its dialog, so the dismissal uses whatever dialog
        // holds when the task runs.
        ThreadUtils.runOnUiThread({ dismissDialogSafely(this@BaseFragment) })
    }

    /**
     * TitleBar设置
     */
    private fun setupTitleBar() {
        // Same precedence as the activity: a non-null custom bar wins and needsTitleBar is not
        // consulted. If there is neither, the layout stays empty.
        val groupView = findViewInRoot<ViewGroup>(R.id.base_toolbar_layout)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        customTitleBarView = createCustomTitleBar()
        if (customTitleBarView != null) {
            groupView.addView(customTitleBarView, layoutParams)
            applyStatusBarPadding(groupView)
        } else if (needsTitleBar()) {
            titleBar = createTitleBar()
            groupView.addView(titleBar, layoutParams)
            applyStatusBarPadding(groupView)
            titleBar?.setBarLayout(groupView)
        }
    }

    companion object {
        private fun dismissDialogSafely(fragment: BaseFragment) {
            try {
                fragment.dialog?.dismiss()
            } catch (tr: Exception) {
                tr.printStackTrace()
            }
        }
    }
}
