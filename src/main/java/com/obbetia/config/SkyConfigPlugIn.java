/*
 * Abstract plug-in base for configuration back ends. It reports the fixed category
 * "SKY_PLUGIN_CONFIG" and leaves listener registration, name-keyed reads and writes, the name
 * listing and type lookup to subclasses.
 */
package com.obbetia.config;

import android.content.Context;

import com.obbetia.utils.SkyPlugIn;

public abstract class SkyConfigPlugIn implements SkyPlugIn {
	@Override
	public String getCategorie() {
		return "SKY_PLUGIN_CONFIG";
	}

	public abstract void setListener(SkyConfigListener listener, Context context);
	public abstract boolean hasConfig(String name);
	public abstract int setConfig(String name, String value);
	public abstract String getConfig(String name);
	public abstract String getAllConfigNames();
	public abstract SkyConfigType getConfigType(String name);
}
