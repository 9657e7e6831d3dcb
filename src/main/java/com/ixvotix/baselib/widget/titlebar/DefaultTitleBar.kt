/*
 * Builds a title bar from an inflated layout with a title, left and right texts and icons, a
 * center icon and a bottom divider, all set through chainable methods that return the bar. On
 * construction, once the base view has inflated the layout, initAttributes binds the views and
 * applies values from XML attributes. It then applies the shared global style over them and
 * switches to immersive mode, which hides the side icons and texts. The global style lives in the
 * companion object and is read only while a bar is built and when its default background is asked
 * for.
 */
package com.ixvotix.baselib.widget.titlebar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.ixvotix.baselib.databinding.ByTitleBarBinding
import com.ixvotix.baselib.view.BaseTitleBar
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixvotix.baselib.R

open class DefaultTitleBar : BaseTitleBar {
    /**
     * Set in initAttributes from the base class's inflated view. In edit mode it stays unset, so
     * any setter called there would throw.
     */
    lateinit var binding: ByTitleBarBinding

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * The cast holds because the base method returns this; the result is never null despite the
     * nullable type.
     */
    override fun setBarBackground(drawable: Drawable?): DefaultTitleBar? {
        return super.setBarBackground(drawable) as DefaultTitleBar
    }

    override fun setBarBackgroundColor(color: Int): DefaultTitleBar? {
        return super.setBarBackgroundColor(color) as DefaultTitleBar
    }

    /**
     * Runs from the base constructor after inflation, so view exists here. Order matters: XML
     * values come first, then the global style replaces colors, sizes, icons and height, then
     * immersive mode hides the left and right icons and texts whatever XML or the style set.
     */
    override fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Layout preview stops here, leaving binding unset and the raw layout shown.
        if (isInEditMode) {
            return
        }
        binding = ByTitleBarBinding.bind(view)
        parseAttributes(context, attrs)
        applyGlobalStyle()
        titleBarMode(MODE_IMMERSIVE)
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {
        // Runs only when inflated from XML; with null attrs nothing is read.
        attrs?.run {
            val typedArray =
                context.obtainStyledAttributes(this, R.styleable.TitleBarView)
            val title = typedArray.getString(R.styleable.TitleBarView_title_text)
            val rightText = typedArray.getString(R.styleable.TitleBarView_right_text)
            val leftText = typedArray.getString(R.styleable.TitleBarView_left_text)
            // A resource id of 0 means the attribute is absent, and such icons are hidden below
            // rather than set.
            val leftIcon = typedArray.getResourceId(R.styleable.TitleBarView_left_icon, 0)
            val rightIcon = typedArray.getResourceId(R.styleable.TitleBarView_right_icon, 0)
            val centerIcon = typedArray.getResourceId(R.styleable.TitleBarView_center_icon, 0)
            val showDivider =
                typedArray.getBoolean(R.styleable.TitleBarView_bottom_divider_enable, false)
            // Missing colors fall back to black for the title and color_666666 for both side
            // texts.
            val titleColor = typedArray.getColor(
                R.styleable.TitleBarView_title_color,
                ColorUtils.getColor(R.color.color_black)
            )
            val rightTextColor = typedArray.getColor(
                R.styleable.TitleBarView_right_text_color,
                ColorUtils.getColor(R.color.color_666666)
            )
            val leftTextColor = typedArray.getColor(
                R.styleable.TitleBarView_left_text_color,
                ColorUtils.getColor(R.color.color_666666)
            )
            titleColor(titleColor)
            rightTextColor(rightTextColor)
            leftTextColor(leftTextColor)
            // The text setters make both side texts visible, even when the attribute is missing
            // and the text is null.
            rightText(rightText)
            title(title)
            leftText(leftText)
            if (leftIcon != 0) {
                leftIcon(leftIcon)
            } else {
                leftIconVisible(false)
            }
            if (rightIcon != 0) {
                rightIcon(rightIcon)
            } else {
                rightIconVisible(false)
            }
            if (centerIcon != 0) {
                centerIcon(centerIcon)
            } else {
                centerIconVisible(false)
            }
            bottomDividerVisible(showDivider)
            // Recycled only after every value has been read.
            typedArray.recycle()
        }
    }

    fun height(height: Int): DefaultTitleBar {
        // The value is in dp; for example 44 on a screen with density 3 gives 132 pixels.
        binding.rlLayout.layoutParams.height = SizeUtils.dp2px(height.toFloat())
        return this
    }

    fun title(title: String?): DefaultTitleBar {
        binding.tvTitle.text = title
        return this
    }

    fun titleSize(size: Int): DefaultTitleBar {
        // Size is in dp units, so 18 is scaled by screen density rather than by the user's font
        // scale.
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
        return this
    }

    fun titleColor(@ColorInt color: Int): DefaultTitleBar {
        binding.tvTitle.setTextColor(color)
        return this
    }

    /**
     * Calling this always shows the text; leftTextVisible(false) hides it again.
     */
    fun leftText(leftText: String?): DefaultTitleBar {
        binding.tvTitleBarLef.text = leftText
        binding.tvTitleBarLef.visibility = VISIBLE
        return this
    }

    fun leftTextSize(size: Int): DefaultTitleBar {
        binding.tvTitleBarLef.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
        return this
    }

    fun leftTextColor(@ColorInt color: Int): DefaultTitleBar {
        binding.tvTitleBarLef.setTextColor(color)
        return this
    }

    fun rightText(text: String?): DefaultTitleBar {
        binding.tvTitleBarRight.text = text
        binding.tvTitleBarRight.visibility = VISIBLE
        return this
    }

    fun rightTextSize(size: Int): DefaultTitleBar {
        binding.tvTitleBarRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
        return this
    }

    fun rightTextColor(@ColorInt color: Int): DefaultTitleBar {
        binding.tvTitleBarRight.setTextColor(color)
        return this
    }

    /**
     * Both overloads of each icon setter make the icon visible, so an icon stays hidden only
     * through its visibility method.
     */
    fun centerIcon(@DrawableRes resId: Int): DefaultTitleBar {
        binding.ivCenterIcon.setImageResource(resId)
        binding.ivCenterIcon.visibility = VISIBLE
        return this
    }

    fun centerIcon(drawable: Drawable?): DefaultTitleBar {
        binding.ivCenterIcon.setImageDrawable(drawable)
        binding.ivCenterIcon.visibility = VISIBLE
        return this
    }

    fun leftIcon(@DrawableRes resId: Int): DefaultTitleBar {
        binding.ivLeftIcon.setImageResource(resId)
        binding.ivLeftIcon.visibility = VISIBLE
        return this
    }

    fun leftIcon(drawable: Drawable?): DefaultTitleBar {
        binding.ivLeftIcon.setImageDrawable(drawable)
        binding.ivLeftIcon.visibility = VISIBLE
        return this
    }

    fun rightIcon(@DrawableRes resId: Int): DefaultTitleBar {
        binding.ivRightIcon.setImageResource(resId)
        binding.ivRightIcon.visibility = VISIBLE
        return this
    }

    fun rightIcon(drawable: Drawable?): DefaultTitleBar {
        binding.ivRightIcon.setImageDrawable(drawable)
        binding.ivRightIcon.visibility = VISIBLE
        return this
    }

    /**
     * GONE rather than INVISIBLE, so hidden parts give up their space in the layout.
     */
    fun centerIconVisible(visible: Boolean): DefaultTitleBar {
        binding.ivCenterIcon.visibility = if (visible) VISIBLE else GONE
        return this
    }

    fun leftIconVisible(visible: Boolean): DefaultTitleBar {
        binding.ivLeftIcon.visibility = if (visible) VISIBLE else GONE
        return this
    }

    fun rightIconVisible(visible: Boolean): DefaultTitleBar {
        binding.ivRightIcon.visibility = if (visible) VISIBLE else GONE
        return this
    }

    fun leftTextVisible(visible: Boolean): DefaultTitleBar {
        binding.tvTitleBarLef.visibility = if (visible) VISIBLE else GONE
        return this
    }

    fun rightTextVisible(visible: Boolean): DefaultTitleBar {
        binding.tvTitleBarRight.visibility = if (visible) VISIBLE else GONE
        return this
    }

    fun bottomDividerVisible(visible: Boolean): DefaultTitleBar {
        binding.line.visibility = if (visible) VISIBLE else GONE
        return this
    }

    /**
     * Unknown modes change nothing. Normal mode shows the left area and icon, and a tap there
     * hides the keyboard and goes back only when the context is an Activity. Immersive mode hides
     * the side icons and texts but keeps any listener set earlier.
     */
    fun titleBarMode(mode: Int): DefaultTitleBar {
        when (mode) {
            MODE_NORMAL -> {
                binding.llTitleBarLeft.visibility = VISIBLE
                leftIconVisible(true)
                binding.llTitleBarLeft.setOnClickListener { v ->
                    if (context is Activity) {
                        KeyboardUtils.hideSoftInput(context as Activity)
                        (context as Activity).onBackPressed()
                    }
                }
            }
            MODE_IMMERSIVE -> {
                leftIconVisible(false)
                leftTextVisible(false)
                rightIconVisible(false)
                rightTextVisible(false)
            }
            else -> {}
        }
        return this
    }

    /**
     * Does nothing without a style. With one, every field is applied, so a null icon drawable
     * clears an icon set from XML while leaving it visible.
     */
    private fun applyGlobalStyle() {
        if (globalStyle != null) {
            titleColor(globalStyle!!.titleColor)
            leftTextColor(globalStyle!!.leftTextColor)
            rightTextColor(globalStyle!!.rightTextColor)
            titleSize(globalStyle!!.titleTextSize)
            leftTextSize(globalStyle!!.leftTextSize)
            rightTextSize(globalStyle!!.rightTextSize)
            rightIcon(globalStyle!!.rightIconDrawable)
            leftIcon(globalStyle!!.leftIconDrawable)
            centerIcon(globalStyle!!.centerIconDrawable)
            height(globalStyle!!.barHeight)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.by_title_bar
    }

    override fun getDefaultBarBackground(): Drawable {
        // When set, backgroundDrawable takes priority over backgroundColor. A bar made before any
        // style is installed gets a transparent background.
        return if (globalStyle != null) globalStyle!!.backgroundDrawable
            ?: ColorDrawable(globalStyle!!.backgroundColor) else ColorDrawable(
            Color.TRANSPARENT
        )
    }

    /**
     * Values a shared style supplies; text sizes and barHeight are in dp, as titleSize and height
     * expect.
     */
    interface TitleBarStyle {
        @get:ColorInt
        val backgroundColor: Int
        val backgroundDrawable: Drawable?

        @get:ColorInt
        val titleColor: Int
        val titleTextSize: Int

        @get:ColorInt
        val leftTextColor: Int
        val leftTextSize: Int

        @get:ColorInt
        val rightTextColor: Int
        val rightTextSize: Int
        val leftIconDrawable: Drawable?
        val rightIconDrawable: Drawable?
        val centerIconDrawable: Drawable?
        val barHeight: Int
    }

    companion object {
        /**
         * Shared by all bars; a change affects bars built afterwards and later default
         * backgrounds, not values already applied.
         */
        private var globalStyle: TitleBarStyle? = null
        private fun setGlobalStyle(style: TitleBarStyle?) {
            globalStyle = style
        }

        /**
         * Modes for titleBarMode; initAttributes always starts in MODE_IMMERSIVE.
         */
        const val MODE_NORMAL = 1
        const val MODE_IMMERSIVE = 2
        /**
         * Passing null returns bars built later to XML values and a transparent default
         * background.
         */
        fun setStyle(style: TitleBarStyle?) {
            setGlobalStyle(style)
        }
    }
}
