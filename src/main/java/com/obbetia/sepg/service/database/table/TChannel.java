/*
 * Describes one row of the channel table. init sets the table name, an auto-increment key named
 * sort and seven typed columns. Every value is held as a string in the inherited values map, so
 * the int setters convert to decimal text and the int getters read it back through the inherited
 * IntegerValueByKey.
 */
package com.obbetia.sepg.service.database.table;

import android.content.Context;

import com.obbetia.sepg.service.database.WeSQLiteTable;

import java.util.LinkedHashMap;

public class TChannel extends WeSQLiteTable {
    private static final long serialVersionUID = 1L;

    /**
     * chid and is_hd are declared INTEGER, yet the values map holds strings for them, which is why
     * their setters call Integer.toString.
     */
    private void init() {
        this.tableName = "channel";
        this.primaryKey = "sort";
        this.isAutoIncrement = true;
        this.structures = new LinkedHashMap<String, String>();
        this.structures.put("sort", "INTEGER");
        this.structures.put("chid", "INTEGER");
        this.structures.put("name", "TEXT");
        this.structures.put("id", "TEXT");
        this.structures.put("icon_id", "TEXT");
        this.structures.put("category_id", "TEXT");
        this.structures.put("is_hd", "INTEGER");
        this.values = new LinkedHashMap<String, String>();
    }

    public TChannel() {
        super();
        init();
    }

    public TChannel(Context context) {
        super(context);
        init();
    }

    /**
     * Shares the source row's values map, so edits through this object also change the source row.
     */
    public TChannel(Context context, WeSQLiteTable one) {
        this(context);
        this.values = one.values;
    }

    /**
     * The boolean flag is stored as 1 or 0; for example isHD true ends up as the string "1" under
     * is_hd.
     */
    public TChannel(Context context, String name, int chid, String id, String icon_id, String category_id, boolean isHD) {
        this(context);
        this.setName(name);
        this.setChid(chid);
        this.setId(id);
        this.setIcon_id(icon_id);
        this.setCategory_id(category_id);
        this.setIs_hd(isHD ? 1 : 0);
    }

    /**
     * No setter exists and no constructor puts sort into values, so this reads whatever a sort
     * entry the map already holds.
     */
    public int getSort() {
        return this.IntegerValueByKey("sort");
    }

    public int getChid() {
        return this.IntegerValueByKey("chid");
    }

    /**
     * Stored as decimal text; for example 42 becomes "42".
     */
    public void setChid(int chid) {
        this.values.put("chid", Integer.toString(chid));
    }

    public String getName() {
        return this.StringValueByKey("name");
    }

    public void setName(String name) {
        this.values.put("name", name);
    }

    public String getId() {
        return this.StringValueByKey("id");
    }

    public void setId(String id) {
        this.values.put("id", id);
    }

    public String getIcon_id() {
        return this.StringValueByKey("icon_id");
    }

    public void setIcon_id(String icon_id) {
        this.values.put("icon_id", icon_id);
    }

    public String getCategory_id() {
        return this.StringValueByKey("category_id");
    }

    public void setCategory_id(String category_id) {
        this.values.put("category_id", category_id);
    }

    public int getIs_hd() {
        return this.IntegerValueByKey("is_hd");
    }

    public void setIs_hd(int is_hd) {
        this.values.put("is_hd", Integer.toString(is_hd));
    }
}
