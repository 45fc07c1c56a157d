/*
 * Holds the nickname TextView of one row so NicknameListAdapter can skip findViewById on reused
 * rows.
 */
package com.talritor.tvguide;

import android.widget.TextView;

 final class NicknameViewHolder
 {
   TextView nicknameView;

   NicknameViewHolder(NicknameListAdapter adapter)
   {
   }
 }
