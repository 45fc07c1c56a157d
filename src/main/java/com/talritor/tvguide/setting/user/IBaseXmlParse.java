/*
 * Contract for objects that fill themselves from an XML string and report whether it worked.
 */
package com.talritor.tvguide.setting.user;

public interface IBaseXmlParse {
	public abstract boolean ParseXml(String resultString);

}
