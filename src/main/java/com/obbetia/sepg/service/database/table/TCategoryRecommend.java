/*
 * Describes one row of the category_recommend table. init sets the inherited table name, an
 * auto-increment INTEGER key named sort and two TEXT columns, and the accessors keep CategoryID
 * and CategoryName in the inherited values map.
 */
package com.obbetia.sepg.service.database.table;

import android.content.Context;

import com.obbetia.sepg.service.database.WeSQLiteTable;

import java.util.LinkedHashMap;

public class TCategoryRecommend extends WeSQLiteTable {
    private static final long serialVersionUID = 1L;

    /**
     * Runs after the super constructor, so its table name, key and column map take the place of
     * anything the superclass set.
     */
    private void init() {
        this.tableName = "category_recommend";
        this.primaryKey = "sort";
        this.isAutoIncrement = true;
        this.structures = new LinkedHashMap<String, String>();
        this.structures.put("sort", "INTEGER");
        this.structures.put("CategoryID", "TEXT");
        this.structures.put("CategoryName", "TEXT");
        this.values = new LinkedHashMap<String, String>();
    }

    public TCategoryRecommend() {
        super();
        init();
    }

    public TCategoryRecommend(Context context) {
        super(context);
        init();
    }

    /**
     * Reuses the other object's values map, not a copy, so both objects then edit the same
     * entries.
     */
    public TCategoryRecommend(Context context, WeSQLiteTable one) {
        this(context);
        this.values = one.values;
    }

    public TCategoryRecommend(Context context, String _CategoryID, String _CategoryName) {
        this(context);
        this.setCategoryID(_CategoryID);
        this.setCategoryName(_CategoryName);
    }

    public String getCategoryName() {
        return this.StringValueByKey("CategoryName");
    }

    public void setCategoryName(String categoryName) {
        this.values.put("CategoryName", categoryName);
    }

    public String getCategoryID() {
        return this.StringValueByKey("CategoryID");
    }

    public void setCategoryID(String categoryID) {
        this.values.put("CategoryID", categoryID);
    }
}
