/*
 * Loads a named class from a plugin jar through a DexClassLoader and returns a new instance made
 * with its no-argument constructor.
 */
package com.obbetia.utils;

import com.obbetia.config.SkyGeneralConfig;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.net.MalformedURLException;

public class SkyPlugInLoader {
	public static Object load(String dir, ClassLoader parent, File plugin_file, String klassname) throws MalformedURLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		// dir receives the optimized dex output, and PLUGIN_DIR is passed as the native library
		// search path.
		DexClassLoader loader = new DexClassLoader(plugin_file.getAbsolutePath(), dir, SkyGeneralConfig.getConfig("PLUGIN_DIR"), parent);
		Class<?> plugin_class = loader.loadClass(klassname);
		return plugin_class.newInstance();
	}
}
