/*
 * Declares only nested callback interfaces that the program guide's screens, lists and network
 * code use to report events back to whoever implements them. The class holds no state or logic; a
 * caller implements whichever interface matches the event it handles.
 */
package com.talritor.tvguide.program;

import android.widget.ImageView;

import com.talritor.tvguide.ChannelProgramParser;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.ProgramEventDefinitionItem;
import com.talritor.tvguide.RoomData;

import java.util.List;
import java.util.Map;

public class ProgramGuideCallback {
    
    public static interface SocialFepgCallback {
	void onGetSocialData(String bookName);
    }
    
    public static interface NewNoticeCallback{
	/**
	 * start and isUnreadData are separate flags, so an implementer can receive any of their four
	 * combinations.
	 */
	void newNoticeCallback(boolean start, boolean isUnreadData);
    }
    
    /**
     * Two separate methods tell the implementer how a dialog was closed: cancelled or confirmed.
     */
    public static interface RemoteControllerCallback {
	void dialogDismissCancelCallback();
	void dialogDismissOkCallback();
    }
    
    public static interface TriggleApkDownloadCallback {
	void startDownloadApkCallback(String apkUrl, String apkName);
    }

    /**
     * isInstallNow tells the implementer whether to install the downloaded APK right away.
     */
    public static interface DownloadApkFinishCallback {
	void downloadFinishCallback(boolean isInstallNow);
    }
    
    /**
     * Both methods take the same id and category pair, so one implementation can tell which list
     * asked and whether it wants the next page or a full reload.
     */
    public static interface ListViewRefreshCallback {
	void requestLoadMore(String id, String category);
	void requestRefresh(String id, String category);
    }
    
    /**
     * Program list item events: gotoDetail receives the ProgramDefinitionItem itself, while the
     * long-click and position methods pass only an int position.
     */
    public static interface ProgramItemClickInterface {
        void gotoDetail(ProgramDefinitionItem pi);

        void onItemLongClickListener(int position);
        
        void iconDownload(String url, ImageView iv);
        
        /**
         * 加载更多查询数据。
         */
        void searchHeight(int tHeight);
        /**
         * 首页推荐点击查询界面。
         */
        void searchProgram();
        void msiViewClickCallback();
        
        /**
         * 频道换台过滤已经预定节目使用。
         */
        void getProgramList(List<ProgramDefinitionItem> list, int pos);
        void getItemPosition(int pos);
    }

    /**
     * Adds channel events on top of every program-item event. gotoDetail is overloaded here with a
     * GuideChannelInfo, so an implementer must handle both versions.
     */
    public static interface ChannelPageCallback extends ProgramItemClickInterface {
	void gotoDetail(GuideChannelInfo tci);
	
	void getUserSelectedChannelItem(String channelName, int pos);
	
	void getUserDetailChannel(String channelName,int pos);
	
	void getUserSelectedItem(int pos);
	
	void playBillDownload(int pos);
    }
    
    public static interface onItemChangeListener {
	void onItemChange(int currentWheel);
    }

    public static interface MoreChannelCallback {
	void getProgramDetailListen(ProgramEventDefinitionItem pi);
	/**
	 * The event name is passed separately from the item, together with the ischaned flag.
	 */
	void getReserveListen(ProgramEventDefinitionItem pi, String programEventName, boolean ischaned);
    }
    
    public static interface ProgramMoodCallback {
	void getProgramMoodItemListen(int postion);
    }
    public static interface BindSinaWeiboCallback {
	void bindSinaWeiboCallback();
    }
    
    public static interface SocialWeiboCallback{
        /**
         * Programs are named by Pid and users by a profile image URL; each comes with the
         * ImageView to fill.
         */
        void programIconDownload(String Pid, ImageView imageIcon);
        void userProfileDownload(String profileImageUrl, ImageView imageView);

        void onWeiItemClickListener(int position);
    }

    public static interface SocialLoadMoreCallback{
        void doneLoadMore(String postId);
    }
    
    public static interface SocialFepgCommentCallback{
        void showCommentLayout(Object[] params);
        void sendComment();
    }
    
    public interface SocialCommentTextViewImeCallback{
        void onBackPressed();
    }
    
    /**
     * Like ListViewRefreshCallback, but a single sessionId string takes the place of the id and
     * category pair.
     */
    public interface ListViewRefreshListener{
        void onRefresh(String sessionId);
        void onLoadMore(String sessionId);
    }

    public interface ListViewRequestDataCallback{
        void onListviewRequestData(String path, String sessionId);
    }
    
    /**
     * 从我的频道或进入编辑房间按钮后的相应*
     */
    public interface GuideSetRoomCallBack {
        /**
         * Receives the whole RoomData, while getNeedEditRoomPosition receives only a position tag.
         */
        void getShowChannelDetails(RoomData currentRoomData);

        void getNeedEditRoomPosition(int positionTag);
    }
    
    /**
     * Updates at three levels: a whole channel list with a method string, one program name under
     * an icon tag, and a map of parsed play bills keyed by string.
     */
    public interface ChannelDataRefreshListener{
        void updateChannelData(List<GuideChannelInfo> GuideChannelList, String method);
        /**
         * 单独处理全部频道最新的数据，接口由网络返回数据，并单独更新其相应的ui。 这里要指定节目在屏幕的哪个位置。
         * @param iconTag     用来区别大栏目或是全部频道。
         * @param proName   节目单名
         * */
        void updateChannelDetailsTime(String iconTag, String proName);
        /**
         * 每个栏目更新各自频道时并请求到数据则方发该动作。
         * @param channelDatalistHashMap 
         * */
        void updateAllChannelPlayBillData(Map<String, ChannelProgramParser> channelDatalistHashMap);
    }
    
    /**
     * 节目选中的值，刷新表格
     */
    public static interface GridViewPositionCallBack {
        void getGridViewPosition(String name, int pos);
    }
    
    /**
     * 子菜单子类点击回调
     */
    public static interface TopSubMenuSelectedCallBack{
        void onSelected(String categoryId, String subName,
		boolean isChanged);
        /** 用于判断是否从硬盘中缓存了对应id的节目单。 */
        boolean isCacheXmlOk(String channelGroupId);
    }
}
