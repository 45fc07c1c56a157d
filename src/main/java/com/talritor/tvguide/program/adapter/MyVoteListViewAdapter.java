/*
 * Lists the choices of a poll with each one's vote count and share of all votes, as a progress bar
 * and as text. The constructor sums the vote counts once, and getView divides each choice's count
 * by that total. Each row shows either a "voted" label or a checkbox, depending on whether the
 * user chose that choice.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.obbetia.sepg.api.model.social.ChoiceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyVoteListViewAdapter extends SocialBaseAdapter {
    
    private Context mContext;
    List<ChoiceInfo> invokeList;
    private List<String> sequenceList;
    private long allInvokeNum;
    private Logger2 log = LoggerFactory.getLogger();
    /**
     * Formats the percentage with one decimal, for example 37.5.
     */
    DecimalFormat df = new DecimalFormat("0.0");
    /**
     * invokeList must be non-null here, since it is iterated to build the total.
     */
    public MyVoteListViewAdapter(Context context, List<ChoiceInfo> invokeList) {
        MobeeLog.logAlloc(this);
        this.mContext = context;
        this.invokeList = invokeList;
        sequenceList = new ArrayList<String>();
        for(ChoiceInfo one:invokeList) {
            // Summed once here; getView divides by this fixed total, so later changes to a
            // choice's pollNum do not change it.
            allInvokeNum+=one.pollNum;
        }
    }
    
    @Override
    public int getCount() {
        return invokeList != null ? invokeList.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a ChoiceInfo.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.social_sepg_my_vote_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameObject = (TextView) convertView.findViewById(R.id.object);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            viewHolder.voteNumber = (TextView) convertView.findViewById(R.id.vote_number);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.vote_check);
            viewHolder.Voted = (TextView)convertView.findViewById(R.id.voted);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ChoiceInfo itemInfo = invokeList.get(position);
        if (itemInfo != null) {
            viewHolder.nameObject.setText(itemInfo.content);
            // no votes cast yet: show 0% instead of dividing by zero
            double percent = allInvokeNum > 0 ? (double)itemInfo.pollNum/allInvokeNum*100 : 0.0;
            // The bar is set to the percentage of all votes.
            viewHolder.progressBar.setProgress((int) percent);
            viewHolder.voteNumber.setText(itemInfo.pollNum+"(" + df.format(percent)+"%)");

            // A chosen row shows the voted label in place of the checkbox; the other branch
            // restores the checkbox, because a reused row may have had it hidden.
            if(itemInfo.hasChosed) {
                viewHolder.Voted.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            else {
                viewHolder.Voted.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
    
    static class ViewHolder {
        TextView nameObject;
        ProgressBar progressBar;
        TextView voteNumber;
        CheckBox checkBox;
        TextView Voted;
    }





    @Override
    public void loadData() {
    }

    @Override
    public void loadMore() {
        
    }
    
}
