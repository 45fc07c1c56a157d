/*
 * Keeps one lazily created manager that loads plugins from the PLUGIN_DIR directory and groups
 * them by category. The constructor prepares the TEMP_DIR output folder that receives optimized
 * dex files. setParentClassLoader should be called before init, because init loads every .jar at
 * once with whatever parent loader is set at that moment. getPlugIns is a plain map lookup, so it
 * returns null for an unknown category or before init.
 */
package com.obbetia.utils;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 插件系统的管理大类，
 *
 */
public class SkyPlugInManager {
	public static SkyPlugInManager pluginManager = null;
	private ClassLoader parentClassLoader = null;
	private String outputDir = null;
	/**
	 * Maps each category name to the plugins that report it, in directory listing order.
	 */
	private HashMap<String, List<SkyPlugIn>> plugins = null;
	
	private SkyPlugInManager() {
		plugins = new HashMap<String, List<SkyPlugIn>>();
		outputDir = SkyGeneralConfig.getConfig("TEMP_DIR");
		if (outputDir == null) {
			outputDir = "/skydir" + File.separator + "Temp";
		}
		File file = new File(outputDir);
		if (!file.exists()) {
			file.mkdirs();
			// Permissions are set through a shell command after mkdirs; the second exists check
			// below logs the case where creation failed.
			SkySystemUtil.execCmd("chmod 755 " + outputDir);			
		}
		if (!file.exists()) {
			Logger.error("Create folder" + file + "failed");
		}
	}
	
	public void setParentClassLoader(ClassLoader parentClassLoader) {
		this.parentClassLoader = parentClassLoader;
	}
	
	public void init() {
		loadAllPlugIns(SkyGeneralConfig.getConfig("PLUGIN_DIR"));
	}
	public void cleanup() {
		
	}
	
	public static SkyPlugInManager getManager() {
		if (pluginManager == null) {
			pluginManager = new SkyPlugInManager();
		}
		return pluginManager;
	}
	
	/**
	 * 根据接入点的类别，获取该接入点下的所属插件列表
	 * @param categories
	 * @return 插件列表，没有时返回null
	 */
	public List<SkyPlugIn> getPlugIns(String categories) {
		return plugins.get(categories);
	}
	
	private void loadAllPlugIns(String plugin_dir) {
		File file = new File(plugin_dir);
		if (file.exists() && file.isDirectory()) {
			File[] plugin_files = file.listFiles();
			for (File pFile : plugin_files) {
				String filePath = pFile.getAbsolutePath();
				Logger.info("filePath: " + filePath);
				if (filePath.endsWith(".jar")) {
					try {
						// Each jar must contain the class com.obbetia.plugins.plugin implementing
						// SkyPlugIn; any load or cast failure is printed and that jar is skipped.
						SkyPlugIn plugin = (SkyPlugIn)SkyPlugInLoader.load(outputDir, parentClassLoader, pFile, "com.obbetia.plugins.plugin");
						String categorie = plugin.getCategorie();
						List<SkyPlugIn> cat_plugs = plugins.get(categorie);
						if (cat_plugs == null) {
							cat_plugs = new ArrayList<SkyPlugIn>();
							plugins.put(categorie, cat_plugs);
						}
						cat_plugs.add(plugin);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public static void main(String[] args) {
		SkyPlugInManager manager = SkyPlugInManager.getManager();
		manager.getPlugIns("SKY_CONFIG");
	}
}
