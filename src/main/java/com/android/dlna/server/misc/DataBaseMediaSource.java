/*
 * Reads a page of media rows from a content provider and turns them into CommonMediaInfo objects.
 * getMediaList runs the query, builds a map from column name to cursor index, and moves the cursor
 * to the start row by counting only rows whose file exists on disk. It then reads up to
 * requestedCount rows, choosing a DlnaEventListen parse method by mediaType, and closes the cursor
 * when done. Existence is checked only while seeking: rows after the start row are parsed even if
 * their file is gone.
 */
package com.android.dlna.server.misc;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.VideoColumns;

import com.android.dlna.server.CommonMediaInfo;
import com.android.dlna.server.DlnaEventListen;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DataBaseMediaSource {

    private static String TAG = "DataBaseMediaSource";
    private static Boolean DEBUG = true;

    /**
     * Returns at most requestedCount items, and fewer when the cursor runs out or a parse returns
     * null; a null cursor gives an empty list. Example: rows A (file missing), B, C, D with
     * startIndex 2 skip A and count past B and C, so reading starts at D; requestedCount 2 then
     * yields D and the row after it.
     */
    public static ArrayList<CommonMediaInfo> getMediaList(Context mc, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String sortOrder, int startIndex, int requestedCount, int mediaType) {
        // query from data base
        ArrayList<CommonMediaInfo> result = new ArrayList<CommonMediaInfo>();

        Cursor datacursor = getMediaCursor(mc, uri, projection, selection,
                selectionArgs, sortOrder);

        if (datacursor != null) {
            /*
             * map column names to their indices in the cursor
             */
            HashMap<String, Integer> cursorColum = getColumMap(datacursor,
                    mediaType);

            // seekCursor hands back the same cursor, now at the start row or after the last row.
            Cursor fixedCursor = seekCursor(datacursor, startIndex, cursorColum);

            for (int i = 0; i < requestedCount; i++) {
                // Checked before each parse, so a seek that ran off the end, or a short result,
                // ends the page early.
                if (fixedCursor.isAfterLast()) {
                    break;
                }

                CommonMediaInfo tempCommonMediaInfo;
                // -1 is also the only mediaType for which getColumMap adds the MEDIA_TYPE index,
                // so only this parse variant can rely on that column.
                if (mediaType == -1) {
                    tempCommonMediaInfo = DlnaEventListen
                            .parseCommonMediaInfoFromCursor(fixedCursor,
                                    cursorColum);
                } else if (mediaType == 2) {
                    tempCommonMediaInfo = DlnaEventListen
                    .parseCommonMediaInfoFromCursorByPvrPath(fixedCursor,
                            cursorColum);
                } else {
                    tempCommonMediaInfo = DlnaEventListen
                            .parseCommonMediaInfoFromCursor(fixedCursor,
                                    cursorColum, mediaType);
                }

                if (tempCommonMediaInfo != null) {
                    result.add(tempCommonMediaInfo);
                }

                fixedCursor.moveToNext();
            }
            // Closing happens only after the loop, so the returned objects must not depend on the
            // cursor.
            fixedCursor.close();
        }

        return result;
    }

    /**
     * Builds the same query with a limit appended to the sort clause. For example, star 10 and
     * count 5 give "_id asc  limit 10,5". Zero for both drops the limit.
     */
    private static Cursor getMediaCursor(Context mc, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String order, int star, int count) {

        String limit = " limit " + star + "," + count;

        if (star == 0 && count == 0) {
            limit = "";
        }
        // Without an explicit order, rows are sorted by _ID ascending, which keeps page offsets
        // stable between calls.
        String orderClause = (order == null) ? MediaStore.MediaColumns._ID
                + " asc " : order;

        Cursor cursor = mc.getContentResolver().query(uri, projection,
                selection, selectionArgs, orderClause + limit);
        return cursor;
    }

    /**
     * The overload getMediaList uses. It does no limiting, so paging is done entirely by
     * seekCursor and the read loop.
     */
    private static Cursor getMediaCursor(Context mc, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String order) {

        String orderClause = (order == null) ? MediaStore.MediaColumns._ID
                + " asc " : order;

        Cursor cursor = mc.getContentResolver().query(uri, projection,
                selection, selectionArgs, orderClause);
        return cursor;
    }

    /**
     * getColumnIndex yields -1 for a column absent from the projection, so callers see -1 rather
     * than a missing key. Several constants name the same column, so later puts overwrite earlier
     * ones with the same index.
     */
    private static HashMap<String, Integer> getColumMap(Cursor cursor,
            int mediaType) {

        HashMap<String, Integer> columnsMap = new HashMap<String, Integer>();

        // The media-type column is mapped only for mediaType -1.
        if (mediaType == -1) {
            columnsMap.put(MediaStore.Files.FileColumns.MEDIA_TYPE,
                    cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
        }

        columnsMap.put(BaseColumns._ID,
                cursor.getColumnIndex(BaseColumns._ID));
        columnsMap.put(MediaColumns.DATA,
                cursor.getColumnIndex(MediaColumns.DATA));
        columnsMap.put(AudioColumns.ALBUM,
                cursor.getColumnIndex(AudioColumns.ALBUM));
        columnsMap.put(AudioColumns.ARTIST,
                cursor.getColumnIndex(AudioColumns.ARTIST));
        columnsMap.put(MediaColumns.DISPLAY_NAME,
                cursor.getColumnIndex(MediaColumns.DISPLAY_NAME));
        columnsMap.put(AudioColumns.TITLE,
                cursor.getColumnIndex(AudioColumns.TITLE));
        columnsMap.put(AudioColumns.ALBUM_ID,
                cursor.getColumnIndex(AudioColumns.ALBUM_ID));
        columnsMap.put(AudioColumns.DURATION,
                cursor.getColumnIndex(AudioColumns.DURATION));

        columnsMap.put(BaseColumns._ID,
                cursor.getColumnIndex(BaseColumns._ID));

        columnsMap.put(MediaColumns.DATA,
                cursor.getColumnIndex(MediaColumns.DATA));

        columnsMap.put(VideoColumns.TITLE,
                cursor.getColumnIndex(VideoColumns.TITLE));

        columnsMap.put(VideoColumns.DURATION,
                cursor.getColumnIndex(VideoColumns.DURATION));

        columnsMap.put(VideoColumns.DATE_TAKEN,
                cursor.getColumnIndex(VideoColumns.DATE_TAKEN));

        columnsMap.put(MediaColumns.DISPLAY_NAME,
                cursor.getColumnIndex(MediaColumns.DISPLAY_NAME));

        columnsMap.put(BaseColumns._ID,
                cursor.getColumnIndex(BaseColumns._ID));

        columnsMap.put(MediaStore.Files.FileColumns.DATA,
                cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

        columnsMap.put(MediaStore.Files.FileColumns.TITLE,
                cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));

        columnsMap.put(
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));

        return columnsMap;
    }

    /*
     * move the cursor to the index-th (zero-based) row whose file exists
     */
    private static Cursor seekCursor(Cursor cursor, int index,
            HashMap<String, Integer> columnsMap) {
        // Always restarts from the first row, so the seek cost grows with startIndex on every page
        // request.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String filePath = cursor.getString(columnsMap.get(MediaColumns.DATA));
            if (isFileExist(filePath)) {
                // index counts down only on rows whose file exists, so it selects the index-th
                // existing file, not the index-th row.
                if (index == 0) {
                    return cursor;
                } else {
                    index -= 1;
                }
            } // end if(isfileExist)
            cursor.moveToNext();
        }
        // Reached when fewer than index+1 rows have an existing file; the cursor is then after the
        // last row.
        return cursor;
    }

    /*
     * check whether the file at filePath exists
     */
    private static boolean isFileExist(String filePath) {
        // A null path makes the File constructor throw NullPointerException, so a row with a null
        // DATA value aborts the seek.
        File dataFile = new File(filePath);
        return dataFile.exists();
    }
}
