/*
 * Caches an alarm row's child views so getView looks them up once per inflated row.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class AlarmViewHolder
{
  ViewGroup container;
  ImageView icon;
  TextView colonText;
  TextView hourText;
  TextView minuteText;
  TextView statusText;
  TextView titleText;
}
