/*
 * Wraps the app's content provider and the device contacts provider in static helpers that build
 * URIs, run queries, and convert between cursors or ContentValues and item objects. Every app
 * provider path is CONTENT_URI plus a table segment, optionally followed by a row id; the private
 * mk*Path methods build it, and each public read, write or delete method calls one of them first.
 * Reads walk a cursor, parse rows with the item classes, and close the cursor before returning.
 * Writes turn items into ContentValues and call insert, bulkInsert, update or delete. Most methods
 * answer a null resolver with null, an empty value or false.
 */
package com.talritor.tvguide.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.program.definitionItem.ContactsItem;
import com.talritor.tvguide.program.definitionItem.ProgramAlarmDataItem;
import com.talritor.tvguide.program.definitionItem.ProgramGuideVideoPlayingConfig;
import com.talritor.tvguide.setting.definitionitem.RoomDataItem;
import com.talritor.tvguide.setting.definitionitem.RoomDataXmlParse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every member is static and works only through the ContentResolver
 * passed in.
 */
public class TVGuideDBHelper {
	
	/**
	 * Shared logger that most methods use for argument errors, debug paths and caught exceptions.
	 */
	private static Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * A null or empty id returns the roomData collection path and logs it; any other id is
	 * appended as one more segment, so id "7" gives CONTENT_URI/roomData/7. Single-room reads and
	 * updates pass an id, while inserts and list queries pass null.
	 */
	private static Uri mkRoomItemPath(String id) {
		Uri uri = Uri.withAppendedPath(TalritorTVGuideProvider.CONTENT_URI, 
				"roomData");
		if (null == id || id.length() < 1) {
			log.logDebug("mkRoomItemPath uri: " + uri);
		} else {
			uri = Uri.withAppendedPath(uri, id);
		}
		return uri;
	}
	
	
	/**
	 * Same scheme for programData: a null or empty id yields the collection path, and any other id
	 * is appended. Insert and list calls therefore share one path, while single-row calls address
	 * one program id or alarm id.
	 */
	private static Uri mkProgramItemPath(String id) {
		Uri uri = Uri.withAppendedPath(TalritorTVGuideProvider.CONTENT_URI, 
				"programData");
		if (null == id || id.length() < 1) {
			log.logDebug("mkProgramItemPath uri: " + uri);
		} else {
			uri = Uri.withAppendedPath(uri, id);
		}
		return uri;
	}
	
	
	
	/**
	 * Video config and contact data have no per-row path; callers work on the whole collection and
	 * narrow it, if at all, with a selection.
	 */
	private static Uri mkVideoPlayingCfgPath() {
		Uri uri = Uri.withAppendedPath(TalritorTVGuideProvider.CONTENT_URI, 
				"videoCfg");
		return uri;
	}
	
	private static Uri mkContactDataPath() {
		Uri uri = Uri.withAppendedPath(TalritorTVGuideProvider.CONTENT_URI, 
				"contactData");
		return uri;
	}
	
	/**
	 * read a room data item from db by room id
	 */
	public static RoomDataXmlParse readRoomItem(ContentResolver cr, String rid) {
		// Starts as null, so a bad argument, a null cursor, an empty result or a parse returning
		// null all yield null. Only the first row is parsed, even if the path matches several.
		RoomDataXmlParse value = null;
		if (cr == null || rid == null) {
			log.logError("Invalid param. cr: " + cr + ", roomId: " + rid);
			return value;
		}
		Uri uri = mkRoomItemPath(rid);
		Cursor cursor = cr.query(uri, null, null, null, null);
		if (null != cursor) {
			// This early return skips the close further down, so the cursor must be closed here.
			if (cursor.getCount() < 1) {
				cursor.close();
				return value;
			}
			
			if (cursor.moveToFirst()) {
				RoomDataXmlParse result = RoomDataItem.parserRoomCursor(cursor);
				if (result != null) {
					value = result;
				}
			}
			
			cursor.close();
		}
		return value;
	}
	
	
	/**
	 * only checks the params; always returns false
	 */
	public static boolean roomIsSkyDevice(ContentResolver cr, String rid) {
		if (cr == null || rid == null) {
			log.logError("Invalid param. cr: " + cr + ", roomId: " + rid);
			return false;
		}


		return false;
	}
	
	/**
	 * query all program item list.
	 */
	public static List<ProgramAlarmDataItem> readAllProgramItem(ContentResolver cr, String groupId) {
		// Returns null only for a null resolver; a null cursor or zero rows give an empty list
		// instead.
		List<ProgramAlarmDataItem> value = null;
		if (cr == null) {
			log.logError("Invalid param. cr: " + cr);
			return value;
		}
		value = new ArrayList<ProgramAlarmDataItem>();
		// The capacity of 10 is only a starting size; the buffer grows to hold "time_start ASC",
		// so rows arrive in ascending time_start order.
		StringBuffer orderby = new StringBuffer(10);
		orderby.append("time_start").append(" ASC");
		Uri uri = mkProgramItemPath(null);
		Cursor cursor = cr.query(uri, null, null, null, orderby.toString());
		if (cursor == null) {
			return value;
		} 
		if (cursor.getCount() < 1) {
			cursor.close();
			return value;
		}
		if (cursor.moveToFirst()) {
			do {
				ProgramAlarmDataItem result = RoomDataItem.parserProgramCursor(cursor);
				if (result!= null) {
					// A real group id, meaning anything non-empty other than "-1", keeps only
					// items whose groupid equals it exactly. With groupId "3", an item in group
					// "3" is kept, and one with no group or group "-1" is dropped.
					if(!TextUtils.isEmpty(groupId) && !groupId.equals("-1")){
						if(groupId.equals(result.groupid)){
							value.add(result);
						}
					}else {
						// without a group id only ungrouped items are returned
						if(TextUtils.isEmpty(result.groupid) || "-1".equals(result.groupid)){
							value.add(result);
						}
					}
				}else{
					log.logInfo("result is null ");
				}
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return value;
	}
	
	/**
	 * query all guide video playing config item list.
	 */
	public static List<ProgramGuideVideoPlayingConfig> readAllGuideVideoPlayingCfg(ContentResolver cr) {
		List<ProgramGuideVideoPlayingConfig> value = null;
		if (cr == null) {
			log.logError("Invalid param. cr: " + cr);
			return value;
		}
		StringBuffer orderby = new StringBuffer(11);
		orderby.append("cfg_id").append(" ASC");
		Uri uri = mkVideoPlayingCfgPath();
		// Unlike the room and program list readers, this returns null rather than an empty list
		// when the cursor is null or has no rows, so callers must check for null.
		Cursor cursor = cr.query(uri, null, null, null, orderby.toString());
		if (cursor == null) {
			
		} else {
			if (cursor.getCount() < 1) {
				cursor.close();
				return value;
			}
			
			// The cursor is handed over unpositioned, so walking its rows is left to
			// parserVideoPlayingCfgCursor; the cursor is closed here afterwards.
			value = ProgramGuideVideoPlayingConfig.parserVideoPlayingCfgCursor(cursor);
			cursor.close();
		}
	
		return value;
	}
	
	/**
	 * read guide video playing config items from db by video label
	 */
	public static List<ProgramGuideVideoPlayingConfig> readGuideVideoPlayingCfgByLabel(ContentResolver cr, 
			String videoLabel) {
		List<ProgramGuideVideoPlayingConfig> value = null;
		
		// An empty label is rejected as well as a null one, so the query never runs with an empty
		// match value.
		if (cr == null || TextUtils.isEmpty(videoLabel)) {
			log.logError("Invalid param. cr: " + cr + ", videoLabel: " + videoLabel);
			return value;
		}
		StringBuffer orderby = new StringBuffer(11);
		orderby.append("cfg_id").append(" ASC");
		Uri uri = mkVideoPlayingCfgPath();
		
		// The label fills the ? placeholder through selectionArgs instead of being concatenated
		// into the clause text.
		String whereClause = "vodLabel=?";
		String[] selectionArgs = new String[]{videoLabel};
		Cursor cursor = cr.query(uri, null, whereClause, selectionArgs, orderby.toString());
		if (cursor == null) {
			return value;
		}
		if (cursor.getCount() < 1) {
			cursor.close();
			return value;
		}
		value = ProgramGuideVideoPlayingConfig.parserVideoPlayingCfgCursor(cursor);
		cursor.close();
		
		return value;
	}
	
	/**
	 * read a program data item from db by programId
	 */
	public static ProgramAlarmDataItem readProgramItem(ContentResolver cr, String programId) {
		// Mirrors readRoomItem on the programData path: programId becomes a path segment, only the
		// first row is parsed, and null covers every failure case.
		ProgramAlarmDataItem value = null;
		if (cr == null || programId == null) {
			log.logError("Invalid param. cr: " + cr + ", programId: " + programId);
			return value;
		}
		Uri uri = mkProgramItemPath(programId);
		Cursor cursor = cr.query(uri, null, null, null, null);
		if (null != cursor) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return value;
			}
			
			if (cursor.moveToFirst()) {
				ProgramAlarmDataItem result = RoomDataItem.parserProgramCursor(cursor);
				if (result != null) {
					value = result;
				}
			}
			
			cursor.close();
		}
		return value;
	}
	
	/**
	 * query all room data item list.
	 */
	public static ArrayList<RoomDataXmlParse> readAllRoomData(ContentResolver cr) {
		// Every row's parse result is added even when it is null, unlike readAllProgramItem, which
		// skips null items. The list is empty rather than null when the cursor is null or has no
		// rows.
		ArrayList<RoomDataXmlParse> value = null;
		if (cr == null) {
			log.logError("Invalid param. cr: " + cr);
			return value;
		}
		value = new ArrayList<RoomDataXmlParse>();
		StringBuffer orderby = new StringBuffer(10);
		orderby.append("_id").append(" ASC");
		Uri uri = mkRoomItemPath(null);
		Cursor cursor = cr.query(uri, null, null, null, orderby.toString());
		if (cursor == null) {
			
		} else {
			if (cursor.getCount() < 1) {
				cursor.close();
				return value;
			}
			if (cursor.moveToFirst()) {
				do {
					RoomDataXmlParse room = RoomDataItem.parserRoomCursor(cursor);
					value.add(room);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return value;
	}
	
	
	public static boolean insertRoomData(ContentResolver cr, RoomDataXmlParse rdxp) throws Exception {
		boolean value = false;
		// The room ID must be non-empty because it is both the key for the existence check and the
		// path segment the update writes to.
		if (cr == null || rdxp == null || rdxp.getRoomID() == null || rdxp.getRoomID().length() < 1) {
			log.logError("Invalid param. cr: " + cr + ", rdxp: " + rdxp);
			return value;
		}
		
		//first check
		RoomDataXmlParse temp = readRoomItem(cr, rdxp.getRoomID());
		if (temp == null) {
			Uri uri = mkRoomItemPath(null);
			// Success means the provider returned a row URI; a null URI leaves the result false.
			Uri newuri = cr.insert(uri, RoomDataItem.item2CResolver(rdxp));
			if (null != newuri) {
				value = true;
			}
		} else {
			value = updateRoomDataItem(cr, rdxp);
		}
		return value;
	}
	
	
	public static boolean insertProgramData(ContentResolver cr, ProgramAlarmDataItem padi) throws Exception {
		boolean value = false;
		if (cr == null || padi == null) {
			log.logError("Invalid param. cr: " + cr + ", padi: " + padi);
			return value;
		}
		
			// There is no existence check here, unlike insertRoomData, so each call asks the
			// provider for a new row.
			Uri uri = mkProgramItemPath(null);
			Uri newuri = cr.insert(uri, RoomDataItem.item2CResolver(padi));
			if (null != newuri) {
				value = true;
			}
		return value;
		
	}	
	
	public static boolean insertBatchPrograAlarmItem(ContentResolver cr, ArrayList<ProgramAlarmDataItem> alartItemList) throws Exception {
		boolean value = false;
		ContentValues[] cvs;
		if (cr == null || alartItemList == null || alartItemList.size() == 0) {
			log.logError("Invalid param.");
			return value;
		}
		Uri uri = mkProgramItemPath(null);
		cvs = itemBatch2CResolver(alartItemList);
		// The count from bulkInsert is not inspected; true means only that the call returned
		// without throwing.
		cr.bulkInsert(uri, cvs);
		value = true;
		return value;
	}

    /**
     * Converts items in list order through RoomDataItem.item2CResolver, so cvs[i] matches the i-th
     * item.
     */
    private static ContentValues[] itemBatch2CResolver(ArrayList<ProgramAlarmDataItem> alartItemList) {
            if (alartItemList == null) {
                    return null;
            }
            ContentValues cvs[] = new ContentValues[alartItemList.size()];
            for (int i = 0; i < alartItemList.size(); i++) {
        			cvs[i] = RoomDataItem.item2CResolver(alartItemList.get(i));
            }
            return cvs;
    }
	
	public static boolean updateRoomDataItem(ContentResolver cr, RoomDataXmlParse rdxp) {
		boolean value = false;
		if (cr == null || rdxp == null) {
			log.logError("Invalid param. cr: " + cr + ", RoomDataXmlParse: " + rdxp);
			return value;
		}
		Uri uri = mkRoomItemPath(rdxp.getRoomID());
		try {
			ContentValues cv = RoomDataItem.item2CResolver(rdxp);
			// The row is addressed by the room-ID path with no selection. The result is true when
			// at least one row changed, and a count other than one is only logged as a warning.
			int count = cr.update(uri, cv, null, null);
			if (count != 1) {
				log.logWarning("Delete the repeated rows..roomId=" + rdxp.getRoomID());
			}
			log.logDebug("update RoomDataXmlParse data, roomId: " + rdxp.getRoomID());
			value = (count > 0);
		} catch (Exception ex) {
			log.logError("Exception, ex: " + ex.toString());
		}
		
		return value;
	}
	
	public static boolean updateProgramDataItem(ContentResolver cr, ProgramAlarmDataItem item) {
		boolean value = false;
		if (cr == null || item == null) {
			log.logError("Invalid param. cr: " + cr + ", ProgramAlarmDataItem: " + item);
			return value;
		}
		// The path segment is the item's alarmid, so an item with a null or empty alarmid targets
		// the collection path.
		Uri uri = mkProgramItemPath(item.alarmid);
		try {
			ContentValues cv = RoomDataItem.item2CResolver(item);
			int count = cr.update(uri, cv, null, null);
			if (count != 1) {
				log.logWarning("Delete the repeated rows..roomId=" + item.alarmid);
			}
			log.logDebug("update ProgramAlarmDataItem data, roomId: " + item.alarmid);
			value = (count > 0);
		} catch (Exception ex) {
			log.logError("Exception, ex: " + ex.toString());
		}
		return value;
	}
	
		
	/**
	 * delete a room data item row.
	 */
	
	public static boolean deleteRoomData(ContentResolver cr, String id) {
		boolean value = false;
		if (cr == null) {
			log.logError("Invalid param. cr: " + cr + ", roomId: " + id);
        } else
        {
		  try {
			int cnt;
			// A null or empty id yields the collection path, which is passed to delete with no
			// selection.
			Uri uri = mkRoomItemPath(id);
			cnt = cr.delete(uri, null, null);
			// Observers of the collection path are notified after every delete call that did not
			// throw, whether or not rows were removed.
			cr.notifyChange(mkRoomItemPath(null), null);
			if (cnt > 0) {
				value = true;
			}
		} catch (Exception ex) {
			log.logError("Exception, ex: " + ex.toString());
		}
        }
		return value;
	}

	/**
	 * delete a program data item row.
	 */
	
	public static boolean deleteProgramData(ContentResolver cr, String pid) {
		boolean value = false;
		if (cr == null) {
			log.logError("Invalid param. cr: " + cr + ", programId: " + pid);
        } else
        {
		  try {
			int cnt = 0 ;
			// Same pattern as deleteRoomData: delete by the program path, then notify the
			// programData collection.
			Uri uri = mkProgramItemPath(pid);
			cnt = cr.delete(uri, null, null);
			cr.notifyChange(mkProgramItemPath(null), null);
			if (cnt > 0) {
				value = true;
			}
		} catch (Exception ex) {
			log.logError("Exception, ex: " + ex.toString());
		}
        }
		return value;
	}
	
	
	
	public static boolean updateVideoPlayingConfigures(ContentResolver cr, ArrayList<ProgramGuideVideoPlayingConfig> cfgList) {
		
		// A null resolver falls through to the final false without logging.
		if (cr == null) {
        } else
        {
		  try {
			  // The list is converted before anything is deleted, so an exception during
			  // conversion leaves the stored config untouched. An exception from bulkInsert is
			  // logged and returns false after the delete call has already run.
			  ContentValues[] cvs = ProgramGuideVideoPlayingConfig.VideoPlayingCfgList2CResolver(cfgList);
			  Uri uri = mkVideoPlayingCfgPath();
			  cr.delete(uri, null, null);
			  cr.bulkInsert(uri, cvs);
			  return true;
		} catch (Exception ex) {
			log.logError("Exception, ex: " + ex.toString());
		}
        }
		
		return false;
		
	}
	
	
	/**
	 * delete all video play config.
	 */
	public static void deleteVideoPlayingCfg(ContentResolver cr) {
		if (cr == null) {
        } else
        {
			Uri uri = mkVideoPlayingCfgPath();
			// Deletes through the collection path with no selection and no notifyChange, unlike
			// the room and program deletes; exceptions are not caught here.
			cr.delete(uri, null, null);
        }
		return ;
	}
	
	/**
	 * delete all contact item  row.
	 */
	
	public static boolean deleteContactsData(ContentResolver cr) {
		boolean value = false;
		if (cr == null) {
			log.logError("Invalid param. cr: " + cr);
        } else
        {
		  try {
			int cnt;
			Uri uri = mkContactDataPath();
			// True only when the provider reports at least one deleted row, so an already empty
			// table gives false.
			cnt = cr.delete(uri, null, null);
			if (cnt > 0) {
				value = true;
			}
		} catch (Exception ex) {
			log.logError("Exception, ex: " + ex.toString());
		}
        }
		return value;
	}
	
	/**
	 * add ContactsItem to db. insert batch
	 */
	
	
	public static boolean insertContactsData(ContentResolver cr, List<ContactsItem> contactsItemList) throws Exception {
		boolean value = false;
		if (cr == null || contactsItemList == null || contactsItemList.size() == 0) {
			log.logError("Invalid param.");
			return value;
		}
		Uri uri = mkContactDataPath();
		// Items are converted in list order by contactItemBatch2CResolver; as with the program
		// batch insert, the returned row count is ignored.
		cr.bulkInsert(uri, contactItemBatch2CResolver(contactsItemList));
		value = true;
		return value;
	}
	
	private static ContentValues[] contactItemBatch2CResolver(List<ContactsItem> contactsItemList) {
		if (contactsItemList == null) {
				return null;
		}
		ContentValues cvs[] = new ContentValues[contactsItemList.size()];
		for (int i = 0; i < contactsItemList.size(); i++) {
			cvs[i] = ContactsItem.item2CResolver(contactsItemList.get(i));
		}
		return cvs;
    }
	
	/**
	 * query all contactsItem item list.
	 */
	public static List<ContactsItem> getContactsFromDB(ContentResolver cr) {
		List<ContactsItem> value = null;
		if (cr == null) {
			log.logError("Invalid param. cr: " + cr);
			return value;
		}
		value = new ArrayList<ContactsItem>();
		Uri uri = mkContactDataPath();
		Cursor cursor = cr.query(uri, null, null, null, null);
		if (cursor == null) {
			
		} else {
			if (cursor.getCount() < 1) {
				cursor.close();
				return value;
			}
			if (cursor.moveToFirst()) {
				do {
					// Each parsed contact is added without a null check.
					ContactsItem contantsItem = ContactsItem.parserContactCursor(cursor);
					value.add(contantsItem);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return value;
	}
	
	/**
	 * get all contacts from mobiel
	 */
	public static List<ContactsItem> getContactsFromMobile(ContentResolver cr) {
		// Builds one ContactsItem per device contact that has a phone number. All of a contact's
		// numbers are read with a second query on the phone data table, keyed by the contact's
		// _ID.
		List<ContactsItem> contactsList = new ArrayList<ContactsItem>();
		String phoneNumberString = "";
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,null, null, null, null);
		String name = null;
		String contactId = null;
		
		//查找通讯录中所有的联系人
		while (cursor.moveToNext()) {
            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            
            //获取联系人姓名
			name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
			String hasHoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			// HAS_PHONE_NUMBER is read as a string; null or any value other than "1" skips the
			// contact before its phone query runs.
			if (hasHoneNumber == null || !hasHoneNumber.equals("1")) {
				continue;
			}
			
			ContactsItem contact = new ContactsItem();
			//根据联系人ID去查找相应的电话号码，可能有多个号码
			Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = "+ contactId, null, null);
			StringBuffer phoneNumbers = new StringBuffer();
			while(phones.moveToNext()) {
				// Spaces and hyphens are stripped, then numbers longer than 11 characters keep
				// only their last 11, so a 14-character number loses its first three characters.
				String phoneStr = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replace("-", "").trim();
				int length = phoneStr.length();
				if (length > 11) {
					phoneStr = phoneStr.substring(length-11, length);
				}
				// Each number is followed by a comma, so two numbers A and B give contactPhone
				// "A,B," with a trailing comma.
				phoneNumbers.append(phoneStr).append(",");
			}
			phones.close();
			
			contact.contactID = contactId;
			contact.contactName = name;
			contact.contactPhone = phoneNumbers.toString();
			if (contactsList != null) {
				contactsList.add(contact);
			}
			// Collects every name and number for the single verbose log line written before
			// returning.
			phoneNumberString += "name:" + name + ",number:" + phoneNumbers.toString() + ";" ;
		}
		cursor.close();
		// SIM entries are appended to the same list, after the device contacts, only when
		// isExistSIM returns true.
		if (isExistSIM()) {
			contactsList = getSIMContacts(cr, contactsList);
		} 
		
		MobeeLog.logVerbose("Phone Numbers:" + phoneNumberString);
		return contactsList;
	}
	
	

	
	private static List<ContactsItem> getSIMContacts(ContentResolver cr, List<ContactsItem> contactsList) {
		Uri uri = Uri.parse("content://icc/adn");
		if (uri != null) {
			Cursor cursor = null;
			String []projection = new String[]{"*"};
			try {
                cursor = cr.query(uri, projection, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                        String name = cursor.getString(cursor.getColumnIndex("name")); 
                        String phoneNumber = cursor.getString(cursor.getColumnIndex("number"));
                        log.logDebug("PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber):"+ PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber));
                        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
                        	ContactsItem contact = new ContactsItem();
                        	contact.contactID = contactId;
                    		contact.contactName = name;
                    		contact.contactPhone = phoneNumber;
                    		contactsList.add(contact);
						}
                    }
                    cursor.close();
                } 
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return contactsList;
	}
	
	private static boolean isExistSIM() {
		boolean bRet = false;
		
		return bRet;
	}
	
	
}
