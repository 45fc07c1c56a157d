/*
 * Describes the status table as plain key-value pairs: s_key TEXT is the primary key and s_value
 * TEXT holds the value. Only a no-argument constructor exists.
 */
package com.obbetia.sepg.service.database.table;

import com.obbetia.sepg.service.database.WeSQLiteTable;

import java.util.LinkedHashMap;

public class TStatus extends WeSQLiteTable {
    private static final long serialVersionUID = 1L;

    /**
     * isAutoIncrement is not set here, so it keeps whatever value the superclass gives it.
     */
    private void init() {
        this.tableName = "status";
        this.primaryKey = "s_key";
        this.structures = new LinkedHashMap<String, String>();
        this.structures.put("s_key", "TEXT");
        this.structures.put("s_value", "TEXT");
        this.values = new LinkedHashMap<String, String>();
    }

    public TStatus() {
        super();
        init();
    }
}
