/*
 * Runs a text-translation screen. The user picks source and target languages through
 * LanguageActivity, types text and taps translate, which writes the text to
 * TextTransViewModel.inputText. The fragment then watches model.resultCode. A value of 1 fills the
 * result panel and opens TranslateResultActivity from an interstitial callback; -1, -2 or -3 stop
 * the waiting dialog and show a failure toast. Picked languages come back through languageLauncher
 * into the view model's LiveData, whose observers update the labels and save the names in
 * AppPrefs.
 */
package com.gallara.fastraner.ui.fragment

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads.AdPos
import app.common.Analytics
import app.common.AppPrefs
import app.common.ReferrerTracker
import app.common.showToast
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.gallara.fastraner.R
import com.gallara.fastraner.bean.LanguageBean
import com.gallara.fastraner.databinding.FragmentTranslateBinding
import com.gallara.fastraner.ui.activity.LanguageActivity
import com.gallara.fastraner.ui.activity.TranslateResultActivity
import com.gallara.fastraner.ui.dialog.TranslateWaitingDialog
import com.gallara.fastraner.viewmodel.MainViewModel
import com.gallara.fastraner.viewmodel.TextTransViewModel

class TranslateFragment : BaseFragment<FragmentTranslateBinding>() {

    private val mainViewModel: MainViewModel by activityViewModels()
    private val model: TextTransViewModel by viewModels()

    /**
     * Handles the return from LanguageActivity. showBackAd sits outside the RESULT_OK check, so
     * the back ad is tried on every return, including a cancel.
     */
    private val languageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // If the "lang" extra is missing, the callback ends here, so no language changes and
            // the back ad is skipped as well.
            val lang = result.data?.getParcelableExtra<LanguageBean>("lang") ?: return@registerForActivityResult
            // Option 1 comes from the target picker and anything else from the source picker,
            // matching the option values passed in setupClickListeners.
            if (result.data?.getIntExtra("option", 0) == 1)
                model.targetLanguage.value = lang
            else {
                model.sourceLanguage.value = lang

            }
        }

        showBackAd()
    }

    private val backAdLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        showBackAd()
    }

    /**
     * launchWhenResumed holds the block until the fragment is resumed. The interstitial shows only
     * when the ReferrerTracker check returns true.
     */
    private fun showBackAd() = lifecycleScope.launchWhenResumed {
        if (ReferrerTracker.getInstance().isFromFacebook()) {
            AdPos.BackI.showInterstitial(requireActivity())
        }
    }


    /**
     * Each translate() call replaces this with a new dialog, and showResult and showTranslateError
     * read it. It stays null until the first translation, so the safe calls on it do nothing
     * before then.
     */
    private var waitingDialog: TranslateWaitingDialog? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTranslateBinding {
        return FragmentTranslateBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The page event is logged only when the shared tab value is 0; every other tab value is
        // ignored.
        mainViewModel.tabLiveData.observe(viewLifecycleOwner) {
            when (it) {
                0 -> {
                    Analytics.logEvent("fast_trPage")
                }
            }
        }

        // Each pick updates the label and saves the name in AppPrefs. The label text is also what
        // openLanguagePicker later sends as lastLang.
        model.sourceLanguage.observe(viewLifecycleOwner) {
            binding.tsLang.tsFrom.text = it.name
            AppPrefs.originLang = it.name
        }

        model.targetLanguage.observe(viewLifecycleOwner) {
            binding.tsLang.tsTo.text = it.name
            AppPrefs.targetLang = it.name
        }

        //翻译结果监听
        model.resultCode.observe(viewLifecycleOwner) { result ->
            when (result) {
                // Any code other than 1, -1, -2 or -3, such as 0, leaves the screen unchanged and
                // the waiting dialog running.
                1 -> {
                    showResult()
                }

                -1, -2, -3 -> {
                    showTranslateError()
                }
            }
        }

        // Prefills the input with a sample, so a first tap on translate has text to send.
        binding.tsInput.tsEdit.setText("Hello")
    }

    override fun setupClickListeners() {
        binding.tsLang.tsFrom.setOnClickListener {
            // Option 0 marks the source picker, which is the only one that allows auto-detection.
            // The current label is sent as lastLang.
            openLanguagePicker(
                0,
                binding.tsLang.tsFrom.text.toString(),
                true
            )
        }

        binding.tsLang.tsTo.setOnClickListener {
            openLanguagePicker(
                1,
                binding.tsLang.tsTo.text.toString(),
                false
            )
        }

        //点击翻译
        binding.tsInput.tsTranslate.setOnClickListener {
            translate()
        }
        binding.tsInput.tsEdit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                // Only the toast matters here. It appears on every edit while the text is 1000
                // characters or longer.
                override fun afterTextChanged(s: Editable?) {
                    checkInputLength(s.toString())
                }
            })
        //clear button
        binding.tsInput.aivClearInput.setOnClickListener {
            binding.tsInput.tsEdit.setText("")
            ToastUtils.showShort("The text entered has been cleared")
        }
        binding.tsResult.icCopy.setOnClickListener {
            ClipboardUtils.copyText(binding.tsResult.tsTargetText.text)
            ToastUtils.showShort("Text Copied")
        }

        // Unlike the clear icon, this also hides the result panel, which showResult makes visible
        // again.
        binding.tsInput.tvClear.setOnClickListener {
            binding.tsResult.root.visibility = View.GONE
            binding.tsInput.tsEdit.text = null
        }
    }

    private fun openLanguagePicker(option: Int, lastLang: String, autoDetect: Boolean) {
        val i = Intent(requireContext(), LanguageActivity::class.java).apply {
            putExtra("autoDetect", autoDetect)
            putExtra("option", option)
            putExtra("lastLang", lastLang)
        }
        languageLauncher.launch(i)//回调中处理选择逻辑
    }

    private fun showTranslateError() {
        waitingDialog?.stopLoading()
        requireContext().showToast(getString(R.string.translate_failed))
    }

    private fun checkInputLength(input: String): Boolean {
        // The boundary works like this: 999 characters passes and 1000 is rejected.
        if (input.length >= 1000) {
            requireContext().showToast(getString(R.string.limited_input))
            return false
        }
        return true
    }


    private fun translate() {
        // This event is logged before the network check, so it counts taps even when the device is
        // offline.
        Analytics.logEventWithBundle("fast_use") {
            it.putString("mag", "1")
        }
        if (!NetworkUtils.isConnected()) {
            requireContext().showToast(getString(R.string.no_network))
            return
        }
        Analytics.logEvent("fast_trPageTranslate")
        val input = binding.tsInput.tsEdit.text.toString()
        // Input that is too long returns before any dialog is created, so no waiting dialog is
        // left open for it.
        if (!checkInputLength(input)) return
        // Each tap creates a new dialog and overwrites the reference to the previous one.
        waitingDialog = TranslateWaitingDialog()
        waitingDialog?.show(requireActivity().supportFragmentManager, "translationDialog")

        // Empty input is replaced with "Hello" before it is stored in the view model.
        model.inputText.value =
            if (input.isEmpty()) "Hello" else input
    }

    override fun setupViews() {
        // show the guide mask only once
        if (SPUtils.getInstance().getBoolean("showMask1", true)) {
            // "showMask1" defaults to true, so the guide mask shows until its button has been
            // tapped once.
            binding.gMask.visibility = View.VISIBLE
            binding.tvMaskClick.setOnClickListener {
                binding.gMask.visibility = View.GONE
                SPUtils.getInstance().put("showMask1", false)
                // Closing the guide also taps translate for the user, so whatever the input holds
                // gets translated.
                binding.tsInput.tsTranslate.performClick()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launchWhenResumed {
            AdPos.TextN.apply {
                // The native ad is drawn only after the current load job completes. If
                // activeLoadJob is null, nothing is shown from here.
                activeLoadJob?.invokeOnCompletion {
                    showNative(
                        lifecycle.currentState,
                        binding.lyAd
                    )
                }
            }
        }
    }

    private fun showResult() {
        // 关闭等待翻译的弹窗
        waitingDialog?.restartAnimator()
        // Only the edit field is cleared. The view model's inputText still holds the text that the
        // panel below shows.
        binding.tsInput.tsEdit.text = null
        binding.tsResult.apply {
            // Shown again here, because hiding the result leaves the panel gone.
            root.visibility = View.VISIBLE
            // The source line uses resultLanguage rather than sourceLanguage, so the shown name
            // comes from the finished result. Each language name sits above its own text. The
            // non-null assertions rely on resultCode 1 only arriving once all four values are set.
            tsOrigin.text = model.resultLanguage.value!!.name
            tsOriginText.text = model.inputText.value!!

            tsTarget.text = model.targetLanguage.value!!.name
            tsTargetText.text = model.translatedText.value!!
        }
        Analytics.logEventWithBundle("fast_trPageTranslateTrue") {
            it.putString("mag", model.lastEngine)

        }
        // TranslateResultActivity is started inside the interstitial callback, with the same four
        // values that the panel shows.
        AdPos.TextI.showInterstitial(requireActivity()) {
            TranslateResultActivity.start(
                requireContext(),
                model.resultLanguage.value!!.name,
                model.inputText.value!!,
                model.targetLanguage.value!!.name,
                model.translatedText.value!!
            )
        }
    }
}
