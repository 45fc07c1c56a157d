/*
 * Holds one inner ActionEvent subclass per renderer action that the native layer can deliver. Each
 * subclass reads its arguments from the wrapped Action through paramValue with the DmrActionsSCPD
 * argument names. Transport actions (play, pause, stop, seek, previous, next, play mode, URI) then
 * call the matching DmrActionEventProcess method. Volume and mute instead loop over the
 * IDmrComCallback list, and pair, TV channel and bind loop over the IDmrExtendCallback list. The
 * subclasses are non-static inner classes, so each needs an outer DmrActionEvent, which is why the
 * factory writes new DmrActionEvent().new X(action). The object passed to execute must implement
 * DmrActionEventProcess, or the cast throws ClassCastException.
 */
package com.android.dlna.server.services.dmr;

import android.util.Log;

import com.android.dlna.server.Action;
import com.android.dlna.server.D;
import com.android.dlna.server.jnicallback.ActionEvent;
import com.android.dlna.server.misc.DlnaTools;
import com.android.dlna.server.services.RemoteCallbackIterator;

public class DmrActionEvent {

	private final String TAG = "DmrActionEvent";
	/**
	 * While true, the Seek branch writes its diagnostics through D.e.
	 */
	private final boolean DEBUG = true;

	public DmrActionEvent(){
		
	}
	
	/**
	 * Returned by the factory for unrecognised action names; it ignores the callbacks object and
	 * only logs.
	 */
	public class EmptyAction extends ActionEvent {

		public EmptyAction(Action action) {
			super(action);
		}
		
		@Override
		public void execute(Object callbacks) {
			Log.v(TAG,"EmptyAction execute");
		}
		
	}
	
	public class Play extends ActionEvent {
		public Play(Action action) {
			super(action);
		}

		@Override
		public void execute(Object callbacks) {
			DmrActionEventProcess mProcess = (DmrActionEventProcess) callbacks;
			// Speed is passed on as the raw string, without parsing.
			String speed = paramValue(DmrActionsSCPD.ARGUMENT_PLAY_SPEED);
			mProcess.play(speed);
		}
	}
	
	public class Pause extends ActionEvent {
		public Pause(Action action) {
			super(action);
		}

		@Override
		public void execute(Object callbacks) {
			DmrActionEventProcess mProcess = (DmrActionEventProcess) callbacks;
			mProcess.pause();
		}
	}
	
	public class Stop extends ActionEvent {
		public Stop(Action action) {
			super(action);
		}

		@Override
		public void execute(Object callbacks) {
			DmrActionEventProcess mProcess = (DmrActionEventProcess) callbacks;
			mProcess.stop();
		}
	}
	
	public class Seek extends ActionEvent{
		public Seek(Action action){
			super(action);
		}
		
		@Override
		public void execute(Object mprocess) {
			DmrActionEventProcess mProcess = (DmrActionEventProcess) mprocess;
			String mode = paramValue(DmrActionsSCPD.ARGUMENT_SEEK_MODE);
			String target = paramValue(DmrActionsSCPD.ARGUMENT_SEEK_TARGET);
			// Stays 0 unless the unit is REL_TIME.
			int msTime = 0;
			
			// Only the REL_TIME unit leads to a seek; any other unit, including null, makes no
			// call on the process and is only logged when DEBUG is set.
			if("REL_TIME".equals(mode)){
				msTime = DlnaTools.convertSeekRelTimeToMs(target);
				// A conversion result of 0 is logged but still forwarded, so the player seeks to
				// position 0.
				if(DEBUG)if (msTime == 0) D.e(TAG, target+" -->convertSeekRelTimeToMs--> 0 ");
				mProcess.seek(mode, msTime);
			}else{
				if(DEBUG)D.e(TAG, "not support seek time type !");
				if(DEBUG)D.e(TAG, "seekMode : " + mode + "=" + target);
			}
		}
	}
	
	public class Previous extends ActionEvent{
		public Previous(Action action){
			super(action);
		}
		
		@Override
		public void execute(Object mprocess) {
			DmrActionEventProcess mProcess = (DmrActionEventProcess) mprocess;
			mProcess.previous();
		}
	}
	
	public class Next extends ActionEvent{
		public Next(Action action){
			super(action);
		}
		
		@Override
		public void execute(Object mprocess) {
			DmrActionEventProcess mProcess = (DmrActionEventProcess) mprocess;
			mProcess.next();
		}
	}
	
	public class SetPlayMode extends ActionEvent{
		public SetPlayMode(Action action){
			super(action);
		}
		
		@Override
		public void execute(Object mprocess) {
			DmrActionEventProcess mProcess = (DmrActionEventProcess) mprocess;
			String mode = paramValue(DmrActionsSCPD.ARGUMENT_SETPLAYMODE_NEWPLAYMODE);
			mProcess.setPlayMode(mode);
		}
	}
	
	public class SetAVTransportURI extends ActionEvent{
		public SetAVTransportURI(Action action){
			super(action);
		}

		@Override
		public void execute(Object mprocess) {
			DmrActionEventProcess mProcess = (DmrActionEventProcess) mprocess;
			// URI and metadata both go through unparsed; reading and playing them is up to the
			// DmrActionEventProcess implementation.
			String url = paramValue(DmrActionsSCPD.ARGUMENT_SETAVTRANSPORTURI_URI);
			String metadat = paramValue(DmrActionsSCPD.ARGUMENT_SETAVTRANSPORTURI_METADATA);
			mProcess.setAVTransportURI(url, metadat);
		}
		
	}
	
	public class SetVolume extends ActionEvent {
		public SetVolume(Action action) {
			super(action);
		}

		@Override
		public void execute(Object mprocess) {
			// Volume is not routed through DmrActionEventProcess; it is sent to each registered
			// IDmrComCallback.
			String channel = paramValue(DmrActionsSCPD.ARGUMENT_SETVOLUME_CHANNEL);
			String volume = paramValue(DmrActionsSCPD.ARGUMENT_SETVOLUME_VOLUME);
			DmrActionEventProcess mProcess = (DmrActionEventProcess) mprocess;
			RemoteCallbackIterator<IDmrComCallback> iterator = iterator(mProcess.getComCallBacks());
	        while(iterator.hasNext()){
	            try {
	            	D.v(TAG,"setVolume callback !");
	                // Integer.valueOf throws NumberFormatException for a non-numeric or null
	                // DesiredVolume; the catch logs it and moves to the next callback, so no
	                // callback gets a value.
	                iterator.next().setVolume(channel, Integer.valueOf(volume));
	            } catch (Exception e) {
	            	Log.v(TAG,"mCallbacks ERR!:" + e.getMessage());
	            }
	        }
	        // Ends the iteration that iterator(...) began; it is reached even when calls fail,
	        // because every exception inside the loop is caught.
	        iterator.releaseIterator();
		}
	}
	
	public class SetMute extends ActionEvent {
		public SetMute(Action action) {
			super(action);
		}
		
		/**
		 * Only the exact string "1" means muted; "0", "true", an empty string or null all give
		 * false.
		 */
		private boolean isMute(String ismute){
			return "1".equals(ismute);
		}

		@Override
		public void execute(Object mprocess) {
			String channel = paramValue(DmrActionsSCPD.ARGUMENT_SETMUTE_CHANNEL);
			String ismute = paramValue(DmrActionsSCPD.ARGUMENT_SETMUTE_MUTE);
			DmrActionEventProcess mProcess = (DmrActionEventProcess) mprocess;
			RemoteCallbackIterator<IDmrComCallback> IDmrComCallback = iterator(mProcess.getComCallBacks());
				while(IDmrComCallback.hasNext()){
	            try {
	            	D.v(TAG,"setMute callback !");
	            	IDmrComCallback.next().setMute(channel, isMute(ismute));
	            } catch (Exception e) {
	            	Log.v(TAG,"mCallbacks ERR!:" + e.getMessage());
	            }
	        }
			IDmrComCallback.releaseIterator();
		}
	}
	
	
	public class Pair extends ActionEvent {
		public Pair(Action action) {
			super(action);
		}
		
		/**
		 * Exact match with "Visible" gives 0; any other value, including "Invisible" and null,
		 * gives 4.
		 */
		private int visibleConvert(String visible){
			int isVisible = 0;//这里默认为Visble
			if(DmrActionsSCPD.ARGUMENT_PAIR_VISIBLE_VISIBLE.equals(visible)){
				isVisible = 0;
			}else{
				isVisible = 4;
			}
			
			return isVisible;
		}

		@Override
		public void execute(Object mprocess) {
			int isvisible = visibleConvert(paramValue(DmrActionsSCPD.ARGUMENT_PAIR_VISIBLE));
			String fromeWhere = paramValue(DmrActionsSCPD.ARGUMENT_PAIR_FROMEWHERE);
			String pairData = paramValue(DmrActionsSCPD.ARGUMENT_PAIR_PAIRDATA);
			DmrActionEventProcess mProcess = (DmrActionEventProcess) mprocess;
			// Pair goes to the extend callbacks, not the com callbacks used by volume and mute.
			RemoteCallbackIterator<IDmrExtendCallback> IDmrExtendCallback = iterator(mProcess.getExtendCallBacks());
			while(IDmrExtendCallback.hasNext()){
	            try {
	            	D.v(TAG,"onPair callback !");
	            	IDmrExtendCallback.next().onPair(fromeWhere,isvisible,pairData);
	            } catch (Exception e) {
	            	Log.v(TAG,"mCallbacks ERR!:" + e.getMessage());
	            }
	        }
			IDmrExtendCallback.releaseIterator();
		}
	}
	
	public class PlayTv extends ActionEvent {
		public PlayTv(Action action) {
			super(action);
		}

		@Override
		public void execute(Object mprocess) {
			String channelId = paramValue(DmrActionsSCPD.ARGUMENT_PLAYTV_CHANNEL_ID);
			DmrActionEventProcess mProcess = (DmrActionEventProcess) mprocess;
			RemoteCallbackIterator<IDmrExtendCallback> Callbacks = iterator(mProcess.getExtendCallBacks());
	        while(Callbacks.hasNext()){
	            try {
	            	D.v(TAG,"PlayTv callback !");
	                // The channel id is parsed again for each callback; a non-numeric value fails
	                // and is logged once per callback.
	                Callbacks.next().onPlayTvChannelId(Integer.valueOf(channelId));
	            } catch (Exception e) {
	            	Log.v(TAG,"mCallbacks ERR!:" + e.getMessage());
	            }
	        }
	        Callbacks.releaseIterator();
		}
	}
	
	/**
	 * Passes the four identity and passport arguments, unparsed, to each extend callback's
	 * onBindDTVDevice.
	 */
	public class Bind extends ActionEvent {
		public Bind(Action action){
			super(action);
		}
		
		@Override
		public void execute(Object mprocess) {
			Log.v(TAG,"Bind execute");
			String mEquipmentId = paramValue(DmrActionsSCPD.ARGUMENT_MOBILE_DEVICE_ID);
			String tvId = paramValue(DmrActionsSCPD.ARGUMENT_DIGITAL_DEVICE_ID);
			String userId = paramValue(DmrActionsSCPD.ARGUMENT_USER_ID);
			String userPwd = paramValue(DmrActionsSCPD.ARGUMENT_PASSPORT);
			DmrActionEventProcess mProcess = (DmrActionEventProcess) mprocess;
			RemoteCallbackIterator<IDmrExtendCallback> Callbacks = iterator(mProcess.getExtendCallBacks());
	        while(Callbacks.hasNext()){
	            try {
	            	D.v(TAG,"PlayTv callback !");
	                Callbacks.next().onBindDTVDevice(mEquipmentId, tvId, userId, userPwd);
	            } catch (Exception e) {
	            	Log.v(TAG,"mCallbacks ERR!:" + e.getMessage());
	            }
	        }
	        // Paired with the iterator(...) call above, as in every other broadcast.
	        Callbacks.releaseIterator();
		}
	}
}
