/*
 * List adapter that shows nickname rows from a list of BuddyEntry objects, using
 * NicknameViewHolder to reuse inflated rows. An entry with no buddy and the remark "empty" is
 * drawn as an add button instead of a name.
 */
package com.talritor.tvguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

 public final class NicknameListAdapter extends SocialBaseAdapter
 {
   private Context context;
   private List nicknames;
 
   public NicknameListAdapter(Context context, List items)
   {
    this.context = context;
     this.nicknames = items;
   }
 
   /**
    * Null or empty lists are ignored, so the previous list stays in place.
    */
   public final void setNicknames(List items)
   {
    if ((items != null) && (items.size() > 0))
       this.nicknames = items;
   }
 
   @Override
   public final int getCount()
   {
     return this.nicknames != null ? this.nicknames.size() : 0;
   }
 
   @Override
   public final Object getItem(int position)
   {
     // Positions at or past the end give null instead of throwing.
     return (this.nicknames != null) && (this.nicknames.size() > position) ? (BuddyEntry)this.nicknames.get(position) : null;
   }
 
   @Override
   public final long getItemId(int position)
   {
     return position;
   }

@Override
@SuppressLint("NewApi")
	public final View getView(int position, View convertView,
 ViewGroup parent)
 {
     NicknameViewHolder holder = null;
     if (convertView == null)
     {
       convertView = View.inflate(this.context, R.layout.friend_share_item, null);
       holder = new NicknameViewHolder(this);
       holder.nicknameView = ((TextView)convertView.findViewById(R.id.select_nickname));
       convertView.setTag(holder);
     }
     else
     {
       holder = (NicknameViewHolder)convertView.getTag();
     }
     BuddyEntry entry = (BuddyEntry)this.nicknames.get(position);
     // Placeholder entry: the text is cleared and the add background shown; the else branch resets
     // the background to 0 so a recycled row loses it.
     if ((entry != null) && (entry.getBuddy() == null) && ("empty".equals(entry.getRemark())))
     {
       holder.nicknameView.setText("");
       holder.nicknameView.setBackgroundResource(R.drawable.account_name_add);
     }
     else
     {
       holder.nicknameView.setText(entry.getBuddy().nickName);
       holder.nicknameView.setBackgroundResource(0);
     }
     return convertView;
   }
 }
