package com.hx.framework.clustermanage;

import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

/**
 * 集群节点（BZ_CLUSTERNODE）的处理类
 */
public class ClusterManageHandler extends BaseHandler {

	/**
	 * 设置DataBase扩展类的实例
	 */
	private IDataExecute ide;

	/**
	 * 分页查询集群节点列表
	 * @param conn
	 * @param pageSize 每页条数
	 * @param page 当前页
	 * @param compositor 排序列
	 * @param ordertype 排序方式
	 * @return
	 * @throws Exception
	 */
	public DataList findClusterList(Connection conn, int pageSize, int page, String compositor, String ordertype) throws Exception {

		ide = DataBaseFactory.getDataBase(conn);

		// compositor and ordertype are passed as the first and second arguments of the
		// findClusterList SQL.
		return ide.find(getSql("findClusterList", new Object[]{compositor, ordertype}), pageSize, page);
	}

	/**
	 * 按节点ID查找集群节点
	 * @param conn
	 * @param nodeId
	 * @return
	 * @throws Exception
	 */
	public DataList getClusterById(Connection conn, String nodeId) throws Exception {

		ide = DataBaseFactory.getDataBase(conn);

		// Key-only record: NODEID is declared the primary key and is the only value set, so find
		// matches on it. The list may be empty.
		Data data = new Data();
		data.setEntityName("BZ_CLUSTERNODE");
		data.setPrimaryKey(new String[]{"NODEID"});
		data.add("NODEID", nodeId);
		return ide.find(data);
	}

	public Data add(Connection conn, Data data) throws Exception {

		ide = DataBaseFactory.getDataBase(conn);

		return ide.create(data);
	}

	public boolean modify(Connection conn, Data data) throws Exception {

		ide = DataBaseFactory.getDataBase(conn);
		ide.store(data);
		// Always true; a failed store surfaces as an exception instead.
		return true;
	}

	public Data findDataByKey(Connection conn, Data data) throws Exception {

		ide = DataBaseFactory.getDataBase(conn);

		return ide.findByPrimaryKey(data);
	}

	/**
	 * 批量删除集群节点
	 * @param conn
	 * @param dataList
	 * @return 删除的条数
	 * @throws Exception
	 */
	public int deleteBatch(Connection conn, DataList dataList) throws Exception {

		ide = DataBaseFactory.getDataBase(conn);

		// Returns the count reported by remove.
		return ide.remove(dataList);
	}
}
