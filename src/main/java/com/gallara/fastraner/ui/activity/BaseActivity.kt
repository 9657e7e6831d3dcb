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
     * Initialize the activity-specific user interface guide
     */
    abstract fun initGuide()

    /**
     * Set up click listeners for UI elements
     */
    abstract fun setClickListeners()

    /**
     * Preload necessary ads for this activity
     */
    abstract fun preloadAd()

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
        initGuide()
        // Listeners and ad preloading run after initGuide, so the content view and any guide
        // registration already exist when they run.
        setClickListeners()
        preloadAd()
    }
}
