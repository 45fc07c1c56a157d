/*
 * Builds the picture-sharing screen: a grid of chosen picture paths, a grid of chosen friends and
 * a message box, with each list starting as one placeholder entry marked "empty". Click,
 * item-click and message handling live in separate listener and handler classes that get this
 * activity when they are built. The static get/set methods are how those classes read and change
 * its private fields. A picked image comes back through onActivityResult, which writes its file
 * path into the slot last stored with setPicSlot. Back presses and handleBackAction share one path
 * that closes the friends fragment first if it is showing, and resetSelection puts the lists, the
 * fragment's list and the message box back to their starting state.
 */
package com.talritor.tvguide.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talritor.tvguide.BuddyEntry;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.PicShareHandler;
import com.talritor.tvguide.R;
import com.talritor.tvguide.ShareCloseClickListener;
import com.talritor.tvguide.ShareResetClickListener;
import com.talritor.tvguide.ShareActionClickListener;
import com.talritor.tvguide.ScrollToEndClickListener;
import com.talritor.tvguide.SharePostClickListener;
import com.talritor.tvguide.ShareItemClickListener;
import com.talritor.tvguide.ShareFriendsTabClickListener;
import com.talritor.tvguide.ShareCancelClickListener;
import com.talritor.tvguide.RefreshAdapterClickListener;
import com.talritor.tvguide.ShareResetAllClickListener;
import com.talritor.tvguide.ThumbnailGridAdapter;
import com.talritor.tvguide.NicknameListAdapter;
import com.talritor.tvguide.social.fragment.SocialFriendsFragment;
import com.talritor.tvguide.MobeeLog;
import com.obbetia.sepg.api.model.social.SendItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 图片分享Activity类 ,用于调起图片分享界面
 */
public class SocialPicShareActivity extends FragmentActivity {

	/**
	 * Starts at 0 and is read or changed only through getCurrentStep and setCurrentStep, so any
	 * meaning it has is kept by the callers of those methods.
	 */
	private int currentStep = 0;

	/** 用户选中的图片路径列表
	 */
	public List selectedPicPaths;
	
	/** 用户选中的成员列表
	 */
	public List friendItems; 
	
	/** 用户选中的成员ID链表
	 */
	public List selectedUserIds;
	
	/**
	 * Bound to R.id.customize_back in onCreate, and disabled and enabled together with the two
	 * grids and the message box.
	 */
	private ImageView shareButton;
	
	/** 成员选择Fragment 
	 */
	private SocialFriendsFragment friendsFragment;


    /**
     * Index into selectedPicPaths that the next picked image should fill; set through setPicSlot
     * before the pick and read in onActivityResult.
     */
    private int picSlot;
	
	/**
	 * Cast from loadingImage's drawable in onCreate, so the layout must give that image an
	 * AnimationDrawable or the cast throws there.
	 */
	private AnimationDrawable loadingAnimation;
	private Dialog progressDialog;
	private TextView actionText;
	private TextView topTitle;
	/** 图片Grid界面
	 */
	private GridView picGrid;

	/** 成员Grid界面
	 */
	private GridView friendGrid;
	private EditText messageInput;
	
    private ScrollView contentScroll;
    
    private ThumbnailGridAdapter picAdapter;
	private NicknameListAdapter friendAdapter;
	private SendItemInfo sendItem;
	
	private LinearLayout photoLayout;
	private TextView hintText;
	private ImageView loadingImage;
	
	/**
	 * These listeners are built while the activity object itself is constructed, before onCreate
	 * has bound any view, so their constructors can keep the activity but cannot yet use its
	 * views.
	 */
	private View.OnClickListener actionClickListener = new SharePostClickListener(this);
	
	private AdapterView.OnItemClickListener picItemClickListener = new ShareItemClickListener(this);

	private AdapterView.OnItemClickListener friendItemClickListener = new ShareFriendsTabClickListener(this);
	
	private View.OnClickListener cancelClickListener = new ShareCancelClickListener(this);
	private View.OnClickListener confirmClickListener = new RefreshAdapterClickListener(this);
	
    private View.OnClickListener friendsClickListener = new ShareResetAllClickListener(this);
    private View.OnClickListener backClickListener = new ShareCloseClickListener(this);
    private View.OnClickListener resetClickListener = new ShareResetClickListener(this);
    
    
    /** 重置界面，删除之前上传分享的信息。
	 */
	public static void resetSelection(SocialPicShareActivity activity){
	    // The id and path lists are emptied in place, so any adapter still holding them sees the
	    // change; the path list then gets its single placeholder back, as in onCreate.
	    activity.selectedUserIds.clear();
	    activity.selectedPicPaths.clear();
	    activity.selectedPicPaths.add("empty");  
	    // friendItems becomes a new list object here, so the friend adapter has to be pointed at
	    // it through setNicknames below or it would keep showing the old entries.
	    activity.friendItems = new ArrayList();  
	    BuddyEntry info = new BuddyEntry();
	    info.setRemark("empty");
	    activity.friendItems.add(info);
	    activity.picAdapter.setImageUrls(activity.selectedPicPaths);
	    activity.friendAdapter.setNicknames(activity.friendItems);
	    // The friends fragment exists only after setFriendsFragment has been called, so a reset
	    // before that skips its list.
	    if (activity.friendsFragment != null && activity.friendsFragment.friendList != null) {
	        activity.friendsFragment.friendList.clear();
	    }
	    activity.messageInput.getText().clear();
	    // Invalidation comes last, after both adapters have their lists, so each grid redraws from
	    // the restored placeholder state.
	    activity.picAdapter.notifyDataSetInvalidated();
	    activity.friendAdapter.notifyDataSetInvalidated();
	}
	
	public static ScrollView getContentScroll(SocialPicShareActivity activity) {
		return activity.contentScroll;
	}
	
	public static SendItemInfo getSendItem(SocialPicShareActivity activity) {
		return activity.sendItem;
	}
	
	public static SendItemInfo setSendItem(SocialPicShareActivity activity, SendItemInfo param) {
        activity.sendItem = param;
        return param;
    }

	public static int getCurrentStep(SocialPicShareActivity activity) {
		return activity.currentStep;
	}
	
	public static int setCurrentStep(SocialPicShareActivity activity, int step) {
        activity.currentStep = step;
        return step;
    }
	
	/**
	 * While the friend picker fragment is visible, back removes it and restores the scroll view,
	 * title and action text of the compose screen; only when it is not shown does back close the
	 * activity.
	 */
	private void closeFriendsOrFinish() {
		if (friendsFragment != null && friendsFragment.isVisible()) {
        	contentScroll.setVisibility(View.VISIBLE);
        	getSupportFragmentManager().beginTransaction().remove(friendsFragment).commit();
        	topTitle.setText(R.string.dialog_image_report);
        	actionText.setText(R.string.social_title_send);
        } else {
			finish();
        }
	}

	public static void handleBackAction(SocialPicShareActivity activity) {
		activity.closeFriendsOrFinish();
	}
	
	@Override
    public void onBackPressed() {
		closeFriendsOrFinish();
    }

	public static Handler getHandler(SocialPicShareActivity activity) {
		return activity.handler;
	}
	
    /**
     * Collects the chosen friends' ids afresh on each post.
     * Placeholder entries with no buddy are skipped.
     */
    public static void collectUserIds(SocialPicShareActivity activity){

		activity.selectedUserIds.clear();
		if (activity.friendItems != null) {
			// The cast is unchecked: every entry is taken to be a BuddyEntry, and any other type
			// would throw ClassCastException during the loop.
			List<BuddyEntry> friendItems = (List<BuddyEntry>)activity.friendItems;
			for (BuddyEntry item : friendItems) {
				if (item.getBuddy() != null) {
					activity.selectedUserIds.add(item.getBuddy().userId);
				}
			}
		}
		
	}
	
	public static AnimationDrawable getLoadingAnimation(SocialPicShareActivity activity) {
		return activity.loadingAnimation;
	}
	
	public static Dialog setProgressDialog(SocialPicShareActivity activity, Dialog dialog) {
		activity.progressDialog = dialog;
		return dialog;
	}
	
	public static Dialog getProgressDialog(SocialPicShareActivity activity) {
		return activity.progressDialog;
	}
	
	public static ThumbnailGridAdapter getPicAdapter(SocialPicShareActivity activity) {
		return activity.picAdapter;
	}
	
	public static SocialFriendsFragment setFriendsFragment(SocialPicShareActivity activity, SocialFriendsFragment fragment) {
		activity.friendsFragment = fragment;
		return activity.friendsFragment;
	}
	
	public static NicknameListAdapter getFriendAdapter(SocialPicShareActivity activity) {
		return activity.friendAdapter;
	}

	public static TextView getHintText(SocialPicShareActivity activity) {
		return activity.hintText;
	}
	
	public static int setPicSlot(SocialPicShareActivity activity, int slot) {
		activity.picSlot = slot;
		return slot;
	}

	public static View.OnClickListener getFriendsClickListener(SocialPicShareActivity activity) {
		return activity.friendsClickListener;
	}

	public static View.OnClickListener getBackClickListener(SocialPicShareActivity activity) {
		return activity.backClickListener;
	}

	public static View.OnClickListener getResetClickListener(SocialPicShareActivity activity) {
		return activity.resetClickListener;
	}

	public static EditText getMessageInput(SocialPicShareActivity activity) {
		return activity.messageInput;
	}

	public static LinearLayout getPhotoLayout(SocialPicShareActivity activity) {
		return activity.photoLayout;
	}

	public static View.OnClickListener getConfirmClickListener(SocialPicShareActivity activity) {
		return activity.confirmClickListener;
	}

	public static View.OnClickListener getCancelClickListener(SocialPicShareActivity activity) {
		return activity.cancelClickListener;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only request code 101 with RESULT_OK is handled; any other result and a null Intent
            // leave the picture list untouched.
            if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String picPath = null;
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
    
                    // The content URI is resolved to a file path by asking for the MediaStore DATA
                    // column; any failure here, including a null cursor or an empty result, ends
                    // in the outer catch, which prints the stack trace and leaves the list as it
                    // was.
                    Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
    
                    try {
                        actualimagecursor.moveToFirst();
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndex(proj[0]);
                        picPath = actualimagecursor.getString(actual_image_column_index);
                    } finally {
                        actualimagecursor.close();
                    }
                    
                    // 添加本地图片路径
                    if (picSlot >= selectedPicPaths.size() - 1) {
                        selectedPicPaths.add(selectedPicPaths.size() - 1, picPath);
                    } else {
                        selectedPicPaths.set(picSlot, picPath);
                    }
                    // The adapter holds this same list object, so a change notice is enough to
                    // show the new path.
                    picAdapter.notifyDataSetChanged();
                }
    
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new PicShareHandler(this);

    /**
     * Turns off both grids, the message box and the button together, so the screen takes no input
     * while enableInputs has not yet been called.
     */
    public static void disableInputs(SocialPicShareActivity activity) {
        activity.picGrid.setEnabled(false);
        activity.friendGrid.setEnabled(false);
        activity.messageInput.setEnabled(false);
        activity.shareButton.setEnabled(false);
    }
    
    public static void enableInputs(SocialPicShareActivity activity) {
        activity.picGrid.setEnabled(true);
        activity.friendGrid.setEnabled(true);
        activity.messageInput.setEnabled(true);
        activity.shareButton.setEnabled(true);
    }

	public static SocialFriendsFragment getFriendsFragment(SocialPicShareActivity activity) {
		return activity.friendsFragment;
	}

	public static TextView getActionText(SocialPicShareActivity activity) {
		return activity.actionText;
	}

	public static TextView getTopTitle(SocialPicShareActivity activity) {
		return activity.topTitle;
	}

    /**
     * Deletes only the direct entries of the directory; a subdirectory that still has files is not
     * removed, since File.delete fails on a non-empty directory. A path that is not a directory is
     * left alone.
     */
    public static void deleteDirectoryContents(SocialPicShareActivity activity, File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Views are bound before the lists and adapters are built, and the lists are filled with
	    // their placeholders before each adapter is created, so each grid's first draw shows one
	    // placeholder cell.
	    MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_sharing_activity);

		shareButton = (ImageView)this.findViewById(R.id.customize_back);
		shareButton.setOnClickListener(new ShareActionClickListener(this));
		
	    actionText = (TextView) this.findViewById(R.id.share_post);
	    topTitle = (TextView) this.findViewById(R.id.share_topbar_title);
	    actionText.setOnClickListener(actionClickListener);

		photoLayout = (LinearLayout)findViewById(R.id.photo_layout1);
		hintText = (TextView)findViewById(R.id.hint_text);
		loadingImage = (ImageView)findViewById(R.id.loading_image);
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();

        this.contentScroll = (ScrollView) this.findViewById(R.id.send_content_scroll);
        messageInput = (EditText) this.findViewById(R.id.input_message);
        
		selectedUserIds = new ArrayList();
	    selectedPicPaths = new ArrayList();
	    selectedPicPaths.add("empty");  
	    // Two picture columns share the screen width less 40 pixels; with widthPixels 720 each
	    // column is (720 - 40) / 2 = 340.
	    int real_width = (ChangeSize.dm.widthPixels - 40) / 2;
	    
	    picGrid = (GridView) this.findViewById(R.id.pic_grid);
	    picAdapter = new ThumbnailGridAdapter(this, selectedPicPaths, real_width);
	    picGrid.setAdapter(picAdapter);	
		picGrid.setOnItemClickListener(picItemClickListener);
		picGrid.setColumnWidth(real_width);
		
		friendItems = new ArrayList();  
		BuddyEntry itemInfo = new BuddyEntry();
	    itemInfo.setRemark("empty");
	    friendItems.add(itemInfo);
	    friendGrid = (GridView) this.findViewById(R.id.friend_grid);
	    friendAdapter = new NicknameListAdapter(this, friendItems);
	    // Friend columns are 48% of the screen width, truncated; for 720 pixels that is 345.
	    real_width = (int) (ChangeSize.dm.widthPixels * 0.48);
	    friendGrid.setColumnWidth(real_width);	    
	    friendGrid.setAdapter(friendAdapter);	
		friendGrid.setOnItemClickListener(friendItemClickListener);

        // The message box gets its own listener, which receives this activity in the same way as
        // the others.
        messageInput.setOnClickListener(new ScrollToEndClickListener(this));
	}

}
