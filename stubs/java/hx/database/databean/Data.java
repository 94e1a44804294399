/*
 * 替代件：hx 平台基础库的 hx.database.databean.Data（原库不在任何仓库中），仅含本项目调用的成员。
 * 一条记录：列名到值的映射（列名不分大小写，统一存为大写），并带有实体（表）名、主键列和连接。
 */
package hx.database.databean;

import hx.common.Exception.DBException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Data extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	private String entityName;

	private Set<String> primaryKey = new LinkedHashSet<String>();

	private transient Connection connection;

	public Data() {
	}

	public Data(Connection conn) {
		this.connection = conn;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Data(Map map) {
		if (map != null) {
			putAll(map);
		}
	}

	@SuppressWarnings("rawtypes")
	public Data(Connection conn, Map map) {
		this(map);
		this.connection = conn;
	}

	public Data(Connection conn, String entityName) {
		this(conn);
		this.entityName = entityName;
	}

	public Data(Connection conn, String entityName, String[] primaryKey) {
		this(conn, entityName);
		setPrimaryKey(primaryKey);
	}

	private static String key(Object key) {
		return key == null ? null : key.toString().toUpperCase();
	}

	@Override
	public Object put(String key, Object value) {
		return super.put(key(key), value);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void putAll(Map m) {
		for (Object o : m.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			put(key(e.getKey()), e.getValue());
		}
	}

	@Override
	public Object get(Object key) {
		return super.get(key(key));
	}

	@Override
	public boolean containsKey(Object key) {
		return super.containsKey(key(key));
	}

	@Override
	public Object remove(Object key) {
		return super.remove(key(key));
	}

	public void add(String key, Object value) {
		put(key, value);
	}

	/**
	 * @param isKey 为true时该列同时作为主键
	 */
	public void add(String key, Object value, boolean isKey) {
		put(key, value);
		if (isKey) {
			primaryKey.add(key(key));
		}
	}

	public void addData(String key, Object value) {
		add(key, value);
	}

	public void addData(String key, Object value, boolean isKey) {
		add(key, value, isKey);
	}

	public void addString(String key, String value) {
		add(key, value);
	}

	public Object removeData(String key) {
		return remove(key);
	}

	public String getString(String key) {
		Object v = get(key);
		if (v == null) {
			return null;
		}
		if (v instanceof java.sql.Date) {
			return new SimpleDateFormat("yyyy-MM-dd").format((Date) v);
		}
		if (v instanceof Date) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v);
		}
		if (v instanceof BigDecimal) {
			return ((BigDecimal) v).toPlainString();
		}
		return v.toString();
	}

	public String getString(String key, String defaultValue) {
		String v = getString(key);
		return v == null ? defaultValue : v;
	}

	public int getInt(String key) {
		Object v = get(key);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		String s = getString(key);
		if (s == null || s.trim().length() == 0) {
			return 0;
		}
		return new BigDecimal(s.trim()).intValue();
	}

	/** 日期值，读不出日期时为null */
	private Date dateValue(String key) {
		Object v = get(key);
		if (v == null || v instanceof Date) {
			return (Date) v;
		}
		String s = v.toString().trim();
		try {
			return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 按格式取日期的文字
	 */
	public String getDate(String key, String format) {
		Date d = dateValue(key);
		return d == null ? null : new SimpleDateFormat(format).format(d);
	}

	/** 日期，格式 yyyy-MM-dd */
	public String getDate(String key) {
		return getDate(key, "yyyy-MM-dd");
	}

	/** 日期时间，格式 yyyy-MM-dd HH:mm:ss */
	public String getDateTime(String key) {
		return getDate(key, "yyyy-MM-dd HH:mm:ss");
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String[] getPrimaryKey() {
		return primaryKey.toArray(new String[primaryKey.size()]);
	}

	public void setPrimaryKey(String[] keys) {
		primaryKey.clear();
		if (keys != null) {
			for (String k : keys) {
				primaryKey.add(key(k));
			}
		}
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public Data create() throws DBException {
		return DataBaseFactory.getDataBase(connection).create(this);
	}

	public Data store() throws DBException {
		return DataBaseFactory.getDataBase(connection).store(this);
	}

	public int remove() throws DBException {
		return DataBaseFactory.getDataBase(connection).remove(this);
	}

	/**
	 * 以本记录的值为条件查找同一实体的记录
	 */
	public DataList find() throws DBException {
		return DataBaseFactory.getDataBase(connection).find(this);
	}
}
