package com.hx.framework.position;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Map;

/**
 * @描述:	职务的数据层
 */
public class PositionHandler extends BaseHandler {

	/**
	 * 获取职务列表信息
	 * @param conn			与数据库连接
	 * @param order			排序字段名称
	 * @param page			待查询列表的页码
	 * @param pageSize		待查询列表的页时记录条数
	 * @param ordertype		排序类型
	 * @param data			查询时 页面传递的数据
	 * @return 符合条件查询的列表信息
	 * @throws DBException 
	 */
	public DataList positionList(Connection conn, String order, int page, int pageSize, 
			String ordertype, Map<String, Object> data) throws DBException {
		
		/*----- 获取页面查询的条件 -----*/
		String CNAME = (String) data.get("CNAME");    // 中文名称
		// Blank filters are turned into null so they reach the SQL template the same way as absent
		// ones.
		if(CNAME != null && "".equals(CNAME)){
			CNAME = null;
		}
		String POST_CODE = (String) data.get("POST_CODE");     // 职务编码
		if(POST_CODE != null && "".equals(POST_CODE)){
			POST_CODE = null;
		}
		
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		
		// The argument order must match the "positionListFind" template: CNAME, POST_CODE, sort
		// field, order type. find takes pageSize before page.
		return ide.find(getSql("positionListFind", new Object[] {CNAME, POST_CODE, order, ordertype}), pageSize, page);
	}
	
	/**
	 * 新增职务
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public String positionAdd(Connection conn, Map<String, Object> data) throws DBException {
		
		/*----- 业务逻辑 -----*/
		// 数据封装
		Data dataAdd = new Data(conn, data);
		// 设置表名称
		dataAdd.setEntityName("PUB_POSITION");
		// 设置主键
		dataAdd.setPrimaryKey(new String[] {"ID"});
		// 新增数据
		dataAdd.create();
		
		// This always returns "true"; failure is reported only as a DBException.
		return "true";
	}
	
	/**
	 * 修改职务
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public String positionModify(Connection conn, Map<String, Object> data) throws DBException {
		
		Data dataAdd = new Data(conn, data);
		dataAdd.setEntityName("PUB_POSITION");
		dataAdd.setPrimaryKey(new String[] {"ID"});
		// store updates the PUB_POSITION row matched by ID, so data must carry ID.
		dataAdd.store();
		
		return "true";
	}
	
	/**
	 * 删除职务
	 * @param conn
	 * @param uuid
	 * @return
	 * @throws DBException
	 */
	public String positionDelete(Connection conn,String[] uuid) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// One Data per ID, keyed on ID alone, collected so that every row is removed in a single
		// remove call.
		DataList dataList = new DataList();
		// 循环所有需要删除的ID
		for (int i = 0; i < uuid.length; i++){
			// 删除对象
			Data data = new Data(conn, "PUB_POSITION");
			data.setPrimaryKey(new String[] {"ID"});
			data.add("ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
		
		return "true";
	}
	
	/**
	 * 按主键查询职务
	 * @param conn
	 * @param id
	 * @return
	 * @throws DBException
	 */
	public Data positionDetailed(Connection conn, String id ) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		Data dataAdd = new Data(conn);
		dataAdd.setEntityName("PUB_POSITION");
		dataAdd.setPrimaryKey(new String[] {"ID"});
		dataAdd.add("ID", id);
		
		return ide.findByPrimaryKey(dataAdd);
	}
}
