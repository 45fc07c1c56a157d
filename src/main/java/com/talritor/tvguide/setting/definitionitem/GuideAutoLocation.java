/*
 * Parses the auto-location XML reply from a string into a GuideAutoLocation, filling status and,
 * on success, the province and city ids and names. It walks the pull-parser events and reads each
 * known tag's text with nextText. Status must come before msg, because the msg tag decides whether
 * parsing goes on. Null or empty input, or a parse or I/O error, yields an object with whatever
 * fields were set so far and the rest null.
 */
package com.talritor.tvguide.setting.definitionitem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 自动定位信息，格式如下： <status>0</status> <msg>operator</msg>
 * <provinceid>53</provinceid> <provincename>云南</provincename>
 * <cityid>533</cityid> <cityname>德宏州</cityname>
 */
public class GuideAutoLocation {
	private static Logger2 log = LoggerFactory.getLogger();
	private String status = null; // 状态
	private String msg = null; // 信息

	public String provinceId = null;
	public String provinceName = null;
	public String cityId = null;
	public String cityName = null;

	public static GuideAutoLocation autoLocationXmlParse(String result) {
		GuideAutoLocation autoLocation = new GuideAutoLocation();
		if (result == null || result.length() < 1) {
			log.logError("invalid param, InputStream: " + result);
		} else {
			String typename = "";
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(result));
				int type = parser.getEventType();
				// 当指定行没有到文件结尾时开始工作
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (type) {
					case XmlPullParser.START_TAG: // 元素开始
						typename = parser.getName();
						if ("status".equals(typename)) {
							autoLocation.setStatus(parser.nextText());
						} else if ("msg".equals(typename)) {
							String status = autoLocation.getStatus();
							// 状态非0时只取信息并结束解析
							if (!"0".equals(status)) {
								autoLocation.setMsg(parser.nextText());
								return autoLocation;
							}
						} else if ("provinceid".equalsIgnoreCase(typename)) {
							// Location tags match in any letter case and are trimmed. Status and
							// msg are compared and kept exactly as read, so a status of " 0" is
							// not treated as "0".
							autoLocation.provinceId = parser.nextText().trim();
						} else if ("provincename".equalsIgnoreCase(typename)) {
							autoLocation.provinceName = parser.nextText()
									.trim();
						} else if ("cityid".equalsIgnoreCase(typename)) {
							autoLocation.cityId = parser.nextText().trim();
						} else if ("cityname".equalsIgnoreCase(typename)) {
							autoLocation.cityName = parser.nextText().trim();
						}
						break;
					}
					type = parser.next(); // 进入下一个元素并触发相应事件
				}
			} catch (XmlPullParserException e) {
				log.logError(e);
			} catch (IOException e) {
				log.logError(e);
			}
		}
		return autoLocation;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "GuideAutoLocation [status=" + status + ", msg=" + msg
				+ ", provinceId=" + provinceId + ", provinceName="
				+ provinceName + ", cityId=" + cityId + ", cityName="
				+ cityName + "]";
	}

}
