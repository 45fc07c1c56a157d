package com.talritor.tvguide;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

/**
 * Inserts a config row for the group and name, or updates the rows that already match.
 */
final class UpsertTask
        implements Runnable
{
    private ContentResolver resolver;
    private String group;
    private String name;
    private String value;
    private ContentValues values;

    UpsertTask(ContentResolver paramContentResolver, String paramString1, String paramString2, String paramString3, ContentValues paramContentValues)
    {
        this.resolver = paramContentResolver;
        this.group = paramString1;
        this.name = paramString2;
        this.value = paramString3;
        this.values = paramContentValues;
    }

    @Override
    public final void run()
    {
        Cursor localCursor = null;
        try
        {
            localCursor = this.resolver.query(ConfigStore.confUri, ConfigStore.projection, "confgroup=? and name=?", new String[] { this.group, this.name }, null);
            // Any matching row counts as existing. The update then applies to every row with that
            // group and name.
            if (localCursor.getCount() > 0)
            {
                // An existing entry is only overwritten with a non-empty value
                if ((this.value != null) && (!this.value.equals("")))
                    this.resolver.update(ConfigStore.confUri, this.values, "confgroup=? and name=?", new String[] { this.group, this.name });
            }
            else
            {
                // A missing row is inserted even when value is null or empty.
                this.resolver.insert(ConfigStore.confUri, this.values);
            }
        }
        catch (Exception localException1)
        {
            // Any failure, including one from the query or cursor, is only logged. The caller is
            // not told.
            ConfigStore.logger.logError("Exception: " + localException1.toString());
        }
        finally
        {
            if (localCursor != null)
            {
                // Close failures are ignored so they cannot replace the outcome of the work above.
                try
                {
                    localCursor.close();
                }
                catch (Exception localException2)
                {
                }
            }
        }
    }
}
