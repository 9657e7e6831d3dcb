package com.gallara.fastraner.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.gallara.fastraner.databinding.ActivityResultBinding
import toast.Toaster
import utils.Clipboard

class TranslateResultActivity : BaseActivity<ActivityResultBinding>() {

    override val bind by lazy { ActivityResultBinding.inflate(layoutInflater) }

    companion object {
        /**
         * ot and tt are the source and target language labels. text and transText are the source
         * text and its translation.
         */
        fun start(context: Context, ot: String, text: String, tt: String, transText: String) {
            val intent = Intent(context, TranslateResultActivity::class.java)
            intent.putExtra("ot", ot)
            intent.putExtra("text", text)
            intent.putExtra("tt", tt)
            intent.putExtra("transText", transText)
            context.startActivity(intent)
        }
    }

    override fun setListeners() {
        bind.resultLayout.copyIcon.setOnClickListener(this::onCopyClick)
        bind.backIcon.setOnClickListener(this::onBackClick)
    }

    /**
     * Copies whatever the target text view currently shows, not the intent extra.
     */
    private fun onCopyClick(view: View) {
        Clipboard.copy(bind.resultLayout.targetText.text)
        Toaster.show("Text Copied")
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
        // Any missing extra is null, and a TextView given null text shows it as empty.
        val originLan = intent.getStringExtra("ot")
        val originCont = intent.getStringExtra("text")
        val tarLan = intent.getStringExtra("tt")
        val tarCont = intent.getStringExtra("transText")

        bind.resultLayout.run {
            origin.text = originLan
            originText.text = originCont
            target.text = tarLan
            targetText.text = tarCont
        }
    }

}
