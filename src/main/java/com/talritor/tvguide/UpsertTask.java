/*
 * Inserts or updates a single config entry, keyed by group and name, through the config content
 * provider. It queries for rows matching that group and name. With no match it inserts the values,
 * and with a match it updates only when the value is non-empty. Any exception is logged, and the
 * cursor is closed in every case.
 */
package com.talritor.tvguide;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

final class UpsertTask
        implements Runnable
{
    private ContentResolver resolver;
    private String group;
    private String name;
    private String value;
    private ContentValues values;

    UpsertTask(ContentResolver resolver, String group, String name, String value, ContentValues values)
    {
        this.resolver = resolver;
        this.group = group;
        this.name = name;
        this.value = value;
        this.values = values;
    }

    @Override
    public final void run()
    {
        Cursor cursor = null;
        try
        {
            // Matching uses both confgroup and name, so the same name under different groups stays
            // separate.
            cursor = this.resolver.query(ConfigStore.confUri, ConfigStore.projection, "confgroup=? and name=?", new String[] { this.group, this.name }, null);
            if (cursor.getCount() > 0)
            {
                // An existing entry is only overwritten with a non-empty value
                if ((this.value != null) && (!this.value.equals("")))
                    this.resolver.update(ConfigStore.confUri, this.values, "confgroup=? and name=?", new String[] { this.group, this.name });
            }
            else
            {
                // The insert path does not check the value, so an empty value still creates the
                // entry.
                this.resolver.insert(ConfigStore.confUri, this.values);
            }
        }
        catch (Exception e)
        {
            ConfigStore.logger.logError("Exception: " + e.toString());
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    // Errors from close are ignored, so they cannot replace the outcome already
                    // logged.
                    cursor.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }
}
