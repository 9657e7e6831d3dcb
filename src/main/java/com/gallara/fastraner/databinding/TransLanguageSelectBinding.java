/*
 * Binds a relative-layout root to two text views and an image view found by ID, keeping only the
 * two text views as fields. bind looks up ts_from, ts_icon and ts_to in that order. Any missing
 * view stops the search and raises a NullPointerException naming its resource. The image view must
 * therefore exist for bind to succeed even though the constructor does not store it.
 */
package com.gallara.fastraner.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallara.fastraner.R;

public final class TransLanguageSelectBinding implements ViewBinding {
	@NonNull
	public final RelativeLayout rootView;

	@NonNull
	public final AppCompatTextView tsFrom;

	@NonNull
	public final AppCompatTextView tsTo;

	/**
	 * tsIcon is accepted but not stored, so callers cannot reach the icon through this binding
	 * even though bind requires it to exist.
	 */
	public TransLanguageSelectBinding(@NonNull final RelativeLayout rootView,
			@NonNull final AppCompatTextView tsFrom,
			@NonNull final AppCompatImageView tsIcon,
			@NonNull final AppCompatTextView tsTo) {
		this.rootView = rootView;
		this.tsFrom = tsFrom;
		this.tsTo = tsTo;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TransLanguageSelectBinding bind(@NonNull final View rootView) {
		int id;
		missingId: {
			id = R.id.ts_from;
			final AppCompatTextView tsFrom = ViewBindings.findChildViewById(rootView, id);
			if (tsFrom == null) {
				break missingId;
			}

			id = R.id.ts_icon;
			final AppCompatImageView tsIcon = ViewBindings.findChildViewById(rootView, id);
			if (tsIcon == null) {
				break missingId;
			}

			id = R.id.ts_to;
			final AppCompatTextView tsTo = ViewBindings.findChildViewById(rootView, id);
			if (tsTo == null) {
				break missingId;
			}

			// Casting to RelativeLayout throws ClassCastException if the root is some other view
			// type.
			return new TransLanguageSelectBinding((RelativeLayout) rootView, tsFrom, tsIcon, tsTo);
		}
		// id still holds the ID whose lookup returned null, so the message names that view.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
