/*
 * Binds a linear-layout root to four child views, an image view, an edit text and two text views,
 * so callers reach them through final fields instead of repeated lookups. The static bind method
 * looks each child up by ID in a fixed order. The first one not found ends the search with a
 * NullPointerException naming that ID's resource. When all four are found it casts the root and
 * hands every view to the constructor, and getRoot later returns that same root.
 */
package com.gallara.fastraner.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class TransInputLayoutBinding implements ViewBinding {
	@NonNull
	public final LinearLayout rootView;

	@NonNull
	public final AppCompatImageView aivClearInput;

	@NonNull
	public final AppCompatEditText tsEdit;

	@NonNull
	public final AppCompatTextView tsTranslate;

	@NonNull
	public final AppCompatTextView tvClear;

	public TransInputLayoutBinding(@NonNull final LinearLayout rootView,
			@NonNull final AppCompatImageView aivClearInput,
			@NonNull final AppCompatEditText tsEdit,
			@NonNull final AppCompatTextView tsTranslate,
			@NonNull final AppCompatTextView tvClear) {
		this.rootView = rootView;
		this.aivClearInput = aivClearInput;
		this.tsEdit = tsEdit;
		this.tsTranslate = tsTranslate;
		this.tvClear = tvClear;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TransInputLayoutBinding bind(@NonNull final View rootView) {
		// id always holds the ID of the latest lookup, so after a break it names exactly the child
		// that was missing.
		int id;
		// Breaking out of this labeled block skips the return and falls through to the error path
		// below; finishing the block normally never reaches that path.
		missingId: {
			id = R.id.aivClearInput;
			final AppCompatImageView aivClearInput = ViewBindings.findChildViewById(rootView, id);
			if (aivClearInput == null) {
				break missingId;
			}

			id = R.id.tsEdit;
			final AppCompatEditText tsEdit = ViewBindings.findChildViewById(rootView, id);
			if (tsEdit == null) {
				break missingId;
			}

			id = R.id.tsTranslate;
			final AppCompatTextView tsTranslate = ViewBindings.findChildViewById(rootView, id);
			if (tsTranslate == null) {
				break missingId;
			}

			id = R.id.tvClear;
			final AppCompatTextView tvClear = ViewBindings.findChildViewById(rootView, id);
			if (tvClear == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the root is not a LinearLayout, and it runs
			// only after every child was found.
			return new TransInputLayoutBinding((LinearLayout) rootView, aivClearInput, tsEdit,
					tsTranslate, tvClear);
		}
		// getResourceName turns the numeric ID into its full package:type/entry resource name, so
		// the message names the missing view rather than an integer.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
