/*
 * Holds a contact's id, name and comma-separated phones and converts that record to and from
 * cursor rows and ContentValues keyed by the ContactsItemConst column names. It also compares a
 * given contact list with the one stored in the database. The comparison sorts both lists by name
 * with a Chinese-locale collator and then checks them pair by pair.
 */
package com.talritor.tvguide.program.definitionItem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.database.TVGuideDBHelper;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactsItem {
	
	private static Logger2 log = LoggerFactory.getLogger();
	
	public String contactID;
	public String contactName;
	public String contactPhone;
	
	/**
	 * Column names shared by the cursor reader and the ContentValues writer, so both sides use the
	 * same keys.
	 */
	public static class ContactsItemConst{
		public static final String CONTANT_ID = "contantID";
		public static final String CONTANT_NAME = "contactName";
		public static final String CONTANT_PHONE = "contactPhone";
	}


	/**
	 * Reads the three columns from the cursor's current row without moving the cursor; the caller
	 * positions it first.
	 */
	public static ContactsItem parserContactCursor(Cursor c){
		ContactsItem contactsData = new ContactsItem();
		contactsData.contactID = c.getString(c
				.getColumnIndex(ContactsItemConst.CONTANT_ID));		
		contactsData.contactName = c.getString(c
				.getColumnIndex(ContactsItemConst.CONTANT_NAME));
		contactsData.contactPhone = c.getString(c
				.getColumnIndex(ContactsItemConst.CONTANT_PHONE));
		return contactsData;
	}
	
	/**
	 * Returns null for a null contact, otherwise values for the three columns; the capacity of 14
	 * only sizes the map and does not limit it.
	 */
	public static ContentValues item2CResolver(ContactsItem bi)
	{
		ContentValues cv = null;
		if(null == bi)
		{
	        log.logError("bi is invalid param, ProgramAlarmDataItem: "+bi);
		}
		else
		{			
			cv = new ContentValues(14); 			
			cv.put(ContactsItemConst.CONTANT_ID, bi.contactID);
			cv.put(ContactsItemConst.CONTANT_NAME, bi.contactName);
			cv.put(ContactsItemConst.CONTANT_PHONE, bi.contactPhone);
		}
		return cv;
	}
	
	static Comparator<ContactsItem> comparator = new Comparator<ContactsItem>() {
		
		@Override
		public int compare(ContactsItem item0, ContactsItem item1) {
			
			// Chinese-locale collation orders names as that locale sorts them rather than by raw
			// character codes; a new collator is fetched on each comparison.
			Collator c = Collator.getInstance(Locale.CHINESE); 
			
			return c.compare(item0.contactName, item1.contactName);
		}
	};
	
	/**
	 * Both lists are sorted in place, so the caller's list order changes. The lists are equal when
	 * sizes match and each pair, by position, has the same name and the same set of phones. An
	 * empty list on one side only counts as changed. Two empty lists count as unchanged.
	 */
	public static boolean isContactsChanged(Context con, List<ContactsItem> contactsList){
		
		log.logDebug("begin to compase contacts");
		
		List<ContactsItem> dbContactsList = TVGuideDBHelper.getContactsFromDB(con.getContentResolver());
		
		if(null != dbContactsList && dbContactsList.size() > 0){
			
			Collections.sort(dbContactsList, comparator);
			
			if(null != contactsList && contactsList.size() > 0){
		
				Collections.sort(contactsList, comparator);
				
				if(dbContactsList.size() != contactsList.size()){
					return true;
				}
				for(int i = 0; i < dbContactsList.size(); i++){
					
					// Because both lists are sorted by name, a single differing name shows up as a
					// mismatch at the first position where the sorted orders diverge.
					if(!dbContactsList.get(i).contactName.equals(contactsList.get(i).contactName)){
						
						return true;
					}
					
					String dbPhone = dbContactsList.get(i).contactPhone;
					String mobPhone = contactsList.get(i).contactPhone;
					
					// Phones are compared as sorted lists of comma-separated parts, so order does
					// not matter: "a,b" equals "b,a", but "a,b" differs from "a,b,b" by length.
					String[] dbPhoses = dbPhone.split(",");
					String[] mobPhones = mobPhone.split(",");
					
					if(dbPhoses.length != mobPhones.length){
						return true;
					}
					
					Arrays.sort(dbPhoses);
					Arrays.sort(mobPhones);
					
					if(!Arrays.equals(dbPhoses, mobPhones)){
						return true;
					}
				}						
			}else{
				// An empty or missing given list means every stored contact is gone.
				return true;
			}
		}else{
			// No contacts are stored, so a non-empty given list means contacts were added.
			if(null != contactsList && contactsList.size() > 0){
				return true;
			}
		}
	    
		return false;
	}
	
}
