/*
 * Feeds a buddy list view. groupBuddies turns the fetched BuddyInfo list into BuddyEntry rows,
 * each carrying a group label. allBuddies is the full row list that filter searches, and
 * shownBuddies holds the rows that getCount and getView read. In send mode each row has a check
 * box whose state BuddyCheckListener keeps in selectedBuddies; in show mode the row shows the
 * buddy's status instead. Each entry's selected flag marks the first row of a group, and bindView
 * draws a header only for those rows while no filter is active.
 */
package com.talritor.tvguide;
import com.talritor.tvguide.program.widget.ChangeSize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.CircularImage;
import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BuddyAdapter extends SocialBaseAdapter {
	/**
	 * mode decides what bindView puts in each row: MODE_SHOW shows the status text, MODE_SEND
	 * shows the check box.
	 */
	private static final int MODE_SHOW = 1;
	private static final int MODE_SEND = 2;
	
	/**
	 * Held per adapter, so a filter hides the group headers only in the list it filters.
	 */
	private boolean filtering = false;
	private List allBuddies, shownBuddies; //保存所有好友
	private SortOrder sortOrder;
	/**
	 * Set only by the send-mode constructor, and it is the caller's own list, so checking a row
	 * changes that list directly; in show mode it stays null.
	 */
	public List selectedBuddies;
	private int mode;
	private CompoundButton.OnCheckedChangeListener checkListener;
	
	public BuddyAdapter(int temp, List buddies) {
		allBuddies = new ArrayList();
		shownBuddies = new ArrayList();
		sortOrder = SortOrder.NAME_ASC;
		mode = MODE_SEND;
		selectedBuddies = buddies;
		checkListener = new BuddyCheckListener(this);
	}

	public BuddyAdapter() {
		allBuddies = new ArrayList();
		shownBuddies = new ArrayList();
		sortOrder = SortOrder.NAME_ASC;
		mode = MODE_SHOW;
		checkListener = new BuddyCheckListener(this);
	}
	
	@Override
	public final void setup(Activity activity, PageInfo config) {
		super.setup(activity, config);
	}

	/**
	 * Names whose first char is a CJK Unified Ideograph or an ASCII letter go to cns; everything
	 * else, including null and empty names, goes to other. With NAME_ASC, cns is sorted by pinyin
	 * and other by Chinese collation; any other order keeps the source order. The other rows go
	 * into dst first, labelled "#", followed by the cns rows, labelled with the uppercased first
	 * pinyin letter.
	 */
	@SuppressLint("DefaultLocale")
	private void groupBuddies(List src, List dst, SortOrder bysort) {
		sortOrder = bysort;
		
		List<BuddyInfo> cns = new ArrayList();
		List<BuddyInfo> other = new ArrayList();
		for (Object obj : src) {
			BuddyInfo info = (BuddyInfo) obj;
			String name = info.nickName;
			
			boolean valid = false;
			if ((name != null) && !name.equals("")) {
				char firstc = name.charAt(0);
				if (Character.UnicodeBlock.of(firstc) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
					valid = true;
				else if (('A' <= firstc && 'Z' >= firstc) || ('a' <= firstc && 'z' >= firstc))
					valid = true;				
			}
			if (valid) cns.add(info);
			else other.add(info);
		}
		
		if (sortOrder == SortOrder.NAME_ASC) {
			Collections.sort(cns, new PinyinComparator(this));
			Collections.sort(other, new CollatorComparator(this));
		}
		
		dst.clear();

		for (BuddyInfo info : other) {
			BuddyEntry item = new BuddyEntry();			
			item.setBuddy(info);
			// Every row in the other part gets "#", and only the first one added is marked as a
			// group start, because dst was just cleared.
			item.setRemark("#");
			if (dst.size() == 0)
				item.setSelected(true);
			else
				item.setSelected(false);
			dst.add(item);
		}
		
		// last holds the previous row's prefix, and a row starts a new group when its prefix
		// differs. For example, sorted prefixes b, b, z mark the first and third rows.
		String last = null;
		for (BuddyInfo info : cns) {
			BuddyEntry item = new BuddyEntry();
			item.setBuddy(info);
			
			String name = info.nickName;
			String prefix = null;		
			if ((name != null) && !name.equals("")) {
				// Only the first character is converted, and the first letter of its pinyin
				// becomes the group label.
				String pinyin = PinyinConverter.toPinyin(name.substring(0, 1));
				prefix = pinyin.substring(0, 1);
			}
			item.setRemark(prefix.toUpperCase());
			
			if (last == null || (last != null && !last.equals(prefix)))
				item.setSelected(true);
			else
				item.setSelected(false);
			
			dst.add(item);
			last = prefix;
		}
	}
	
	/**
	 * Refills the existing shownBuddies object with src's items in order, so anything that holds
	 * shownBuddies sees the new rows.
	 */
	private void copyToShown(List src) {
		if (allBuddies == null) return;
		shownBuddies.clear();
		
		for (Object obj : src)
			shownBuddies.add(obj);
	}
	
	/**
	 * Matches nicknames case-insensitively by substring after trimming the filter, and a null or
	 * blank filter shows every row. For example, " Li " becomes "li" and matches "Lily" and "Ali".
	 * Rows with no buddy or no nickname never match.
	 */
	@SuppressLint("DefaultLocale")
	public final void filter(String filter) {
		if (filter == null || filter.trim().equals(""))
			copyToShown(allBuddies);
		else {
			List matched = new ArrayList();
			filter = filter.trim().toLowerCase();
			
			for (Object obj : allBuddies) {
				BuddyEntry entry = (BuddyEntry) obj;
				if (entry.getBuddy() == null || entry.getBuddy().nickName == null) continue;
				String name = entry.getBuddy().nickName.toLowerCase();
				if (name.contains(filter)){
					matched.add(entry);
					Log.i("media", "media-->>>"+entry.getBuddy().nickName);
				}
			}
			copyToShown(matched);
		}
		
		// filter is now the trimmed text, so a blank input clears the flag and any other input
		// sets it, which hides the group headers.
		filtering = (filter == null || filter.trim().equals("")) ? false : true; 
	}
	
	@Override
	public final void refreshOnUiThread() {
		TVGuideManager manager = TVGuideManager.getInstance();
		List<BuddyInfo> src = manager.loginAndGetApi().getBuddyList().buddyList;
		
		List grouped = new ArrayList();
		
		if (src != null) {			
			groupBuddies(src, grouped, SortOrder.NAME_ASC);
						
			copyToShown(grouped);
			
			filtering = false;
			allBuddies.clear(); //clear the cache
		}
		
		if (activity != null) {
			activity.runOnUiThread(new ListAppendTask(this, allBuddies, grouped, "social_my_friends"));
		}
	}
	
	/**
	 * A new view has its children looked up once and stored in a BuddyViewHolder2 tag, and a
	 * recycled view reads that holder back. Any exception while filling the row is printed, and
	 * the view is returned as filled so far.
	 */
	private static View bindView(SocialBaseAdapter adapter, BuddyEntry de, List selected, View convertView) {
		BuddyViewHolder2 holder;
		
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.social_friends_list_item, null);
        	holder = new BuddyViewHolder2();
        	        
	        holder.groupTitle = (TextView) convertView.findViewById(R.id.social_friends_list_item_group_title);  
	        holder.portrait = (CircularImage) convertView.findViewById(R.id.social_friends_list_item_portrait);
	        ChangeSize.changeViewHeight(holder.portrait, 140, 1.0);
	        holder.nickName = (TextView) convertView.findViewById(R.id.social_friends_list_item_nickname);      	
	        holder.statusText = (TextView) convertView.findViewById(R.id.social_friends_list_item_status);
	        holder.selectBox = (CheckBox) convertView.findViewById(R.id.social_friends_list_item_check);
	        holder.groupLayout = (ViewGroup) convertView.findViewById(R.id.social_friends_list_item_group_layout);
	        holder.statusPiece = (ViewGroup) convertView.findViewById(R.id.social_friends_list_item_piece);
	        
	        convertView.setTag(holder);  
        } else {
        	holder = (BuddyViewHolder2) convertView.getTag();  
        }
		
		try {
			if (!((BuddyAdapter) adapter).filtering && de.isSelected()) {
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupTitle.setText(de.getRemark());
			} else
				holder.groupLayout.setVisibility(View.GONE);

			holder.nickName.setText(de.getBuddy().nickName);
			
			holder.nickName.setTag(de);
			
			// An adapter that is not a BuddyAdapter is drawn in show mode.
			int mode;
			if (adapter instanceof BuddyAdapter)
				mode = ((BuddyAdapter) adapter).mode;
			else
				mode = MODE_SHOW;
			
			if (mode == MODE_SEND) {
				holder.statusPiece.setVisibility(View.GONE);
				holder.selectBox.setVisibility(View.VISIBLE);
				// The listener is cleared before setChecked, so restoring the checked state does
				// not change the selection.
				holder.selectBox.setTag(de);
				holder.selectBox.setOnCheckedChangeListener(null);
				holder.selectBox.setChecked(selected.contains(de));
				holder.selectBox.setOnCheckedChangeListener(((BuddyAdapter) adapter).checkListener);
			} else {
				holder.statusPiece.setVisibility(View.VISIBLE);
				holder.selectBox.setVisibility(View.GONE);
				
				// The status is matched by its string form; any value other than Offline, Online
				// or Undisturbed is shown as playing.
				if (de.getBuddy().status.toString().equals("Offline"))
		        	holder.statusText.setText(R.string.status_offline);
		        else if (de.getBuddy().status.toString().equals("Online"))
		        	holder.statusText.setText(R.string.status_online);
		        else if (de.getBuddy().status.toString().equals("Undisturbed"))
		        	holder.statusText.setText(R.string.status_dnd);
		        else
		        	holder.statusText.setText(R.string.status_playing);
			}
			
			adapter.dataManager.displayImage(holder.portrait, de.getBuddy().portraitId);
		} catch(Exception e) {
			e.printStackTrace();
		}

       return convertView;
	}
	
	@Override
	public int getCount() {
		if (shownBuddies != null)
			return shownBuddies.size();
		else
			return 0;
	}
	
	/**
	 * Rows are read straight from shownBuddies, so no item or id is exposed.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position past the end or a null entry returns convertView untouched, which may be
		// null.
		if (shownBuddies != null && shownBuddies.size() > position) { 
			BuddyEntry friend = (BuddyEntry) shownBuddies.get(position);
        	if (friend != null)
        		convertView = BuddyAdapter.bindView(this, friend, selectedBuddies, convertView);
        }

		return convertView;
	}

	
}
