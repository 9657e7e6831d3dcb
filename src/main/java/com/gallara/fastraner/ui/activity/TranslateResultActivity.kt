/*
 * Shows a finished translation. start packs the two language labels, the source text and the
 * translation into the Intent under short keys, and initView reads them back into the result
 * layout. The copy icon puts the translation text on the clipboard and confirms with a toast, and
 * the back icon runs the normal back action.
 */
package com.gallara.fastraner.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.gallara.fastraner.databinding.ActivityResultBinding
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils

class TranslateResultActivity : BaseActivity<ActivityResultBinding>() {

    override val bind by lazy { ActivityResultBinding.inflate(layoutInflater) }

    companion object {
        /**
         * originLang and targetLang are the source and target language labels. text and transText
         * are the source text and its translation.
         */
        fun start(context: Context, originLang: String, text: String, targetLang: String, transText: String) {
            val intent = Intent(context, TranslateResultActivity::class.java)
            intent.putExtra("ot", originLang)
            intent.putExtra("text", text)
            intent.putExtra("tt", targetLang)
            intent.putExtra("transText", transText)
            context.startActivity(intent)
        }
    }

    override fun setListeners() {
        bind.resultLayout.icCopy.setOnClickListener(this::onCopyClick)
        bind.backIcon.setOnClickListener(this::onBackClick)
    }

    private fun onCopyClick(view: View) {
        // Copies what the target text view shows now, which is the transText extra set in
        // initView.
        ClipboardUtils.copyText(bind.resultLayout.tsTargetText.text)
        ToastUtils.showShort("Text Copied")
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // Keys must match those written in start; a missing extra yields null, which leaves that
        // view empty.
        val originLan = intent.getStringExtra("ot")
        val originCont = intent.getStringExtra("text")
        val tarLan = intent.getStringExtra("tt")
        val tarCont = intent.getStringExtra("transText")

        bind.resultLayout.run {
            tsOrigin.text = originLan
            tsOriginText.text = originCont
            tsTarget.text = tarLan
            tsTargetText.text = tarCont
        }
    }

}
