/*
 * Holds one friend's profile as plain strings and converts it between a database Cursor row, a
 * server XML reply and ContentValues for writing back. parserBuddyCursor and item2CResolver both
 * use the column names in FriendInfoDefinitionItemConst, so a row written through item2CResolver
 * is read back by parserBuddyCursor under the same keys. parseFriendInfoDefinition pulls a single
 * buddy out of an XML stream and reports a non-zero server status through the caller's
 * StringBuffer. portraitVision is filled only by the XML parser; neither the cursor reader nor the
 * ContentValues writer touches it.
 */
package com.talritor.tvguide.program.definitionItem;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FriendInfoDefinitionItem {
	private static Logger2 log = LoggerFactory.getLogger();
	/**
	 * Every field starts as an empty string, so a tag the XML parser never meets leaves "" rather
	 * than null.
	 */
	public String userId = "";
	public String userName = "";
	public String portraitId = "";
	public String nickName = "";
	public String passport = "";
	public String email = "";
	public String phone = "";
	public String gender = "";
	public String birthday = "";
	public String emailNotverify = "";
	public String phoneNotverify = "";
	public String portraitVision = "";

	/**
	 * Column names shared by the cursor reader and the ContentValues writer, so renaming one here
	 * changes both sides at once.
	 */
	public static class FriendInfoDefinitionItemConst {
		public static final String BUDDY_ID = "buddyID";
		public static final String BUDDY_USER_NAME = "buddyUserName";
		public static final String BUDDY_PASSPORT = "buddyPassPort";
		public static final String BUDDY_EMAIL = "buddyEmail";
		public static final String BUDDY_PHONE = "buddyPhone";
		public static final String BUDDY_NICK_NAME = "buddyNickName";
		public static final String BUDDY_GENDER = "buddyGender";
		public static final String BUDDY_BIRTHDAY = "buddyBirthday";
		public static final String BUDDY_EMAIL_NOTVERIFY = "buddyEmailNotverify";
		public static final String BUDDY_PHONE_NOTVERIFY = "buddyPhoneNotverify";
		public static final String BUDDY_PORTRAIT_ID = "buddyPortraitId";
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must move it onto a row first.
	 * Each name must be among the cursor's columns, because getColumnIndex returns -1 for a
	 * missing one. portraitVision is not read and stays "".
	 */
	public static FriendInfoDefinitionItem parserBuddyCursor(Cursor cursor) {
		FriendInfoDefinitionItem buddysData = new FriendInfoDefinitionItem();
		buddysData.userId = cursor.getString(cursor
				.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_ID));
		buddysData.userName = cursor.getString(cursor
				.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_USER_NAME));
		buddysData.portraitId = cursor.getString(cursor
				.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_PORTRAIT_ID));
		buddysData.nickName = cursor.getString(cursor
				.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_NICK_NAME));
		buddysData.passport = cursor.getString(cursor
				.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_PASSPORT));
		buddysData.email = cursor.getString(cursor
				.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_EMAIL));
		buddysData.phone = cursor.getString(cursor
				.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_PHONE));
		buddysData.gender = cursor.getString(cursor
				.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_GENDER));
		buddysData.birthday = cursor.getString(cursor
				.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_BIRTHDAY));
		buddysData.emailNotverify = cursor
				.getString(cursor
						.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_EMAIL_NOTVERIFY));
		buddysData.phoneNotverify = cursor
				.getString(cursor
						.getColumnIndex(FriendInfoDefinitionItemConst.BUDDY_PHONE_NOTVERIFY));
		return buddysData;
	}

	/**
	 * Returns null for a null stream or when no userid tag is reached. On a non-zero status it
	 * returns the item built so far, which is null unless a userid came before the status, and
	 * statusBuffer gets "status:message"; for example, status 3 with message "no user" gives "3:no
	 * user".
	 */
	public static FriendInfoDefinitionItem parseFriendInfoDefinition(
			InputStream result, StringBuffer statusBuffer) {
		FriendInfoDefinitionItem friendinfoItem = null;

		if (result == null) {
			log.logError("invalid param, result: " + result);
			return friendinfoItem;
		}

		try {
			String status = null;

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(result, "UTF-8");
			int eventType = xpp.getEventType();
			Log.i("friend", "eventType1: " + eventType);
			while (XmlPullParser.END_DOCUMENT != eventType) {
				Log.i("friend", "eventType2: " + eventType);
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = xpp.getName(); // name of the node
					if ("status".equalsIgnoreCase(name)) {
						status = xpp.nextText();
						if (!"0".equalsIgnoreCase(status)) {
							// After a non-zero status, the text of the next tag is taken as the
							// error message. If nextTag lands on an end tag instead, the message
							// is empty.
							String errorMsg = xpp.nextTag() == XmlPullParser.START_TAG ? xpp.nextText() : "";
							statusBuffer.append(status);
							statusBuffer.append(":");
							statusBuffer.append(errorMsg);
							return friendinfoItem;
						}
					} else if ("buddy_list".equalsIgnoreCase(name)) {
					} else if ("buddy".equalsIgnoreCase(name)) {
					} else if ("userid".equalsIgnoreCase(name)) {
						// a new item starts with its user id
						friendinfoItem = new FriendInfoDefinitionItem();
						friendinfoItem.userId = xpp.nextText();
					} else if ("username".equalsIgnoreCase(name)) {
						// Field tags write into the item the latest userid created, so userid must
						// come first in each buddy; a field tag before any userid meets a null
						// item, and the exception ends the parse.
						friendinfoItem.userName = xpp.nextText();
					} else if ("passport".equalsIgnoreCase(name)) {
						friendinfoItem.passport = xpp.nextText();
					} else if ("username".equalsIgnoreCase(name)) {
						friendinfoItem.passport = xpp.nextText();
					} else if ("email".equalsIgnoreCase(name)) {
						friendinfoItem.email = xpp.nextText();
					} else if ("phone".equalsIgnoreCase(name)) {
						friendinfoItem.phone = xpp.nextText();
					} else if ("nickname".equalsIgnoreCase(name)) {
						friendinfoItem.nickName = xpp.nextText();
					} else if ("gender".equalsIgnoreCase(name)) {
						friendinfoItem.gender = xpp.nextText();
					} else if ("birthday".equalsIgnoreCase(name)) {
						friendinfoItem.birthday = xpp.nextText();
					} else if ("email_notverify".equalsIgnoreCase(name)) {
						friendinfoItem.emailNotverify = xpp.nextText();
					} else if ("phone_notverify".equalsIgnoreCase(name)) {
						friendinfoItem.phoneNotverify = xpp.nextText();
					} else if ("portrait_id".equalsIgnoreCase(name)) {
						friendinfoItem.portraitId = xpp.nextText();
						// Returning here stops at the first buddy that has portrait_id or
						// portrait_version, so later buddies in buddy_list are never read, and
						// whichever of the two tags comes second stays empty.
						return friendinfoItem;
					} else if ("portrait_version".equalsIgnoreCase(name)) {
						friendinfoItem.portraitVision = xpp.nextText();
						return friendinfoItem;
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = xpp.getName(); // name of the node
					if ("portrait_id".equalsIgnoreCase(endName)) {
						return friendinfoItem;
					} else if ("portrait_version".equalsIgnoreCase(endName)) {
						return friendinfoItem;
					}
					break;
				default:
					break;
				}

				// nextText leaves the parser on the matching end tag; next() moves past it to the
				// following event.
				eventType = xpp.next();
			}
		} catch (Exception e) {
			// An exception is only logged: the caller gets whatever item existed before it,
			// possibly partly filled, and statusBuffer is left untouched.
			e.printStackTrace();
			log.logDebug("Exception, ex: " + e.toString());
		}

		return friendinfoItem;
	}

	public static ContentValues item2CResolver(
			FriendInfoDefinitionItem buddy) {
		if (buddy == null) {
			log.logError("bi is invalid param, ProgramAlarmDataItem: " + buddy);
			return null;
		}

		// Eleven columns are put, all under the names parserBuddyCursor reads; portraitVision is
		// not stored.
		ContentValues values = new ContentValues(14);
		values.put(FriendInfoDefinitionItemConst.BUDDY_ID, buddy.userId);
		values.put(FriendInfoDefinitionItemConst.BUDDY_USER_NAME, buddy.userName);
		values.put(FriendInfoDefinitionItemConst.BUDDY_PASSPORT, buddy.passport);
		values.put(FriendInfoDefinitionItemConst.BUDDY_EMAIL, buddy.email);
		values.put(FriendInfoDefinitionItemConst.BUDDY_PHONE, buddy.phone);
		values.put(FriendInfoDefinitionItemConst.BUDDY_NICK_NAME, buddy.nickName);
		values.put(FriendInfoDefinitionItemConst.BUDDY_GENDER, buddy.gender);
		values.put(FriendInfoDefinitionItemConst.BUDDY_BIRTHDAY, buddy.birthday);
		values.put(FriendInfoDefinitionItemConst.BUDDY_EMAIL_NOTVERIFY, buddy.emailNotverify);
		values.put(FriendInfoDefinitionItemConst.BUDDY_PHONE_NOTVERIFY, buddy.phoneNotverify);
		values.put(FriendInfoDefinitionItemConst.BUDDY_PORTRAIT_ID, buddy.portraitId);

		return values;
	}
}
