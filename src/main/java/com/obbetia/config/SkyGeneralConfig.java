/*
 * Starts from a fixed set of directory defaults, then appends entries read from
 * /skydir/general_config.xml. The combined "@str:name=value;" string is served through a shared
 * SkyDataDecomposer.
 */
package com.obbetia.config;

import com.obbetia.utils.SkyDataDecomposer;
import com.obbetia.utils.SkyXmlHelper;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SkyGeneralConfig {
	public final static String SKY_DIR = "/skydir";
	/**
	 * Must be declared before decomposer because static fields initialize in textual order.
	 */
	private static String generalConfigs = loadGeneralConfig();
	
	private static SkyDataDecomposer decomposer = new SkyDataDecomposer(generalConfigs);
	
	private static String loadGeneralConfig() {
		//loadGeneralConfig()方法只能取到一遍general_config.xml中的字段，如果再次修改general_config.xml中字段，方法取不到修改后的字段
		String generalConfigsStr = "@str:" + "SKY_DIR=/skydir;RES_DIR=/skydir/res;PLUGIN_DIR=/skydir/plugins" +
				";TEMP_DIR=/skydir/temp" +";DB_FILE=/skydir/db.data;MENU_DIR=/skydir/menu;AD_DIR=/data/local;CONF_DIR=/skydir/conf;";
		
		String configDocPath = SKY_DIR + "/general_config.xml";
		File generalConfig = new File(configDocPath);
		if (generalConfig.exists()) {
			Document doc = SkyXmlHelper.createDocFromFile(configDocPath);
			Node root = doc.getFirstChild();
			if ( root.getNodeName().equals("SkyGeneralCfgs") ) {
				NodeList items = root.getChildNodes();
				for (int i = 0; i < items.getLength(); i++) {
					Node item = items.item(i);
					if ( item.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					// Every element child must carry both name and value attributes, since
					// getNamedItem returns null for a missing one.
					generalConfigsStr += item.getAttributes().getNamedItem("name").getNodeValue() + "=" +
										 item.getAttributes().getNamedItem("value").getNodeValue() + ";";
				}
			}
		}
		
		return generalConfigsStr;
	}
	
	public static String getConfig(String name) {
		return decomposer.getStringValue(name);
	}
	
	public static int getIntConfig(String name) {
		String value = getConfig(name);
		// Missing entries give 0; non-numeric text throws NumberFormatException.
		return (value==null) ? 0 : Integer.parseInt(value);
	}
}
