/*
 * 替代件：hx 平台基础库的 hx.code.UtilCode（原库不在任何仓库中），仅含本项目调用的成员。
 * 由SQL生成代码列表（列别名 VALUE、NAME、PARENTVALUE，可选 ID、ICON、CANCHECK、REM），
 * 以及按代码类别读取代码：类别在 BZ_CODESORT 中设有 CODESQL 时执行该SQL，否则读代码表 BZ_CODE
 * （CODEID、CODESORTID、CODEVALUE、CODENAME、PARENTCODEVALUE）。
 */
package hx.code;

import hx.common.Exception.DBException;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UtilCode {

	private static Log log = UtilLog.getLog(UtilCode.class);

	/**
	 * 执行SQL，每行生成一个代码项；出错时记日志并返回空列表
	 */
	public static CodeList getCodeListBySql(Connection conn, String sql) {
		CodeList codeList = new CodeList();
		try {
			DataList dl = DataBaseFactory.getDataBase(conn).find(sql);
			for (int i = 0; i < dl.size(); i++) {
				codeList.add(toCode(dl.getData(i)));
			}
		} catch (DBException e) {
			log.logError("由SQL生成代码列表出错：" + sql, e);
		}
		return codeList;
	}

	/**
	 * 执行SQL生成树形代码列表，自上级值为rootValue的节点起按树的先序排列，
	 * 不在该树中的节点按原顺序排在其后。conn为null时自取连接并在用后关闭。
	 */
	public static CodeList getCodeTreeListBySql(Connection conn, String sql, String rootValue) {
		CodeList flat;
		if (conn != null) {
			flat = getCodeListBySql(conn, sql);
		} else {
			Connection own = null;
			try {
				own = ConnectionManager.getConnection();
				flat = getCodeListBySql(own, sql);
			} catch (DBException e) {
				log.logError("由SQL生成树形代码列表时取连接出错", e);
				return new CodeList();
			} finally {
				close(own);
			}
		}
		Map<String, List<Code>> children = new LinkedHashMap<String, List<Code>>();
		for (Code code : flat) {
			String parent = code.getParentValue() == null ? "" : code.getParentValue();
			List<Code> list = children.get(parent);
			if (list == null) {
				list = new ArrayList<Code>();
				children.put(parent, list);
			}
			list.add(code);
		}
		CodeList tree = new CodeList();
		Map<Code, Boolean> placed = new IdentityHashMap<Code, Boolean>();
		appendChildren(tree, placed, children, rootValue == null ? "" : rootValue);
		for (Code code : flat) {
			if (!placed.containsKey(code)) {
				tree.add(code);
			}
		}
		return tree;
	}

	private static void appendChildren(CodeList tree, Map<Code, Boolean> placed, Map<String, List<Code>> children,
			String parentValue) {
		List<Code> list = children.get(parentValue);
		if (list == null) {
			return;
		}
		for (Code code : list) {
			if (placed.containsKey(code)) {
				continue;
			}
			placed.put(code, Boolean.TRUE);
			tree.add(code);
			if (code.getValue() != null) {
				appendChildren(tree, placed, children, code.getValue());
			}
		}
	}

	/**
	 * 取某代码类别中值为value的代码项，没有时返回null
	 */
	public static Code getCode(String codeSortId, String value, Connection conn) throws DBException {
		if (codeSortId == null || value == null) {
			return null;
		}
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		String codeSql = findCodeSql(ide, codeSortId);
		if (codeSql != null) {
			CodeList list = getCodeListBySql(conn, codeSql);
			for (Code code : list) {
				if (value.equals(code.getValue())) {
					return code;
				}
			}
			return null;
		}
		DataList dl = ide.find("SELECT * FROM BZ_CODE WHERE CODESORTID = '" + quote(codeSortId)
				+ "' AND CODEVALUE = '" + quote(value) + "'");
		if (dl.size() == 0) {
			return null;
		}
		Data d = dl.getData(0);
		Code code = new Code();
		code.setId(d.getString("CODEID"));
		code.setValue(d.getString("CODEVALUE"));
		code.setName(d.getString("CODENAME"));
		code.setParentValue(d.getString("PARENTCODEVALUE", ""));
		return code;
	}

	/**
	 * 取某代码类别中值为value的代码名称，没有或出错时返回null
	 */
	public static String getCodeName(String codeSortId, String value) {
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			Code code = getCode(codeSortId, value, conn);
			return code == null ? null : code.getName();
		} catch (DBException e) {
			log.logError("读取代码名称出错：" + codeSortId + "," + value, e);
			return null;
		} finally {
			close(conn);
		}
	}

	/** 代码类别由SQL定义时返回该SQL，否则返回null（包括没有 BZ_CODESORT 表或 CODESQL 列的情况） */
	private static String findCodeSql(IDataExecute ide, String codeSortId) {
		try {
			DataList dl = ide.find("SELECT * FROM BZ_CODESORT WHERE CODESORTID = '" + quote(codeSortId) + "'");
			if (dl.size() > 0) {
				String sql = dl.getData(0).getString("CODESQL");
				if (sql != null && sql.trim().length() > 0) {
					return sql;
				}
			}
		} catch (DBException e) {
			log.logDebug("读取代码类别出错，按代码表读取：" + codeSortId, e);
		}
		return null;
	}

	private static Code toCode(Data d) {
		Code code = new Code();
		code.setValue(d.getString("VALUE"));
		code.setName(d.getString("NAME"));
		code.setParentValue(d.getString("PARENTVALUE"));
		code.setId(d.getString("ID", code.getValue()));
		code.setIcon(d.getString("ICON"));
		code.setCanCheck(d.getString("CANCHECK"));
		code.setRem(d.getString("REM"));
		return code;
	}

	private static String quote(String s) {
		return s.replace("'", "''");
	}

	private static void close(Connection conn) {
		try {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			log.logError("关闭连接出错", e);
		}
	}
}
