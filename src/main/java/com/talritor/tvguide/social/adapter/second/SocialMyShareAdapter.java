/*
 * Lists the user's own shares, fetched a page at a time from the SEPG API, and binds each
 * DetailItemInfo to a row. loadData fetches the first page and empties itemList. loadMore requests
 * the page at the next offset. Both hand the fetched page to the inherited loadDetailItemInfoData,
 * which merges it into itemList. getView passes each row to the static doGetView. doGetView takes
 * the adapter as an argument and reads its context, picture loader, comment-view helpers and click
 * listeners from it. Each clickable part of a row carries an Object array in its tag, which those
 * shared listeners read back.
 */
package com.talritor.tvguide.social.adapter.second;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.social.SepgUtil;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

public class SocialMyShareAdapter extends SocialBaseAdapter {
    /**
     * Rows shown by getCount and getView. It is filled only through loadDetailItemInfoData and
     * cleared on each loadData.
     */
    public List<DetailItemInfo> itemList = new ArrayList<DetailItemInfo>();

    @Override
    public void setContext(Activity context, MenuGroupItem groupItem){
        // The base setup runs first, then the paging values are set before any load can read
        // currPage or pageSize.
        super.setContext(context,groupItem);
        setPageParameter(0, 10);
    }
    @Override
    public void loadData() {
        // setPageParameter(0, 10) is called again on every reload, before currPage and pageSize
        // are read for the request.
        setPageParameter(0, 10);
        List<DetailItemInfo> tempList = SepgUtil.getInstance().sepgApi()
        .getMyShareList(currPage, pageSize).itemList;
        // setCanLoadMore sees the raw fetched page before it is merged into itemList.
        setCanLoadMore(tempList);
        // itemCount is replaced with the size of the first page here, while loadMore adds to it.
        itemCount = tempList.size();
        // Clearing before the merge keeps a reload from appending the fresh page after the rows
        // already shown.
        itemList.clear();
        super.loadDetailItemInfoData(itemList, tempList, "social_my_share");
    }
    @Override
    public void loadMore() {
        // With a page size of zero nothing is fetched and currPage is not advanced.
        if (pageSize != 0) {
            currPage++;
            List<DetailItemInfo> tempList = SepgUtil.getInstance().sepgApi()
            .getMyShareList(currPage * pageSize, pageSize).itemList;
            setCanLoadMore(tempList);
            // itemCount grows only by a non-empty page, so a null or empty page leaves it
            // unchanged.
            if (tempList!=null&&tempList.size()>0) {
                itemCount += tempList.size();
            }
            super.loadDetailItemInfoData(itemList, tempList, "social_my_share");
        }
    }
    
    @Override
    public int getCount() {
    	// The count follows the merged itemList, not itemCount.
    	return (itemList != null) ? itemList.size() : 0;
    }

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
        // A position past the end of itemList, or a null entry, returns convertView unbound, which
        // may be null.
        if (itemList!=null&&itemList.size()>position) {
            DetailItemInfo itemInfo = itemList.get(position);
            if (itemInfo!=null) {
                convertView = doGetView(this, itemInfo, convertView,position);
            }
        }
		return convertView;
	}
    
    /**
     * Binds one share item to a row, inflating a new row when convertView is null. Because it is
     * static and gets its helpers through the adapter parameter, it depends on no state of
     * SocialMyShareAdapter itself.
     */
    public static View doGetView(SocialBaseAdapter adapter, DetailItemInfo itemInfo, View convertView,int position){
        ViewHolder viewHolder = null;
        // View lookups happen once per inflated row and are cached in the tag. Recycled rows read
        // them back from getTag.
        if (convertView == null) {
            convertView = View.inflate(adapter.mContext, R.layout.social_sepg_my_share_item, null);
            viewHolder = new ViewHolder();
            viewHolder.programName = (TextView) convertView.findViewById(R.id.social_my_share_prog_name);
            viewHolder.channelName = (TextView) convertView.findViewById(R.id.social_my_share_prog_channel);
            viewHolder.recommDate = (TextView) convertView.findViewById(R.id.social_my_share_prog_time);
            viewHolder.buddyCommentNumber = (TextView) convertView.findViewById(R.id.social_my_share_comment_text);
            viewHolder.buddyPraiseNumber = (TextView) convertView.findViewById(R.id.social_my_share_praise_text);
            viewHolder.praiseImageView = (ImageView) convertView.findViewById(R.id.social_my_share_praise_image);
            viewHolder.commentExpand = (TextView) convertView.findViewById(R.id.comment_expand);
            viewHolder.commentUp = (TextView) convertView.findViewById(R.id.comment_up);
            viewHolder.progDeleteImage = (ImageView) convertView.findViewById(R.id.social_my_share_delete_image);
            viewHolder.programImage = (AutoLoadImageView) convertView.findViewById(R.id.social_my_share_prog_image);
            
            // The image height is adjusted only when a row is inflated, so recycled rows keep the
            // size set then.
            ChangeSize.changeViewHeight(viewHolder.programImage, 400, 1.6);
            viewHolder.socialMyShareProgGroup = (ViewGroup) convertView.findViewById(R.id.social_my_share_prog_layout);
            viewHolder.socialMySharePraiseGroup = (ViewGroup) convertView.findViewById(R.id.social_my_share_praise_layout);
            viewHolder.socialMyShareCommentGroup = (ViewGroup) convertView.findViewById(R.id.social_my_share_comment_layout);
            viewHolder.commentVerViewGroup =(ViewGroup) convertView.findViewById(R.id.my_share_comment_layout);
            viewHolder.commentListGroup =(ViewGroup) convertView.findViewById(R.id.social_my_share_commentlist_layout);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if(null != itemInfo){
            // Any exception during binding is printed and the row is returned with whatever was
            // bound before it. For example, a null progEvent, sender, comments, attach or
            // commentList throws a NullPointerException that ends up here.
            try {
                // An empty program or channel name clears the text a recycled row had.
                if(itemInfo.progEvent.progName != null && itemInfo.progEvent.progName.length() > 0){
                        viewHolder.programName.setText(itemInfo.progEvent.progName);
                }else{
                    viewHolder.programName.setText("");
                }
                if(itemInfo.progEvent.channelName != null && itemInfo.progEvent.channelName.length() > 0){
                    viewHolder.channelName.setText(itemInfo.progEvent.channelName);
                }else{
                    viewHolder.channelName.setText("");
                }
                if(itemInfo.sendTime != null && itemInfo.sendTime.length() > 0){
                    // Only the first 10 characters are shown. A shorter sendTime is shown whole.
                    viewHolder.recommDate.setText(itemInfo.sendTime.length() > 10 ? itemInfo.sendTime
                            .substring(0, 10) : itemInfo.sendTime);
                }else{
                    viewHolder.recommDate.setText("");
                }
                // The counts are shown as plain decimal text through string concatenation.
                viewHolder.buddyCommentNumber.setText(itemInfo.commentCount+"");
                viewHolder.buddyPraiseNumber.setText(itemInfo.praiseCount+"");
                // commentUp is hidden on every bind. commentExpand shows only above two comments:
                // a commentCount of 3 shows it, and 2 hides it.
                viewHolder.commentUp.setVisibility(View.GONE);
                if(itemInfo.commentCount > 2){
                    viewHolder.commentExpand.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.commentExpand.setVisibility(View.GONE);
                }
                if (itemInfo.isPraised) {
                    viewHolder.praiseImageView.setImageResource(R.drawable.social_recommend_buddy_praised);
                } else {
                    viewHolder.praiseImageView.setImageResource(R.drawable.social_recommend_buddy_praise);
                }
                viewHolder.type = SepgEnum.ItemType.Share;
                // The comment container is emptied first so that a recycled row does not keep the
                // previous item's comment views.
                viewHolder.commentVerViewGroup.removeAllViews();
                // The lead comment view is added when either the sender nickname or the comments
                // text is non-empty. Every entry of commentList then follows in list order.
                if((itemInfo.sender.nickName != null && !itemInfo.sender.nickName.equals(""))||!itemInfo.comments.equals("")){
                    adapter.addOneCommentView(itemInfo,viewHolder.commentVerViewGroup,viewHolder.type);
                }
                if(itemInfo.commentList!=null&&itemInfo.commentList.size()>0){
                    for (int i = 0; i < itemInfo.commentList.size(); i++) {
                        adapter.addCommentView(itemInfo.commentList.get(i),viewHolder.commentVerViewGroup);
                    }
                }
                // The attached resource's picture is used only when both its resourceId and its
                // format are non-empty. Otherwise the program's own picture is loaded.
                if(!itemInfo.attach.resourceId.equals("")&&!itemInfo.attach.format.equals("")){
                    adapter.picUtil.loadPicture(viewHolder.programImage, itemInfo.attach.resourceId);
                }else{
                    adapter.picUtil.loadPicture(viewHolder.programImage, itemInfo.progEvent.pictureID);
                }
                // The program group's tag is the progEvent, which mClickListener reads on click.
                viewHolder.socialMyShareProgGroup.setTag(itemInfo.progEvent);
                viewHolder.socialMyShareProgGroup.setOnClickListener(adapter.mClickListener);
                // The tag arrays belong to the holder and are reused. They are overwritten on
                // every bind so that the listeners act on the item now shown, not on an earlier
                // one.
                viewHolder.praiseObj[0]=itemInfo;
                viewHolder.praiseObj[1]=viewHolder.buddyPraiseNumber;
                viewHolder.praiseObj[2]=viewHolder.praiseImageView;
                viewHolder.socialMySharePraiseGroup.setTag(viewHolder.praiseObj);
                viewHolder.socialMySharePraiseGroup.setOnClickListener(adapter.praiseClickListener);
                viewHolder.commentObj[0]=itemInfo;
                viewHolder.commentObj[1]=viewHolder.commentVerViewGroup;
                viewHolder.commentObj[2]=viewHolder.buddyCommentNumber;
                // The row position is stored as a boxed Integer in the last slot.
                viewHolder.commentObj[3]=position;
                viewHolder.socialMyShareCommentGroup.setTag(viewHolder.commentObj);
                viewHolder.socialMyShareCommentGroup.setOnClickListener(adapter.commentClickListener);
                viewHolder.commentExObj[0]=itemInfo;
                viewHolder.commentExObj[1]=viewHolder.commentVerViewGroup;
                viewHolder.commentExObj[2]=viewHolder.commentExpand;
                viewHolder.commentExObj[3]=viewHolder.commentUp;
                viewHolder.commentExpand.setTag(viewHolder.commentExObj);
                viewHolder.commentExpand.setOnClickListener(adapter.commentExpandClickListener);
                // Unlike the other arrays, commentUpObj holds the comment list rather than the
                // whole item.
                viewHolder.commentUpObj[0]=itemInfo.commentList;
                viewHolder.commentUpObj[1]=viewHolder.commentVerViewGroup;
                viewHolder.commentUpObj[2]=viewHolder.commentExpand;
                viewHolder.commentUpObj[3]=viewHolder.commentUp;
                viewHolder.commentUp.setTag(viewHolder.commentUpObj);
                viewHolder.commentUp.setOnClickListener(adapter.commentUpClickListener);
                // The delete image shares mClickListener with the program group but is given no
                // tag here.
                viewHolder.progDeleteImage.setOnClickListener(adapter.mClickListener);
                
                // The log line reads commentList.size(), so a null commentList throws at this
                // point and is caught below.
                Log.i("", "item.commentCount share: "+itemInfo.commentCount+" item.commentList.size(): "+itemInfo.commentList.size()+" item.sender.nickName: "+itemInfo.sender.nickName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
    
    /**
     * Views of one inflated row, plus the tag arrays reused across binds. Their sizes (3, 4, 4, 4)
     * match the slots doGetView fills.
     */
    static class ViewHolder {
        TextView programName;
        TextView channelName;
        TextView recommDate;
        TextView buddyCommentNumber;
        TextView buddyPraiseNumber;
        TextView commentExpand;
        TextView commentUp;
        ImageView progDeleteImage;
        ImageView praiseImageView;
        AutoLoadImageView programImage;
        ViewGroup commentVerViewGroup;
        ViewGroup socialMyShareProgGroup;
        ViewGroup socialMySharePraiseGroup;
        ViewGroup socialMyShareCommentGroup;
        ViewGroup commentListGroup;
        Object[] praiseObj=new Object[3];
        Object[] commentObj=new Object[4];
        Object[] commentExObj=new Object[4];
        Object[] commentUpObj=new Object[4];
        SepgEnum.ItemType type;
    }

}
