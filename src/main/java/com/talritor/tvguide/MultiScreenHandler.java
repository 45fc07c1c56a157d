/*
 * Performs UI updates for the multi-screen screen on the handler's thread, in response to codes
 * sent by its callbacks and listeners. Code 0 refreshes the device list and closes the search
 * dialog. Codes 1 and 2 reset the group and show a toast or dialog 101. Code 3 shows a one-time
 * init toast, 5 shows a refresh-failed toast, and 6 restores the search icon. Code 9 opens the QR
 * scanner, 10 opens a friend's info screen, and unknown codes are ignored.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.scan.activity.FriendInfoActivity;
import com.talritor.tvguide.scan.activity.ScanQRCodeActivity;
import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;

public final class MultiScreenHandler extends Handler
{
	/** 多屏互动Activity */
	private MultiScreenInteractionActivity activity;
	
	public MultiScreenHandler(MultiScreenInteractionActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				// This is skipped while the activity is finishing, so views and dialogs of a
				// closing screen are left alone.
				if (!this.activity.isFinishing())
				{
				    this.activity.deviceAdapter.updateDevices(this.activity.deviceList);
				    this.activity.searchDialog.dismiss();
				    
	                // The search icon is shown only when at least one device is listed.
	                if (this.activity.deviceList != null && this.activity.deviceList.size() > 0)
	                {
	                    this.activity.searchImage.setVisibility(View.VISIBLE);
	                }
	                else
	                {
	                    this.activity.searchImage.setVisibility(View.INVISIBLE);
	                }
				}
				break;
				
			case 1:
				MultiScreenInteractionActivity.resetGroup(this.activity);
				Toast.makeText(MultiScreenInteractionActivity.getContext(activity), R.string.no_operator, Toast.LENGTH_LONG).show();
				break;
				
			case 2:
				MultiScreenInteractionActivity.resetGroup(this.activity);
				
				if (!this.activity.isFinishing())
					this.activity.showDialog(101);
				break;
				
			case 3:
				// The device manager's showInitToast flag is cleared after the first toast, so
				// later code-3 messages show nothing.
				if (this.activity.deviceManager.showInitToast)
				{
				    Toast.makeText(MultiScreenInteractionActivity.getContext(activity), R.string.group_init_suc_toast, Toast.LENGTH_LONG).show();
				    this.activity.deviceManager.showInitToast = false;
				}
				break;
				
			case 5:
				Toast.makeText(MultiScreenInteractionActivity.getContext(activity), R.string.refresh_list_failed, Toast.LENGTH_LONG).show();
				break;
				
			case 6:
				if (!this.activity.isFinishing())
				{
				    this.activity.searchType = AppStorage.getMsiString(MultiScreenInteractionActivity.getContext(activity), "search_type");
				    this.activity.searchImage.setBackgroundResource(R.drawable.wifitvon);
				    // The icon is visible only when the search type is "1"; any other value hides
				    // it.
				    if("1".equals(this.activity.searchType))
				    {
				        this.activity.searchImage.setVisibility(View.VISIBLE);
				    }
				    else
				    {
				        this.activity.searchImage.setVisibility(View.INVISIBLE);
				    }
				}
				break;
				
			case 9:
				Intent intent = new Intent(MultiScreenInteractionActivity.getContext(activity), ScanQRCodeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 7 marks the scanner's result for this activity. CLEAR_TOP brings
				// back an existing scanner in the task instead of stacking a new one.
				this.activity.startActivityForResult(intent, 7);
				break;
				
			case 10:
				// msg.obj must hold a Long, and a negative id opens nothing.
				long decBuddyId = (Long) msg.obj;
				if(decBuddyId >= 0)
				{
					Intent infoIntent = new Intent(MultiScreenInteractionActivity.getContext(activity), FriendInfoActivity.class);
					infoIntent.putExtra("decBuddyId", decBuddyId);
					this.activity.startActivity(infoIntent);
				}
				break;
				
			default:
				break;
		}
	}
}
