/*
 * Drives a remote-control screen that sends touch, gesture and button input to a DLNA
 * remote-control server. onCreate finds the views and builds a dialog. It hands each view a
 * listener made with this activity, registers the activity as the DLNA remote-controller listener
 * and event context, sets a device-found callback and starts a poll timer. The remote service is
 * bound later, and only when bindRemoteService receives code 1. Each DLNA callback schedules a 200
 * ms idle task; a server found at the configured IP becomes the current server with keyboard,
 * touch screen and mouse switched on. onDestroy cancels the poll, clears the registrations and
 * unbinds if a token is held.
 */
package com.talritor.tvguide.setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.DlnaEventListen.DlnaRemouteControllerListen;
import com.android.dlna.server.misc.DlnaData;
import com.android.dlna.server.misc.DlnaTools;
import com.android.dlna.server.misc.DlnaTsEventData;
import com.android.dlna.server.services.AbstractDlnaServiceInterface;
import com.android.dlna.server.services.remoteCtler.DlnaRemoteCtlerServiceInterface;
import com.talritor.tvguide.BackKeyClickListener;
import com.talritor.tvguide.BlueKeyClickListener;
import com.talritor.tvguide.CancelClickListener4;
import com.talritor.tvguide.DeviceFoundCallback;
import com.talritor.tvguide.DeviceManager;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.DismissFinishListener;
import com.talritor.tvguide.DlnaRemoteControlServiceConnection;
import com.talritor.tvguide.GestureListener;
import com.talritor.tvguide.GreenKeyClickListener;
import com.talritor.tvguide.GuideKeyClickListener;
import com.talritor.tvguide.GuideOperateInfoClickListener;
import com.talritor.tvguide.GuideOperateRedClickListener;
import com.talritor.tvguide.HidePanelClickListener;
import com.talritor.tvguide.IdleTimerTask;
import com.talritor.tvguide.MessageHandler;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.OperateActivityCallback;
import com.talritor.tvguide.PollTimer;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RemoteBindListener;
import com.talritor.tvguide.DlnaConfig;
import com.talritor.tvguide.ShowPanelClickListener;
import com.talritor.tvguide.TouchListener;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.YellowKeyClickListener;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Static accessors below take an instance, so classes outside this one can read its private fields
 * and share the touch boundary.
 */
public class GuideOperateActivity extends Activity implements DlnaRemouteControllerListen, RemoteBindListener{ 
	/**
	 * Null until bindRemoteService binds; it guards against a second bind and is reset to null by
	 * onDestroy after unbinding.
	 */
	private AbstractDlnaServiceInterface.AServiceToken serviceToken;
	private Dialog remoteDialog;
	private ImageView dialogIcon;
	private View remotePanel;
	private View homeButton;
	private View backButton;
	private View menuButton;
	private View volumeButton;
	private View channelButton;
	private View powerButton;
	private View okButton;
	private ImageView helpIcon;
	/**
	 * Static, so a value set through setTouchBoundary is shared by every instance and outlives any
	 * one activity; starts at 280.
	 */
	private static int touchBoundary = 280;
	
	/**
	 * Set true only by a non-empty boundary reply; while false, a touch-screen state result can
	 * show a toast.
	 */
	public boolean touchScreenReady = false;
	public DlnaRemoteCtlerServiceInterface remoteCtlerService;
    public GestureDetector gestureDetector;	
    public Handler uiHandler = new MessageHandler(this);
    
	private View touchArea;
	private Context context ;
	private DeviceManager remoteManager;
	private PollTimer pollTimer;
	private DeviceFoundCallback stateListener = new OperateActivityCallback(this);
	private OnGestureListener gestureListener = new GestureListener(this);
	

	private DlnaRemoteControlServiceConnection serviceConnection;
	
	public static View getRemotePanel(GuideOperateActivity activity)
	  {
	    return activity.remotePanel;
	  }

	  /**
	   * Returns the value it stores, so a caller can assign and use it in one expression.
	   */
	  public static int setTouchBoundary(int boundary)
	  {
	    touchBoundary = boundary;
	    return boundary;
	  }

	  public static Dialog getRemoteDialog(GuideOperateActivity activity)
	  {
	    return activity.remoteDialog;
	  }

	  public static int getTouchBoundary()
	  {
	    return touchBoundary;
	  }
	
	  /**
	   * Every result, whatever its text, schedules the idle task first; the toast uses a string
	   * resource looked up by its numeric id.
	   */
	  public void OnGetTouchScreenStateResult(String state)
	  {
	    Log.i("dlna", "dlna touch screen state! " + state);
	    scheduleDelayedCheck();
	    // For example, state Success with no device connected shows nothing, while Failure, or any
	    // state with a device connected, shows the toast unless a boundary reply already arrived.
	    if (((state.equals("Failure")) || (this.remoteManager.connected)) && (!this.touchScreenReady))
	      Toast.makeText(this.context, this.context.getResources().getString(2131427726), Toast.LENGTH_SHORT).show();
	  }
	  
	  /**
	   * Does nothing beyond scheduling the check unless DlnaConfig.ip is set. A
	   * server at any other IP is logged and ignored.
	   */
	  public void OnRemouteControlServerAdd(String serverInfo)
	  {
	    Log.i("dlna", "dlna remoute control server add! " + serverInfo);
	    scheduleDelayedCheck();
	    if (DlnaConfig.ip != null)
	    {
	      // Read only for the log line below.
	      String deviceId = DeviceManager.selectedUuid;
	      // The uuid and the server URL's host are both parsed out of the same server info string.
	      String uuid = DlnaTools.getUUIDFromRCSInfo(serverInfo);
	      String serverIp = DlnaData.getIPFromUrl(DlnaTools.getUrlFromRCSInfo(serverInfo));
	      // Only take over the server found at the configured address
	      if (DlnaConfig.ip.equals(serverIp))
	      {
	        this.remoteCtlerService.setCurrentRemoteCtlServer(uuid);
	        // Builds name and value pairs, every element separated by \n\r, turning keyboard,
	        // touch screen and mouse on.
	        StringBuilder inputStates = new StringBuilder().append("KeyBoard").append("\n\r").append("ON").append("\n\r").append("TouchScreen").append("\n\r").append("ON").append("\n\r").append("Mouse").append("\n\r").append("ON");
	        this.remoteCtlerService.setInputDevicesStates(inputStates.toString());
	        Log.i("dlna", "dlna remoute control add!  uuidString: " + uuid + " deviceId: " + deviceId);
	      }
	    }
	  }
	  
	  /**
	   * The box's touch area ("minx\n\rmaxx\n\rminy\n\rmaxy"): touches are scaled to it from now on.
	   * touchBoundary keeps whatever value it already had.
	   */
	  public void OnTryGetTouchScreenBoundaryResult(String boundaryInfo)
	  { 
		  // A null or empty reply leaves touchScreenReady unchanged, so a later reply can still
		  // set it.
		  if (boundaryInfo != null && boundaryInfo.length() > 0) {
			  DlnaTsEventData.setRemouteTsBounary(boundaryInfo);
			  this.touchScreenReady = true;
		  }
	  }
	  

	/**
	 * Each call creates a new java.util.Timer that runs IdleTimerTask once after 200 ms on the
	 * timer's own thread, not the UI thread; several calls in a row each run the task.
	 */
	public final void scheduleDelayedCheck()
	  {
	    new Timer().schedule(new IdleTimerTask(this), 200L);
	  }
	
	/**
	 * Binds only for code 1 and only while no token is held, so repeated calls with code 1 bind
	 * once; any other code does nothing.
	 */
	public final void bindRemoteService(int code) {
		if ((1 == code) && (this.serviceToken == null))
			this.serviceToken = this.remoteCtlerService.bindToService(this,
					this.serviceConnection);
	}
	  
	 
	/**
	 * Scans every network the ConnectivityManager reports and returns true if at least one is
	 * CONNECTED; a null manager or a null array gives false.
	 */
	public final boolean isNetworkConnected()
	  {
	    boolean connected = false;
	    ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] networkInfos;
	    
	    if (connectivityManager != null)
	    {
	      networkInfos = connectivityManager.getAllNetworkInfo();
	      if (networkInfos != null)
	      {
	        int count = networkInfos.length;
	        int index = 0;
	        while (index < count)
	        {
	          if (networkInfos[index].getState() == NetworkInfo.State.CONNECTED)
	        	  connected = true;
	          index++;
	        }
	      }
	    }
	    return connected;
	  }
	  
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guide_disconnect);
		this.context = this;
		new ArrayList();
		scheduleDelayedCheck();
		touchArea = findViewById(R.id.dialog_guide_disconnect_title);
		backButton = findViewById(R.id.dialog_guide_disconnect_cancel);
		homeButton = findViewById(R.id.dialog_guide_disconnect_ok);
		volumeButton = findViewById(R.id.dialog_guide_disconnect_green);
		channelButton = findViewById(R.id.dialog_guide_disconnect_blue);
		menuButton = findViewById(R.id.dialog_guide_disconnect_red);
		okButton = findViewById(R.id.dialog_guide_disconnect_yellow);
		powerButton = findViewById(R.id.dialog_guide_disconnect_yellow2);
		remotePanel = findViewById(R.id.dialog_guide_disconnect_shape);
		helpIcon = ((ImageView) findViewById(R.id.dialog_guide_disconnect_notice));
		// Built from the touch area's context; gestures it detects go to gestureListener, which
		// was created with this activity.
		this.gestureDetector = new GestureDetector(touchArea.getContext(),
				this.gestureListener);
		remoteManager = DeviceManager.getInstance();
		// onDestroy sets this callback back to null so the shared DeviceManager instance stops
		// calling this activity.
		remoteManager.setFoundCallback(stateListener);
		remoteCtlerService = DlnaRemoteCtlerServiceInterface.getInstance();
		serviceConnection = new DlnaRemoteControlServiceConnection();
		pollTimer = new PollTimer(this);
		// onDestroy cancels the poll with the same first argument, 1.
		pollTimer.schedule(1, 1000L);
		// onDestroy hands the context back to the application context and clears this listener.
		DlnaEventListen.setContext(this);
		DlnaEventListen.setOnDlnaRemouteControllerListen(this);
		Log.i("dlna", "dlna remoute ctler service bind! ");
		// The dialog's icon gets its own click listener below, like the on-screen views.
		remoteDialog = new Dialog(this, R.style.micro_dim_dialog);
		// No title must be requested before setContentView, or Android throws.
		remoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		remoteDialog.setContentView(R.layout.dialog_guide_set_pay);
		Window window = remoteDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Width is 300 density-independent units turned into pixels; at density 2.0 that is 600
		// px.
		window.getAttributes().width = ((int) (300.0F * DeviceUtils
				.getDensity(this)));
		dialogIcon = ((ImageView) remoteDialog
				.findViewById(R.id.payIcon));
		touchArea.setOnTouchListener(new TouchListener(this));
		backButton.setOnClickListener(new BackKeyClickListener(this));
		homeButton.setOnClickListener(new GuideKeyClickListener(this));
		volumeButton
				.setOnClickListener(new GuideOperateInfoClickListener(this));
		channelButton
				.setOnClickListener(new GuideOperateRedClickListener(this));
		menuButton.setOnClickListener(new YellowKeyClickListener(this));
		okButton.setOnClickListener(new BlueKeyClickListener(this));
		powerButton.setOnClickListener(new GreenKeyClickListener(this));
		remotePanel.setOnClickListener(new HidePanelClickListener(this));
		helpIcon.setOnClickListener(new ShowPanelClickListener(this));
		dialogIcon.setOnClickListener(new CancelClickListener4(this));
	}

	/**
	 * Ids 11 and 12 both build the no-network dialog, and only 12 adds a dismiss listener made
	 * with this activity. Other ids get Activity's default, which returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 11:
			dialog = TvGuideHelper.createNoNetDialog(context);
			
			break;
			
		case 12:
			dialog = TvGuideHelper.createNoNetDialog(context)
					;
			dialog.setOnDismissListener(new DismissFinishListener(this));
			break;
			
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
		
	}

	protected void onDestroy() {
		this.pollTimer.cancel(1);
		DlnaEventListen.setOnDlnaRemouteControllerListen(null);
		// Reset to the application context rather than null, so the DLNA event code keeps a
		// context that no longer refers to this activity.
		DlnaEventListen.setContext(getApplicationContext());
		this.remoteManager.setFoundCallback(null);
		if (this.serviceToken != null) {
			// Unbinds on every destroy, since a new instance binds again with its own token.
			this.remoteCtlerService.unbindFromService(this.serviceToken);
			this.serviceToken = null;
			Log.i("dlna", "dlna destory1 unbind!");
		}
		Log.i("dlna", "dlna destory2 unbind!");
		super.onDestroy();
		
		
	}

	/**
	 * While the panel is visible, back only hides
	 * it and consumes the event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.remotePanel.getVisibility() == View.VISIBLE)) {
			this.remotePanel.setVisibility(View.GONE);
			Log.i("dlna", "dlna onkeydown unregister!");
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}
}
