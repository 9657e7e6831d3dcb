package com.gallara.fastraner.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Base activity class that enforces view binding and provides common initialization
 */
abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {
    
    /**
     * Get the view binding instance for this activity
     */
    abstract val bind: T
    
    /**
     * Set up views and observers; runs first, so observers exist before initData starts work
     */
    open fun initView() {}

    /**
     * Load or start the activity's data
     */
    open fun initData() {}

    /**
     * Initialize the activity-specific user interface guide
     */
    open fun initGuide() {}

    /**
     * Set up click listeners for UI elements
     */
    open fun setListeners() {}

    /**
     * Preload necessary ads for this activity
     */
    open fun preloadAd() {}

    /**
     * Initialize the activity with proper view binding and UI components
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is created here at the earliest, after the base activity is set up, because
        // subclasses build it lazily from the layout inflater.
        super.onCreate(savedInstanceState)
        
        // Set content view using binding
        setContentView(bind.root)
        
        // Initialize UI components and interactions
        initView()
        initData()
        initGuide()
        // Listeners and ad preloading run after initGuide, so the content view and any guide
        // registration already exist when they run.
        setListeners()
        preloadAd()
    }
}
