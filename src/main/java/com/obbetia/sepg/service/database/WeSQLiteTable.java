/*
 * Maps one SQLite table row onto two ordered string maps: structures holds each column name with
 * its SQLite type, and values holds each column's current value as text. Code that uses it sets
 * structures, values, tableName and primaryKey. The gen*SQL methods build SQL strings from these
 * fields. The query* methods run SQL on a database that getDB() fetches lazily and caches in db.
 * Rows read back are stored as strings, either into this object (queryRow) or into new instances
 * of the runtime class (queryList). structures and values are never created here, so they must be
 * assigned before any method that walks them is called.
 */
package com.obbetia.sepg.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbetia.sepg.api.tools.SepgLog;
import com.talritor.common.util.WeMath;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装一个简单的数据实体层，使用SQLite作为底层存储<br>
 * 目标是逻辑代码和数据库操作代码分离，简单，提供基本增、删、改、查操作<br>
 * 适用于Android平台<br>
 */
public class WeSQLiteTable implements Serializable{

	private static final long serialVersionUID = 1L;
	/** 存放该对象属性的数据结构: 字段名,字段类型  */
	public LinkedHashMap<String, String> structures;
	/** 存放该对象属性的实际数据，转换成字符串:属性名,属性值   */
	public LinkedHashMap<String, String> values; 
	/** 声明该对象的Table名字 */
	public String tableName = "";
	/** 声明该对象的Id字段名字 */
	public String primaryKey = "";
	/** 声明该对象是否自动增加ID */
	public boolean isAutoIncrement = false;
	/** SQLite数据库 */
	SQLiteDatabase db = null;
	//增加成员Context
	protected Context mContext;
	
	/**
	 * queryList creates rows through this no-argument constructor via cls.newInstance(), then
	 * passes the Context with setContext so getDB can reach the database.
	 */
	public WeSQLiteTable() {
		
	}
	public WeSQLiteTable(Context context) {
		this.mContext = context;
	}
	
	public void setContext(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 获取SQLite数据库
	 * @return
	 */
	private boolean getDB() {
		// The database is fetched through TVGuideSQLite only while db is still null and is reused
		// afterwards; any exception is swallowed, so callers learn of failure only through the
		// false return.
		try {
			if (this.db == null) {
				this.db = TVGuideSQLite.I(this.mContext).db;
			}
			if (this.db == null) {
				SepgLog.w("WeSQLiteTable Sepg-> getDB null error");
			}
		} catch (Exception e) {

		}
		return this.db != null;
	}
	
	/** 开始一个事务 */
	public void beginTransaction() {
		// Unlike endTransaction, this fetches db first; if it is still null no transaction starts,
		// and a later endTransaction does nothing either.
		getDB();
		if (this.db != null) {
			this.db.beginTransaction();
		}
	}
	
	/** 标记事务成功并结束 */
	public void endTransaction() {
		// Always marks the transaction successful before ending it, so everything run since
		// beginTransaction is committed together.
		if (db != null) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
	
	/** 一个属性输出字符串，可用于界面显示测试 */
	public String getTestStr() {
		// Walks the columns in declaration order; a column with no entry in values prints as null,
		// e.g. "id: 5,name: null".
		String ret_str = "";
		String val = "null";
		for (Map.Entry<String, String> entry : this.structures.entrySet()) {
			String key = entry.getKey();

			val = "null";
			if (this.values.containsKey(key)) {
				val = this.values.get(key);
			}
			if (!ret_str.equals("")) {
				ret_str += ",";
			}
			ret_str += key + ": " + val;
		}
		return ret_str;
	}
	
	/**  返回空字符串 */
	public String toJsonString() {
		String ret_str = "";
		return ret_str;
	}
	
	/**  一个属性的JSON数据 */
	public JSONObject toJsonObject() {
		// An empty ignore list excludes nothing, because ",," cannot contain ",key," for a
		// non-empty key.
		return toJsonObject("");
	}
	
	/**  一个属性的JSON数据，排除指定的属性 */
	public JSONObject toJsonObject(String ignore_keys) {
		JSONObject jo = null;
		try {
			jo = new JSONObject();

			for (Map.Entry<String, String> entry : this.structures.entrySet()) {
				String key = entry.getKey();
				String type = entry.getValue();
				String val = this.values.get(key);
				// The bookkeeping columns LocalStatus and LocalUpdateAt are always dropped,
				// whatever ignore_keys says, compared case-insensitively.
				if (key.equalsIgnoreCase("LocalStatus")
						|| key.equalsIgnoreCase("LocalUpdateAt")) {
					continue;
				}

				// Wrapping both sides in commas matches whole names only: with ignore_keys
				// "id,name" the search text is ",id,name,", so name is skipped but a column called
				// nam is not.
				if (("," + ignore_keys + ",").indexOf(("," + key + ",")) >= 0) {
					continue;
				}
				// A missing numeric value becomes 0; text that is not a number makes
				// Integer.valueOf or Double.valueOf throw NumberFormatException, which is not a
				// JSONException and so leaves this method.
				if (type.equals("INTEGER")) {
					val = val == null ? "0" : val;
					jo.put(key, Integer.valueOf(val));
				} else if (type.equals("REAL")) {
					val = val == null ? "0" : val;
					jo.put(key, Double.valueOf(val));
				} else {
					jo.put(key, val);
				}
			}
		} catch (JSONException ex) {
			// On a JSON error the caller gets null rather than a partly filled object.
			jo = null;
			SepgLog.d("JSONException WeEntity to json error!");
		}
		return jo;

	}
	
	/** 给属性设置值，Hash型 */
	public boolean setValueOf(ContentValues map) {
		try {

			// Only declared columns are copied; keys of map outside structures are ignored, and an
			// absent TEXT column is stored as null.
			for (Map.Entry<String, String> entry : this.structures.entrySet()) {
				String key = entry.getKey();
				String type = entry.getValue();
				String val = map.getAsString(key);
				// Null or empty numeric input becomes "0" or "0.0", while a TEXT column keeps null
				// or "" as given; the gen*SQL methods later write either as an empty string.
				if (val == null || val.equals("")) {
					if (type.equals("INTEGER")) {
						val = "0";
					} else if (type.equals("REAL")) {
						val = "0.0";
					}
				}

				this.values.put(key, val);
			}

			return true;
		} catch (Exception ex) {
			SepgLog.i(this.tableName + " Error parsing JSON object: "
					+ ex.getMessage());
			return false;
		}

	}
	
	/** 给属性设置值，JSON型 */
	public boolean setValueOf(JSONObject obj) {

		try {

			for (Map.Entry<String, String> entry : this.structures.entrySet()) {
				String key = entry.getKey();
				String type = entry.getValue();
				String val = "";
				// A column missing from obj starts as "" rather than null; Android's getString
				// turns numbers into text, so {"id":5} stores "5".
				if (obj.has(key)) {
					val = obj.getString(key);
				}
				if (val == null || val.equals("")) {
					if (type.equals("INTEGER")) {
						val = "0";
					} else if (type.equals("REAL")) {
						val = "0.0";
					}
				}

				this.values.put(key, val);
			}

			return true;
		} catch (Exception ex) {
			SepgLog.i(this.tableName + " Error parsing JSON object: "
					+ ex.getMessage());
			return false;
		}

	}
	
	/**
	 * 切换到正式的表名（去掉Temp）
	 * @return
	 */
	public WeSQLiteTable changeTableToNormal() {
		// Strips only one trailing Temp, and only from names longer than four characters:
		// "ProgramTemp" becomes "Program", while a name that is exactly "Temp" is left alone.
		// Returns this for chaining.
		if (this.tableName.length() > 4) {
			if (this.tableName.substring(this.tableName.length() - 4).equals("Temp")) {
				this.tableName = this.tableName.substring(0, this.tableName.length() - 4);
			}
		}
		return this;
	}
	
	/**
	 * 切换到临时的表名（加上Temp）
	 * @return
	 */
	public WeSQLiteTable changeTableToTemp() {
		// Appends Temp unless the name already ends with it. Names of four characters or fewer
		// always get the suffix, so "Temp" becomes "TempTemp", which changeTableToNormal turns
		// back into "Temp".
		if (this.tableName.length() <= 4
				|| (this.tableName.length() > 4 && !this.tableName.substring(this.tableName
						.length() - 4).equals("Temp"))) {
			this.tableName += "Temp";
		}
		return this;
	}
	
	/**
	 * Only "true" or "1", after trimming and lowercasing, give true; anything else, including
	 * null, gives false.
	 */
	protected boolean BooleanValue(String text) {
		boolean value = false;
		if (text != null) {
			text = text.trim().toLowerCase();
			if (text.equals("true") || text.equals("1")) {
				value = true;
			}
		}
		return value;
	}
	
	protected String BooleanStr(boolean flag) {
		return flag ? "true" : "false";
	}
	
	/** 将字符串转成整型(内部调用) */
	protected int IntegerValue(String text) {
		// "true" is first mapped to "1", then every character other than digits and minus is
		// removed. "12px" gives 12 and "1.5" gives 15, "false" or "" gives 0, and leftover text
		// such as "3-4" or a number beyond int range still makes parseInt throw.
		int value = 0;
		if (text != null) {
			if (text.toLowerCase().equals("true")) {
				text = "1";
			}
			text = text.replaceAll("[^\\d\\-]", ""); // 只留下 - 号和数字
			text = text.equals("") ? "0" : text;

			value = Integer.parseInt(text);
		}
		return value;
	}
	
	/** 将字符串转成浮点型(内部调用) */
	protected double DoubleValue(String text) {
		// Keeps digits, dots and minus signs, so "3.5kg" gives 3.5; text such as "1.2.3" still
		// reaches parseDouble and throws NumberFormatException.
		double value = 0;
		if (text != null) {
			text = text.replaceAll("[^\\d\\.\\-]", ""); // 只留下 - 号、小数点和数字
			text = text.equals("") ? "0.0" : text;
			value = Double.parseDouble(text);
		}
		return value;
	}
	
	
	/**
	 * A missing or null value, or the literal text "null", gives 0; any other text is converted by
	 * WeMath.IntegerValue.
	 */
	protected int IntegerValueByKey(String key) {
		int val = 0;
		if (values != null && values.containsKey(key) && values.get(key) != null
				&& !values.get(key).equals("null")) {
			val = WeMath.IntegerValue(values.get(key));
		}
		return val;
	}
	/**
	 * Missing, null and literal "null" values all read as the empty string.
	 */
	protected String StringValueByKey(String key) {
		String val = "";
		if (values != null && values.containsKey(key) && values.get(key) != null
				&& !values.get(key).equals("null")) {
			val = values.get(key).toString();
		}
		return val;
	}
	protected double DoubleValueByKey(String key) {
		double val = 0;
		if (values != null && values.containsKey(key) && values.get(key) != null
				&& !values.get(key).equals("null")) {
			val = WeMath.DoubleValue(values.get(key));
		}
		return val;
	}
	protected boolean BooleanValueByKey(String key) {
		boolean val = false;
		if (values != null && values.containsKey(key) && values.get(key) != null
				&& !values.get(key).equals("null")) {
			val = WeMath.BooleanValue(values.get(key));
		}
		return val;
	}
	
	/**
	 * Unlike toJsonObject, this drops every column whose name starts with L and any column whose
	 * type is not exactly TEXT, INTEGER or REAL. A null TEXT value leaves its key out, because put
	 * with null removes the mapping. A JSONException skips just that column instead of discarding
	 * the whole object.
	 */
	public JSONObject getJsonObject() {
		JSONObject ret = new JSONObject();

		for (Map.Entry<String, String> entry : this.structures.entrySet()) {
			String key = entry.getKey();
			String type = entry.getValue();
			String val = this.values.get(key);
			if (!key.substring(0, 1).equals("L")) {
				try {
					if (type.equals("TEXT")) {
						ret.put(key, val);
					} else if (type.equals("INTEGER")) {
						ret.put(key, val == null ? 0 : Integer.parseInt(val));
					} else if (type.equals("REAL")) {
						ret.put(key, val == null ? 0.0 : Double.parseDouble(val));
					}
				} catch (JSONException e) {
				}
			}
		}
		return ret;
	}
	
	/**
	 * 生成一个创建表的SQL（表已存在则不创建），包括PRIMARY KEY的信息
	 * @return
	 */
	public String genCreateTableSQL() {
		// Columns follow structures order. For example, {id: INTEGER, title: TEXT} with primaryKey
		// id and isAutoIncrement gives "CREATE TABLE IF NOT EXISTS T (id INTEGER PRIMARY KEY
		// AUTOINCREMENT,title TEXT);". SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY
		// KEY.
		String sql = "CREATE TABLE IF NOT EXISTS " + this.tableName + " (";

		String sql_kts = "";
		for (Map.Entry<String, String> entry : this.structures.entrySet()) {
			String key = entry.getKey();
			String type = entry.getValue();

			if (!sql_kts.equals("")) {
				sql_kts += ",";
			}
			sql_kts += key + " " + type;
			if (key.equals(this.primaryKey)) {
				sql_kts += " PRIMARY KEY";
				if (this.isAutoIncrement) {
					sql_kts += " AUTOINCREMENT";
				}
			}
		}

		sql = sql + sql_kts + ");";
		return sql;
	}
	
	/**
	 * 生成一个删除表中全部数据的SQL（不带where条件）
	 * @return
	 */
	public String genDeleteSQL() {
		// The returned statement has no WHERE clause, so running it empties the table.
		String sql = "DELETE FROM " + this.tableName;

		this.genDeleteByKeysSQL("");

		return sql;
	}
	
	//delete from article where article_id = '123456';
	public String genDeleteByKeysSQL(String keys)
	{
		// keys is a comma-separated list of column names, and empty means the primary key; values
		// supplies the compared values. For example, keys "channelId,day" gives DELETE FROM T
		// WHERE channelId='5' AND day='2'.
		String sql = "DELETE FROM " + this.tableName;
		sql += this.genWhereFromSQL(keys);		
		return sql;
	}
	
	/**
	 * 生成一个查询数据是否存在的SQL，指定的key（为空时用primaryKey）会产生where条件
	 * @return
	 */
	public String genSelectHaveSQL(String keys) {
		String sql = "";
		// With a primary key only that column is selected, which is enough for queryHave to see
		// whether a row exists; without one, all columns are selected.
		if (!this.primaryKey.equals("")) {
			sql = "SELECT " + this.primaryKey + " FROM " + this.tableName
					+ genWhereFromSQL(keys);
		} else {
			sql = "SELECT * FROM " + this.tableName + genWhereFromSQL(keys);
		}

		return sql;
	}
	
	/**
	 * 生成一个查询数据的SQL，指定的key（为空时用primaryKey）会产生where条件
	 * @return
	 */
	public String genSelectFromSQL(String keys) {
		String sql = "SELECT * FROM " + this.tableName;
		sql += genWhereFromSQL(keys);
		return sql;
	}
	
	/**
	 * 生成where后面的语句
	 * @param keys
	 * @return
	 */
	public String genWhereFromSQL(String keys) {
		// Numeric columns go through quoteLiteral and text columns are quoted inline; both double
		// any single quote, so O'Hara becomes 'O''Hara', and a null value becomes the text 'null'.
		// If no column matches keys, the result is " WHERE " with nothing after it, so callers
		// need at least one matching column.
		String where_sql = "";
		String where_kvs = "";
		for (Map.Entry<String, String> entry : this.structures.entrySet()) {
			String key = entry.getKey();
			String val = values.get(key);
			String type = structures.get(key);
			if (this.isInKey(key, keys)) {
				if (!where_kvs.equals("")) {
					where_kvs += " AND ";
				}
				if (type.equals("INTEGER") || type.equals("REAL")) {
					where_kvs += key + "=" + quoteLiteral(val);
				} else {
					where_kvs += key + "='" + String.valueOf(val).replace("'", "''") + "'";
				}
			}
		}

		where_sql += " WHERE " + where_kvs;
		return where_sql;
	}
	
	/** 数值字段按SQLite类型亲和性以文本字面量比较 */
	private String quoteLiteral(String val) {
		return "'" + String.valueOf(val).replace("'", "''") + "'";
	}

	/**
	 * An empty keys string selects only primaryKey; otherwise the comma-wrapped search matches
	 * whole names, so keys "id" matches id but not userId.
	 */
	private boolean isInKey(String key, String keys) {
		if (keys.equals("")) {
			if (key.equals(primaryKey)) {
				return true;
			}
		} else if (("," + keys + ",").indexOf("," + key + ",") >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * 生成一个INSERT INTO的SQL，将values里面的值入库，单引号转义，自适应数据和字符型，排除自增长的primaryKey
	 * @return
	 */
	public String genInsertIntoSQL() {
		// The auto-increment primary key is skipped so SQLite assigns it. LCreateTime and
		// LUpdateTime are skipped in the loop because they are appended afterwards with the
		// current time.
		String sql = "INSERT INTO " + this.tableName + " ";

		String sql_ks = "";
		String sql_vs = "";
		for (Map.Entry<String, String> entry : this.structures.entrySet()) {
			String key = entry.getKey();
			String type = entry.getValue();
			String value = this.values.get(key);

			// 排除自增长的ID
			if ((key.equals(this.primaryKey) && isAutoIncrement)
					|| key.equals("LCreateTime") || key.equals("LUpdateTime")) {
				continue;
			}

			if (!sql_ks.equals("")) {
				sql_ks += ",";
			}
			if (!sql_vs.equals("")) {
				sql_vs += ",";
			}
			sql_ks += key;
			// Null, blank and literal "null" values become 0, 0.0 or an empty string before
			// formatting.
			if (value == null || value.equals("null") || value.trim().equals("")) {
				if (type.equals("INTEGER")) {
					value = "0";
				} else if (type.equals("REAL")) {
					value = "0.0";
				} else {
					value = "";
				}
			}
			// Numeric values are parsed and printed again rather than copied, so "12 min" is
			// written as 12 and a REAL "3" as 3.0.
			if (type.equals("INTEGER")) {
				int intval = IntegerValue(value);
				sql_vs += Integer.toString(intval);
			} else if (type.equals("REAL")) {
				double doubleval = DoubleValue(value);
				sql_vs += Double.toString(doubleval);
			} else {
				value = value.replace("'", "''"); // for sqlite escape charaters
				sql_vs += "'" + value + "'";
			}
		}

		// Both timestamps get local time as yyyy-MM-dd HH:mm:ss, with the clock read separately
		// for each.
		if (structures.containsKey("LCreateTime")) {
			sql_ks += ",LCreateTime";
			sql_vs += ",'" + currentDateTimeFullString() + "'";
		}
		if (structures.containsKey("LUpdateTime")) {
			sql_ks += ",LUpdateTime";
			sql_vs += ",'" + currentDateTimeFullString() + "'";
		}

		sql += "(" + sql_ks + ") VALUES ";
		sql += "(" + sql_vs + ")";

		return sql;
	}
	
	/**
	 * 生成一个UPDATE的SQL，除指定的key之外（不等于上关键字），其他都会产生set的语句
	 * @return
	 */
	public String genUpdateSetSQL(String keys) {
		// Columns chosen by keys (the primary key when keys is empty) form the WHERE clause, and
		// every other column becomes a SET item, so the key columns themselves are never
		// rewritten.
		String sql = "UPDATE " + this.tableName + " SET ";

		String sql_kvs = "";
		String where_kvs = "";
		for (Map.Entry<String, String> entry : this.structures.entrySet()) {
			String key = entry.getKey();
			String type = entry.getValue();
			String value = this.values.get(key);

			// An auto-increment primary key is skipped only when it is not a key column; when keys
			// is empty it is the key, so it still lands in WHERE.
			if ((key.equals(this.primaryKey) && isAutoIncrement && !this.isInKey(key, keys))
					|| key.equals("LCreateTime") || key.equals("LUpdateTime")) {
				continue;
			}

			if (this.isInKey(key, keys)) {
				if (!where_kvs.equals("")) {
					where_kvs += " AND ";
				}

				if (type.equals("INTEGER") || type.equals("REAL")) {
					where_kvs += key + "=" + quoteLiteral(value);
				} else {
					where_kvs += key + "='" + String.valueOf(value).replace("'", "''") + "'";
				}

			} else {
				if (!sql_kvs.equals("")) {
					sql_kvs += ",";
				}
				if (value == null || value.equals("null") || value.trim().equals("")) {
					if (type.equals("INTEGER")) {
						value = "0";
					} else if (type.equals("REAL")) {
						value = "0.0";
					} else {
						value = "";
					}
				}

				// IntegerValue and DoubleValue clean the text just as in genInsertIntoSQL, e.g. a
				// REAL value "2,5" becomes 25.0.
				if (type.equals("INTEGER")) {
					sql_kvs += key + "=" + IntegerValue(value);
				} else if (type.equals("REAL")) {
					sql_kvs += key + "=" + DoubleValue(value);
				} else {
					value = value.replace("'", "''"); // for sqlite escape
														// charaters
					sql_kvs += key + "='" + value + "'";
				}
			}

		}

		// LUpdateTime is refreshed on every update while LCreateTime is left untouched; the
		// leading comma relies on at least one SET item coming before it.
		if (structures.containsKey("LUpdateTime")) {
			sql_kvs += ",LUpdateTime='" + currentDateTimeFullString() + "'";
		}

		sql += sql_kvs;
		sql += " WHERE " + where_kvs;

		return sql;
	}

	/**
	 * 执行清空数据表
	 */
	public void clearTable() {
		try {
			if (getDB()) {
				// Deletes every row but keeps the table; errors are printed only when logging is
				// on.
				db.execSQL("Delete from " + this.tableName);
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
	}
	
	/**
	 * 执行删除数据表
	 */
	public void dropTable() {
		try {
			if (getDB()) {
				// Removes the table itself, so createTable must run again before the table is
				// used.
				db.execSQL("DROP TABLE IF EXISTS " + this.tableName);
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
	}

	/**
	 * 执行创建表的SQL
	 */
	public void createTable() {
		try {
			// query returns false without throwing when the database is missing or the statement
			// fails, so only success is logged here.
			if (query(genCreateTableSQL())){
				SepgLog.d("Create Table " + this.tableName + " ok");
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}

	}
	
	/**
	 * 执行一般的SQL，如delete, insert，update等
	 * @param sql
	 */
	public boolean query(String sql) {
		// Runs a statement that returns no rows; true means execSQL finished without an exception,
		// not that any row changed.
		boolean result = false;
		SepgLog.v("query sql: " + sql);
		try {
			if (getDB()) {
				db.execSQL(sql);
				result = true;
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();

			SepgLog.e("query error: " + sql + " " + ex);
		}
		return result;
	}
	
	public boolean queryUpdateOrInsert() {
		return queryUpdateOrInsert("");
	}

	public boolean queryUpdateOrInsert(String keys) {
		// queryHave gives 1, 0 or -1. A positive answer leads to UPDATE and 0 leads to INSERT. A
		// failed check leaves sql empty, so nothing runs and false is returned. The select runs a
		// second time whenever the first answer is not positive.
		boolean seccess = false;

		String sql = "";
		String sql_select = this.genSelectHaveSQL(keys);
		if (this.queryHave(sql_select) > 0) {
			sql = this.genUpdateSetSQL(keys);
		} else if (this.queryHave(sql_select) == 0) {
			sql = this.genInsertIntoSQL();
		}

		if (!sql.equals("")) {
			seccess = this.query(sql);
		}
		return seccess;
	}

	public boolean queryInsert() {
		boolean seccess = false;
		String sql = this.genInsertIntoSQL();
		if (!sql.equals("")) {
			seccess = this.query(sql);
		}
		return seccess;
	}

	public boolean queryUpdate(String keys) {
		boolean seccess = false;
		String sql = this.genUpdateSetSQL(keys);
		if (!sql.equals(""))
		{
			seccess = this.query(sql);
		}
		return seccess;
	}

	public boolean queryDelete() {
		return queryDelete("");
	}

	public boolean queryDelete(String keys) {
		boolean seccess = false;
		// With empty keys, only the row matching the current primary key value is deleted.
		String sql = this.genDeleteByKeysSQL(keys);
		if (!sql.equals("")) {
			seccess = this.query(sql);
		}
		return seccess;
	}
	
	/**
	 * 产生一个临时的负数ID，该ID在数据库的primaryKey里不存在<br>
	 * 找不到时返回0<br>
	 * @return
	 */
	public int queryTempId() {
		// Makes up to 5000 tries with negated values from WeMath.Random(10000, 99999) and returns
		// the first one not present as primaryKey. It returns 0 when every try found an existing
		// row or the check failed with -1.
		int ret_int = 0;
		int temp = 0;
		String sql = "";
		for (int i = 0; i < 5000; i++) {

			temp = -WeMath.Random(10000, 99999);
			sql = "SELECT " + primaryKey + " FROM " + this.tableName + " WHERE "
					+ this.primaryKey + "=" + temp;

			if (this.queryHave(sql) == 0) {
				ret_int = temp;
				break;
			}

		}

		return ret_int;
	}
	
	
	/**
	 * Rows are built as instances of this object's own runtime class.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList<WeSQLiteTable> queryList(String sql) {
		return queryList(sql, this.getClass());
	}
	
	/**
	 * 执行一个返回查询列表的SQL，返回ArrayList<WeSQLiteTable>, 仅供泛型类对象使用
	 * @param sql
	 * @param cls
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<WeSQLiteTable> queryList(String sql,
			@SuppressWarnings("rawtypes") Class cls) {
		ArrayList<WeSQLiteTable> ret_array = new ArrayList<WeSQLiteTable>();

		try {
			SepgLog.v("queryList sql: " + sql);
			if (getDB()) {
				Cursor cursor = db.rawQuery(sql, null);
				// moveToFirst comes before the count check, and the do-while handles the first row
				// before moveToNext advances.
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					do {
						Object instance;
						try {
							// Each row becomes a new instance whose values map receives every
							// result column by name, declared or not. That map must already exist
							// after construction; otherwise the put throws and the outer catch
							// returns only the rows built so far.
							instance = cls.newInstance();
							if (instance instanceof WeSQLiteTable) {
								WeSQLiteTable entity = (WeSQLiteTable) instance;
								entity.setContext(this.mContext);
								for (int i = 0; i < cursor.getColumnCount(); i++) {
									String key = cursor.getColumnNames()[i];
									String value = "";
									value = cursor.getString(i);

									// 必须用put，直接把Map赋值进去，大家数据一样了
									entity.values.put(key, value);
								}
								ret_array.add(entity);

							} else {
								SepgLog.e("class is not a WeEntity");
							}

						} catch (IllegalAccessException e) {
							if (SepgLog.IS_LOG_ON)
								e.printStackTrace();
						} catch (InstantiationException e) {
							if (SepgLog.IS_LOG_ON)
								e.printStackTrace();
						}

					} while (cursor.moveToNext());
				}
				cursor.close();
			}

		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}

		return ret_array;
	}
	
	/**
	 * Same walk as queryList, but each row becomes a ContentValues keyed by column name, with
	 * every value read as a string.
	 */
	public ArrayList<ContentValues> queryListKVS(String sql) {
		ArrayList<ContentValues> ret_array = new ArrayList<ContentValues>();
		try {
			if (getDB()) {
				Cursor cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					do {
						ContentValues values = new ContentValues();
						for (int i = 0; i < cursor.getColumnCount(); i++) {
							values.put(cursor.getColumnNames()[i],
									cursor.getString(i));
						}
						ret_array.add(values);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}

		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}

		return ret_array;
	}
	
	/**
	 * 执行查询ID，ID默认作为第一个字段来查询，例如 select itemId from xxx where ...<br/>
	 * 返回 "1,2,3,8,6"
	 * @param sql
	 * @return
	 */
	public String queryIds(String sql) {
		// Only the first column is read: rows 1, 2 and 8 give "1,2,8", and no rows gives "".
		String ret_str = "";

		try {
			if (getDB()) {
				Cursor cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					do {
						if (!ret_str.equals("")) {
							ret_str += ",";
						}
						ret_str += cursor.getString(0);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}

		return ret_str;
	}
	
	/** 
	 * 执行一个返回一个表各行STRING字符串的SQL，例如 select topicId || ':' || description from xxx where ...<br>
	 * 返回列表的第一项为空字符串，之后是各行第一列的值<br>
	 * @param sql
	 * @return
	 */
	public ArrayList<String> queryStringList(String sql) {
		ArrayList<String> ret_array = new ArrayList<String>();

		try {
			// The empty first entry is added before querying, so even a failed query returns a
			// list of size one.
			ret_array.add("");
			if (getDB()) {
				Cursor cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					do {
						ret_array.add(cursor.getString(0));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}

		return ret_array;
	}

	/** 
	 * 执行查询一行，把所有数据赋值到当前一行，返回的数据在属性中
	 * @param key_str
	 * @return
	 */
	public WeSQLiteTable queryRowByKeys(String key_str){
		WeSQLiteTable table=null;
		String sql="";
		sql=this.genSelectFromSQL(key_str);
		table=this.queryRow(sql);
		return table;
	}
	
	/** 
	 * 执行查询一行，把所有数据赋值到当前一行，返回的数据在属性中；无数据或出错时返回null
	 * @param sql
	 * @return
	 */
	public WeSQLiteTable queryRow(String sql) {
		// Fills this object's own values and returns this on success. Columns in structures that
		// the row lacks are set to null, and result columns outside structures are dropped.
		WeSQLiteTable table = this;
		try {			
			ContentValues content = queryRowKVS(sql,true);
			if (content.size() > 0) {
				for (Map.Entry<String, String> entry : this.structures.entrySet()) {
					String key = entry.getKey();
					String value = "";
					value = content.getAsString(key);
					// 直接put
					table.values.put(key, value);
				}
			} else {
				table = null;
			}
		} catch (Exception ex) {
			table = null;
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
		
		return table;
	}
	
	/** 
	 * 执行查询一行，把所有数据赋值到ContentValues，默认使用字段名作为键
	 * @param sql
	 * @return
	 */
	public ContentValues queryRowKVS(String sql) {
		return queryRowKVS(sql, true);
	}
	
	/**
	 * 执行查询一行，把所有数据赋值到ContentValues
	 * @param sql
	 * @param hasColumnName 设为true，则使用字段名作为键，设为false，则使用列序号作为键
	 * @return
	 */
	public ContentValues queryRowKVS(String sql, boolean hasColumnName) {
		ContentValues values = new ContentValues();

		try {
			String tmpSql = sql;

			if (getDB()) {
				try {
					// The check runs on the upper-cased text. When " LIMIT " is not found after
					// the first character, LIMIT 1 is appended so only one row is fetched.
					if (tmpSql.toUpperCase().indexOf(" LIMIT ") <= 0) {
						tmpSql += " LIMIT 1";
					}

					Cursor cursor = db.rawQuery(tmpSql, null);

					SepgLog.v("queryRow sql: " + sql);
					cursor.moveToFirst();

					if (cursor.getCount() > 0) {
						for (int i = 0; i < cursor.getColumnCount(); i++) {
							if (!hasColumnName) {
								// With hasColumnName false, keys are column positions as text:
								// "0", "1" and so on.
								values.put("" + i, cursor.getString(i));
							} else {
								values.put(cursor.getColumnName(i),
										cursor.getString(i));
							}
						}
					}
					cursor.close();
				} catch (Exception e) {
					SepgLog.d("queryRow error: " + e);
				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();

		}

		return values;
	}
	
	/**
	 * 执行统计表的行数，返回整形结果
	 * @param table_name : 表名称
	 * @param whereClause : where 语句，不带where
	 * @return
	 */
	public int queryRowCount(String table_name, String whereClause) {
		try {
			if (getDB()) {
				// whereClause must hold a condition, since " where " is always appended. Returns
				// -1 when the database is missing or the query fails.
				Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table_name
						+ " where " + whereClause, null);
				cursor.moveToFirst();
				int count = cursor.getInt(0);
				cursor.close();
				return count;
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();

		}

		return -1;
	}
	
	public int queryHaveByKeys(String key_str){
		String sql="";
		sql=this.genSelectHaveSQL(key_str);
		return this.queryHave(sql);
	}
	
	/**
	 * 执行查询表是否存在数据，返回-1出错，1存在，0不存在
	 * @param sql
	 * @return
	 */
	public int queryHave(String sql) {
		// -1 remains only when the database is missing or the query throws; any row at all gives
		// 1.
		int i_ret = -1;
		try {
			if (getDB()) {
				try {
					Cursor cursor = db.rawQuery(sql, null);
					cursor.moveToFirst();
					if (cursor.getCount() > 0) {
						i_ret = 1;
					} else {
						i_ret = 0;// 表示没数据，成功，平常也是用这个表示
					}
					cursor.close();
				} catch (Exception e) {
					SepgLog.d("queryHave error: " + e);
				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
		return i_ret;

	}
	
	/**
	 * 执行查询返回空或一个整形结果
	 * @param sql
	 * @return
	 */
	public int queryInt(String sql) {
		// No row, a missing database and an error all give 0, so 0 cannot tell an empty result
		// from a real zero.
		int i_ret = 0;
		try {
			if (getDB()) {
				try {
					Cursor cursor = db.rawQuery(sql, null);
					cursor.moveToFirst();
					if (cursor.getCount() > 0) {
						i_ret = cursor.getInt(0);
					}
					cursor.close();
				} catch (Exception e) {
					SepgLog.d("queryInt error: " + e);
				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}
		return i_ret;

	}
	
	/**
	 * 执行查询返回空或一个字符串结果
	 * @param sql
	 * @return
	 */
	public String queryStr(String sql) {
		// Gives "" for no row or an error; a NULL in the first column comes back as null from
		// getString.
		String s_ret = "";

		try {
			if (getDB()) {

				try {
					Cursor cursor = db.rawQuery(sql, null);
					cursor.moveToFirst();
					if (cursor.getCount() > 0) {
						s_ret = cursor.getString(0);
					}
					cursor.close();
				} catch (Exception e) {
					SepgLog.d("queryStr error: " + e);
				}
			}
		} catch (Exception ex) {
			if (SepgLog.IS_LOG_ON)
				ex.printStackTrace();
		}

		return s_ret;
	}
	
	protected String currentDateTimeFullString() {
		// Uses the device's default time zone and a 24-hour clock, matching the text stored in
		// LCreateTime and LUpdateTime.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ret = formatter.format(new Date());
		return ret;
	}
	
}
