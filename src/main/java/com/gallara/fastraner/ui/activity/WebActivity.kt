/*
 * Opens a page inside WebViewFragment. start passes url and title as extras, and initView places
 * the fragment into the container. ActivityFlag is set to true in initView and back to false in
 * onDestroy.
 */
package com.gallara.fastraner.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.gallara.fastraner.R
import com.gallara.fastraner.databinding.ActivityWebviewBinding
import com.gallara.fastraner.ui.fragment.WebViewFragment
import com.ixvotix.baselib.activity.BaseBindingActivity
import utils.ActivityFlag

class WebActivity : BaseBindingActivity<ActivityWebviewBinding>() {

    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater) = ActivityWebviewBinding.inflate(inflater)

    override fun initData() {

    }

    override fun initView() {
        intent?.run {
            // Both extras are required: if either is missing, the !! throws before the fragment is
            // placed.
            val url = getStringExtra("url")!!
            val title = getStringExtra("title")!!
            replaceFragment(R.id.container, WebViewFragment.newInstance(url, title))
        }
        // The flag is set even when intent is null, since only the fragment setup sits inside the
        // run block.
        ActivityFlag.set(this, true)
    }

    override fun needsStatusBarPadding(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityFlag.set(this, false)
    }

}
