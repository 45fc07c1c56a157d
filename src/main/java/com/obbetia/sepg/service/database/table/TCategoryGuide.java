/*
 * Describes one row of the category_guide table. init sets the inherited table name, an
 * auto-increment INTEGER primary key named sort and three TEXT columns, and the accessors read and
 * write CategoryID, CategoryName and IconID in the inherited values map.
 */
package com.obbetia.sepg.service.database.table;

import android.content.Context;

import com.obbetia.sepg.service.database.WeSQLiteTable;

import java.util.LinkedHashMap;

public class TCategoryGuide extends WeSQLiteTable {
    private static final long serialVersionUID = 1L;

    /**
     * Called after the super constructor, so it overrides what the superclass set; the
     * LinkedHashMap keeps the column order sort, CategoryID, CategoryName, IconID.
     */
    private void init() {
        this.tableName = "category_guide";
        this.primaryKey = "sort";
        this.isAutoIncrement = true;
        this.structures = new LinkedHashMap<String, String>();
        this.structures.put("sort", "INTEGER");
        this.structures.put("CategoryID", "TEXT");
        this.structures.put("CategoryName", "TEXT");
        this.structures.put("IconID", "TEXT");
        this.values = new LinkedHashMap<String, String>();
    }

    public TCategoryGuide() {
        super();
        init();
    }

    public TCategoryGuide(Context context) {
        super(context);
        init();
    }

    /**
     * Shares the other object's values map by reference, so a change made through one object is
     * seen by the other.
     */
    public TCategoryGuide(Context context, WeSQLiteTable one) {
        this(context);
        this.values = one.values;
    }

    /**
     * Fills the three data columns only; sort is never put into values here.
     */
    public TCategoryGuide(Context context, String _CategoryID, String _CategoryName, String _IconID) {
        this(context);
        this.setCategoryID(_CategoryID);
        this.setCategoryName(_CategoryName);
        this.setIconID(_IconID);
    }

    public String getIconID() {
        return this.StringValueByKey("IconID");
    }

    public void setIconID(String iconID) {
        this.values.put("IconID", iconID);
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
