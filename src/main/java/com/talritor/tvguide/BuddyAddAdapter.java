/*
 * List adapter for incoming buddy requests. refreshOnUiThread fetches the request list from the
 * API on the calling thread and posts a BuddyAddUpdater to the activity's UI thread, which swaps
 * the list into buddies, notifies the view and, if a callback is set, reports back through
 * AdapterCallback. getView inflates or reuses a row, then binds the nickname, a fixed request
 * label and the portrait. It also attaches the shared accept and reject listeners, tagging each
 * button with the row's item so the listener knows which request to answer.
 */
package com.talritor.tvguide;
import com.talritor.tvguide.program.widget.ChangeSize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.CircularImage;
import com.obbetia.sepg.api.model.social.BuddyAddInfo;
import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.util.List;

/**
 * 好友请求适配器
 */
public final class BuddyAddAdapter extends SocialBaseAdapter {
    /**
     * Replaced as a whole by BuddyAddUpdater on the UI thread; it is null until the first refresh
     * arrives, and getCount and getItem treat null as no rows.
     */
    List buddies;
    /**
     * One listener instance serves every row; it finds its request through the button tag rather
     * than through a position.
     */
    private View.OnClickListener acceptListener = new AcceptClickListener(this);
    private View.OnClickListener rejectListener = new RejectClickListener(this);
    AdapterCallback listener;

	public BuddyAddAdapter(AdapterCallback callback) {
		listener = callback;
	}

	@Override
	public final void refreshOnUiThread() {
		List<BuddyAddInfo> requests = TVGuideManager.getInstance().loginAndGetApi()
				.buddyAddList().buddyAddList;
		// Only the assignment and notify are posted, so the list the views read is changed on the
		// UI thread while the network call stays on the caller's thread.
		activity.runOnUiThread(new BuddyAddUpdater(this, requests));
	}

    @Override
    public final int getCount() {
        return (buddies == null ? 0 : buddies.size());
    }

    @Override
    public final Object getItem(int position) {
        return (buddies == null ? null : buddies.get(position));
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        BuddyAddViewHolder holder;
        // A recycled row already carries its BuddyAddViewHolder as its tag, so the findViewById
        // lookups and the portrait resize run once per inflated row.
        if (v == null) {
            v = View.inflate(activity, R.layout.buddyadd_item, null);
            holder = new BuddyAddViewHolder();
            holder.portrait = (CircularImage) v
                    .findViewById(R.id.buddyadd_portrait);
            ChangeSize.changeViewHeight(holder.portrait, 140, 1.0);
            holder.nickName = (TextView) v.findViewById(R.id.buddyadd_nickname);
            holder.requestText = (TextView) v
                    .findViewById(R.id.buddyadd_request_text);
            holder.acceptButton = (Button) v
                    .findViewById(R.id.buddyadd_accept_button);
            holder.rejectButton = (Button) v
                    .findViewById(R.id.buddyadd_reject_button);
            v.setTag(holder);
        } else {
            holder = (BuddyAddViewHolder) v.getTag();
        }
        BuddyInfo item = (BuddyInfo) buddies.get(position);

        // 绑定显示内容
        holder.nickName.setText(item.nickName);
        holder.requestText.setText("请求添加好友");
        // Tags are rewritten on every bind, because a recycled row's buttons would otherwise still
        // point at the request shown there before.
        holder.acceptButton.setTag(item);
        holder.acceptButton.setOnClickListener(acceptListener);
        holder.rejectButton.setTag(item);
        holder.rejectButton.setOnClickListener(rejectListener);
        dataManager.displayImage(holder.portrait, item.portraitId);
        return v;
    }
}
