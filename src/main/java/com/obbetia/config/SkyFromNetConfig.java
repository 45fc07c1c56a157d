/*
 * Reads name/value pairs from /skydir/from_net_config.xml once, when the class loads, and serves
 * them through a shared SkyDataDecomposer. The XML is flattened into a string of the form
 * "@str:name=value;..." that the decomposer is built from. getConfig and getIntConfig only read
 * that cached state. updateFromNetConfig overwrites the file but does not rebuild the cached
 * decomposer.
 */
package com.obbetia.config;

import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyDataDecomposer;
import com.obbetia.utils.SkyXmlHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SkyFromNetConfig {
	// 存储目录
	public final static String SKY_DIR = "/skydir/";
	// 文件名
	public final static String FILE_NAME = "from_net_config.xml";
	
	/**
	 * Static initializers run in textual order, so this must stay above decomposer, which is built
	 * from it.
	 */
	private static String fromNetConfigs = loadFromNetConfig();
	
	private static SkyDataDecomposer decomposer = new SkyDataDecomposer(fromNetConfigs);
	
	private static String loadFromNetConfig() {
		String fromNetConfigsStr = "@str:";
		
		String configDocPath = SKY_DIR + FILE_NAME;
		File generalConfig = new File(configDocPath);
		if (generalConfig.exists()) {
			Document doc = SkyXmlHelper.createDocFromFile(configDocPath);
			Node root = doc.getFirstChild();
			// Only a root element named SkyConfig is read; any other root leaves just the bare
			// "@str:" prefix.
			if ( root.getNodeName().equals("SkyConfig") ) {
				NodeList items = root.getChildNodes();
				for (int i = 0; i < items.getLength(); i++) {
					Node item = items.item(i);
					// Text and comment nodes, and elements lacking a name or value attribute, are
					// skipped rather than failing.
					if ( item.getNodeType() != Node.ELEMENT_NODE
							|| item.getAttributes().getNamedItem("name") == null
							|| item.getAttributes().getNamedItem("value") == null) {
						continue;
					}
					// For example, <item name="PORT" value="80"/> appends "PORT=80;".
					fromNetConfigsStr += item.getAttributes().getNamedItem("name").getNodeValue() + "=" +
										 item.getAttributes().getNamedItem("value").getNodeValue() + ";";
				}
			}
		}
		
		return fromNetConfigsStr;
	}
	
	public static String getConfig(String name) {
		return decomposer.getStringValue(name);
	}
	
	public static int getIntConfig(String name) {
		String value = getConfig(name);
		// Missing entries read as 0; non-numeric text throws NumberFormatException.
		return (value==null) ? 0 : Integer.parseInt(value);
	}
	 
	public static final int BUFFER_SIZE = 1024;
	/**
	 * Writes the given text as UTF-8 bytes over the file's previous contents, copying in
	 * BUFFER_SIZE chunks. Returns true once the copy finishes and false after an IOException.
	 */
	public static boolean updateFromNetConfig (String jsonData) {
		String fileName = SKY_DIR + FILE_NAME;
		InputStream inStream = null;
		FileOutputStream outStream = null;
		inStream = new ByteArrayInputStream(jsonData.getBytes(Charset.forName("UTF-8")));
		
		try  {
			File file = new File(fileName);
			if(!file.exists()) {
				file.createNewFile();
			}
			// write the data to the file
			outStream = new FileOutputStream(fileName);
			byte[] buffer = new byte[BUFFER_SIZE];
			int temp = -1;
			while((temp = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0 , temp);
			}
			Logger.info("update from_net_config successful");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		return false;
	}
	
	public static void main(String[] args) {
		updateFromNetConfig("successful");
	}

}
