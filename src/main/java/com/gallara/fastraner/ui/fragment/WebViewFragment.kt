/*
 * Hosts a web page in a fragment with a title bar. newInstance puts the url and title in the
 * arguments, and initView reads them back. initView also sets up the title bar, turns on
 * JavaScript and ties a progress bar to page loading. initData then loads the url.
 */
package com.gallara.fastraner.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import app.common.getDefaultTitleBar
import com.gallara.fastraner.R
import com.gallara.fastraner.databinding.FragmentWebViewBinding
import com.ixvotix.baselib.fragment.BaseBindingFragment
import com.ixvotix.baselib.widget.titlebar.DefaultTitleBar
import com.blankj.utilcode.util.ColorUtils

class WebViewFragment : BaseBindingFragment<FragmentWebViewBinding>() {

    companion object {
        /**
         * The keys "url" and "title" must match the ones initView reads.
         */
        fun newInstance(
            url: String,
            title: String
        ): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Both are set only in initView from the arguments. Because they are lateinit, reading either
     * before then throws.
     */
    lateinit var url: String
    lateinit var title: String

    override fun needsTitleBar(): Boolean = true

    override fun inflateBinding(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): FragmentWebViewBinding {
        return FragmentWebViewBinding.inflate(inflater)
    }

    override fun initView() {
        arguments?.let {
            // The !! makes a missing key throw here, not later at loadUrl.
            url = it.getString("url")!!
            title = it.getString("title")!!
        }

        // Runs after the arguments block, because title(title) needs title to be assigned.
        getDefaultTitleBar().apply {
            titleBarMode(DefaultTitleBar.MODE_NORMAL)
                .setBarBackgroundColor(
                    ColorUtils.getColor(R.color.white)
                )!!
                .titleColor(ColorUtils.getColor(R.color.color_333333))
                .title(title)
        }

        val webSettings: WebSettings = binding.webview.settings

        // 启用JavaScript
        webSettings.javaScriptEnabled = true

        // 初始化加载进度
        binding.pbar.visibility = View.VISIBLE

        // The bar is made visible before loading starts and tracks each progress report. For
        // example, a report of 35 sets it to 35, and 100 hides it with GONE.
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // 更新WebView加载进度
                binding.pbar.progress = newProgress

                // 当加载完成时，隐藏进度条
                if (newProgress == 100) {
                    binding.pbar.visibility = View.GONE
                }
            }
        }
    }

    override fun initData() {
        // This reads url, so it needs initView to have run first.
        binding.webview.loadUrl(url)
    }
}
