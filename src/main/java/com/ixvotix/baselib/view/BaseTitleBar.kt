/*
 * Lets a title bar send its background either to itself or to an inner layout chosen with
 * setBarLayout, and gets the default background from subclasses through getDefaultBarBackground.
 */
package com.ixvotix.baselib.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.ColorInt

abstract class BaseTitleBar : BaseView {
    private var barLayout: ViewGroup? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    open override fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {}

    /**
     * Later background calls go to this layout, and the subclass's default background is applied
     * to it at once.
     */
    fun setBarLayout(layout: ViewGroup) {
        barLayout = layout
        setBarBackground(getDefaultBarBackground())
    }

    /**
     * Before setBarLayout the whole view gets the background; returns this so calls can chain.
     */
    open fun setBarBackground(drawable: Drawable?): BaseTitleBar? {
        if (barLayout == null) {
            background = drawable
        } else {
            barLayout!!.background = drawable
        }
        return this
    }

    open fun setBarBackgroundColor(@ColorInt color: Int): BaseTitleBar? {
        if (barLayout == null) {
            setBackgroundColor(color)
        } else {
            barLayout!!.setBackgroundColor(color)
        }
        return this
    }

    abstract fun getDefaultBarBackground(): Drawable
}
