/*
 * Static helpers that wrap a ContentResolver to read and write the guide provider's room, program
 * alarm, video config and contact tables. Each table is reached by appending a path segment to the
 * provider's content URI, plus an id segment when a single row is wanted. Callers pass the
 * resolver on every call, and the class keeps no state besides its logger. Row mapping is left to
 * GuideDbMapper, ContactItem and ProgramEntity; these methods check parameters, walk and close
 * cursors, and turn counts or insert results into booleans or null. loadPhoneContacts reads the
 * device Contacts provider instead, and its list can be stored through saveContacts.
 */
package com.talritor.tvguide;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.talritor.tvguide.database.TalritorTVGuideProvider;

import java.util.ArrayList;
import java.util.List;

public final class GuideDataAccess {
	private static Logger2 logger = LoggerFactory.getLogger();

	/**
	 * Gives the room collection URI when roomId is null or empty, otherwise the single-row URI
	 * with the id appended. Insert, list and change notification rely on the collection form.
	 */
	private static Uri getRoomItemUri(final String roomId) {
		Uri uri = Uri
				.withAppendedPath(TalritorTVGuideProvider.CONTENT_URI,
						"roomData");
		if ((roomId == null) || (roomId.length() <= 0)) {
			logger.logDebug("mkRoomItemPath uri: " + uri);
		} else {
			uri = Uri.withAppendedPath(uri, roomId);
		}
		return uri;
	}

	/**
	 * Follows the same rule as getRoomItemUri for the program table: a null or empty id gives the
	 * collection URI.
	 */
	private static Uri getProgramItemUri(final String alarmId) {
		Uri uri = Uri
				.withAppendedPath(TalritorTVGuideProvider.CONTENT_URI,
						"programData");
		if ((alarmId == null) || (alarmId.length() <= 0)) {
			logger.logDebug("mkProgramItemPath uri: " + uri);
		} else {
			uri = Uri.withAppendedPath(uri, alarmId);
		}
		return uri;
	}

	private static Uri getVideoCfgUri() {
		return Uri.withAppendedPath(TalritorTVGuideProvider.CONTENT_URI,
				"videoCfg");
	}

	private static Uri getContactDataUri() {
		return Uri.withAppendedPath(TalritorTVGuideProvider.CONTENT_URI,
				"contactData");
	}

	/**
	 * Saves by room id, using a lookup through getRoomData to choose between an insert on the
	 * collection URI and updateRoom on the row URI. Returns false when the resolver, room or id is
	 * missing or empty, or when the insert yields no URI.
	 */
	public static boolean saveRoom(final ContentResolver cr,
			final RoomData rdxp) {
		boolean mRet = false;
		if ((cr == null) || (rdxp == null) || (rdxp.getRoomId() == null)
				|| (rdxp.getRoomId().length() <= 0)) {
			logger.logError("Invalid param. cr: " + cr + ", rdxp: " + rdxp);
		} else if (null == getRoomData(cr, rdxp.getRoomId())) {
			ContentValues values = GuideDbMapper.toRoomValues(rdxp);
			Uri uri = getRoomItemUri(null);
			if (cr.insert(uri, values) != null) {
				mRet = true;
			}
		} else {
			mRet = updateRoom(cr, rdxp);
		}
		return mRet;
	}

	/**
	 * Maps the first row to RoomData. Returns null for bad parameters, a null cursor or an empty
	 * result, and closes the cursor on every path where it is non-null. An empty roomId is not
	 * rejected and resolves to the collection URI.
	 */
	public static RoomData getRoomData(final ContentResolver cr,
			final String roomId) {
		RoomData mRet = null;
		if ((cr == null) || (roomId == null)) {
			logger.logError("Invalid param. cr: " + cr + ", roomId: "
					+ roomId);
		} else {
			Uri uri = getRoomItemUri(roomId);
			Cursor nbs = cr.query(uri, null, null, null, null);
			if (nbs != null) {
				if (nbs.getCount() <= 0) {
					nbs.close();
				} else if (nbs.moveToFirst()) {
					mRet = GuideDbMapper.cursorToRoom(nbs);
					nbs.close();
				} else {
					nbs.close();
				}
			}
		}
		return mRet;
	}

	public static boolean updateRoom(final ContentResolver cr,
			final RoomData rdxp) {
		// Starts true and is cleared on bad parameters, on an exception, or when the update
		// touched no row.
		boolean mRet = true;
		if ((cr == null) || (rdxp == null)) {
			logger.logError("Invalid param. cr: " + cr + ", "
					+ "RoomDataXmlParse" + ": " + rdxp);
			mRet = false;
		} else {
			int rc = 0;
			Uri uri = getRoomItemUri(rdxp.getRoomId());
			try {
				ContentValues values = GuideDbMapper.toRoomValues(rdxp);
				rc = cr.update(uri, values, null, null);
				// Any count other than one is logged as a warning, but only zero or fewer makes
				// the result false. For example, two updated rows still return true.
				if (rc != 1) {
					logger.logWarning("Delete the repeated rows.."
							+ "roomId" + "=" + rdxp.getRoomId());
				}
				logger.logDebug("update " + "RoomDataXmlParse"
						+ " data, roomId: " + rdxp.getRoomId());
				if (rc <= 0) {
					mRet = false;
				}
			} catch (Exception e) {
				logger.logError("Exception, ex: " + e.toString());
				mRet = false;
			}
		}
		return mRet;
	}

	/**
	 * A null or empty roomId resolves to the collection URI, so the delete then covers every room
	 * row. Observers of the collection URI are notified whether or not anything was deleted, and
	 * true means at least one row went.
	 */
	public static boolean deleteRoom(final ContentResolver cr,
			final String roomId) {
		boolean mRet = false;
		if (cr == null) {
			logger.logError("Invalid param. cr: " + cr + ", roomId: "
					+ roomId);
		} else {
			try {
				Uri uri = getRoomItemUri(roomId);
				int rc = cr.delete(uri, null, null);
				cr.notifyChange(getRoomItemUri(null), null);
				if (rc > 0) {
					mRet = true;
				}
			} catch (Exception e) {
				logger.logError("Exception, ex: " + e.toString());
			}
		}
		return mRet;
	}

	/**
	 * Deletes through the contact data URI. Returns true when at least one row was removed; an
	 * exception is logged and gives false.
	 */
	public static boolean deleteRooms(final ContentResolver cr) {
		boolean mRet = false;
		if (cr == null) {
			logger.logError("Invalid param. cr: " + cr);
		} else {
			try {
				int rc = cr.delete(getContactDataUri(), null, null);
				if (rc > 0) {
					mRet = true;
				}
			} catch (Exception e) {
				logger.logError("Exception, ex: " + e.toString());
			}
		}
		return mRet;
	}

	/**
	 * Returns null only when cr is null. Otherwise it returns rooms ordered by _id ascending, or
	 * an empty list when the query gives no cursor or no rows.
	 */
	public static ArrayList getRoomList(final ContentResolver cr) {
		ArrayList mRet = null;
		if (cr == null) {
			logger.logError("Invalid param. cr: " + cr);
		} else {
			mRet = new ArrayList();
			Uri uri = getRoomItemUri(null);
			StringBuffer mSB = new StringBuffer(10);
			mSB.append("_id").append(" ASC");
			Cursor cursor = cr.query(uri, null, null, null, mSB.toString());
			if (cursor != null) {
				if (cursor.getCount() <= 0) {
					cursor.close();
				} else {
					if (cursor.moveToFirst()) {
						do {
							mRet.add(GuideDbMapper
									.cursorToRoom(cursor));
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			}
		}
		return mRet;
	}

	/**
	 * Logs when either argument is null and returns false in every case; it neither queries nor
	 * writes.
	 */
	public static boolean logInvalidRoomId(final ContentResolver cr,
			final String roomId) {
		if ((cr == null) || (roomId == null)) {
			logger.logError("Invalid param. cr: " + cr + ", roomId: "
					+ roomId);
		}
		return false;
	}

	/**
	 * Rejects a null or empty list. Otherwise it bulk-inserts every item and returns true without
	 * checking the inserted count.
	 */
	public static boolean saveContacts(final ContentResolver cr,
			final List result) {
		if ((cr == null) || (result == null) || (result.size() == 0)) {
			logger.logError("Invalid param.");
			return false;
		}
		Uri uri = getContactDataUri();
		cr.bulkInsert(uri, makeContactValuesList(result));
		return true;
	}

	/**
	 * Every element must be a ContactItem, or the cast throws ClassCastException.
	 */
	private static ContentValues[] makeContactValuesList(List array) {
		if (array == null) {
			return null;
		}
		ContentValues[] values = new ContentValues[array.size()];
		for (int i = 0; i < array.size(); i++) {
			values[i] = ContactItem.toContentValues((ContactItem) array
					.get(i));
		}
		return values;
	}

	/**
	 * Inserts one alarm on the collection URI and returns true only when the resolver hands back a
	 * row URI.
	 */
	public static boolean insertProgram(final ContentResolver cr,
			final ProgramAlarm padi) {
		if ((cr == null) || (padi == null)) {
			logger.logError("Invalid param. cr: " + cr + ", padi: "
					+ padi);
		} else {
			ContentValues values = GuideDbMapper.toAlarmValues(padi);
			Uri uri = getProgramItemUri(null);
			if (cr.insert(uri, values) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same shape as deleteRoom: an empty id reaches the whole program collection, the
	 * collection URI is always notified, and true needs a positive count.
	 */
	public static boolean deleteProgram(final ContentResolver cr,
			final String alarmId) {
		boolean mRet = false;
		if (cr == null) {
			logger.logError("Invalid param. cr: " + cr + ", programId: "
					+ alarmId);
		} else {
			try {
				Uri uri = getProgramItemUri(alarmId);
				int rc = cr.delete(uri, null, null);
				cr.notifyChange(getProgramItemUri(null), null);
				if (rc > 0) {
					mRet = true;
				}
			} catch (Exception e) {
				logger.logError("Exception, ex: " + e.toString());
			}
		}
		return mRet;
	}

	/**
	 * Uses the same lookup and cursor handling as getRoomData, with rows mapped by cursorToAlarm.
	 */
	public static ProgramAlarm getProgram(final ContentResolver cr,
			final String programId) {
		ProgramAlarm mRet = null;
		if ((cr == null) || (programId == null)) {
			logger.logError("Invalid param. cr: " + cr + ", programId: "
					+ programId);
		} else {
			Uri uri = getProgramItemUri(programId);
			Cursor nbs = cr.query(uri, null, null, null, null);
			if (nbs != null) {
				if (nbs.getCount() <= 0) {
					nbs.close();
				} else if (nbs.moveToFirst()) {
					mRet = GuideDbMapper.cursorToAlarm(nbs);
					nbs.close();
				} else {
					nbs.close();
				}
			}
		}
		return mRet;
	}

	/**
	 * Builds the row URI from the public alarmId field. The result follows updateRoom's rule:
	 * false only for bad input, an exception or zero updated rows.
	 */
	public static boolean updateProgram(final ContentResolver cr,
			final ProgramAlarm nbv) {
		boolean mRet = true;
		if ((cr == null) || (nbv == null)) {
			logger.logError("Invalid param. cr: " + cr + ", "
					+ "ProgramAlarmDataItem" + ": " + nbv);
			mRet = false;
		} else {
			int rc = 0;
			Uri uri = getProgramItemUri(nbv.alarmId);
			try {
				ContentValues values = GuideDbMapper.toAlarmValues(nbv);
				rc = cr.update(uri, values, null, null);
				if (rc != 1) {
					logger.logWarning("Delete the repeated rows.."
							+ "roomId" + "=" + nbv.alarmId);
				}
				logger.logDebug("update " + "ProgramAlarmDataItem"
						+ " data, roomId: " + nbv.alarmId);
				if (rc <= 0) {
					mRet = false;
				}
			} catch (Exception e) {
				logger.logError("Exception, ex: " + e.toString());
				mRet = false;
			}
		}
		return mRet;
	}

	/**
	 * 批量
	 * **/
	public static boolean insertPrograms(final ContentResolver cr,
			final ArrayList nbs) {
		// A null or empty list returns false before any provider call. bulkInsert's count is not
		// checked, so true means only that the call returned.
		if ((cr == null) || (nbs == null) || (nbs.size() == 0)) {
			logger.logError("Invalid param.");
			return false;
		}
		Uri uri = getProgramItemUri(null);
		cr.bulkInsert(uri, makeProgramValuesList(nbs));
		return true;
	}

	/**
	 * Every element must be a ProgramAlarm, or the cast throws ClassCastException.
	 */
	private static ContentValues[] makeProgramValuesList(ArrayList array) {
		if (array == null) {
			return null;
		}
		ContentValues[] values = new ContentValues[array.size()];
		for (int i = 0; i < array.size(); i++) {
			values[i] = GuideDbMapper
					.toAlarmValues((ProgramAlarm) array.get(i));
		}
		return values;
	}

	/**
	 * Returns true when the replacement succeeded, false otherwise.
	 */
	public static boolean replaceVideoCfgs(final ContentResolver cr,
			final ArrayList nbs) {
		if (cr != null) {
			try {
				// The values are built before the delete, so if conversion throws, the existing
				// configs are left in place. After that the whole table is cleared and refilled
				// with the new set.
				ContentValues[] values = ProgramEntity.toContentValues(nbs);
				Uri uri = getVideoCfgUri();
				cr.delete(uri, null, null);
				cr.bulkInsert(uri, values);
				return true;
			} catch (Exception e) {
				logger.logError("Exception, ex: " + e.toString());
			}
		}
		return false;
	}

	/**
	 * Returns no result and logs nothing; a null resolver is ignored.
	 */
	public static void clearVideoCfgs(ContentResolver cr) {
		if (cr != null) {
			Uri uri = getVideoCfgUri();
			cr.delete(uri, null, null);
		}
	}

	/**
	 * Unlike the room and contact lists, returns null rather than an empty list when the query has
	 * no rows. ProgramEntity.fromCursor consumes the cursor, whose rows are ordered by cfg_id
	 * ascending.
	 */
	public static List getVideoCfgList(final ContentResolver cr) {
		List mRet = null;
		if (cr == null) {
			logger.logError("Invalid param. cr: " + cr);
		} else {
			Uri uri = getVideoCfgUri();
			StringBuffer mSB = new StringBuffer(11);
			mSB.append("cfg_id").append(" ASC");
			Cursor cursor = cr.query(uri, null, null, null, mSB.toString());
			if (cursor != null) {
				if (cursor.getCount() <= 0) {
					cursor.close();
				} else {
					mRet = ProgramEntity.fromCursor(cursor);
					cursor.close();
				}
			}
		}
		return mRet;
	}

	public static List getVideoCfgsByLabel(final ContentResolver cr,
			final String label) {
		List mRet = null;
		if ((cr == null) || (TextUtils.isEmpty(label))) {
			logger.logError("Invalid param. cr: " + cr + ", videoLabel: "
					+ label);
		} else {
			Uri uri = getVideoCfgUri();
			// The label is bound as a selection argument rather than joined into the where clause.
			String mSelection = "vodLabel=?";
			String[] mSA = new String[] { label };
			StringBuffer mSB = new StringBuffer(11);
			mSB.append("cfg_id").append(" ASC");
			Cursor cursor = cr.query(uri, null, mSelection, mSA, mSB
					.toString());
			if (cursor != null) {
				if (cursor.getCount() <= 0) {
					cursor.close();
				} else {
					mRet = ProgramEntity.fromCursor(cursor);
					cursor.close();
				}
			}
		}
		return mRet;
	}

	/**
	 * Reads every alarm ordered by time_start and filters by group in memory rather than in the
	 * query.
	 */
	public static List getProgramList(final ContentResolver cr,
			final String groupId) {
		List mRet = null;
		String filterGroupId = groupId;
		if (cr == null) {
			logger.logError("Invalid param. cr: " + cr);
		} else {
			mRet = new ArrayList();
			Uri uri = getProgramItemUri(null);
			StringBuffer mSB = new StringBuffer(10);
			mSB.append("time_start").append(" ASC");
			Cursor cursor = cr.query(uri, null, null, null, mSB.toString());
			if (cursor != null) {
				if (cursor.getCount() <= 0) {
					cursor.close();
				} else {
					if (cursor.moveToFirst()) {
						do {
							ProgramAlarm mResult = GuideDbMapper
									.cursorToAlarm(cursor);
							if (mResult != null) {
								// An empty or "-1" filter selects ungrouped alarms, meaning those
								// whose groupId is empty or "-1"; any other filter needs an exact
								// match. For example, filter "-1" keeps groupIds "" and "-1" but
								// drops "5", while filter "5" keeps only "5".
								if ((TextUtils.isEmpty(filterGroupId))
										|| ("-1".equals(filterGroupId))) {
									if ((TextUtils.isEmpty(mResult.groupId))
											|| ("-1"
													.equals(mResult.groupId))) {
										mRet
												.add(mResult);
									}
								} else if (filterGroupId
										.equals(mResult.groupId)) {
									mRet
											.add(mResult);
								}
							} else {
								logger.logIfEnabled("result is null ");
							}
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			}
		}
		return mRet;
	}

	/**
	 * Returns null only for a null resolver; otherwise it returns the mapped rows in provider
	 * order, which may be an empty list.
	 */
	public static List getContactList(final ContentResolver cr) {
		List mRet = null;
		if (cr == null) {
			logger.logError("Invalid param. cr: " + cr);
		} else {
			mRet = new ArrayList();
			Uri uri = getContactDataUri();
			Cursor cursor = cr.query(uri, null, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() <= 0) {
					cursor.close();
				} else {
					if (cursor.moveToFirst()) {
						do {
							mRet.add(ContactItem
									.fromCursor(cursor));
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			}
		}
		return mRet;
	}

	/**
	 * For each device contact whose HAS_PHONE_NUMBER is "1", queries its phone rows and builds a
	 * ContactItem. Its contactPhone holds every number followed by a comma, for example
	 * "111,222,". Contacts without numbers are skipped, and the accumulated name and number text
	 * is logged at verbose level.
	 */
	public static List loadPhoneContacts(
			final ContentResolver cr) {
		List array = new ArrayList();
		String date = "";
		Cursor myCursor = cr.query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		while (myCursor.moveToNext()) {
			String id = myCursor.getString(myCursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			String conName = myCursor.getString(myCursor
					.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
			String hasPhone = myCursor
					.getString(myCursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			if ((hasPhone != null) && (hasPhone.equals("1"))) {
				ContactItem cd = new ContactItem();
				Cursor phones = cr
						.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + id, null, null);
				StringBuffer mSB = new StringBuffer();
				while (phones.moveToNext()) {
					String phone = phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// Spaces and dashes are stripped first, so they do not count toward the
					// 11-character limit.
					phone = phone.replace(" ", "").replace("-", "");
					phone = phone.trim();
					// Keep only the last 11 digits of each number.
					int bodyLen = phone.length();
					// For example, "+1 234-567-89012" becomes "+123456789012", which has 13
					// characters, and substring(2, 13) gives "23456789012". Numbers of 11
					// characters or fewer are kept whole.
					if (bodyLen > 11) {
						phone = phone.substring(bodyLen - 11, bodyLen);
					}
					mSB.append(phone);
					mSB.append(",");
				}
				phones.close();
				cd.contactId = id;
				cd.contactName = conName;
				cd.contactPhone = mSB.toString();
				array.add(cd);
				date = date + "name:" + conName + ",number:"
						+ mSB.toString() + ";";
			}
		}
		myCursor.close();
		MobeeLog.logVerbose("Phone Numbers:" + date);
		return array;
	}
}
