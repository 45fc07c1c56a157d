/*
 * Callback interface that receives a configuration name and its value through onConfigFinished.
 */
package com.obbetia.config;

public interface SkyConfigListener {
	public void onConfigFinished(String configName, String configValue);
}
