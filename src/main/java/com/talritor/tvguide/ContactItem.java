/*
 * Maps an address-book contact between a database row and an object, and checks whether a contact
 * list matches the locally stored one. toContentValues and fromCursor use the same three column
 * names, so a row written by one is read back by the other. hasContactsChanged loads the stored
 * list through GuideDataAccess and sorts both lists with ContactNameComparator. It then compares
 * the lists position by position.
 */
package com.talritor.tvguide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ClassName:ContactItem <br/>
 * Function: 通讯录数据表的实体. <br/>
 */
public final class ContactItem {

    private static Logger2 logger = LoggerFactory.getLogger();
    
    // 名称比较工具类
    private static Comparator nameComparator = new ContactNameComparator();
    
    /**
     * Stored under the column "contantID", spelled that way in both conversion methods.
     */
    public String contactId;

    public String contactName;

    /**
     * May hold several numbers joined by commas; hasContactsChanged splits it on ",".
     */
    public String contactPhone;

    /**
     * Returns null, after logging, for a null item, so callers must check the result before using
     * it.
     */
    public static ContentValues toContentValues(ContactItem contactItem) {
        
        if (null == contactItem) {
            
            logger.logError("bi is invalid param, ProgramAlarmDataItem: " + contactItem);
            
            return null;
        }
        
        // 14 is only the initial capacity; three values are put.
        ContentValues cv = new ContentValues(14);
        
        cv.put("contantID", contactItem.contactId);
        cv.put("contactName", contactItem.contactName);
        cv.put("contactPhone", contactItem.contactPhone);

        return cv;
    }
    
    
    public final static ContactItem fromCursor(Cursor cursor) {
        
        ContactItem contact = new ContactItem();
        
        // Columns are looked up by name on every call, so the cursor's column order does not
        // matter.
        int index = cursor.getColumnIndex("contantID");
        contact.contactId = cursor.getString(index);
        
        index = cursor.getColumnIndex("contactName");
        contact.contactName = cursor.getString(index);
        
        index = cursor.getColumnIndex("contactPhone");
        contact.contactPhone = cursor.getString(index);
        
        return contact;
    }
    
    // 比较当前通信录 返回的通信录是否一致
    @SuppressWarnings("rawtypes")
	public final static boolean hasContactsChanged(Context context, List contacts) {
        
        // Reports a change when the counts differ, or when a name or phone set differs at the same
        // sorted position. If local contacts exist but the given list is null or empty, a change
        // is reported. Both lists are sorted in place, so the caller's list is reordered.
        boolean hasContactsChanged = false;
        
        logger.logDebug("begin to compase contacts");
        
        List localContacts = GuideDataAccess.getContactList(context.getContentResolver());
        if(null != localContacts && localContacts.size() > 0) {
            
            // Sorting both lists by name lets entries be compared by index, whatever order they
            // were loaded in.
            Collections.sort(localContacts, nameComparator);
                      
             if(null != contacts && contacts.size() > 0) {
                 
                 Collections.sort(contacts, nameComparator);
                     
                 if(localContacts.size() == contacts.size()) {

                     for(int i = 0; i < localContacts.size(); i++) {
                         
                         // Names are compared exactly with equals, even though the sort used the
                         // collator.
                         if(!(((ContactItem)localContacts.get(i)).contactName.equals(
                                 ((ContactItem)contacts.get(i)).contactName))) {
                             
                             hasContactsChanged = true;
                             break;
                         }
                         
                         // compare phone number.
                         String local = ((ContactItem)localContacts.get(i)).contactPhone;
                         String other = ((ContactItem)contacts.get(i)).contactPhone;
                         // Splitting and sorting makes the order of numbers within one contact
                         // irrelevant. "123,456" and "456,123" both become [123, 456] and count as
                         // equal. "123" against "123,456" differs in length and counts as a
                         // change.
                         String[] localPhones = local.split(",");
                         String[] otherPhones = other.split(",");
                         
                         if(localPhones.length != otherPhones.length) {
                             hasContactsChanged = true;
                             break;
                         }
                         
                         Arrays.sort(localPhones);
                         Arrays.sort(otherPhones);

                         if(!Arrays.equals(localPhones, otherPhones)) {
                             
                             hasContactsChanged = true;
                             break;
                         }

                     }
                                       
                 } else {
                     hasContactsChanged = true;
                 }
             } else {
                 // An empty or missing incoming list means every local contact is gone.
                 hasContactsChanged = true;
             }
        } else {
            // With no local contacts, a change is reported only if the incoming list has entries;
            // two empty lists count as unchanged.
            if(null != contacts && contacts.size() > 0) {
                hasContactsChanged = true;
            }
        }

        return hasContactsChanged;
    }

}
