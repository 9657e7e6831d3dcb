/*
 * Wraps a frame layout as a view binding root, with getRoot returning the view stored in the
 * public rootView field.
 */
package com.gallara.fastraner.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutAdMaxSmallBinding implements ViewBinding {
	@NonNull
	public FrameLayout rootView;

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}
}
