/*
 * Turns media-player commands into key/value messages and back. Each sender method builds a fresh
 * SRTDEData with a "command" key and any arguments, serializes it with toByteArray and passes the
 * bytes to the inherited sendData. onProcessData does the reverse: it parses a received buffer,
 * reads "command" and calls the matching SRTDEPlayerListener method. The key names written by the
 * senders are the same ones the receiver reads, so one class serves both ends of the link.
 */
package com.obbetia.deservice;

import com.obbetia.media.IMediaPlayer;

public class SRTDEStreamingPlayerService extends SRTDEService {
	private static final String TAG = "play_pause_test";

	public SRTDEStreamingPlayerService() {
		// The name given to the superclass identifies this service.
		super("SRTDEStreamingPlayerService");
	}
	public void play(String url){		
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "play");
		SRTData.addValue("url", url);
		
		sendData(SRTData.toByteArray());
	}
	/**
	 * The type goes out as its toString text, and the receiver rebuilds it with MediaType.valueOf,
	 * so the text written here must be a string that valueOf accepts.
	 */
	public void play(IMediaPlayer.MediaType type, String url){		
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "play");
		SRTData.addValue("type", type.toString());
		SRTData.addValue("url", url);
		
		sendData(SRTData.toByteArray());
	}
	public void stop(){
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "stop");

		sendData(SRTData.toByteArray());
	}
	public void ffw(){

		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "ffw");

		sendData(SRTData.toByteArray());
	}
	public void rew() {
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "rew");

		sendData(SRTData.toByteArray());
	}
	public void next() {
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "next");

		sendData(SRTData.toByteArray());
	}
	public void prev() {
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "prev");

		sendData(SRTData.toByteArray());
	}
	/**
	 * Angle and rate are stored as floats and read back with getFloatValue, so both ends have to
	 * agree on that value type for the key.
	 */
	public void rotate(float angle) {
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "rotate");
		SRTData.addValue("angle", angle);

		sendData(SRTData.toByteArray());
	}
	public void zoom(float rate) {
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "zoom");
		SRTData.addValue("rate", rate);

		sendData(SRTData.toByteArray());
	}
	public void pause(){
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "pause");

		sendData(SRTData.toByteArray());
	}
	public void resume(){
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "resume");

		sendData(SRTData.toByteArray());
	}
	/**
	 * pos is an int and comes back through getIntValue before it reaches onPlayerSeek.
	 */
	public void seek(int pos){
		SRTDEData SRTData = new SRTDEData();

		SRTData.addValue("command", "seek");
		SRTData.addValue("pos", pos);

		sendData(SRTData.toByteArray());
	}

	@Override
	public  void onProcessData(String sourceip, byte[] data, int len) {

		SRTDEData de = new SRTDEData(data, len);

		String command = de.getStringValue("command");
		// listener is the inherited field. The cast requires the registered object to implement
		// SRTDEPlayerListener. A null listener means the message is parsed and then dropped.
		SRTDEPlayerListener listenerPlayer = (SRTDEPlayerListener)listener;
		if(listenerPlayer != null){
			// Each branch compares the command against a literal. A command outside this chain
			// reaches no callback.
			if(command.equals("play")){
				// Whether a "type" key is present decides which play overload is called, matching
				// the two play senders: play(url) omits "type", so onPlayerPlay(String) runs.
				String type = de.getStringValue("type");
				if(type != null)
					listenerPlayer.onPlayerPlay(IMediaPlayer.MediaType.valueOf(type), de.getStringValue("url"));
				else
					listenerPlayer.onPlayerPlay(de.getStringValue("url"));
			}else if(command.equals("stop")){
				listenerPlayer.onPlayerStop();
			}else if(command.equals("ffw")){
				listenerPlayer.onPlayerFFW();
			}else if(command.equals("rew")){
				listenerPlayer.onPlayerREW();
			}else if(command.equals("pause")){
				listenerPlayer.onPlayerPause();
			}else if(command.equals("resume")){
				listenerPlayer.onPlayerResume();
			}else if(command.equals("seek")){
				listenerPlayer.onPlayerSeek(de.getIntValue("pos"));
			}else if(command.equals("zoom")){
				listenerPlayer.onPlayerZoom(de.getFloatValue("rate"));
			}else if(command.equals("rotate")){
				listenerPlayer.onPlayerRotate(de.getFloatValue("angle"));
			}else if(command.equals("next")){
				listenerPlayer.onPlayerNext();
			}else if(command.equals("prev")){
				listenerPlayer.onPlayerPrev();
			}
		}
	}

	/**
	 * Declares one callback per command handled in onProcessData, including both play overloads.
	 */
	public interface SRTDEPlayerListener extends SRTDEServiceListener {

		public void onPlayerPlay(String url);
		public void onPlayerStop();
		public void onPlayerSeek(int pos);
		public void onPlayerPause();
		public void onPlayerResume();
		public void onPlayerFFW();
		public void onPlayerREW();
		public void onPlayerNext();
		public void onPlayerPrev();
		public void onPlayerZoom(float rate);
		public void onPlayerRotate(float angle);
		void onPlayerPlay(IMediaPlayer.MediaType type, String url);
	}

	public interface SRTDEStatusListener extends SRTDEServiceListener {

		public void onPlaying(int pos);
		public void onEnd();
		public void onBegin(int pos);
	}
}
