/*
 * Builds XML request bodies as plain strings for social actions (praise, comment and share), a
 * now-playing report and a channel-list upload. Each builder starts from an XML declaration,
 * appends child lines ending in CRLF and closes the root element. On any exception it returns the
 * empty string, printing the stack trace only when logging is on. The now-playing builder advances
 * a shared session counter on every call. The channel builder reads and may clear the group id
 * held in Const, which getPlayingXml also sends, so the order of calls changes later output.
 */
package com.obbetia.sepg.service.common.util;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.model.social.SendCommentInfo;
import com.obbetia.sepg.api.model.social.SendItemInfo;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.tools.WeString;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XmlUtil {

	/**
	 * Session number for the next now-playing request; getPlayingXml uses the value and then
	 * increments it, so successive calls get 100, 101, 102 and so on.
	 */
	static int udp_session = 100;
	
	//点赞模板XML
	public static String genPraiseXml()
	{
		String xmlStr = "";
		try {
			String xml_begin = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
			String xml_end = "</item>";
			
			// A praise carries nothing but its type, so the result is the declaration, an item
			// element with comment_type praise, and the closing tag.
			xml_begin += "  <item>\r\n";
			xml_begin += "    <comment_type>praise</comment_type>\r\n";
			
			xmlStr = xml_begin + xml_end;
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return xmlStr;
	}
	
	//评论模板XML
	public static String genCommentXml(SendCommentInfo commentInfo)
	{
		String xmlStr = "";
		try {
			String xml_begin = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
			String xml_end = "</item>";
			
			xml_begin += "  <item>\r\n";
			xml_begin += "    <comment_type>comment</comment_type>\r\n";
			// Null comment text becomes an empty CDATA section, not an exception.
			String comments = (commentInfo.comments == null) ? "" : commentInfo.comments;
			// a "]]>" inside the text would end the CDATA section early
			comments = comments.replace("]]>", "]]]]><![CDATA[>");
			xml_begin += "    <comments><![CDATA[" + comments + "]]></comments>\r\n";
			String emotionId = commentInfo.emotionId;
			// The literal text "null" counts as a missing id; an id of null, "null" or "" is sent
			// as emotion id="-1".
			if (emotionId == null || emotionId.equals("null") || emotionId.equals("")) emotionId = "-1";
			xml_begin += "    <emotion id=\"" + emotionId + "\" />\r\n";
			// An attach element is added only when a path is given and the file exists; size is
			// the file length in bytes and format comes from WeString.getFileSubfix on the path. A
			// missing file is only logged, and the body is still returned without the attachment.
			if (commentInfo.attachFilePath != null && !commentInfo.attachFilePath.equals("")) {
				String type = SepgEnum.attachTypeStr(commentInfo.attachType);
				File file = new File(commentInfo.attachFilePath);
				if (file.exists()) {
					xml_begin += "    <attach type=\"" + type
							+ "\" format=\"" + WeString.getFileSubfix(commentInfo.attachFilePath)
							+ "\" size=\"" +  file.length() + "\" />\r\n";
				} else {
					SepgLog.w("attach file " + commentInfo.attachFilePath + " not exists error");
				}
			}
			
			xmlStr = xml_begin + xml_end;
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return xmlStr;
	}
	
	//分享模板XML
	public static String genShareInfoXml(SendItemInfo shareInfo)
	{
		String xmlStr = "";
		try {
			String xml_begin = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
			String xml_end = "</item>";
			
			xml_begin += "  <item>\r\n";
			// Photo shares leave out the channel and programme elements; every other item type
			// sends the channel server id plus the programme and instance ids as attributes.
			if (shareInfo.itemType != SepgEnum.ItemType.Photos) {
				xml_begin += "    <channel id=\"" + shareInfo.channelServerID + "\" />\r\n";
				xml_begin += "    <programme id=\"" + shareInfo.progId + "\" inst_id=\"" + shareInfo.instId + "\" />\r\n";
			}
			String comments = (shareInfo.comments == null) ? "" : shareInfo.comments;
			// a "]]>" inside the text would end the CDATA section early
			comments = comments.replace("]]>", "]]]]><![CDATA[>");
			xml_begin += "    <comments><![CDATA[" + comments + "]]></comments>\r\n";
			// Emotion and attachment follow the same rules as in genCommentXml.
			String emotionId = shareInfo.emotionId;
			if (emotionId == null || emotionId.equals("null") || emotionId.equals("")) emotionId = "-1";
			xml_begin += "    <emotion id=\"" + emotionId + "\" />\r\n";
			if (shareInfo.attachFilePath != null && !shareInfo.attachFilePath.equals("")) {
				String type = SepgEnum.attachTypeStr(shareInfo.attachType);
				File file = new File(shareInfo.attachFilePath);
				if (file.exists()) {
					xml_begin += "    <attach type=\"" + type
							+ "\" format=\"" + WeString.getFileSubfix(shareInfo.attachFilePath)
							+ "\" size=\"" +  file.length() + "\" />\r\n";
				} else {
					SepgLog.w("attach file " + shareInfo.attachFilePath + " not exists error");
				}
			}
			
			xmlStr = xml_begin + xml_end;
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return xmlStr;
	}
	
	//正在播放XML
	public static String getPlayingXml(String userId, int channelId)
	{
		String xmlStr = "";
		try {
			String xml_begin = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
			String xml_end = "</request>";
			
			xml_begin += "<request session=\"" + udp_session++ + "\">\r\n";
			xml_begin += "    <X-Bqs-DevID>" + Const.device_id + "</X-Bqs-DevID>\r\n";
			xml_begin += "    <X-Bqs-GrpID>" + Const.channel_group_id + "</X-Bqs-GrpID>\r\n";
			xml_begin += "    <X-Bqs-AuthName>" + Const.verify_name + "</X-Bqs-AuthName>\r\n";
			// user_id and passport are sent only when userId has non-blank text, so an id of only
			// spaces is treated as absent.
			if (userId != null && !userId.trim().equals("")) {
				xml_begin += "    <user_id>" + userId + "</user_id>\r\n";
				xml_begin += "    <passport>" + Const.social_passport + "</passport>\r\n";
			}
			xml_begin += "    <channel_id>" + channelId + "</channel_id>\r\n";
			
			xmlStr = xml_begin + xml_end;
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return xmlStr;
	}
	
	//上传频道组XML
	public static String genChannelPostXml(List<EpgChannel> channelList, boolean isChannelOK)
	{
		String xmlStr = "";
		// Remembers names already written so a name that appears twice in the list is sent once,
		// with the first such channel's service id.
		Set<String> nameSet = new HashSet<String>();
		try {
			String xml_begin = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n";
			String xml_end = "</channel_info>";
			
			xml_begin += "<channel_info>\r\n";
			xml_begin += "  <channel_group_info" + ">\r\n";

			String localMd5 = ChannelMd5Util.genChannelsMd5(channelList);
			// The stored group counts as valid only when a group id and version are both set and
			// the md5 of the current list equals the stored md5; otherwise the caller's flag is
			// overridden to false.
			if (Const.channel_group_id.equals("") || Const.channel_group_version.equals("")) isChannelOK = false;
			else if (localMd5 .equals(Const.channel_group_md5) == false) isChannelOK = false;
			if (isChannelOK) {
				xml_begin += "    <group_version>" + Const.channel_group_version + "</group_version>\r\n";
			}
			// The md5 of the current list is always sent, while group_version is sent only for a
			// valid group.
			xml_begin += "    <group_md5>" + localMd5 + "</group_md5>\r\n";
			
			xml_begin += "  </channel_group_info>\r\n";
			if (!isChannelOK) {
				// An invalid group clears the stored group id, which getPlayingXml also sends as
				// X-Bqs-GrpID, and the full channel list is written instead.
				Const.channel_group_id = "";
				xml_begin += "  <channel_list>\r\n";
				for (EpgChannel epgChannel : channelList) {
					if (nameSet.contains(epgChannel.channelName)) continue;
					nameSet.add(epgChannel.channelName);
					// Quotes, angle brackets and ampersands are stripped from names rather than
					// escaped, so "A&B <HD>" becomes "AB HD".
					xml_begin += "    <channel service_id=\"" + epgChannel.channelEpgID
							+ "\" name=\"" + epgChannel.channelName.replaceAll("[\"\\<\\>&]+", "")
							+ "\" />\r\n";
				}
				xml_begin += "  </channel_list>\r\n";
			}
			
			xmlStr = xml_begin + xml_end;
		} catch (Exception e) {
			if (SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return xmlStr;
	}
	
}
