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
	ViewGroup itemLayout; // item layout
	ImageView clockIcon; // clock
	ImageView statusIcon; // quiz status
	AutoLoadImageView snapshotView; // programme snapshot
	TextView programText; // programme name
	TextView titleText; // quiz topic
	TextView countdownText; // deadline
	TextView joinText; // join hint
	TextView resultText; // result
}
