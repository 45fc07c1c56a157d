/*
 * Backs a list of DLNA media devices for multi-screen pairing and mirrors the connection on a
 * shared TV icon. The list is deduplicated by uuid on construction and in restDeviceInfo, and
 * getView compares each row's uuid with the stored "device_uid" to restore a connection. Row taps
 * for non-formal accounts open a login prompt; otherwise a checked row disconnects, the stored
 * device reconnects at once, and any other device asks for confirmation in showRemindDialog.
 * Connection state is written to the "device_connected", "isExist" and "device_uid" preferences,
 * and MultiScreenInteractionHelper.chooseDeviceItem gets chosen devices with a known IP. The
 * m-prefixed fields hold the current selection's views and the p-prefixed fields the previous one,
 * which the dialog uses to revert or clear.
 */
package com.talritor.tvguide.setting.control.interaction;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.dlna.server.MediaDeviceInfo;
import com.talritor.common.account.UserAccountMng;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.common.TVGuideUtils;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MediaDeviceAdapter extends BaseAdapter {
    /**
     * Device picked by the last connect or confirm, set again when the connected row is bound;
     * null after a tap disconnects it.
     */
    public MediaDeviceInfo choosedDevice;
    /**
     * Position of the row treated as the current selection; -1 means none, and the remind dialog's
     * cancel resets it to -1 so the next tap on any row saves the restored selection as previous.
     */
    private int mSelectedPosition = -1;
    private Context context;
    private List<MediaDeviceInfo> deviceList;
    private LayoutInflater mInflater;
    /**
     * Holder of the row most recently bound by getView; the click listener reads the tapped row's
     * holder from the view tag instead.
     */
    ViewHolder viewHolder = null;
    private MultiScreenInteractionHelper msiHelper;
    /**
     * Radio button and status text of the current selection, taken from a tapped row or from the
     * connected row during binding.
     */
    private RadioButton mSelectCheckBox;
    private TextView mConnectedTextView;
    /**
     * Radio button and status text of the selection before the current one; showRemindDialog
     * unchecks or restores them.
     */
    private RadioButton pSelectCheckBox;
    private TextView pConnectedTextView;
    private ImageView imageView;
    /**
     * Uuid of the stored device from the "device_uid" preference; a null value matches no row, so
     * no row binds as connected.
     */
    public String device_uid; 
    /**
     * Set to true when a stored connection is restored and cleared on disconnect; while true,
     * every bind keeps the highlighted TV icon.
     */
    private boolean isConnected = false;
    /**
     * Refreshed on each getView; the click listener reads these fields at tap time, so it checks
     * the account seen by the latest bind.
     */
    private String userName;
    private String userPhone;

    /**
     * Caches a row's views and the bound device's uuid and IP so recycled rows skip findViewById.
     */
    public final class ViewHolder{
        public  TextView    deviceName; 
        private TextView    deviceConnect;
        public  String      deviceUid;
        public  String      deviceIp;
        public  int         devicePort;
        public  RadioButton radioButton;
    }

    /**
     * Keeps the given list itself, so the in-place deduplication also changes the caller's list;
     * null becomes an empty list.
     */
    public MediaDeviceAdapter(Context context, List<MediaDeviceInfo> deviceList,ImageView imageView){
        MobeeLog.logAlloc(this);
        this.context = context;
        this.msiHelper = MultiScreenInteractionHelper.getInstance();
        this.mInflater = LayoutInflater.from(context);
        if(null != deviceList){
            this.deviceList =  deviceList;
        }else{
            this.deviceList = new ArrayList<MediaDeviceInfo>();
        }
        removeDuplicate(this.deviceList);
        this.imageView = imageView;
        device_uid = LocalFileMng.getMsiInfoToSharedPreference(context, "device_uid");
    }

    /**
     * Swaps in a new list and rereads the stored uuid; isConnected is cleared so the highlighted
     * icon is kept only if a bind finds the connected row again.
     */
    public void restDeviceInfo(List<MediaDeviceInfo> deviceList){
        device_uid = LocalFileMng.getMsiInfoToSharedPreference(context, "device_uid");
        if(null != deviceList){
            this.deviceList =  deviceList;
        }else{
            this.deviceList = new ArrayList<MediaDeviceInfo>();
        }
        removeDuplicate(this.deviceList);
        isConnected = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }
    
    
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the order left after deduplication.
        return position;
    }
    
    
    /**
     * Called only from the login prompt's positive button.
     */
    private void userLogin(){
    	Intent intent = new Intent(context, UserUnionLoginActivity.class);
    	intent.putExtra("view_from_register", 4);
        intent.putExtra("source", true);
        context.startActivity(intent);
    }
    
    /**
     * Binds one row and re-attaches its click listener; binding also restores connection state, so
     * it writes preferences and may call chooseDeviceItem each time the connected row is drawn.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            this.viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.msi_device_list_item, null);
            this.viewHolder.deviceName = (TextView)convertView.findViewById(R.id.device_name_textview);
            this.viewHolder.deviceConnect = (TextView)convertView.findViewById(R.id.device_connect);
            this.viewHolder.radioButton = (RadioButton)convertView.findViewById(R.id.device_cb);
            this.viewHolder.radioButton.setChecked(false);
            // The radio button only shows state; with clicking off, taps reach the row's listener,
            // which sets the check itself.
            this.viewHolder.radioButton.setClickable(false);
            convertView.setTag(this.viewHolder);
        }
        else{
            this.viewHolder = (ViewHolder)convertView.getTag();
        }
        userName = UserAccountMng.getUserInfoValue(context, "username");
		userPhone = UserAccountMng.getUserInfoValue(context, "phone");
        // Rows are bound only for positions inside the list; otherwise the view is returned
        // unchanged.
        if(position < deviceList.size()){
	        // A new listener is set on every bind so the captured position matches the row now
	        // shown.
	        convertView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public synchronized void onClick(View v) {
	                // Non-formal accounts cannot connect: the connection flag is reset and a login
	                // prompt appears, leaving the selection fields untouched.
	                if(!TVGuideUtils.isFormalAccount(userName, userPhone)){
						UserAccountMng.setUserInfoValue(context, "device_connected", "false");
						showIsLoginDialog(mSelectCheckBox, position, context.getResources().getString(R.string.login_first_for_multi)).show();
						return;
	                }
	                //删除上次选中的状态
	                if (mSelectedPosition != position && mSelectCheckBox != null && mConnectedTextView != null){
	                    // Reached only when a different row is tapped while a selection exists;
	                    // that selection is saved as previous for the remind dialog.
	                    pSelectCheckBox = mSelectCheckBox;
	                    pConnectedTextView =  mConnectedTextView;
	                    Log.i("", "mSelectedPosition: " + mSelectedPosition + " position: " + position);
	                }

	                mSelectedPosition = position;
	                // The tapped row's holder comes from its tag, so mSelectCheckBox follows the
	                // tapped view, not the viewHolder field.
	                mSelectCheckBox = ((ViewHolder) v.getTag()).radioButton;
	                mConnectedTextView = ((ViewHolder) v.getTag()).deviceConnect;
	                //当前条目点击事件
	                if(mSelectCheckBox.isChecked())
	                {
	                    // Tapping the checked row disconnects: UI and preferences go back to
	                    // disconnected, choosedDevice is cleared, room and group are reset and the
	                    // stored uuid is emptied.
	                    mSelectCheckBox.setChecked(false);
	                    imageView.setBackgroundResource(R.drawable.msi_tv_icon_normal);
	                    mConnectedTextView.setText(R.string.device_disconnected);
	                    mConnectedTextView.setTextColor(context.getResources().getColor(R.color.device_disconnected));
	                    UserAccountMng.setUserInfoValue(context, "device_connected", "false");
	                    LocalFileMng.saveDeviceIsExistPreference(context, "isExist", false);
	                    choosedDevice = null;
	                    isConnected = false;
	                    UserAccountMng.setCurrentRoomId(context, UserAccountMng.getPreviousRoomId(context));
	                    setDefaultGroup();
	                    LocalFileMng.saveMsiInfoToSharedPreference(context, "device_uid", "");
	                } else {
	                    if(null != deviceList && deviceList.size() > position){
	                    	MediaDeviceInfo tmpDevice = deviceList.get(position);
	                    	// The row matching the stored uuid reconnects without asking; any
	                    	// other device, or a null stored uuid, goes to the confirmation
	                    	// dialog.
	                    	if(tmpDevice != null && device_uid != null && device_uid.equals(tmpDevice.getUuid())){
			                    if (!device_uid.equals(tmpDevice.getUuid())) {//not current device
			                    	LocalFileMng.saveDeviceIsExistPreference(context, "isExist", false);
				                    imageView.setBackgroundResource(R.drawable.msi_tv_icon_normal);
				                    mConnectedTextView.setText(R.string.device_disconnected);
				                    mConnectedTextView.setTextColor(context.getResources().getColor(R.color.device_disconnected));
				                    UserAccountMng.setUserInfoValue(context, "device_connected", "false");
			                    }else{//current device
			                    	// Stored device: checked, highlighted and both connection
			                    	// preferences set true.
			                    	mSelectCheckBox.setChecked(true);
			                    	LocalFileMng.saveDeviceIsExistPreference(context, "isExist", true);
			                    	UserAccountMng.setUserInfoValue(context, "device_connected", "true");
			                        imageView.setBackgroundResource(R.drawable.msi_tv_icon_h);
									mConnectedTextView.setText(R.string.device_connected);
			                        mConnectedTextView.setTextColor(context.getResources().getColor(R.color.recommend_text_name));
			                    }
			                    // The uuid is saved again so the preference matches choosedDevice;
			                    // the helper is told only about devices with a known IP.
			                    choosedDevice = deviceList.get(position);
			                    LocalFileMng.saveMsiInfoToSharedPreference(context, "device_uid", choosedDevice.getUuid());
								if (tmpDevice.getIp() != null) {
									MultiScreenInteractionHelper.getInstance().chooseDeviceItem(tmpDevice);
								}
							}else{
			                    // Connection preferences and the icon change only when the user
			                    // confirms or cancels in this dialog.
			                    showRemindDialog(mSelectCheckBox, mConnectedTextView, position, context.getResources().getString(R.string.change_to_tv_channel)).show();
							}
	                    } 
	                }
	            }
	        });
	        int size = deviceList.size();
			if (size <= 0) {
				UserAccountMng.setUserInfoValue(context, "device_connected", "false");
			} else if (size > 0) {
				// Fills the holder, then picks the shown state from the stored uuid, the account
				// type and the "device_connected" preference.
				MediaDeviceInfo device = deviceList.get(position);
				if (device != null) {
					viewHolder.deviceName.setText(device.getFriendlyName());
					viewHolder.deviceIp = device.getIp();
					viewHolder.deviceUid = device.getUuid();
					// Only the row whose uuid equals the stored one can show as connected, and
					// only for a formal account with "device_connected" not "false".
					if(device_uid != null && device_uid.equals(device.getUuid())){
						if(!TVGuideUtils.isFormalAccount(userName, userPhone)){
							viewHolder.radioButton.setChecked(false);
							viewHolder.deviceConnect.setText(R.string.device_disconnected);
		                    viewHolder.deviceConnect.setTextColor(context.getResources().getColor(R.color.device_disconnected));
						}else if(UserAccountMng.getUserInfoValue(context, "device_connected").contentEquals("false")){
	                        viewHolder.radioButton.setChecked(false);
	                        viewHolder.deviceConnect.setText(R.string.device_disconnected);
		                    viewHolder.deviceConnect.setTextColor(context.getResources().getColor(R.color.device_disconnected));
						}else{
	                        // The connected row becomes the current selection, so tapping it
	                        // disconnects and tapping another row saves it as previous.
	                        viewHolder.radioButton.setChecked(true);
                            mSelectedPosition = position;
                            mSelectCheckBox = viewHolder.radioButton;
	                        mConnectedTextView = viewHolder.deviceConnect;
                            if(deviceList.size() <= position){
                            	return convertView;
                            }
	                        choosedDevice = deviceList.get(position);
	                        if (!device.getUuid().equalsIgnoreCase(device_uid)) {// use last save uuid
	                            imageView.setBackgroundResource(R.drawable.msi_tv_icon_normal);
	                            viewHolder.deviceConnect.setText(R.string.device_disconnected);
			                    viewHolder.deviceConnect.setTextColor(context.getResources().getColor(R.color.device_disconnected));
			                    LocalFileMng.saveDeviceIsExistPreference(context, "isExist", false);
	                        } else {
	                            imageView.setBackgroundResource(R.drawable.msi_tv_icon_h);
	                            viewHolder.deviceConnect.setText(R.string.device_connected);
	                            viewHolder.deviceConnect.setTextColor(context.getResources().getColor(R.color.recommend_text_name));
	                            LocalFileMng.saveDeviceIsExistPreference(context, "isExist", true);
	                        }
	                        // Once set, every later bind keeps the highlighted icon through the
	                        // check below, until restDeviceInfo or a disconnect tap clears it.
	                        isConnected = true;
	                        // Runs on each bind of the connected row, so the helper may get the
	                        // same device many times while the list scrolls.
	                        if (choosedDevice.getIp() != null) {
	                            MultiScreenInteractionHelper.getInstance().chooseDeviceItem(choosedDevice);
	                        }
						}
					}else{
                        // Rows for other devices reset the shared icon, so without isConnected the
                        // icon reflects the last row bound.
                        imageView.setBackgroundResource(R.drawable.msi_tv_icon_normal);
                        viewHolder.deviceConnect.setText(R.string.device_disconnected);
	                    viewHolder.deviceConnect.setTextColor(context.getResources().getColor(R.color.device_disconnected));
					}
					if(isConnected){
                        imageView.setBackgroundResource(R.drawable.msi_tv_icon_h);
					}
				}
			}
        }
        return convertView;
    }
    
	/**
	 * Resets the static group id to "-1", flags a channel switch, persists the same group id and
	 * restores the previous room id.
	 */
	private void setDefaultGroup(){
    	UserGuideConst.GROUP_ID = "-1";
		UserGuideConst.CHANNEL_SWITCHED = true;
		LocalFileMng.saveMsiInfoToSharedPreference(context,
				"group_id", "-1");
		UserAccountMng.setCurrentRoomId(context, UserAccountMng.getPreviousRoomId(context));
    }
    
    /**
     * Builds, but does not show, a login prompt: the positive button opens the login screen and
     * the negative one only dismisses; the caller calls show().
     */
    private Dialog showIsLoginDialog(final RadioButton checkBox,int position, String contentText){
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.common_dialog_layout);
		TextView titleTxtv = (TextView) dialog.findViewById(R.id.common_dialog_title_tv);
		TextView msgTxtv = (TextView) dialog.findViewById(R.id.common_dialog_msg_tv);
		titleTxtv.setText(R.string.guide_set_tips);
		msgTxtv.setText(contentText);
		TextView positiveBtn = (TextView) dialog.findViewById(R.id.common_dialog_positive_btn);
		TextView negativeBtn = (TextView) dialog.findViewById(R.id.common_dialog_negative_btn);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userLogin();
				dialog.dismiss();
			}
		});
		negativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.color.dialog_common_bg);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is 300 scaled by screen density, e.g. 600 pixels at density 2.0.
		lp.width = (int) (300 * Utils.getScreenDensity(context));
		return dialog;
	}
    
    /**
     * Builds, but does not show, the confirmation for switching to the device at position;
     * checkBox and textView are the tapped row's views.
     */
    private Dialog showRemindDialog(final RadioButton checkBox, final TextView textView, final int position, String contentText){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog_layout);
        TextView titleTxtv = (TextView) dialog.findViewById(R.id.common_dialog_title_tv);
        titleTxtv.setText(R.string.guide_set_tips);
        TextView msgTxtv = (TextView) dialog.findViewById(R.id.common_dialog_msg_tv);
        msgTxtv.setText(contentText);
        msgTxtv.setGravity(Gravity.LEFT);
        msgTxtv.setPadding(15, 0, 10, 0);
        TextView negativeBtn = (TextView) dialog.findViewById(R.id.common_dialog_negative_btn);
        TextView positiveBtn = (TextView) dialog.findViewById(R.id.common_dialog_positive_btn);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel: the tapped row is unchecked; with a previous selection its text is
                // matched to its check state and it becomes current again.
                dialog.dismiss();
                checkBox.setChecked(false);
                if (pSelectCheckBox != null && pConnectedTextView != null) {
                    if (!pSelectCheckBox.isChecked()) {
                        pSelectCheckBox.setChecked(false);
                        pConnectedTextView.setText(R.string.device_disconnected);
                        pConnectedTextView.setTextColor(context.getResources().getColor(R.color.device_disconnected));
                    } else {
                        pSelectCheckBox.setChecked(true);
                        pConnectedTextView.setText(R.string.device_connected);
                        pConnectedTextView.setTextColor(context.getResources().getColor(R.color.recommend_text_name));
                    }
                    mSelectedPosition = -1;
                    mSelectCheckBox = pSelectCheckBox;
                    mConnectedTextView = pConnectedTextView;
                } else {
                    // No previous selection: icon, row text and all three connection preferences
                    // go back to disconnected, including the stored uuid.
                    imageView.setBackgroundResource(R.drawable.msi_tv_icon_normal);
                    textView.setText(R.string.device_disconnected);
                    textView.setTextColor(context.getResources().getColor(R.color.device_disconnected));
                    LocalFileMng.saveMsiInfoToSharedPreference(context, "device_uid", "");
                    UserAccountMng.setUserInfoValue(context, "device_connected", "false");
                    LocalFileMng.saveDeviceIsExistPreference(context, "isExist", false);
                }
            }
        });
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm: a still-checked previous selection is unchecked and marked disconnected
                // before the tapped row takes over.
                if (pSelectCheckBox != null && pConnectedTextView != null) {
                    if (pSelectCheckBox.isChecked()) {
                        pSelectCheckBox.setChecked(false);
                        pConnectedTextView.setText(R.string.device_disconnected);
                        pConnectedTextView.setTextColor(context.getResources().getColor(R.color.device_disconnected));
                    }
                }

                checkBox.setChecked(true);
                imageView.setBackgroundResource(R.drawable.msi_tv_icon_h);
                textView.setText(R.string.device_connected);
                textView.setTextColor(context.getResources().getColor(R.color.recommend_text_name));
                UserAccountMng.setUserInfoValue(context, "device_connected", "true");
                LocalFileMng.saveDeviceIsExistPreference(context, "isExist", true);
                choosedDevice = deviceList.get(position);
                LocalFileMng.saveMsiInfoToSharedPreference(context, "device_uid", choosedDevice.getUuid());
                // The field is updated along with the preference so later binds mark this row
                // connected without rereading storage.
                device_uid = choosedDevice.getUuid();
                if (choosedDevice.getIp() != null) {
                    MultiScreenInteractionHelper.getInstance().chooseDeviceItem(choosedDevice);
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.dialog_common_bg);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (300*Utils.getScreenDensity(context));
        return dialog;
    }

    //去重设备列表
    public List<MediaDeviceInfo> removeDuplicate(List<MediaDeviceInfo> list){
        // Keeps the first entry for each uuid: for every i it scans j from the end down to i+1 and
        // removes later matches, going backwards so removals do not shift unchecked items. Null
        // entries and null uuids are never compared and stay. E.g. uuids [A,B,A,A]: i=0 removes
        // index 3 then 2, leaving [A,B]; the list is changed in place and also returned.
        if(null != list && list.size() > 0){
	        for(int i = 0; i < list.size() - 1; i++){
	            for(int j = list.size() - 1; j > i; j--){
	                if(list.get(j) != null && list.get(i) != null)
	                	if(list.get(j).getUuid() != null && list.get(i).getUuid() != null)
	                		if(list.get(j).getUuid().equals(list.get(i).getUuid())){
	                			list.remove(j);
	                		}
	            }
	        }
	        return list;
        }
        return list;
    }
}
