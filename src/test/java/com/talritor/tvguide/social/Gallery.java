package com.talritor.tvguide.social;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's picture gallery, as the device's media provider serves a picked image (its file path
 * under MediaStore.Images.Media.DATA).
 */
public final class Gallery extends ContentProvider {

    private static final List<String> files = new ArrayList<>();

    /** Adds a picture file; returns the content Uri a picker hands back for it. */
    public static Uri add(String path) {
        files.add(path);
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(files.size()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        int index = Integer.parseInt(uri.getLastPathSegment()) - 1;
        if (index >= 0 && index < files.size()) {
            cursor.addRow(new Object[]{files.get(index)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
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
