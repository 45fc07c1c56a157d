package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;

/**
 * Cached child views of one quiz list row (QuizAdapter).
 */
final class ItemHolder
{
	ViewGroup a; // item layout
	ImageView b; // clock
	ImageView c; // quiz status
	AutoLoadImageView d; // programme snapshot
	TextView e; // programme name
	TextView f; // quiz topic
	TextView g; // deadline
	TextView h; // join hint
	TextView i; // result
}
