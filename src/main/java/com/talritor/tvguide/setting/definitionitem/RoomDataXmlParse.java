/*
 * Holds one room record and converts rooms to and from XML. createRoomDataFromXml reads a list of
 * room elements from a stream, and parseRoomDataUploadResult reads a status/msg reply. The two
 * createRoomDataXml overloads write one room or many under a list root, each room through
 * fillCommonContent. Reading uses a namespace-aware XmlPullParser on UTF-8 input and matches tag
 * names case-insensitively against the Tag constants. Writing uses the Android XmlSerializer with
 * no namespace and the same element names the reader matches.
 */
package com.talritor.tvguide.setting.definitionitem;

import android.util.Xml;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public final class RoomDataXmlParse {

	private static Logger2 log = LoggerFactory.getLogger();

	private String roomID;
	private String roomName;
	private String operatorID;
	private String groupID;
	private String operatorName;
	private String disabledChannel;
	private int channelTotalCnt;

	/**
	 * All strings start empty and the count at 0, so an element missing from the XML leaves its
	 * field at these defaults.
	 */
	public RoomDataXmlParse() {
		roomID = "";
		roomName = "";
		operatorID = "";
		groupID = "";
		operatorName = "";
		disabledChannel = "";
		channelTotalCnt = 0;

	}

	/**
	 * Element names shared by the reader and the writers. LIST is the root, ROOM wraps one record,
	 * and STATUS and MSG belong only to the upload reply.
	 */
	class Tag {

		private static final String LIST = "list";
		private static final String ROOM = "room";
		private static final String ROOMID = "roomid";
		private static final String NAME = "name";
		private static final String OPERATORID = "operatorid";
		private static final String GROUPID = "groupid";
		private static final String DISABLECHANNEL = "disabledchannel";
		private static final String OPERATORNAME = "operatorname";
		private static final String CHANNELTOTALCNT = "channeltotalcnt";
		private static final String STATUS = "status";
		private static final String MSG = "msg";
	}
	
	/**
	 * Never returns null. A null stream gives an empty list, and on any exception the rooms
	 * completed before it are returned.
	 */
	public static List<RoomDataXmlParse> createRoomDataFromXml(InputStream result) {
		ArrayList<RoomDataXmlParse> roomlist = new ArrayList<RoomDataXmlParse>();

		if (result == null) {
			log.logError("invalid param, InputStream: " + result);
			return roomlist;
		}

		RoomDataXmlParse roomdata = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(result, "UTF-8");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:

					String tag = xpp.getName();
					if (RoomDataXmlParse.Tag.LIST.equalsIgnoreCase(tag)) {
						// Nothing
					} else if (RoomDataXmlParse.Tag.ROOM.equalsIgnoreCase(tag)) {
						// A room start tag begins a fresh record, and field tags write into the
						// current one. A field tag outside a room element therefore throws, which
						// ends parsing with the rooms collected so far.
						roomdata = new RoomDataXmlParse();
					} else if (RoomDataXmlParse.Tag.ROOMID.equalsIgnoreCase(tag)) {
						roomdata.roomID = xpp.nextText();
					} else if (RoomDataXmlParse.Tag.NAME.equalsIgnoreCase(tag)) {
						roomdata.roomName = xpp.nextText();
					} else if (RoomDataXmlParse.Tag.OPERATORID.equalsIgnoreCase(tag)) {
						roomdata.operatorID = xpp.nextText();
					} else if (RoomDataXmlParse.Tag.GROUPID.equalsIgnoreCase(tag)) {
						roomdata.groupID = xpp.nextText();
					} else if (RoomDataXmlParse.Tag.OPERATORNAME.equalsIgnoreCase(tag)) {
						roomdata.operatorName = xpp.nextText();
					} else if (RoomDataXmlParse.Tag.DISABLECHANNEL.equalsIgnoreCase(tag)) {
						roomdata.disabledChannel = xpp.nextText();
					} else if (RoomDataXmlParse.Tag.CHANNELTOTALCNT.equalsIgnoreCase(tag)) {
						// nextText() moves past the end tag, so it is read only once
						String cntText = xpp.nextText();
						// "12" gives 12 and an empty text gives 0. Non-numeric text throws
						// NumberFormatException, caught below, which drops the current room and
						// every room after it.
						roomdata.channelTotalCnt = (cntText == null || "".equals(cntText)) ? 0
								: Integer.parseInt(cntText);
					}

					break;
				case XmlPullParser.END_TAG:
					String tagName = xpp.getName();
					// A room enters the list only at its end tag. roomdata is then cleared, so a
					// stray field tag afterwards cannot change a room already stored.
					if (RoomDataXmlParse.Tag.ROOM.equalsIgnoreCase(tagName)) {
						roomlist.add(roomdata);
						roomdata = null;
					}

					break;
				}

				eventType = xpp.next();
			}
		} catch (Exception e) {
			log.logError("Exception, ex: " + e.toString());
		}
		return roomlist;
	}

	/**
	 * Returns true when the document ends without a failing msg. When a msg tag follows a status
	 * other than "0", it appends "status:msg" to statusBuffer and returns false at once; for
	 * example, status 3 and msg Busy append "3:Busy". A status of 0 lets the msg be skipped. A
	 * null stream or a parse exception returns false with nothing appended.
	 */
	public static boolean parseRoomDataUploadResult(InputStream result, StringBuffer statusBuffer) {
		if (result == null) {
			log.logError("invalid param, InputStream: " + result);
			return false;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(result, "UTF-8");
			int eventType = xpp.getEventType();
			String status = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					if (RoomDataXmlParse.Tag.STATUS.equalsIgnoreCase(tag)) {
						status = xpp.nextText();
					} else if (RoomDataXmlParse.Tag.MSG.equalsIgnoreCase(tag)) {
						// The status is compared to "0" ignoring case. If no status tag came
						// first, status is null, so the check fails and "null:" plus the message
						// is appended.
						if (!"0".equalsIgnoreCase(status)) {
							String errorMsg = xpp.nextText();
							statusBuffer.append(status);
							statusBuffer.append(":");
							statusBuffer.append(errorMsg);
							return false;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}

				eventType = xpp.next();
			}
			return true;
		} catch (Exception e) {
			log.logError("Exception, ex: " + e.toString());
			return false;
		}

	}
	
	/**
	 * Writes one room inside a list root, then closes outputStream, so the stream cannot be
	 * written to afterwards. Returns false for a null argument or any exception; in that case the
	 * stream may be left open and partly written.
	 */
	public static boolean createRoomDataXml(RoomDataXmlParse roomData,OutputStream outputStream) {


		boolean flag = false;
		if (outputStream == null || roomData == null) {
			return flag;
		}
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(outputStream, "UTF-8");
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, Tag.LIST);

			fillCommonContent(serializer, roomData);

			serializer.endTag(null, Tag.LIST);
			serializer.endDocument();

			outputStream.close();
			flag = true;

		} catch (Exception e) {
			log.logError("error occurred while creating xml file");
		}
		return flag;

	}
	
	/**
	 * Writes every room in list order under a single list root, and an empty list yields just the
	 * list element. This overload does not close the stream, so the caller still owns it. A null
	 * entry makes fillCommonContent throw, so the method returns false.
	 */
	public static boolean createRoomDataXml(List<RoomDataXmlParse> roomDataList,OutputStream outputStream) {


		boolean flag = false;
		if (outputStream == null || roomDataList == null) {
			return flag;
		}
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(outputStream, "UTF-8");
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, Tag.LIST);
			int listSize = roomDataList.size();
			RoomDataXmlParse roomData = null;
			for(int i=0;i<listSize;i++){
				roomData = roomDataList.get(i);
				fillCommonContent(serializer, roomData);
			}

			serializer.endTag(null, Tag.LIST);
			serializer.endDocument();

			
			flag = true;

		} catch (Exception e) {
			log.logError("error occurred while creating xml file");
		}
		return flag;

	}

	/**
	 * Writes one room element with its seven fields in a fixed order, turning the count into text
	 * with String.valueOf. The order does not matter to createRoomDataFromXml, which matches tags
	 * by name.
	 */
	private static void fillCommonContent(XmlSerializer serializer,
			RoomDataXmlParse roomData)
			throws IllegalArgumentException, IllegalStateException,
			IOException {
		serializer.startTag(null, Tag.ROOM);

		serializer.startTag(null, Tag.ROOMID);
		serializer.text(roomData.getRoomID());
		serializer.endTag(null, Tag.ROOMID);

		serializer.startTag(null, Tag.NAME);
		serializer.text(roomData.getRoomName());
		serializer.endTag(null, Tag.NAME);

		serializer.startTag(null, Tag.OPERATORID);
		serializer.text(roomData.getOperatorID());
		serializer.endTag(null, Tag.OPERATORID);

		serializer.startTag(null, Tag.GROUPID);
		serializer.text(roomData.getGroupID());
		serializer.endTag(null, Tag.GROUPID);

		serializer.startTag(null, Tag.OPERATORNAME);
		serializer.text(roomData.getOperatorName());
		serializer.endTag(null, Tag.OPERATORNAME);

		serializer.startTag(null, Tag.DISABLECHANNEL);
		serializer.text(roomData.getDisabledChannel());
		serializer.endTag(null, Tag.DISABLECHANNEL);

		serializer.startTag(null, Tag.CHANNELTOTALCNT);
		serializer.text(String.valueOf(roomData.getChannelTotalCnt()));
		serializer.endTag(null, Tag.CHANNELTOTALCNT);

		serializer.endTag(null, Tag.ROOM);

	}


	
	/**
	 * These getters are read by fillCommonContent when writing XML and by
	 * RoomDataItem.item2CResolver when building database values.
	 */
	public String getRoomID() {
		return roomID;
	}

	public String getOperatorID() {
		return operatorID;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getDisabledChannel() {
		return disabledChannel;
	}

	public int getChannelTotalCnt() {
		return channelTotalCnt;
	}

	public String getOperatorName() {
		return operatorName;
	}

	/**
	 * The setters store values as given; RoomDataItem.parserRoomCursor uses them to rebuild a
	 * record from a database row.
	 */
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	/**
	 * @param roomID the roomID to set
	 */
	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

	/**
	 * @param roomName the roomName to set
	 */
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * @param channelTotalCnt the channelTotalCnt to set
	 */
	public void setChannelTotalCnt(int channelTotalCnt) {
		this.channelTotalCnt = channelTotalCnt;
	}

	/**
	 * @param operatorID the operatorID to set
	 */
	public void setOperatorID(String operatorID) {
		this.operatorID = operatorID;
	}

	/**
	 * @param groupID the groupID to set
	 */
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	/**
	 * @param disabledChannel the disabledChannel to set
	 */
	public void setDisabledChannel(String disabledChannel) {
		this.disabledChannel = disabledChannel;
	}
	
	@Override
	public String toString() {
		// Lists all seven fields for log output.
		return "RoomDataXmlParse [roomID=" + roomID + ", roomName=" + roomName
				+ ", operatorID=" + operatorID + ", groupID=" + groupID
				+ ", operatorName=" + operatorName + ", disabledChannel="
				+ disabledChannel + ", channelTotalCnt=" + channelTotalCnt
				+ "]";
	}

}
