/*
 * Sends pointer events under the service name "SkyTracker" and dispatches received ones by their
 * "func" key to an SRTDETrackerListener. Button events carry the ObbetiaKey ordinal as "btn".
 * Press, release, move and moveto carry "x" and "y". rollup and rolldown carry only "func". Each
 * sender serializes with toString().getBytes() before calling sendData, and keyOf turns a received
 * ordinal back into a key.
 */
package com.obbetia.deservice;

import com.obbetia.system.ObbetiaKeyMap.ObbetiaKey;

public class SRTDETrackerService extends SRTDEService {
	public SRTDETrackerService(){
		super("SkyTracker");
	}
	/**
	 * "btn" is the enum ordinal, so both ends need the same ObbetiaKey declaration order.
	 * Reordering the constants changes which key a number stands for.
	 */
	public void mouseKeyDown(ObbetiaKey key){
		
		SRTDEData data = new SRTDEData();
		data.addValue("func", "mousekeydown");
		data.addValue("btn", key.ordinal());
		
		sendData(data.toString().getBytes());
		
	}
	public void mouseKeyUp(ObbetiaKey key){
		
		SRTDEData data = new SRTDEData();
		data.addValue("func", "mousekeyup");
		data.addValue("btn", key.ordinal());
		
		sendData(data.toString().getBytes());
		
	}
	public void mouseKeyClick(ObbetiaKey key){
		
		SRTDEData data = new SRTDEData();
		data.addValue("func", "mousekeyclick");
		data.addValue("btn", key.ordinal());
		
		sendData(data.toString().getBytes());
		
	}
	/**
	 * mouseup and mousedown send the pointer position, while move below reuses the same "x"/"y"
	 * keys for offsets.
	 */
	public void mouseup(int x,int y){
		SRTDEData data = new SRTDEData();
		data.addValue("func", "mouseup");
		data.addValue("x", x);
		data.addValue("y", y);
		
		sendData(data.toString().getBytes());
	}
	public void mousedown(int x,int y){
		SRTDEData data = new SRTDEData();
		data.addValue("func", "mousedown");
		data.addValue("x", x);
		data.addValue("y", y);
		
		sendData(data.toString().getBytes());
	}
	/**
	 * shiftX and shiftY are relative offsets, unlike moveto's absolute position. Only the "func"
	 * value tells the two messages apart.
	 */
	public void move(int shiftX,int shiftY){
		SRTDEData data = new SRTDEData();
		data.addValue("func", "move");
		data.addValue("x", shiftX);
		data.addValue("y", shiftY);
		
		sendData(data.toString().getBytes());
	}
	public void moveto(int x,int y){
		SRTDEData data = new SRTDEData();
		data.addValue("func", "moveto");
		data.addValue("x", x);
		data.addValue("y", y);
		
		sendData(data.toString().getBytes());
	}
	/**
	 * Scroll messages carry no amount, only the "func" value.
	 */
	public void rollup(){
		SRTDEData data = new SRTDEData();
		data.addValue("func", "rollup");
		
		sendData(data.toString().getBytes());
	}

	public void rolldown(){
		SRTDEData data = new SRTDEData();
		data.addValue("func", "rolldown");
		
		sendData(data.toString().getBytes());
	}
	@Override
	public void onProcessData(String sourceip, byte[] data, int len) {
		
		String text = new String(data, 0, len);

		SRTDEData de = new SRTDEData(data, len);
		// With no listener, nothing is dispatched. Otherwise each branch casts listener to
		// SRTDETrackerListener, and a "func" value not listed here is ignored.
		if(listener != null){
			String func = de.getStringValue("func");
			if(func.equals("move")){
				((SRTDETrackerListener)listener).onMove(de.getIntValue("x"), de.getIntValue("y"));
			}else if(func.equals("moveto")){
				((SRTDETrackerListener)listener).onMoveTo(de.getIntValue("x"), de.getIntValue("y"));
			}else if(func.equals("rollup")){
				((SRTDETrackerListener)listener).onRollUp();
			}else if(func.equals("rolldown")){
				((SRTDETrackerListener)listener).onRollDown();
			}else if(func.equals("mouseup")){
				((SRTDETrackerListener)listener).onMouseUp(de.getIntValue("x"), de.getIntValue("y"));
			}else if(func.equals("mousedown")){
				((SRTDETrackerListener)listener).onMouseDown(de.getIntValue("x"), de.getIntValue("y"));
			}else if(func.equals("mousekeydown")){
				// A "btn" value outside the enum makes keyOf return null, and the event is dropped
				// without a callback.
				ObbetiaKey key = keyOf(de.getIntValue("btn"));
				if(key != null)
					((SRTDETrackerListener)listener).onMouseKeyDown(key);
			}else if(func.equals("mousekeyup")){
				ObbetiaKey key = keyOf(de.getIntValue("btn"));
				if(key != null)
					((SRTDETrackerListener)listener).onMouseKeyUp(key);
			}else if(func.equals("mousekeyclick")){
				ObbetiaKey key = keyOf(de.getIntValue("btn"));
				if(key != null)
					((SRTDETrackerListener)listener).onMouseKeyClick(key);
			}
		}
		
	}
	/**
	 * Maps an ordinal back to its constant by indexing values(). Any index outside 0..length-1
	 * gives null. With 5 constants, both -1 and 5 return null.
	 */
	private static ObbetiaKey keyOf(int index){
		ObbetiaKey[] keys = ObbetiaKey.values();
		return (index >= 0 && index < keys.length) ? keys[index] : null;
	}
	public interface SRTDETrackerListener  {
		public void onMove(int x,int y);
		public void onMoveTo(int x,int y);
		public void onRollDown();
		public void onRollUp();
		public void onMouseKeyDown(ObbetiaKey key);
		public void onMouseKeyUp(ObbetiaKey key);
		public void onMouseKeyClick(ObbetiaKey key);
		public void onMouseUp(int x, int y);
		public void onMouseDown(int x, int y);
	}
}
