/*
 * Reads values from a DOM built from either XML text or a file: an argument starting with "<" is
 * parsed as content, and anything else is treated as a path. Each reader looks up the first
 * element with the given tag anywhere in the document and returns null when none exists. It then
 * takes that element's text, its Base64-decoded bytes, or the names or texts of its child
 * elements.
 */
package com.obbetia.utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 关键：获得XML的首个元素标识为root的元素，获得子句中的所有元素，元素是值内容
 * 方法：根据元素名称，获得String 兼 Base64，List<String>等等
 */
public class SkyXmlKeyValueReader implements SkyKeyValueReader{

    private Document doc;

    public SkyXmlKeyValueReader(String xml)
    {
	if(xml.startsWith("<")) {
	    doc = SkyXmlHelper.createDocFromString(xml);
	}
	else {
	    doc = SkyXmlHelper.createDocFromFile(xml);
	}
    }

    public List<String> getKeys(String root) {
	List<String> keys = new ArrayList<String>();
	NodeList nodelist = doc.getElementsByTagName(root);
	if(nodelist.getLength() < 1)
	{
	    keys = null;
	}
	else {
	    NodeList nodes = nodelist.item(0).getChildNodes();
	    for(int index = 0; index < nodes.getLength(); index++) {
		Node node = nodes.item(index);
		// Only nodes named "#text", such as whitespace between tags, are skipped, so comment or
		// CDATA children would still be listed.
		if(node.getNodeName().equals("#text")) continue;
		String key = node.getNodeName();
		keys.add(key);
	    }
	}
	return keys;
    }

    public String readString(String key) {
	NodeList list = doc.getElementsByTagName(key);
	if(list.getLength() < 1) return null;
	// getTextContent includes the text of all descendants, not just direct text.
	return list.item(0).getTextContent();
    }

    public byte[] readBytes(String key) {
	byte[] result = null;
	NodeList list = doc.getElementsByTagName(key);
	if(list.getLength() < 1) return null;
	String content = list.item(0).getTextContent();
	if(content != null) result = com.obbetia.webservice.base.Base64.decode(content);
	return result;
    }

    public List<String> readStringList(String key) {
	List<String> strings = new ArrayList<String>();
	NodeList nodelist = doc.getElementsByTagName(key);
	if(nodelist.getLength() < 1)
	{
	    strings = null;
	}
	else {
	    NodeList nodes = nodelist.item(0).getChildNodes();
	    if(nodes == null) return null;
	    for(int index = 0; index < nodes.getLength(); index++) {
		Node node = nodes.item(index);
		if(node.getNodeName().equals("#text")) continue;
		// Each child's full text is taken, so a child with nested elements yields their joined
		// text.
		String value = nodes.item(index).getTextContent();
		strings.add(value);
	    }
	}
	return strings;
    }
    
    public static void main(String[] args) {
	SkyXmlKeyValueReader reader = new SkyXmlKeyValueReader("test.xml");
	System.out.println(reader.readString("key"));
	byte[] b = reader.readBytes("key1");
	for(int i = 0; i < b.length;i++)
	    System.out.println(b[i]);
	List<String> strs = reader.readStringList("keyList");
	for(String str : strs)
	    System.out.println(str);
    }

}
