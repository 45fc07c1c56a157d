/*
 * Carries multi-point touch events. touch turns the coordinate arrays into string lists under
 * "x-values" and "y-values", next to a "press" integer. onProcessData parses the lists back into
 * float arrays and passes them to the SRTDETouchListener.
 */
package com.obbetia.deservice;

import java.util.ArrayList;
import java.util.List;

public class SRTDETouchService extends SRTDEService {

	public SRTDETouchService() {
		super("SkyTouch");
	}
	/**
	 * The loop is bounded by x_array.length, so y_array must be at least as long. Each coordinate
	 * travels as String.valueOf text, so 1.5f becomes "1.5" and is read back with
	 * Float.parseFloat.
	 */
	public void touch(float[] x_array,float[] y_array,int press){
		SRTDEData data = new SRTDEData();
		
		List<String> x_list = new ArrayList<String>();
		List<String> y_list = new ArrayList<String>();
		for (int i = 0; i < x_array.length; i++) {
			x_list.add(String.valueOf(x_array[i]));
			y_list.add(String.valueOf(y_array[i]));
		}
		
		data.addValue("press", press);
		data.addValue("x-values", x_list);
		data.addValue("y-values", y_list);
				
		// This service serializes through toString().getBytes(), using the platform default
		// charset, where the player and text services use toByteArray.
		sendData(data.toString().getBytes());
	}
	@Override
	public void onProcessData(String sourceip, byte[] data, int len) {
		
		String text = new String(data, 0, len);

		SRTDEData de = new SRTDEData(data, len);

		if(listener != null){
			int press = de.getIntValue("press");
			List<String> x_list = de.getStringListValue("x-values");
			List<String> y_list = de.getStringListValue("y-values");
			// Points are cut to the shorter list. With 3 x values and 2 y values, only 2 points
			// reach onTouch.
			int count = Math.min(x_list.size(), y_list.size());
			float[] x_array = new float[count];
			float[] y_array = new float[count];
			for (int i = 0; i < count; i++) {
				x_array[i] = Float.parseFloat(x_list.get(i));
				y_array[i] = Float.parseFloat(y_list.get(i));
			}
			((SRTDETouchListener)listener).onTouch(x_array, y_array, press);
		}
	}
	public interface SRTDETouchListener  {
		public void onTouch(float[] x_array,float[] y_array,int press);
	}
}
