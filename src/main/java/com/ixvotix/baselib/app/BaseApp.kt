/*
 * Supplies the IAppProvider defaults that the base activities and fragments cast their application
 * context to. These are a horizontal fragment animator, DefaultTitleBar, DefaultDialogFactory and
 * DefaultAppComponent, and each call creates a new instance. A subclass can override a single
 * factory to change one default.
 */
package com.ixvotix.baselib.app

import android.content.Context
import android.view.View
import androidx.multidex.MultiDexApplication
import com.ixvotix.baselib.widget.titlebar.DefaultTitleBar
import component.AppComponent
import defaultcomponent.DefaultAppComponent
import defaultfactory.DefaultDialogFactory
import factory.DialogFactory
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator
import provider.IAppProvider

open class BaseApp : MultiDexApplication(), IAppProvider {

    override fun onCreate() {
        super.onCreate()
    }

    override fun createFragmentAnimator(): FragmentAnimator {
        return DefaultHorizontalAnimator()
    }

    /**
     * The cast is unchecked, so a caller asking for a type DefaultTitleBar is not fails with
     * ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <TitleBar : View?> createTitleBar(context: Context): TitleBar = DefaultTitleBar(context) as TitleBar

    override fun createDialogFactory(context: Context):DialogFactory=DefaultDialogFactory(context)

    override fun createAppComponent(context: Context): AppComponent = DefaultAppComponent(context)
}
