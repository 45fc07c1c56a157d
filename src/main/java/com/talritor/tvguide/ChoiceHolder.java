/*
 * Caches the title, count label and check box of one ChoiceAdapter row.
 */
package com.talritor.tvguide;

import android.widget.CheckBox;
import android.widget.TextView;

final class ChoiceHolder
{

   CheckBox checkBox;
  TextView contentView;
  TextView countView;
}
