/*
 * Forwards configuration reads, writes and type queries to the remote service held in the static
 * field SkyServiceCenter.configService. The forwarding methods check that field for null and
 * swallow RemoteException, falling back to 0 or null. Callers therefore cannot tell a missing
 * service from a failed call.
 */
package com.obbetia.config;

import android.os.RemoteException;

import com.obbetia.service.SkyServiceCenter;

public class SkyConfigService {
	public int setConfig(String name, String value) {
		if (SkyServiceCenter.configService != null) {
			try {
				return SkyServiceCenter.configService.setConfig(name, value);
			} catch (RemoteException e) {
			}
		}
		return 0;
	}

	public String getConfig(String name) {
		if (SkyServiceCenter.configService != null) {
			try {
				return SkyServiceCenter.configService.getConfig(name);
			} catch (RemoteException e) {
			}
		}

		return null;
	}

	public String getAllConfigNames() {
		if (SkyServiceCenter.configService != null) {
			try {
				return SkyServiceCenter.configService.getAllConfigNames();
			} catch (RemoteException e) {
			}
		}

		return null;
	}

	public int dumpConfigs(String xmlFile) {
		return 0;
	}

	public int loadConfig(String xmlFile) {
		return 0;
	}

	public SkyConfigType getConfigType(String name) {
		if (SkyServiceCenter.configService != null) {
			try {
				// The remote type string must match a SkyConfigType constant name; otherwise
				// valueOf throws, and that exception is not caught here.
				return SkyConfigType.valueOf(SkyServiceCenter.configService.getConfigType(name));
			} catch (RemoteException e) {
			}
		}

		return null;
	}
}
