/*
 * Binds a linear-layout root to an image view and four text views located by ID, exposing them as
 * final fields. bind looks up icCopy, ts_origin, ts_origin_text, ts_target and ts_target_text in
 * that order, writing each ID into a shared variable before the lookup. If any lookup returns
 * null, control breaks out of the labeled block. The last written ID is then turned into a
 * resource name for the NullPointerException message. Only when all five are present does it cast
 * the root and build the binding.
 */
package com.gallara.fastraner.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class TransResultLayoutBinding implements ViewBinding {
	@NonNull
	public final LinearLayout rootView;

	@NonNull
	public final AppCompatImageView icCopy;

	@NonNull
	public final AppCompatTextView tsOrigin;

	@NonNull
	public final AppCompatTextView tsOriginText;

	@NonNull
	public final AppCompatTextView tsTarget;

	@NonNull
	public final AppCompatTextView tsTargetText;

	public TransResultLayoutBinding(@NonNull final LinearLayout rootView,
			@NonNull final AppCompatImageView icCopy,
			@NonNull final AppCompatTextView tsOrigin,
			@NonNull final AppCompatTextView tsOriginText,
			@NonNull final AppCompatTextView tsTarget,
			@NonNull final AppCompatTextView tsTargetText) {
		this.rootView = rootView;
		this.icCopy = icCopy;
		this.tsOrigin = tsOrigin;
		this.tsOriginText = tsOriginText;
		this.tsTarget = tsTarget;
		this.tsTargetText = tsTargetText;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TransResultLayoutBinding bind(@NonNull final View rootView) {
		// For example, if ts_origin_text is absent, id holds that ID when the break fires, and the
		// icCopy and ts_origin views already found are discarded.
		int id;
		missingId: {
			id = R.id.icCopy;
			final AppCompatImageView icCopy = ViewBindings.findChildViewById(rootView, id);
			if (icCopy == null) {
				break missingId;
			}

			id = R.id.ts_origin;
			final AppCompatTextView tsOrigin = ViewBindings.findChildViewById(rootView, id);
			if (tsOrigin == null) {
				break missingId;
			}

			id = R.id.ts_origin_text;
			final AppCompatTextView tsOriginText = ViewBindings.findChildViewById(rootView, id);
			if (tsOriginText == null) {
				break missingId;
			}

			id = R.id.ts_target;
			final AppCompatTextView tsTarget = ViewBindings.findChildViewById(rootView, id);
			if (tsTarget == null) {
				break missingId;
			}

			id = R.id.ts_target_text;
			final AppCompatTextView tsTargetText = ViewBindings.findChildViewById(rootView, id);
			if (tsTargetText == null) {
				break missingId;
			}

			// Casting to LinearLayout throws ClassCastException when the root is another type,
			// even though all five children were found.
			return new TransResultLayoutBinding((LinearLayout) rootView, icCopy, tsOrigin,
					tsOriginText, tsTarget, tsTargetText);
		}
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
