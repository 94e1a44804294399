/*
 * 替代件：hx 平台基础库中 IDataExecute 的 JDBC 实现（原库不在任何仓库中）。
 * 只写入表中存在的列；增、改、删之前调用数据库设置 extend 所列的 IDBExtend 实现类。
 */
package hx.database.databean;

import hx.common.Exception.DBException;
import hx.database.dbinterface.IDBExtend;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;

import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class DataBaseExecute implements IDataExecute {

	private Connection conn;

	DataBaseExecute(Connection conn) {
		this.conn = conn;
	}

	private static List<IDBExtend> extensions;

	/** 数据库设置中登记的扩展类，首次使用时创建 */
	private static synchronized List<IDBExtend> extendList() throws DBException {
		if (extensions != null) {
			return extensions;
		}
		List<IDBExtend> list = new ArrayList<IDBExtend>();
		String names = ConnectionManager.getConfig().getProperty("extend", "");
		for (String name : names.split(",")) {
			if (name.trim().length() > 0) {
				try {
					list.add((IDBExtend) Class.forName(name.trim()).newInstance());
				} catch (Exception e) {
					throw new DBException("数据库扩展类无法加载：" + name, e);
				}
			}
		}
		extensions = list;
		return list;
	}

	/** 表中的列 */
	private Set<String> columns(String entityName) throws DBException {
		if (entityName == null) {
			throw new DBException("未设置实体名");
		}
		Set<String> cols = new LinkedHashSet<String>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + entityName + " WHERE 1=0")) {
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				cols.add(md.getColumnName(i).toUpperCase());
			}
		} catch (SQLException e) {
			throw new DBException("读取表结构出错：" + entityName, e);
		}
		return cols;
	}

	private static Object toParam(Object v) {
		if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof Timestamp)) {
			return new Timestamp(((java.util.Date) v).getTime());
		}
		if (v instanceof CharSequence && !(v instanceof String)) {
			return v.toString();
		}
		return v;
	}

	private int update(String sql, List<Object> params) throws DBException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.size(); i++) {
				ps.setObject(i + 1, toParam(params.get(i)));
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new DBException("执行SQL出错：" + sql, e);
		}
	}

	private DataList query(String sql, List<Object> params, int pageSize, int page) throws DBException {
		if (pageSize > 0) {
			sql = sql + " OFFSET " + ((Math.max(page, 1) - 1) * pageSize) + " ROWS FETCH NEXT " + pageSize + " ROWS ONLY";
		}
		DataList list = new DataList();
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.size(); i++) {
				ps.setObject(i + 1, toParam(params.get(i)));
			}
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Data d = new Data(conn);
					for (int i = 1; i <= md.getColumnCount(); i++) {
						Object v = rs.getObject(i);
						if (v instanceof Clob) {
							v = readClob((Clob) v);
						}
						d.put(md.getColumnLabel(i), v);
					}
					list.add(d);
				}
			}
		} catch (SQLException e) {
			throw new DBException("查询出错：" + sql, e);
		}
		return list;
	}

	private static String readClob(Clob clob) throws SQLException {
		StringBuilder sb = new StringBuilder();
		try (Reader r = clob.getCharacterStream()) {
			char[] buf = new char[4096];
			int n;
			while ((n = r.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
		} catch (java.io.IOException e) {
			throw new SQLException(e);
		}
		return sb.toString();
	}

	/** 主键条件；无主键时以表中各列的值为条件 */
	private String where(Data data, Set<String> cols, List<Object> params) {
		List<String> keys = data.getPrimaryKey().length > 0 ? Arrays.asList(data.getPrimaryKey()) : new ArrayList<String>(data.keySet());
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			if (!cols.contains(k)) {
				continue;
			}
			sb.append(sb.length() == 0 ? " WHERE " : " AND ");
			Object v = data.get(k);
			if (v == null) {
				sb.append(k).append(" IS NULL");
			} else {
				sb.append(k).append(" = ?");
				params.add(v);
			}
		}
		return sb.toString();
	}

	private Data doCreate(Data data) throws DBException {
		Set<String> cols = columns(data.getEntityName());
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		for (String k : data.keySet()) {
			if (cols.contains(k)) {
				names.append(names.length() == 0 ? "" : ",").append(k);
				marks.append(marks.length() == 0 ? "?" : ",?");
				params.add(data.get(k));
			}
		}
		update("INSERT INTO " + data.getEntityName() + " (" + names + ") VALUES (" + marks + ")", params);
		return data;
	}

	private Data doStore(Data data, boolean isCreate) throws DBException {
		if (data.getPrimaryKey().length == 0) {
			throw new DBException("修改记录未设置主键：" + data.getEntityName());
		}
		Set<String> cols = columns(data.getEntityName());
		List<String> keys = Arrays.asList(data.getPrimaryKey());
		StringBuilder set = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		for (String k : data.keySet()) {
			if (cols.contains(k) && !keys.contains(k)) {
				set.append(set.length() == 0 ? "" : ",").append(k).append(" = ?");
				params.add(data.get(k));
			}
		}
		int n;
		if (set.length() > 0) {
			String where = where(data, cols, params);
			n = update("UPDATE " + data.getEntityName() + " SET " + set + where, params);
		} else {
			n = findByPrimaryKey(data) == null ? 0 : 1;
		}
		if (n == 0 && isCreate) {
			doCreate(data);
		}
		return data;
	}

	public Data create(Data data) throws DBException {
		for (IDBExtend ext : extendList()) {
			ext.create(conn, data);
		}
		return doCreate(data);
	}

	public int batchCreate(DataList dataList) throws DBException {
		for (IDBExtend ext : extendList()) {
			ext.batchCreate(conn, dataList);
		}
		for (int i = 0; i < dataList.size(); i++) {
			doCreate(dataList.getData(i));
		}
		return dataList.size();
	}

	public Data store(Data data) throws DBException {
		return store(data, false);
	}

	public Data store(Data data, boolean isCreate) throws DBException {
		for (IDBExtend ext : extendList()) {
			ext.store(conn, data, isCreate);
		}
		return doStore(data, isCreate);
	}

	public int batchStore(DataList dataList) throws DBException {
		return batchStore(dataList, true);
	}

	public int batchStore(DataList dataList, boolean isCreate) throws DBException {
		for (IDBExtend ext : extendList()) {
			ext.batchStore(conn, dataList, isCreate);
		}
		for (int i = 0; i < dataList.size(); i++) {
			doStore(dataList.getData(i), isCreate);
		}
		return dataList.size();
	}

	public int remove(Data data) throws DBException {
		DataList dl = new DataList();
		dl.add(data);
		return remove(dl);
	}

	public int remove(DataList dataList) throws DBException {
		for (IDBExtend ext : extendList()) {
			ext.remove(conn, dataList);
		}
		int n = 0;
		for (int i = 0; i < dataList.size(); i++) {
			Data data = dataList.getData(i);
			List<Object> params = new ArrayList<Object>();
			String where = where(data, columns(data.getEntityName()), params);
			n += update("DELETE FROM " + data.getEntityName() + where, params);
		}
		return n;
	}

	public int remove(String entityName, String where) throws DBException {
		for (IDBExtend ext : extendList()) {
			ext.remove(conn, entityName, where);
		}
		return update("DELETE FROM " + entityName + " WHERE " + where, new ArrayList<Object>());
	}

	public int remove(String entityName, String key, String... inValue) throws DBException {
		if (inValue == null || inValue.length == 0) {
			return 0;
		}
		for (IDBExtend ext : extendList()) {
			ext.remove(conn, entityName, key, inValue);
		}
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < inValue.length; i++) {
			marks.append(i == 0 ? "?" : ",?");
		}
		return update("DELETE FROM " + entityName + " WHERE " + key + " IN (" + marks + ")", new ArrayList<Object>(Arrays.asList((Object[]) inValue)));
	}

	public int removeAll(String entityName) throws DBException {
		for (IDBExtend ext : extendList()) {
			ext.removeAll(conn, entityName);
		}
		return update("DELETE FROM " + entityName, new ArrayList<Object>());
	}

	public Data findByPrimaryKey(Data data) throws DBException {
		List<Object> params = new ArrayList<Object>();
		String where = where(data, columns(data.getEntityName()), params);
		DataList dl = query("SELECT * FROM " + data.getEntityName() + where, params, 0, 0);
		if (dl.isEmpty()) {
			return null;
		}
		Data d = dl.getData(0);
		d.setEntityName(data.getEntityName());
		d.setPrimaryKey(data.getPrimaryKey());
		return d;
	}

	public DataList find(Data data) throws DBException {
		return find(data, 0, 0);
	}

	public DataList find(Data data, int pageSize, int page) throws DBException {
		Set<String> cols = columns(data.getEntityName());
		StringBuilder where = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		for (String k : data.keySet()) {
			if (cols.contains(k) && data.get(k) != null) {
				where.append(where.length() == 0 ? " WHERE " : " AND ").append(k).append(" = ?");
				params.add(data.get(k));
			}
		}
		DataList dl = query("SELECT * FROM " + data.getEntityName() + where, params, pageSize, page);
		for (int i = 0; i < dl.size(); i++) {
			dl.getData(i).setEntityName(data.getEntityName());
			dl.getData(i).setPrimaryKey(data.getPrimaryKey());
		}
		return dl;
	}

	public DataList find(String sql) throws DBException {
		return query(sql, new ArrayList<Object>(), 0, 0);
	}

	public DataList find(String sql, int pageSize, int page) throws DBException {
		return query(sql, new ArrayList<Object>(), pageSize, page);
	}

	public DataList findAll(String entityName, String orderBy) throws DBException {
		return find("SELECT * FROM " + entityName + (orderBy == null || orderBy.length() == 0 ? "" : " ORDER BY " + orderBy));
	}

	public boolean execute(String sql) throws DBException {
		update(sql, new ArrayList<Object>());
		return true;
	}
}
