package com.gallara.fastraner.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdPos
import app.common.Analytics
import app.common.ReferrerTracker
import com.gallara.fastraner.databinding.ActivityLangBinding
import com.gallara.fastraner.ui.adapter.LanguageAdapter
import com.ixvotix.baselib.activity.BaseBindingActivity

/**
 * Activity for language selection from supported languages list
 */
class LanguageActivity : BaseBindingActivity<ActivityLangBinding>() {
    
    // Extract autoDetect flag from intent
    private val autoDetect by lazy { intent.getBooleanExtra("autoDetect", false) }
    
    // Extract option identifier from intent
    private val option by lazy { intent.getIntExtra("option", 0) }
    
    // Extract last selected language from intent
    private val lastLang by lazy { intent.getStringExtra("lastLang") }
    
    // Language adapter with auto-detect and last language info
    private val adapter by lazy { LanguageAdapter(autoDetect, lastLang) }
    
    /**
     * Handle back button click event
     */
    private fun onBackClick(activity: LanguageActivity, view: View) {
        Analytics.logEvent("fast_trRetu")
        finish()
    }

    /**
     * Initialize data and callbacks
     */
    override fun initData() {
        // Set callback for language selection
        adapter.setOnLanguageSelectedListener { language ->
            // Return selected language and option to caller
            setResult(RESULT_OK, Intent().apply {
                // The option received in the intent goes back unchanged, so the caller can tell
                // which request this result answers.
                putExtra("option", option)
                // Results closed by the back icon carry no data.
                putExtra("lang", language)
            })
            finish()
        }
        
        // Preload ad if from Facebook
        if (ReferrerTracker.getInstance().isFromFacebook()) {
            // The back interstitial is touched only for Facebook referrals; the returned job is
            // not kept.
            AdPos.BackI.activeLoadJob
        }
    }

    /**
     * Initialize views and layout
     */
    override fun initView() {
        // Set up RecyclerView
        binding.langList.apply {
            layoutManager = LinearLayoutManager(this@LanguageActivity)
            // Fixed size holds because filtering changes the items, not the list's own bounds.
            setHasFixedSize(true)
            adapter = this@LanguageActivity.adapter
        }
        
        // Initialize UI components
        initViews()
    }

    /**
     * Initialize click handlers and text listeners
     */
    private fun initViews() {
        // Back button click listener
        binding.backIcon.setOnClickListener {
            onBackClick(this, it)
        }

        // Search input text watcher
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Blank or whitespace-only text, including null after the clear button, restores
                // the full list instead of filtering.
                if (editable?.isNotBlank() == true) {
                    adapter.filterItems(editable.toString())
                } else {
                    adapter.refreshItems()
                }
            }
        })
        
        // Clear search input button
        binding.clearIcon.setOnClickListener {
            // Setting the text to null fires afterTextChanged, which then clears the filter.
            binding.searchInput.text = null
        }
    }

    /**
     * Inflate view binding for this activity
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityLangBinding {
        // The inflater parameter is unused; the activity's own layoutInflater is used instead.
        return ActivityLangBinding.inflate(layoutInflater)
    }
    
    /**
     * Does not use default title bar
     */
    override fun hasTitleBar(): Boolean {
        return false
    }

    /**
     * Handle back navigation
     */
    override fun onBack() {
        super.onBack()
        // The same "fast_trRetu" event is logged for the back icon and for system back navigation.
        Analytics.logEvent("fast_trRetu")
    }
    
    /**
     * Refresh native ad on resume
     */
    override fun onResume() {
        super.onResume()
        
        // Unlike IndexActivity, this runs straight from onResume, without waiting in a coroutine
        // for the resumed state.
        AdPos.LangN.activeLoadJob?.invokeOnCompletion {
            AdPos.LangN.showNative(lifecycle.currentState, binding.langContainer, AdPos.LangN.layout)
        }
    }
}
