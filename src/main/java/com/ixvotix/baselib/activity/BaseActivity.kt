/*
 * Builds each screen's shell in onCreate. It picks one of two base layouts and puts the subclass
 * content into base_container, either by inflating its layout id or from its ViewBinding. It then
 * fills base_toolbar_layout with a custom header or with a title bar from the application. The
 * application context must implement IAppProvider, because the fragment animator, the title bar
 * and the AppComponent are all obtained through casts to it. Hooks run in a fixed order:
 * onPreCreate, content, setupToolbar, initView, initData, and only then BusUtils registration,
 * which onDestroy undoes after dismissing the AppComponent.
 */
package com.ixvotix.baselib.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ixvotix.baselib.R
import com.ixvotix.baselib.view.BaseTitleBar
import component.AppComponent
import me.yokeyword.fragmentation.swipeback.SwipeBackActivity
import provider.IAppProvider
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Activity基类
 *
 */
abstract class BaseActivity : SwipeBackActivity() {
    /**
     * Set to this activity at the start of onCreate; reading it any earlier throws.
     */
    protected lateinit var context: Context
    /**
     * toolBar
     */
    protected var titleBar: BaseTitleBar? = null
    /**
     * 自定义头部容器control
     */
    protected var customView: View? = null

    /**
     * Created by setupToolbar from the application provider and dismissed in onDestroy; it stays
     * null until setupToolbar has run.
     */
    protected var dialog: AppComponent? = null

    /**
     * Runs before setContentView, so no views from the layouts exist yet when a subclass overrides
     * this.
     */
    protected open fun onPreCreate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        // The cast throws ClassCastException if the application does not implement IAppProvider,
        // as BaseApp does.
        setFragmentAnimator((applicationContext as IAppProvider).createFragmentAnimator())
        onPreCreate()
        // The status bar is made transparent only when padding is requested; applyStatusBarPadding
        // then pushes the header down by the bar height.
        if (needsStatusBarPadding()) {
            BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        }
        setSwipeBackEnable(isTranslucent())
        if (!isFlowLayout()){
            setContentView(R.layout.by_activity)
        }else{
            setContentView(R.layout.by_activity_flow)
        }
        // Both base layouts must contain base_container, or the non-null assertion throws.
        val containerLayout = findViewById<FrameLayout>(R.id.base_container)!!
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // A non-zero layout id wins. Only a subclass returning 0, as BaseBindingActivity does,
        // reaches createBinding.
        if (getLayoutId() != 0) {
            containerLayout.addView(layoutInflater.inflate(getLayoutId(), null), layoutParams)
        } else {
            containerLayout.addView(createBinding(layoutInflater)?.root, layoutParams)
        }
        // Runs after the content is added, so initView can find both the content views and the
        // header.
        setupToolbar()
        initView()
        initData()
        BusUtils.register(this)
    }

    /**
     * This is not open, so subclasses cannot change it, and setSwipeBackEnable always receives
     * false.
     */
    fun isTranslucent(): Boolean = false

    /**
     * 单布局容器
     */
    open fun isFlowLayout():Boolean=false


    /**
     * Also read by BaseFragment.applyStatusBarPadding, so one override sets the padding for this
     * activity and its fragments.
     */
    open fun needsStatusBarPadding(): Boolean = false

    /**
     * 页面布局ID
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 创建 ViewBinding
     */
    open fun createBinding(inflater: LayoutInflater): ViewBinding? = null

    /**
     * 是否需要Toolbar容器布局文件
     */
    protected open fun hasTitleBar(): Boolean {
        return false
    }

    /**
     * 导航栏
     */
    open fun createTitleBar(): BaseTitleBar {
        return (applicationContext as IAppProvider).createTitleBar<BaseTitleBar>(context)
    }

    /**
     * 自定义导航画面
     */
    protected open fun createCustomView(): View? {
        return null
    }

    /**
     * A custom view takes precedence: when createCustomView returns non-null, hasTitleBar is never
     * consulted. If there is neither, base_toolbar_layout stays empty.
     */
    protected fun setupToolbar() {
        //对话框
        dialog = (applicationContext as IAppProvider).createAppComponent(context)
        //导航栏
        val groupView: ViewGroup = findViewById(R.id.base_toolbar_layout)!!
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        customView = createCustomView()
        if (customView != null) {
            groupView.addView(customView, params)
            applyStatusBarPadding(groupView)
        } else if (hasTitleBar()) {
            titleBar = createTitleBar()
            groupView.addView(titleBar, params)
            applyStatusBarPadding(groupView)
            // The bar receives its container only after it has been added and padded.
            titleBar?.setBarLayout(groupView)
        }
    }

    protected fun applyStatusBarPadding(groupView: ViewGroup) {
        if (needsStatusBarPadding()) {
            // Only top padding is kept; left, right and bottom become 0, replacing any padding the
            // layout gave.
            groupView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        }
    }

    protected abstract fun initView();

    protected abstract fun initData();

    /**
     * If setupToolbar never ran, dialog is null and the safe call skips the dismissal.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
        dismissDialog()
        BusUtils.unregister(this)
    }

    protected fun releaseResources() {
        KeyboardUtils.fixSoftInputLeaks(this)
    }

    protected fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Shows the fragment in the container, in place of whatever it held; not added to the back
     * stack, so back leaves the screen.
     */
    fun replaceFragment(@IdRes containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    /**
     * System back and the title bar's back icon both arrive here. Subclasses that override it call
     * super to keep the default: pop the fragment back stack, or finish.
     */
    open fun onBack() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        onBack()
    }

}
