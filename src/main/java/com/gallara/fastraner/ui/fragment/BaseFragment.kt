package com.gallara.fastraner.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's fragments: the subclass builds its view binding, and the three hooks run in
 * order once the view exists.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    /**
     * Nullable so the view can be released in onDestroyView while the fragment lives on.
     */
    private var _binding: VB? = null

    /**
     * Valid between onCreateView and onDestroyView; reading it outside that span throws.
     */
    val binding: VB
        get() = _binding!!

    /**
     * Must inflate without attaching to container, because the fragment manager adds the returned
     * root.
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * Observers and first values; runs first, so viewLifecycleOwner is already available.
     */
    open fun initData() {}

    /**
     * Runs between initData and setupViews.
     */
    open fun setupClickListeners() {}

    /**
     * Runs last, after the data and the listeners are in place.
     */
    open fun setupViews() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set before root is read, since binding throws while it is null.
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        setupClickListeners()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so that the fragment does not hold the old view while it has none.
        _binding = null
    }
}
