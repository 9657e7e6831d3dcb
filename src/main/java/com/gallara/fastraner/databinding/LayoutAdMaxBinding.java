/*
 * Wraps a constraint layout as a view binding root, with getRoot returning the view currently
 * stored in the public rootView field.
 */
package com.gallara.fastraner.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutAdMaxBinding implements ViewBinding {
	@NonNull
	public ConstraintLayout rootView;

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}
}
