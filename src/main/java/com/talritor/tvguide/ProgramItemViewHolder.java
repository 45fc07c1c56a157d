/*
 * Holds references to a programme row's layouts, text views, the five icon slots, the badge and
 * the progress bar, so a recycled row needn't look them up again.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ProgramItemViewHolder
{
  ViewGroup contentLayout;
  ViewGroup detailLayout;
  TextView durationText;
  ViewGroup footerLayout;
  ImageView iconA;
  ImageView iconB;
  ImageView iconC;
  ImageView iconD;
  ImageView iconE;
  ProgressBar progressBar;
  ViewGroup rootLayout;
  ViewGroup timeLayout;
  TextView timeText;
  TextView titleText;
  TextView subtitleText;
  ImageView badgeImage;
}
