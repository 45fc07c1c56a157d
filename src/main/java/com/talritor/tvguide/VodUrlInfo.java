package com.talritor.tvguide;

/**
 * Fields start empty and are filled by the XML parser.
 */
public final class VodUrlInfo {
	
	public String urlLabel = "";
	public String vodUrl = "";

	
	/**
	 * @param channelInfo the channel this vod entry belongs to
	 */
	public VodUrlInfo(GuideChannelInfo channelInfo) {

	}
}
