package com.talritor.tvguide.social;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts, as the device's contacts provider serves them (contacts, and the phone
 * numbers of one contact), for the screens that match friends against the phone book.
 */
public final class PhoneBook extends ContentProvider {

    private static final List<String[]> entries = new ArrayList<>();

    /** Adds a contact with one phone number. */
    public static void add(String name, String phone) {
        entries.add(new String[]{String.valueOf(entries.size() + 1), name, phone});
    }

    public static void clear() {
        entries.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] e : entries) {
                if (selection == null || selection.replace(" ", "").endsWith("=" + e[0])) {
                    phones.addRow(new Object[]{e[0], e[2]});
                }
            }
            return phones;
        }
        MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        for (String[] e : entries) {
            contacts.addRow(new Object[]{e[0], e[1], "1"});
        }
        return contacts;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
