/*
 * Builds a WeChat webpage share for a program or a program instance and handles the SDK's replies.
 * onCreate reads the share type, the item kind and the item JSON from the intent, keeps the item's
 * icon id in itemId, and passes the intent to the WeChat API with this activity as the event
 * handler. onPrepare runs a WeixinEntryTask on a new thread. downloadIcon either loads the stored
 * icon or starts a download with the shared callback. shareWebpage sends the message and closes
 * the activity, and onResp turns the reply code into a toast and closes it too.
 */
package com.talritor.tvguide.share.weixin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.BitmapCache;
import com.talritor.tvguide.MenuLayoutController;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.ProgramTimeUtils;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.ImageUtil;
import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.ProgramInstanceData;
import com.talritor.tvguide.R;
import com.talritor.tvguide.ShareIconRequestCallback;
import com.talritor.tvguide.WeixinEntryTask;
import com.talritor.tvguide.MobeeLog;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.lang.ref.SoftReference;

public class WXEntryActivity extends BasicActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private Context context;
	/**
	 * Rounded share-button bitmap made in onCreate, held softly so the collector may drop it under
	 * memory pressure.
	 */
	public SoftReference icon;
	/**
	 * Empty until onCreate parses an item, then that item's icon id; stays empty when the JSON is
	 * missing or fails to parse.
	 */
	public String itemId="";
	/**
	 * 0 picks the timeline scene in shareWebpage and any other value picks a chat session;
	 * onCreate defaults it to 1.
	 */
	private int shareType;
	private ProgramDefinitionItem programItem;  
	private ProgramInstanceData programInstItem; 
	/**
	 * True means programItem supplies the title and description; false means programInstItem does.
	 */
	private boolean isProgramOrInst;
	/**
	 * Passed to manager.downloadFile so the finished icon download reports back to this activity.
	 */
	private RequestServiceCallback callback =new ShareIconRequestCallback(this);

	public static ProgramDefinitionItem getProgramItem(WXEntryActivity activity) {
		return activity.programItem;
	}

	// Shares the stored icon if it exists, otherwise starts downloading it; the callback shares once it is saved.
	public static void downloadIcon(WXEntryActivity activity, String iconId) {
		// Requested icon edge in pixels, shrunk when the screen's centre X is 200 or less, e.g. a
		// centre X of 160 requests a 160x160 icon.
		int size = 200;
		String iconPath = AppStorage.getShareIconPath(iconId);
		File iconFile = new File(iconPath);
		if (iconFile.exists()) {
			// When the stored file cannot be decoded nothing is shared and the activity stays
			// open.
			Bitmap bitmap = BitmapCache.loadSampledFile(iconFile);
			if (bitmap != null) {
				activity.shareWebpage(bitmap);
			}
		} else {
			if (ProgramTimeUtils.getCenterX(activity.context) <= 200) {
				size = ProgramTimeUtils.getCenterX(activity.context);
			}
			String url = ApiUrls2.getProgramIconUrl(iconId, size, size);
			Log.d("", "url ::::url::" + url);
			if (url != null && url.length() > 0) {
				String saveUri = AppStorage.getShareIconUri(iconId);
				Log.i("saveUri", "progIconUri progInst: " + saveUri);
				if (saveUri != null && saveUri.length() > 0) {
					Log.d("", "sendGetProgOrProgInstIconRequestToServer iconId:" + iconId);
					// A negative return means the download never started; this is only logged and
					// no share follows.
					if (activity.manager.downloadFile(url, saveUri, false, false, false, activity.callback) < 0) {
						Log.d("", "start download Icon failed");
					}
				} else {
					Log.d("", "save program or programInst icon uri is null ");
				}
			} else {
				Log.d("", "get program or programInst icon url is null ");
			}
		}
	}

	public static ProgramInstanceData getProgramInstItem(WXEntryActivity activity) {
		return activity.programInstItem;
	}

	@Override
	protected final void onPrepare() {
		// The task runs off the main thread, so its work must not touch views directly.
		new Thread(new WeixinEntryTask(this)).start();
	}
	
	public final void shareWebpage(Bitmap dishePic) {  
        //创建网页分享对象    
        String url = "http://www.tvguide.example/tvguide.htm";    
        WXWebpageObject webpage = new WXWebpageObject();    
        webpage.webpageUrl = url;    
        //用WXWebpageObject对象初始化一个WXMediaMessage对象    
        WXMediaMessage message = new WXMediaMessage(webpage);    
        // Title is cut to 100 characters and description to 300, e.g. a 130-character name keeps
        // its first 100. name and desc must both be set whenever the chosen item is present; with
        // no item the message has neither a title nor a description.
        if(isProgramOrInst){
        	if(programItem!=null){
        		if(programItem.name.length() > 100){
        			message.title =programItem.name.substring(0,100);
        		}else{
        			message.title =programItem.name;
        		}
        		Log.d("","programItem.desc::"+programItem.desc.length());
        		if(programItem.desc.length() > 300){
        			message.description = programItem.desc.substring(0,300);
        		}else{
        			message.description = programItem.desc;
        		}
        	}
        }else{
        	if(programInstItem!=null){
        		if(programInstItem.name.length() > 100){
        			message.title =programInstItem.name.substring(0,100);
        		}else{
        			message.title =programInstItem.name;
        		}
        		
        		if(programInstItem.desc.length() > 300){
        			message.description = programInstItem.desc.substring(0,300);
        		}else{
        			message.description = programInstItem.desc;
        		}
        	}
        }
        
        
        // The picture is scaled through MenuLayoutController.scaleBitmap with 30.0 and PNG-encoded
        // to become the message thumbnail.
        Bitmap tempbt = MenuLayoutController.scaleBitmap(dishePic, 30.0);
        byte[] icon = MenuLayoutController.compressToPngBytes(tempbt, false);
        message.thumbData = icon;
        //构造一个Req    
        SendMessageToWX.Req req = new SendMessageToWX.Req();    
        // The literal is never null, so the transaction is always "webpage" followed by the
        // current milliseconds, giving each request its own id.
        req.transaction = "webpage" != null ? "webpage" + System.currentTimeMillis() : String.valueOf(System.currentTimeMillis());    
        req.message = message;    
        req.scene =(shareType==0)? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;    
        api.sendReq(req);
        // Closes right after sending; the SDK's reply arrives later through onResp.
        finish();
    }  
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		context = this;
		Log.d("", "WXEntryActivity onCreate");
		icon = new SoftReference(ImageUtil.loadRoundedBitmap(context,
				R.drawable.btn_share_qq, 10.0F));
		// API handle is created before the intent is checked, because handleIntent below needs it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		Intent intent = getIntent();
		// A missing intent ends the activity before any extras are read.
		if (intent == null) {
			finish();
		} else {
			// Defaults are type 1 (session) and the program-instance branch when the extras are
			// absent.
			shareType = intent.getIntExtra("shareType",1);
			isProgramOrInst = intent.getBooleanExtra("is_program_or_inst", false);
			Log.d("","isProgramOrInst::"+isProgramOrInst);
			if(isProgramOrInst){
				String data = intent.getStringExtra("program_item_string");
				if (data != null && data.length() > 0) {
					programItem = ProgramDefinitionItem.fromJson(data);
					if(programItem!=null){
						itemId=programItem.iconId;
					}
					
				}
			}else{
				String data = intent.getStringExtra("programinst_item_string");
				if (data != null && data.length() > 0) {
					programInstItem = ProgramInstanceData.parseJson(data);
					if(programInstItem!=null){
						itemId=programInstItem.iconId;
					}
				}
			}
			// Lets the SDK inspect the launching intent and call onReq or onResp on this activity
			// when it carries a WeChat request or reply.
			api.handleIntent(getIntent(), this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("", "WXEntryActivity onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("", "WXEntryActivity onResp");
		int result = 0;

		// Success, cancel and auth-denied codes get their own message; every other code shows the
		// unknown-error string.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Log.i("WXEntryActivity", "resp.errCode: "+ resp.errCode);
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Closes once the result toast is queued, so this activity never stays on screen after a
		// reply.
		finish();
	}
}
