/*
 * Builds and drives the main program-guide screen: the constructor looks up pagers, three reusable
 * list views, header, icon and comment views inside the passed view group, then wires adapters and
 * listeners to them. The active main menu id in MenuConst.iMainMenuId ("recommend", "classify",
 * "channel" or "social") decides which views are visible and where incoming data goes. Public
 * setters post data to mHandler, which is bound to the looper of the thread that constructs this
 * object, and the handler then updates adapters and visibility. Before any message is handled, a
 * pending pull-to-refresh is closed through the shared isRefresh flag. The three public fragment
 * fields and the callbacks set through the setters are used by listeners without null checks, so
 * they must be assigned before menus or pages change.
 */
package com.talritor.tvguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.common.ServiceHelper;
import com.talritor.common.account.ClientConfigMng;
import com.talritor.common.account.UserAccountMng;
import com.talritor.common.callback.CallbackMng;
import com.talritor.tvguide.Logger2;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.MobeeApplication;
import com.talritor.tvguide.R;
import com.talritor.tvguide.activity.fragment.MainRecommFragment;
import com.talritor.tvguide.activity.fragment.MenuBottomMainFragment;
import com.talritor.tvguide.activity.fragment.MenuTopSubFragment;
import com.talritor.tvguide.activity.fragment.second.ChannelPageFragmentAdapter;
import com.talritor.tvguide.activity.fragment.second.ClassifyPageFragmentAdapter;
import com.talritor.tvguide.common.MenuConst;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.adapter.ChannelListViewAdapter;
import com.talritor.tvguide.program.adapter.ProgLazyLoadBitmapAdapter;
import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;
import com.talritor.tvguide.program.adapter.ScrollPagerAdapter;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.program.widget.MessageObj;
import com.talritor.tvguide.program.widget.ScrollViewPager;
import com.talritor.tvguide.program.widget.SubMenuItem;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;
import com.talritor.tvguide.share.SocialUtil;
import com.talritor.tvguide.share.adapter.SocialWeiboAdapter;
import com.talritor.tvguide.share.sinaweibo.data.SinaWeiboInfoCreater;
import com.talritor.tvguide.share.sinaweibo.data.SocialWeiboDownLoadProxy;
import com.talritor.tvguide.social.SepgUtil;
import com.talritor.tvguide.social.adapter.SocialMyselfAdapter;
import com.talritor.tvguide.social.fragment.SocialCommentFragment;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.PollDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment fields below are never assigned inside this class; page listeners and menu
 * switching call topSubMenuFragment and recommFragment directly.
 */
public class MainViewProxyMng {
	
	private Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * Used for preference reads through UserAccountMng, for building header text views and for the
	 * no-network dialog.
	 */
	private Activity  mContext;
	private MobeeApplication mGlobal;

	/**
	 * The classify and channel pagers get fragment adapters in the constructor; social sub pages
	 * are shown by scrollViewpager instead.
	 */
	public ViewPager mPagerClassify;
	public ViewPager mPagerChannel;
	public ViewPager mPagerSocial;
	
	public ClassifyPageFragmentAdapter mPagerClassifyAdapter;
	public ChannelPageFragmentAdapter mPagerChannelAdapter;
	public ClassifyPageFragmentAdapter mPagerSocialAdapter;
	
	private ImageView msiImageView;
	private ViewGroup iconViewGroup;
	private ViewGroup bindWeib;
	
	private ViewGroup commentEditViewGroup;
	private Button commentSendBtn;
	private EditText commentEditText;

	private LinearLayout topHeaderLinearLayout;
	

	private View weekTimeLinearLayout;
	
	/**
	 * Exactly three list views, handed to ScrollPagerAdapter as the pages of scrollViewpager;
	 * refreshViewPager assigns sub menu ids to them as left, current and right page.
	 */
	public ProgramGuideCustomListView[] listViews;
	/**
	 * Target of refresh completion, idle callback, visible-index queries and bitmap cache
	 * clearing; starts as listViews[0] and is replaced in refreshViewPager by the pager's current
	 * view.
	 */
	public  ProgramGuideCustomListView listViewCurrent;
	
	public ScrollViewPager scrollViewpager;

	private ViewGroup bindWeiboViewGroup;
	private ViewGroup floatingToastViewGroup;
	
	private ScrollPagerAdapter scrollPagerAdapter;
	private View allChannelSearchViewGroup;
	private View searchImageView;
	private View settingImageView;
	private View personalSettingImage;
	private ImageView iconVieImageView;
	
	public MenuTopSubFragment topSubMenuFragment;
	public MenuBottomMainFragment bottomMainMenuFragment;
	public MainRecommFragment recommFragment;
    private SocialWeiboAdapter mSocialWeiboadapter;
    /**
     * Message codes understood by mHandler; each one is matched in its switch after
     * callBackRefreshComplete has run.
     */
    private final int UPDATE_RECOMMEND_DATA = 1;
    private final int REFRESH_WEIBO_ATTENTAION = 6;
    private final int UPDATE_CLASSIFY_DATA = 8;
    private final int RESET_APP_NAME_TITLE = 9;
    private final int RESET_SHOW_TIME_TITLE = 10;
    private final int MSG_SHOW_IMAGE_IVEW = 21;
    private final int UPDATA_SOCIAL_DATA = 22;
    
    /**
     * True while the social comment box is open; toggled by showCommentLayout and reset by
     * refreshViewPager and onSendCommentGoback.
     */
    private boolean isCommentEditShown;
	private BaseAdapter socialBaseAdapter;
    /**
     * Timeline shown by the weibo adapter; replaced (never mutated) by setSocialWeiboData and
     * clearWeiboData, and pushed into the adapter by the REFRESH_WEIBO_ATTENTAION handler branch.
     */
    private List<SinaWeiboInfoCreater.FriendTimeLine> mSocialWeiboDataList = new ArrayList<SinaWeiboInfoCreater.FriendTimeLine>();
    
    public SocialWeiboDownLoadProxy mSocialWeiboDownLoadProxy;
    /**
     * Set by onRefresh and cleared by callBackRefreshComplete, so onRefreshComplete runs once per
     * started refresh.
     */
    private boolean isRefresh = false;
    /**
     * Holds the current no-network dialog so showNetworkDialog can dismiss it before creating
     * another.
     */
    private Dialog mDialog = null;
	private String device_connected = "";
	private List<GuideChannelInfo> allChannelItemList;
    
    /**
     * Created without an explicit Looper, so it runs on the thread that constructs this class; all
     * adapter and visibility updates from the setters happen there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            callBackRefreshComplete();
            switch (msg.what)
            {
                case UPDATE_RECOMMEND_DATA:
                	// switchViewDataAdapter sends this code as an empty message, so obj is null
                	// and only the refresh completion above takes effect.
                	if(msg.obj!=null && msg.obj instanceof MessageObj)
                		updataAdapter(msg.what,(MessageObj) msg.obj);
                    break;
                case UPDATA_SOCIAL_DATA:
                	if(msg.obj!=null && msg.obj instanceof MessageObj)
                		updataAdapter(msg.what,(MessageObj) msg.obj);
                	break;
                case REFRESH_WEIBO_ATTENTAION:{
                	// Looked up before the menu check and may be null; the not-logged-in path
                	// checks it, the later adapter paths do not.
                	ProgramGuideCustomListView listView = scrollViewpager.getListView("social");                	
                	// The message is ignored unless the social main menu is active.
                	if("social".equalsIgnoreCase(MenuConst.iMainMenuId)){
                		
                		// With the social configuration, access depends on the stored username and
                		// phone: a non-formal account sees the bind view, loses the new-notice
                		// marker and returns without refreshing; a formal account hides the bind
                		// view and reloads pages starting at sub menu 0.
                		if(isSocial){
                			String userName = UserAccountMng.getUserInfoValue(mContext, "username");
                            String userPhone = UserAccountMng.getUserInfoValue(mContext, "phone");
                            if(!TVGuideUtils.isFormalAccount(userName, userPhone)){
                            	
                            	bindWeiboViewGroup.setVisibility(View.VISIBLE);
                            	bottomMainMenuFragment.setNewNoticeViewInVisibility();
                            	return;
                            }else{
                            	bindWeiboViewGroup.setVisibility(View.GONE);
                            }
                            refreshViewPager(0);
                        }else{
                        	// Otherwise access depends on the weibo login state; when not logged
                        	// in, a new empty list and adapter replace the old ones so no previous
                        	// timeline remains on screen or in the download proxy.
                        	boolean isSinalBind = SocialUtil.isSinalWeiboLogin(mContext);
                    		if(!isSinalBind){
                    			bindWeiboViewGroup.setVisibility(View.VISIBLE);
                    			mSocialWeiboDataList = new ArrayList<SinaWeiboInfoCreater.FriendTimeLine>();
                    	        mSocialWeiboadapter = new SocialWeiboAdapter(mContext,mSocialWeiboDataList,mSocialWeiboIconCallback);
                        		if(listView != null) listView.setAdapter(mSocialWeiboadapter);
                        		mSocialWeiboDownLoadProxy.setAdapter(mSocialWeiboadapter);
                    			return;
                    		}else{
                    			bindWeiboViewGroup.setVisibility(View.GONE);
                    		}
                        	// First use creates the adapter over the current list; later messages
                        	// reuse it and push the latest list into it.
                        	if(mSocialWeiboadapter == null){
                        		mSocialWeiboadapter = new SocialWeiboAdapter(mContext,mSocialWeiboDataList,mSocialWeiboIconCallback);
                        		listView.setAdapter(mSocialWeiboadapter);
                        		mSocialWeiboDownLoadProxy.setAdapter(mSocialWeiboadapter);
                        	}else{
                        		mSocialWeiboadapter.updateData(mSocialWeiboDataList);
                        		// msg.obj must be a Boolean; setSocialWeiboData and
                        		// refreshWeiboIcon both send one, and only false (a full reload)
                        		// reattaches the adapter to the list view.
                        		Boolean isLoadMore = (Boolean)msg.obj;
                        		if(!isLoadMore){
                        			listView.setAdapter(mSocialWeiboadapter);	
                        		}
                        		mSocialWeiboDownLoadProxy.setAdapter(mSocialWeiboadapter);
                        	}
                            // The network check runs after the data has been bound, so the dialog
                            // appears over whatever list is already shown.
                            if (!Utils.isNetworkAvailable(mContext)) {
                                showNetworkDialog(mContext);
                            }	                    		
                    	}
                	}
    	            break;
                }
                // Classify data from setProgInstSubItemData; posted only while the classify menu
                // was active.
                case UPDATE_CLASSIFY_DATA:
                	if(msg.obj!=null && msg.obj instanceof MessageObj)
                		updateClassifyAdapter(msg.what,(MessageObj) msg.obj);
                    break;
                case RESET_APP_NAME_TITLE:
                    // Each reset builds a new TextView, since removeAndAddTopHeaderView clears the
                    // header before adding.
                    removeAndAddTopHeaderView(getTextView(R.string.program_my_tv));
                    break;
                case RESET_SHOW_TIME_TITLE:{
                    removeAndAddTopHeaderView(weekTimeLinearLayout);
    	            break;
                }
                // Reached through setMsiImageViewVisibility so the icon layout is changed on the
                // handler's thread.
                case MSG_SHOW_IMAGE_IVEW:
                	setMsiImageView();
                	break;
            }
        };
     };

     private boolean isSocial;
     /**
      * Requests from classify pages are forwarded to topSubMenuSelectedCallBack with the third
      * argument true, the same value refreshViewPager uses for the current page (neighbours get
      * false).
      */
     ProgramGuideCallback.ListViewRequestDataCallback requestDataCallback = new ProgramGuideCallback.ListViewRequestDataCallback() {

         @Override
         public void onListviewRequestData(String menuId,String subMenuId) {
         	topSubMenuSelectedCallBack.onSelected(menuId, subMenuId, true);
         }
     };
     

     /**
      * Reacts to the bottom main menu and to top sub menu events; the callback is public so it can
      * be handed to the menu fragments.
      */
     public MenuBottomMainFragment.MainMenuCallback mainMenuCallback = new MenuBottomMainFragment.MainMenuCallback() {

         @Override
         public void onMainMenuSelected(String menuId) {
         	MobeeLog.logInfo("main_menu onMainMenuSelected("+menuId+")");
         	// Pending icon requests and the bitmap cache are dropped before the views of the new
         	// menu are shown and their adapters set up.
         	mGlobal.mainDownIconTask.cancleAllPrevRequest();
         	LazyLoadBitmapMng.releaseImageCache();
         	switchViewVisibility(menuId);
         	switchViewDataAdapter(menuId);
         	// When MenuConst.iMainMenuId is "social", every recycled list is cleared; with menuId
         	// also "social" each one starts a load-more, otherwise its loading state is closed.
         	if(MenuConst.iMainMenuId.equals("social")){
         		for(ProgramGuideCustomListView listView : scrollPagerAdapter.mViews){
         			listView.clear();
         			if(menuId.equals("social")){
         				listView.doLoadMore();
         			}else{
         				listView.onLoadMoreComplete();
         			}
         		}
         	}
             
         }

         @Override
         public void onSubMenuSelected(String subMenuId , int position) {
            MobeeLog.logInfo("main_menu onSubMenuSelected("+subMenuId+", "+ position+")");
            // The floating hint is hidden on every sub menu change and only the channel branch can
            // show it again.
            floatingToastViewGroup.setVisibility(View.GONE);
            mGlobal.mainDownIconTask.cancleAllPrevRequest();
            if(MenuConst.iMainMenuId.equals("classify")){
            	mPagerClassify.setCurrentItem(position);
            	mPagerClassifyAdapter.notifyDataSetChanged();
            }else if(MenuConst.iMainMenuId.equals("channel")){
            	// The hint stays hidden only when the stored user_click_channel value is "1"; a
            	// null value counts as not clicked.
            	String tempStr = UserAccountMng.getUserInfoValue(mContext, "user_click_channel");
            	if(tempStr != null && "1".equalsIgnoreCase(tempStr)){
            		
            	}else{
            		floatingToastViewGroup.setVisibility(View.VISIBLE);
            	}
            	mPagerChannel.setCurrentItem(position);
        		mPagerChannelAdapter.notifyDataSetChanged();
            }else if(MenuConst.iMainMenuId.equals("social")){
            	// Same bind-view rule as the handler: formal account in the social configuration,
            	// weibo login otherwise.
            	if(isSocial){
            		String userName = UserAccountMng.getUserInfoValue(mContext, "username");
            		String userPhone = UserAccountMng.getUserInfoValue(mContext, "phone");
            		UserAccountMng.getUserInfoValue(mContext, "user_status");
            		if(!TVGuideUtils.isFormalAccount(userName, userPhone)){
            			bindWeiboViewGroup.setVisibility(View.VISIBLE);
            		}else{
            			bindWeiboViewGroup.setVisibility(View.GONE);
            		}
            	}else{
           		    bindWeiboViewGroup.setVisibility(SocialUtil.isSinalWeiboLogin(mContext) ? View.GONE : View.VISIBLE);
            	}
            	
            	// Jumps without animation and rebinds pages directly; the pager's own page
            	// listener only refreshes when topSubMenuFragment.isTopSubMenuClick is false.
            	scrollViewpager.setCurrentItem(position, false);
                refreshViewPager(position);
            	scrollPagerAdapter.notifyDataSetChanged();
            }
         }

		@Override
		public void onSubMenuCreate(List<SubMenuItem> subMenuList) {
			MobeeLog.logInfo("main_menu onSubMenuCreate(count:"+subMenuList.size()+")");
			// Classify and channel adapters receive the whole sub menu list; any other menu only
			// sets the page count, because the scroll pager reuses its three list views and
			// refreshViewPager maps sub menus onto them.
			if(MenuConst.iMainMenuId.equals("classify")){
				mPagerClassifyAdapter.setSubMenuItemList(subMenuList);
			}else if(MenuConst.iMainMenuId.equals("channel")){
				mPagerChannelAdapter.setSubMenuItemList(subMenuList);
			}else{
				scrollPagerAdapter.setCount(subMenuList.size());
			}	
		}
     };
     
    /**
     * Installed on all three list views and on the classify adapter, so every pull-to-refresh and
     * load-more ends up here.
     */
    public ProgramGuideCallback.ListViewRefreshListener onRefreshListener = new ProgramGuideCallback.ListViewRefreshListener() {
		
		@Override
		public void onRefresh(String subMenuId) {
			// Marks a refresh in progress; the next handler message or classify/scroll page change
			// calls onRefreshComplete on listViewCurrent.
			isRefresh = true;
			if(listviewRefreshCallback != null)
			   listviewRefreshCallback.requestRefresh(MenuConst.iMainMenuId, subMenuId);
			// In the social configuration, sub menus other than "social" get their adapter from
			// SepgUtil, attached to the current list and notified right away; the "social" sub
			// menu is refreshed through the handler instead.
			if(isSocial){
            	if(MenuConst.iMainMenuId.equals("social") && !subMenuId.equals("social"))
            	{
            		BaseAdapter adapter = SepgUtil.getInstance().getAdapter(subMenuId);
    				listViewCurrent.trySetAdapter(adapter);
    				adapter.notifyDataSetChanged();
            	}
			}
		}

		@Override
		public void onLoadMore(String subMenuId) {
			if(listviewRefreshCallback != null)
				listviewRefreshCallback.requestLoadMore(MenuConst.iMainMenuId, subMenuId);
		}
	};
    
	/**
	 * mainViewGroup must contain every id looked up below; isSocial is read once from the client
	 * configuration and fixes which views are set up.
	 */
	public MainViewProxyMng(FragmentActivity context, MobeeApplication global, ViewGroup mainViewGroup,ServiceHelper serviceHelper) {
    	MobeeLog.logAlloc(this);
        mContext = context;
        mGlobal = global;
        if(TVGuideUtils.isSocial(ClientConfigMng.o(mContext).m_socialVision))
        	isSocial = true;
        
        FragmentManager fm = context.getSupportFragmentManager(); 
    	LayoutInflater layoutInflater = LayoutInflater.from(context);
 		mPagerClassify = (ViewPager) mainViewGroup.findViewById(R.id.main_classify_pager);
		mPagerChannel = (ViewPager) mainViewGroup.findViewById(R.id.main_channel_pager);
		mPagerSocial = (ViewPager) mainViewGroup.findViewById(R.id.main_social_pager);

		mPagerClassifyAdapter = new ClassifyPageFragmentAdapter(fm, mContext);
		mPagerClassifyAdapter.setListener(requestDataCallback, onRefreshListener);
		mPagerClassify.setAdapter(mPagerClassifyAdapter);
		// On a classify page swipe, an open refresh is closed, the top sub menu highlight follows
		// the page and the adapter is notified.
		mPagerClassify.setOnPageChangeListener(new  ViewPager.SimpleOnPageChangeListener() {			
		    @Override  
		    public void onPageSelected(int position) {  
		    	super.onPageSelected(position);
		    	MobeeLog.logVerbose("","mPagerClassify onPageSelected "+position);
		    	callBackRefreshComplete();
		    	topSubMenuFragment.onItemChange(position);
		    	mPagerClassifyAdapter.notifyDataSetChanged();
		    	if(topSubMenuFragment.isTopSubMenuClick == true){
		    		
		    	}else{
		    		topSubMenuFragment.isTopSubMenuClick = false;
		    	}
		    	
		    }
        });
		
		
		mPagerChannelAdapter = new ChannelPageFragmentAdapter(fm, mContext);
		mPagerChannel.setAdapter(mPagerChannelAdapter);
		mPagerChannel.setOnPageChangeListener(new  ViewPager.SimpleOnPageChangeListener() {			
		    @Override  
		    public void onPageSelected(int position) {  
		    	super.onPageSelected(position);
		    	MobeeLog.logVerbose("","mPagerChannel onPageSelected "+position);
		    	topSubMenuFragment.onItemChange(position);
		    	// Unlike classify, the channel adapter is asked to reload the newly selected page.
		    	mPagerChannelAdapter.tryRefreshData(position);
		    	mPagerChannelAdapter.notifyDataSetChanged();
		    	if(topSubMenuFragment.isTopSubMenuClick == true){
		    		
		    	}else{
		    		topSubMenuFragment.isTopSubMenuClick = false;
		    	}
		    }
        });
		msiImageView = (ImageView) mainViewGroup.findViewById(R.id.msi_tv_icon_imageView);
		iconViewGroup = (ViewGroup) mainViewGroup.findViewById(R.id.program_icon_linearlayout);
		bindWeib =  (ViewGroup) mainViewGroup.findViewById(R.id.bind_weibo_layout_now);
		// The comment box, send button and text watcher exist only in the social configuration;
		// the comment fields stay null otherwise, which is why refreshViewPager touches them only
		// under isSocial.
		if(isSocial){
			commentEditViewGroup = (ViewGroup) mainViewGroup.findViewById(R.id.social_send_comment_layout);
		    commentSendBtn = (Button) mainViewGroup.findViewById(R.id.social_send_comment_btn);
			commentSendBtn.setOnClickListener(commentSendOnClick);
			commentEditText = (EditText) mainViewGroup.findViewById(R.id.social_send_comment_edit);
			commentEditText.addTextChangedListener(new searchTextWatcher());
			msiImageView.setVisibility(View.VISIBLE);
			bindWeib.setBackgroundResource(R.drawable.social_not_login);
            // Integer division comes first: with ChangeSize.getWidth() returning 720, 720/250 = 2
            // and the margin is 4; the channel and social divisor 40 gives 720/40*2 = 36.
            int width = ChangeSize.getWidth()/250*2; 
			setMsiImageView(iconViewGroup, RelativeLayout.ALIGN_BASELINE, width);
		}else{
			msiImageView.setVisibility(View.GONE);
			bindWeib.setBackgroundResource(R.drawable.program_weibo_sina);
		}
		topHeaderLinearLayout = (LinearLayout) mainViewGroup.findViewById(R.id.program_top_head_middlepart_linearLayout);
		// Inflated with no parent and kept for reuse as the channel header;
		// removeAndAddTopHeaderView moves it in and out of the header.
		weekTimeLinearLayout = layoutInflater.inflate(R.layout.program_guide_public_top_head_middlepart, null);
		
		// The page views for scrollViewpager; they get the shared refresh listener before being
		// handed to ScrollPagerAdapter.
		listViews = new ProgramGuideCustomListView[3];
		listViews[0] = (ProgramGuideCustomListView) mainViewGroup.findViewById(R.id.program_guide_listview1);
		listViews[1] = (ProgramGuideCustomListView) mainViewGroup.findViewById(R.id.program_guide_listview2);
		listViews[2] = (ProgramGuideCustomListView) mainViewGroup.findViewById(R.id.program_guide_listview3);
		for(ProgramGuideCustomListView listView : listViews){
			listView.setOnRefreshListener(onRefreshListener);
		}
		listViewCurrent = listViews[0];
		listViewCurrent.setOnRefreshListener(onRefreshListener);
		
		scrollViewpager = (ScrollViewPager) mainViewGroup.findViewById(R.id.program_guide_viewpager);
		// Hidden until the social menu is selected in switchViewVisibility.
		scrollViewpager.setVisibility(View.GONE);
		
		bindWeiboViewGroup = (ViewGroup) mainViewGroup.findViewById(R.id.show_bind_weibo_layout);
		floatingToastViewGroup = (ViewGroup) mainViewGroup.findViewById(R.id.program_guide_floating_frameLayout);
		scrollPagerAdapter = new ScrollPagerAdapter(listViews);
		scrollViewpager.setAdapter(scrollPagerAdapter);
        // Page changes on the social pager update the top sub menu at once; the page rebinding is
        // posted so it runs after this callback returns.
        scrollViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        public void onPageSelected(final int position) {
            topSubMenuFragment.onItemChange(position);
            if(topSubMenuFragment.isTopSubMenuClick == true){
	    		
	    	}else{
	    		new Handler().post(new Runnable() {    
	                  
	    	            public void run() {    
	    	            	callBackRefreshComplete();
	    	            	refreshViewPager(position);
	    	            	topSubMenuFragment.isTopSubMenuClick = false;
	    	            	// refreshViewPager has just replaced listViewCurrent, so the newly
	    	            	// current list is scrolled to its top.
	    	            	listViewCurrent.scrollTo(0, 0);
	    	            }    
	    		}); 
	    	}
        	
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    });

		
		// The header starts holding the hidden week-time layout until a menu switch replaces it.
		topHeaderLinearLayout.removeAllViews();
		topHeaderLinearLayout.addView(weekTimeLinearLayout);
		weekTimeLinearLayout.setVisibility(View.GONE);
	    allChannelSearchViewGroup = (ViewGroup) mainViewGroup.findViewById(R.id.program_all_channel_search_linearLayout);
	    allChannelSearchViewGroup.setVisibility(View.GONE);
	    // Clicking the icon opens the page provided by mGlobal.gotoMsiPage.
	    msiImageView = (ImageView) mainViewGroup.findViewById(R.id.msi_tv_icon_imageView);
	    msiImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mGlobal.gotoMsiPage();			
			}});
	    
	    searchImageView = mainViewGroup.findViewById(R.id.program_search_imageView);
	    settingImageView = mainViewGroup.findViewById(R.id.program_setting_imageView);
	    personalSettingImage = mainViewGroup.findViewById(R.id.personal_settings);

	    iconViewGroup = (ViewGroup) mainViewGroup.findViewById(R.id.program_icon_linearlayout);
	    iconVieImageView = (ImageView) mainViewGroup.findViewById(R.id.program_icontoptext_imageView);
	    // A tap on the bind button does nothing until setBindSinaWeibo has supplied a callback.
	    bindWeib.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(bindSinaWeiboCallback != null)
			       bindSinaWeiboCallback.bindSinaWeiboCallback();				
			}});
	    // The download proxy is given each new weibo adapter by the handler and by the
	    // not-logged-in path.
	    mSocialWeiboDownLoadProxy = new SocialWeiboDownLoadProxy(serviceHelper,context);
    }
    
    /**
     * Forwards one sub menu's items to the classify pager adapter together with the append flag
     * from the message.
     */
    private void updateClassifyAdapter(int msgType, MessageObj obj) {
    	String subMenuId = obj.subMenuId;
        List data = obj.data;
        boolean isAppend = obj.isAppend;
    	Log.d("","main_menu updateClassifyAdapter subMenuId:"+obj.subMenuId+
        		", size:"+(data == null?0:data.size())+" isAppend "+isAppend);
        mPagerClassifyAdapter.updateSubData(subMenuId, data,isAppend);
	}

	/**
	 * Only logs the payload; recommend and social data messages get no further handling in this
	 * class.
	 */
	private void updataAdapter(int msgType, MessageObj obj) {
    	String subMenuId = obj.subMenuId;
        List data = obj.data;
        boolean isAppend = obj.isAppend;
        Log.d("","main_menu updataAdapter subMenuId:"+subMenuId+
        		", size:"+(data == null?0:data.size())+" isAppend "+isAppend);
	}
	
	/**
	 * A null list becomes an empty one; the adapter update itself is deferred to mHandler with
	 * isLoadMore boxed as the message object.
	 */
	public void setSocialWeiboData(List<SinaWeiboInfoCreater.FriendTimeLine> socialWeiboList, boolean isLoadMore){
		this.mSocialWeiboDataList = socialWeiboList;
        if(mSocialWeiboDataList == null)
            mSocialWeiboDataList = new ArrayList<SinaWeiboInfoCreater.FriendTimeLine>();
        Boolean flag = isLoadMore;
        Message msg = mHandler.obtainMessage(REFRESH_WEIBO_ATTENTAION, flag);
		msg.sendToTarget();
	}
	
    /**
     * Posts true, so an existing adapter only receives updateData and is not reattached to the
     * list.
     */
    public void refreshWeiboIcon(){
    	 Message msg = mHandler.obtainMessage(REFRESH_WEIBO_ATTENTAION, true);
 		 msg.sendToTarget();
    }
    
    /**
     * topSubMenuSelectedCallBack is called unguarded by refreshViewPager and requestDataCallback,
     * so it must be set before pages are shown.
     */
    public void setProgramUserSelectedCallBack(ProgramGuideCallback.TopSubMenuSelectedCallBack callBack) {
        this.topSubMenuSelectedCallBack = callBack;
    }
    
    /**
     * Used only by the bind button's click listener.
     */
    private ProgramGuideCallback.BindSinaWeiboCallback bindSinaWeiboCallback;
    /**
     * Receives refresh and load-more requests from onRefreshListener together with the active main
     * menu id.
     */
    public void setRefreshCallback(ProgramGuideCallback.ListViewRefreshCallback callBack) {
        this.listviewRefreshCallback = callBack;
    }
    
    public void setBindSinaWeibo(ProgramGuideCallback.BindSinaWeiboCallback callBack){
    	this.bindSinaWeiboCallback = callBack;
    }
    
    /**
     * Passed to every SocialWeiboAdapter created after the call; adapters created earlier keep the
     * previous value.
     */
    public void setSocialWeiboCallback(ProgramGuideCallback.SocialWeiboCallback callBack){
   	    this.mSocialWeiboIconCallback = callBack;
    }
    
    private ProgramGuideCallback.SocialWeiboCallback mSocialWeiboIconCallback;
    private ProgramGuideCallback.TopSubMenuSelectedCallBack topSubMenuSelectedCallBack;
    private ProgramGuideCallback.ListViewRefreshCallback listviewRefreshCallback;
    
    /**
     * Applies only to the list that is current at call time; a later change of listViewCurrent
     * does not carry the callback over.
     */
    public void setIdleCallback(CallbackMng.ScrollViewIdleCallback callback){
    	if(listViewCurrent != null)
    	   listViewCurrent.setScrollIdleCallback(callback);
    }
	/**
	 * Returns 0 when there is no current list, matching getVisibleItemCnt.
	 */
	public int getFirstVisibleIndex() {
		return listViewCurrent!=null?listViewCurrent.getFirstItemIndex():0;
	}
	
	public int getVisibleItemCnt() {
		
		if(listViewCurrent!=null)
			return listViewCurrent.getVisibleItemCnt();
		return 0;
	}
	
    /**
     * Only adapters of type ProgLazyLoadBitmapAdapter hold a cache to clear; other adapters are
     * left alone.
     */
    public void clearBitmapCache(){
    	BaseAdapter adapter =  listViewCurrent.mAdapter;
    	if(adapter!=null && adapter instanceof ProgLazyLoadBitmapAdapter){
    		((ProgLazyLoadBitmapAdapter) adapter).clearCache();
    	}
    }
    
    /**
     * A new TextView on each call, with a size of 18 scaled pixels and the social_praise_text
     * colour.
     */
    private TextView getTextView(int id){
    	TextView textView = new TextView(mContext);
        textView.setText(id);
        textView.setTextColor(mContext.getResources().getColor(R.color.social_praise_text));
        textView.setTextSize(18);
        return textView;
    }
    
	  /**
	   * Data arriving while another menu is active is dropped.
	   */
	  public void setRecommendGroupDataList(ArrayList<ProgramDefinitionItem> pProgramList) {
			MobeeLog.logInfo("main_menu receive recomm data");
			// Posts the list only while recommend is the active main menu.
			if("recommend".equalsIgnoreCase(MenuConst.iMainMenuId)){
				mHandler.obtainMessage(UPDATE_RECOMMEND_DATA, new MessageObj("recommend", pProgramList)).sendToTarget();
			}
	    }
	  
	
		/**
		 * Only a channel adapter currently in the list accepts the new time range.
		 */
		public void setChannelDetailsTime(String startDate, String endDate){
			BaseAdapter adapter =  listViewCurrent.mAdapter;
	    	if(adapter!=null && adapter instanceof ChannelListViewAdapter){
	    		((ChannelListViewAdapter) adapter).updateTime(startDate, endDate);
	    	}
		}


	/**
	 * The classify data is wrapped with its sub menu id and append flag and posted; it is dropped
	 * while another menu is active.
	 */
	public void setProgInstSubItemData(List<ProgramDefinitionItem> data, String subMenuId,
				boolean pIsAppend) {
			MobeeLog.logDebug("main_menu receive classify data");
			if("classify".equalsIgnoreCase(MenuConst.iMainMenuId)){
	     	   Message msg = new Message();
			   msg.what = UPDATE_CLASSIFY_DATA;
			   MessageObj obj = new MessageObj(subMenuId, data, pIsAppend);
			   msg.obj = obj;
				mHandler.sendMessage(msg);			
			}
			
	    }
	
	
	/**
	 * Prepares data sources for a main menu: "recommend" posts an empty message, and "social" with
	 * a formal account registers the first-page and comment callbacks with SepgUtil so their
	 * events reach this class.
	 */
	private void switchViewDataAdapter(String menuId){
		boolean needRefreshList = false;
		if(menuId.equalsIgnoreCase("recommend")){
			mHandler.sendEmptyMessage(UPDATE_RECOMMEND_DATA);
		}else if(menuId.equalsIgnoreCase("classify")){
			needRefreshList = true;
		}else if(menuId.equalsIgnoreCase("channel")){
		    needRefreshList = true;
		}else if(menuId.equalsIgnoreCase("social")){
        if(isSocial){
            String userName = UserAccountMng.getUserInfoValue(mContext, "username");
            String userPhone = UserAccountMng.getUserInfoValue(mContext, "phone");
            if(!TVGuideUtils.isFormalAccount(userName, userPhone)){
            	bindWeiboViewGroup.setVisibility(View.VISIBLE);
            }else{
            	bindWeiboViewGroup.setVisibility(View.GONE);
            	SepgUtil.getInstance().setFristPageCallbacks(fristPageCallback);
            	SepgUtil.getInstance().setFristPageCommentCallback(fristPageCommentCallback);	
            	needRefreshList = true;
            }
        }else{
            needRefreshList =true;
        }
		}
			
		 MobeeLog.logInfo("main_menu switchViewDataAdapter needRefreshList:"+needRefreshList);
	}


	/**
	 * Shared views are reset first, then each menu block shows its own views; the blocks are
	 * separate ifs, so any block that does not match hides its views in its else branch.
	 */
	private void switchViewVisibility(String menuId){
		bindWeiboViewGroup.setVisibility(View.GONE);
		settingImageView.setVisibility(View.GONE);
		personalSettingImage.setVisibility(View.VISIBLE);
		
		// Only the recommend menu shows the icon row and the recommend scroll view, and its header
		// is the top_middle text.
		if(menuId.equalsIgnoreCase("recommend")){
		    scrollViewpager.setVisibility(View.GONE);
			iconVieImageView.setVisibility(View.VISIBLE);
			iconViewGroup.setVisibility(View.VISIBLE);
			searchImageView.setVisibility(View.VISIBLE);
			if(isSocial){
	            int width = ChangeSize.getWidth()/250*2; 
				setMsiImageView(iconViewGroup, RelativeLayout.ALIGN_BASELINE, width);
	        }
			recommFragment.recommendScrollView.setVisibility(View.VISIBLE);
			removeAndAddTopHeaderView(getTextView(R.string.top_middle));
		}else{
			iconVieImageView.setVisibility(View.GONE);
			iconViewGroup.setVisibility(View.GONE);
			recommFragment.recommendScrollView.setVisibility(View.GONE);
			// Leaving recommend also stops the recommend fragment's pending icon downloads.
			recommFragment.clearDownloadingIcon();		
		}
		
		if(menuId.equalsIgnoreCase("classify")){
			scrollViewpager.setVisibility(View.GONE);
			mPagerClassify.setVisibility(View.VISIBLE);
			searchImageView.setVisibility(View.VISIBLE);
		    TextView textView = getTextView(R.string.program_classify);
            removeAndAddTopHeaderView(textView);
            if(isSocial){
                int width = ChangeSize.getWidth()/250*2; 
			    // The icon is anchored to the new header text view with the narrower /250 margin.
			    setMsiImageView(textView, RelativeLayout.ALIGN_BASELINE, width);
            }
		}else{
			mPagerClassify.setVisibility(View.GONE);
		}
		// The channel header is the reused week-time layout, shown with the all-channel search bar
		// while search is hidden.
		if(menuId.equalsIgnoreCase("channel")){
			scrollViewpager.setVisibility(View.GONE);
		    mPagerChannel.setVisibility(View.VISIBLE);
            weekTimeLinearLayout.setVisibility(View.VISIBLE);
            allChannelSearchViewGroup.setVisibility(View.VISIBLE);
            searchImageView.setVisibility(View.GONE);
            removeAndAddTopHeaderView(weekTimeLinearLayout);
            if(isSocial){
                int width = ChangeSize.getWidth()/40*2; 
			    setMsiImageView(weekTimeLinearLayout, RelativeLayout.ALIGN_BASELINE, width);
            }
		}else{
			mPagerChannel.setVisibility(View.GONE);
			weekTimeLinearLayout.setVisibility(View.GONE);
		    allChannelSearchViewGroup.setVisibility(View.GONE);
		}
		// The social block has no else branch; every other menu hides scrollViewpager in its own
		// block.
		if(menuId.equalsIgnoreCase("social")){
			scrollViewpager.setVisibility(View.VISIBLE);
			TextView textView = getTextView(R.string.program_social);
            removeAndAddTopHeaderView(textView);
            searchImageView.setVisibility(View.GONE);
            if(isSocial){
                int width = ChangeSize.getWidth()/40*2; 
			    setMsiImageView(textView, RelativeLayout.ALIGN_BASELINE, width);
            }
		}
	}

	 /**
	  * Closes a pull-to-refresh on listViewCurrent only once per onRefresh, then clears the flag.
	  */
	 public void callBackRefreshComplete() {                                    
		  if(isRefresh) {                                                        
			  listViewCurrent.onRefreshComplete();                                        
		      isRefresh = false;
		   }                                                                      
	  }                                                                         
	
	/**
	 * add for topHeaderLinearLayout header view
	 * @param view
	 */
	private void removeAndAddTopHeaderView(View view){
		MobeeLog.logVerbose("set header views");
		topHeaderLinearLayout.removeAllViews();
		topHeaderLinearLayout.addView(view);
	}
	
	 /**
	  * Any earlier dialog is dismissed first so at most one no-network dialog stays open.
	  */
	 private void showNetworkDialog(Context context) {
	        if (mDialog != null) {
	            mDialog.dismiss();
	            mDialog = null;
	        }
	        mDialog = UserGuideConst.creatNoNetDialog(context);
	        mDialog.show();
	    }
	
	
	
	/**
	 * Empties the timeline and attaches a fresh adapter to the list mapped to the "social" sub
	 * menu, if one is currently mapped.
	 */
	public void clearWeiboData(){
		mSocialWeiboDataList = new ArrayList<SinaWeiboInfoCreater.FriendTimeLine>();
		mSocialWeiboadapter = new SocialWeiboAdapter(mContext,mSocialWeiboDataList,mSocialWeiboIconCallback);
		ProgramGuideCustomListView listView = scrollViewpager.getListView("social");
		if(listView != null)
		    listView.setAdapter(mSocialWeiboadapter);
	}
	
	/**
	 * Whatever option is reported, both the refresh and the load-more state of the current list
	 * are closed.
	 */
	private ProgramGuideCallback.SocialFepgCallback fristPageCallback = new ProgramGuideCallback.SocialFepgCallback(){
		@Override
		public void onGetSocialData(String option){
			if(listViewCurrent != null){
				listViewCurrent.onRefreshComplete();
				listViewCurrent.onLoadMoreComplete();	
			}
		}
	};

	/**
	 * Toggles the comment box: opening stores the item from infoParams[0] and the Integer position
	 * from infoParams[3] (so at least four entries are needed), focuses the edit text and shows
	 * the keypad; closing hides both.
	 */
	private ProgramGuideCallback.SocialFepgCommentCallback fristPageCommentCallback = new ProgramGuideCallback.SocialFepgCommentCallback(){
		DetailItemInfo mItemInfo = null;
		Integer position = 0;
		@Override
		public void showCommentLayout(Object[] infoParams){
			if(isCommentEditShown){
				commentEditViewGroup.setVisibility(View.GONE);
				isCommentEditShown = false;
				SocialCommentFragment.hideKeyPad(mContext,commentEditText);
			}else{
				mItemInfo = (DetailItemInfo) infoParams[0];
				position = (Integer) infoParams[3];
				commentEditViewGroup.setVisibility(View.VISIBLE);
				isCommentEditShown = true;
				commentEditText.requestFocus();
				commentEditText.setFocusable(true);
				commentEditText.setFocusableInTouchMode(true);
				SocialCommentFragment.showKeyPad(mContext,commentEditText);
			}
		}

		@Override
		public void sendComment(){
			// Sends for the last item stored by showCommentLayout; before the first open the item
			// is null and the position 0.
			SocialCommentFragment.sendComment(commentEditViewGroup,mContext,mItemInfo, position);
		}
	};

	/**
	 * Closes the comment box after sending and hides the keypad.
	 */
	public void onSendCommentGoback(){
		commentEditViewGroup.setVisibility(View.GONE);
		isCommentEditShown = false;
		SocialCommentFragment.hideKeyPad(mContext,commentEditText);
	}
	
	public boolean isSendCommentShown(){
		return isCommentEditShown;
	}
	
	/**
	 * The send button delegates to the comment callback so a button tap and a callback call share
	 * one path.
	 */
	private View.OnClickListener commentSendOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View view){
			fristPageCommentCallback.sendComment();
		}
	};

	/**
	 * Turns the send button on or off as the comment text changes.
	 */
	private class searchTextWatcher implements TextWatcher {
		@Override  
		public void afterTextChanged(Editable s) {	
			if(s.equals("") || s.length()<=0){
				commentSendBtn.setBackgroundResource(R.drawable.program_detail_reserved);
				commentSendBtn.setClickable(false);
			}else{
				commentSendBtn.setBackgroundResource(R.drawable.program_detail_reserve);
				commentSendBtn.setClickable(true);
			}
			Log.i("","afater s: "+s+" s.length():"+s.length());
		}  

		@Override  
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if(s.equals("")){
				commentSendBtn.setBackgroundResource(R.drawable.program_detail_reserved);
				commentSendBtn.setClickable(false);
			}else{
				commentSendBtn.setBackgroundResource(R.drawable.program_detail_reserve);
				commentSendBtn.setClickable(true);
			}
			Log.i("","before s: "+s+" start: "+start+" count: "+count+" after: "+after);	
		}  

		@Override  
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(s.equals("")){
				commentSendBtn.setBackgroundResource(R.drawable.program_detail_reserved);
				commentSendBtn.setClickable(false);
			}else{
				commentSendBtn.setBackgroundResource(R.drawable.program_detail_reserve);
				commentSendBtn.setClickable(true);
			}
			Log.i("","onText s: "+s+" start: "+start+" count: "+count);	
		}  
	} 

	public float Down_x = 0;
	public float diff = 2;
	public long Down_t = 0;
	public long timeout = 100;

	
	/**
	 * Maps sub menu ids onto the scroll pager's three list views, marks the current item and asks
	 * for data for pages that need it.
	 */
	private void refreshViewPager(int curPosition){
		List<SubMenuItem> subMenuList = topSubMenuFragment.getSubMenuList();
		// An empty sub menu list ends the call here; otherwise curPosition must be a valid index
		// into it.
		if(subMenuList == null || subMenuList.size() == 0){
			Log.v("","Mobee-> ProxyMng refreshViewPager("+curPosition+") subMenu empty error");
			return;
		}
		Log.v("","Mobee-> ProxyMng refreshViewPager("+curPosition+") subMenu size "+subMenuList.size());
		
		// A negative left or right position leaves that neighbour's id null; for example, with
		// left 1, current 2 and right 3, items 1 and 3 supply the neighbour ids and only item 2
		// keeps isCurrent true.
		int subMenuLeft = scrollViewpager.getLeftPos( curPosition);
		int subMenuRight = scrollViewpager.getRightPos(curPosition);
		
		String curMenuId = subMenuList.get(curPosition).subMenuId;
		String leftMenuId = null;
		String rightMenuId = null;
		if (subMenuLeft >= 0) {
			leftMenuId = subMenuList.get(subMenuLeft).subMenuId;
			subMenuList.get(subMenuLeft).isCurrent = false;
		}
		
		if (subMenuRight >= 0) {
			rightMenuId = subMenuList.get(subMenuRight).subMenuId;
			subMenuList.get(subMenuRight).isCurrent = false;
		}
		for (SubMenuItem item : subMenuList) {
			item.isCurrent = false;
		}
		subMenuList.get(curPosition).isCurrent = true;
		
		
		if(curMenuId != null){
			scrollViewpager.setViewPos(curPosition, leftMenuId, curMenuId, rightMenuId);
			ProgramGuideCustomListView listView = scrollViewpager.getCurrentView();
			// Only the current page is requested with true; the neighbours below are requested
			// with false, each only when its view reports needRefresh for its id.
			if (listView != null && listView.needRefresh(curMenuId)) {
				topSubMenuSelectedCallBack.onSelected(MenuConst.iMainMenuId, curMenuId, true);
			}
			// listViewCurrent follows the pager's current view, which may be null; the query
			// methods above check for null.
			listViewCurrent = listView;
		}
		ProgramGuideCustomListView listView;
		listView = scrollViewpager.getLeftView();
		if (listView != null && listView.needRefresh(leftMenuId)) {
			topSubMenuSelectedCallBack.onSelected(MenuConst.iMainMenuId, leftMenuId, false);
		}
		
		listView = scrollViewpager.getRightView();
		if (listView != null && listView.needRefresh(rightMenuId)) {
			topSubMenuSelectedCallBack.onSelected(MenuConst.iMainMenuId, rightMenuId, false);
		}
		
		scrollPagerAdapter.notifyDataSetChanged();
		
		// for social_sepg list
		if(isSocial){
			commentEditViewGroup.setVisibility(View.GONE);
			isCommentEditShown = false;
			// For a social sepg sub menu the SepgUtil adapter is attached and also kept in
			// socialBaseAdapter for updateVoteOrQuiz.
			if(MenuConst.iMainMenuId.endsWith("social") && curMenuId != null && !curMenuId.equals("social")){
				ProgramGuideCustomListView tempListView = scrollViewpager.getListView(curMenuId);
				if(tempListView != null){
					Log.v("","Mobee-> ProxyMng load social_sepg_adapter ");
					socialBaseAdapter = SepgUtil.getInstance().getAdapter(curMenuId);
					tempListView.trySetAdapter(socialBaseAdapter);
				}else{
					Log.w("","Mobee-> ProxyMng load social_sepg_adapter list null ");
				}
			}
		}
	}
	
	/**
	 * Applies the poll result only when the last sepg adapter is a SocialMyselfAdapter, then
	 * redraws it.
	 */
	public void updateVoteOrQuiz(PollDetailInfo info){
		if(socialBaseAdapter == null || !(socialBaseAdapter instanceof SocialMyselfAdapter))
			return;
		SocialMyselfAdapter mSocialMyselfAdapter = (SocialMyselfAdapter) socialBaseAdapter;
		mSocialMyselfAdapter.updateVoteOrQuizData(info);
		mSocialMyselfAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Adds the given layout rule relative to the anchor view's id and sets the right margin; the
	 * background follows the stored device_connected value, with "true" in any letter case picking
	 * the highlighted icon.
	 */
	private void setMsiImageView(View view, int alignTop, int rightMargin){
		msiImageView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) msiImageView.getLayoutParams();
        lps.addRule(alignTop, view.getId());
        lps.rightMargin = rightMargin;
        device_connected = UserAccountMng.getUserInfoValue(mContext, "device_connected");
		if(device_connected != null && device_connected.equalsIgnoreCase("true")){
		    msiImageView.setBackgroundResource(R.drawable.msi_tv_icon_h);
		}else{
			msiImageView.setBackgroundResource(R.drawable.msi_tv_icon_normal);
		}
	}
	
    /**
     * Posts MSG_SHOW_IMAGE_IVEW so the icon is updated on the handler's thread.
     */
    public void setMsiImageViewVisibility(){
    	mHandler.sendEmptyMessage(MSG_SHOW_IMAGE_IVEW);
    }
	
	/**
	 * Chooses anchor and margin from the active menu: recommend uses the icon row with /250,
	 * channel the week-time layout with /40, social a new text view with /40, and any other id a
	 * new classify text view with /250.
	 */
	private void setMsiImageView(){
		if(MenuConst.iMainMenuId.equalsIgnoreCase("recommend")){
		    int width = ChangeSize.getWidth()/250*2; 
		    setMsiImageView(iconViewGroup, RelativeLayout.ALIGN_BASELINE, width);
		}else if(MenuConst.iMainMenuId.equalsIgnoreCase("channel")){	
            int width = ChangeSize.getWidth()/40*2; 
			setMsiImageView(weekTimeLinearLayout, RelativeLayout.ALIGN_BASELINE, width);
		}else if(MenuConst.iMainMenuId.equalsIgnoreCase("social")){	
			TextView textView = getTextView(R.string.program_social);
            int width = ChangeSize.getWidth()/40*2; 
			setMsiImageView(textView, RelativeLayout.ALIGN_BASELINE, width);
		}else{
			TextView textView = getTextView(R.string.program_classify);
            int width = ChangeSize.getWidth()/250*2; 
		    setMsiImageView(textView, RelativeLayout.ALIGN_BASELINE, width);
		}
	}
	
}
