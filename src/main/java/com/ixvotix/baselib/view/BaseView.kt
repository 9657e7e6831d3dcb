/*
 * Inflates a subclass's layout into this frame on construction, then hands the attributes to
 * initAttributes, always with defStyle 0.
 */
package com.ixvotix.baselib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

abstract class BaseView : FrameLayout {
    lateinit var view: View


    constructor(context: Context) : super(context) {
        inflateView(context)
        initAttributes(context, null, 0)
    }

    // Inflation from a layout file, whose attributes go on to initAttributes.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateView(context)
        initAttributes(context, attrs, 0)
    }

    /**
     * The layout is inflated without a parent and then added, so view is set before initAttributes
     * runs in either constructor.
     */
    fun inflateView(context: Context) {
        view = FrameLayout.inflate(context, getLayoutId(), null)
        addView(view)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int)
}
