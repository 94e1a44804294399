/*
 * Serves the public audit screens with a paged listing, a filtered paged search, a single-record
 * lookup and bulk deletion of PUB_AUDIT rows. Each method obtains an IDataExecute for the caller's
 * connection, builds SQL through the inherited getSql from a query key and parameters, and runs
 * it. Methods that use the ide field reassign it first, so no call order is needed.
 */
package com.hx.framework.audit;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.Map;

public class AuditPubHandler extends BaseHandler {
	private IDataExecute ide;

	/**
	 *  进入公共行为类型审核时初始页面查询
	 * @param conn
	 * @param pageSize
	 * @param page
	 * @return
	 */
	public DataList findPage(Connection conn, int pageSize, int page)
			throws Exception {
		// Paging is delegated to find, and the unfiltered query comes from the pageSQL key.
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("pageSQL"), pageSize, page);
	}
	
	/**
	 * 公共行为类型审核的条件查询
	 * @param conn
	 * @param map
	 * @param pageSize
	 * @param page
	 * @param compositor
	 * @param ordertype
	 * @return
	 * @throws Exception
	 */
	public DataList findPageByData(Connection conn, Map<String, String> map,
			int pageSize, int page, String compositor, String ordertype)
			throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		String sql = "";

		// Empty form fields become null, and level stays null unless act_level is non-empty. Every
		// key must be present, because a missing one returns null and length() then throws
		// NullPointerException.
		Integer level = null;
		String actor_name = map.get("actor_name");
		if (actor_name.length() == 0)
			actor_name = null;
		String act_obj_type = map.get("act_obj_type");
		if (act_obj_type.length() == 0)
			act_obj_type = null;
		String act_action = map.get("act_action");
		if (act_action.length() == 0)
			act_action = null;
		String act_level = map.get("act_level");

		if (act_level.length() != 0) {
			// For example, "3" gives level 3, while non-numeric text throws NumberFormatException.
			level = Integer.parseInt(act_level);
		}

		String act_result = map.get("act_result");
		if (act_result.length() == 0)
			act_result = null;
		String memo = map.get("memo");
		if (memo.length() == 0)
			memo = null;
		String start_act_time = map.get("start_act_time");
		if (start_act_time.length() == 0)
			start_act_time = null;
		String end_act_time = map.get("end_act_time");
		if (end_act_time.length() == 0)
			end_act_time = null;
		// Any value other than PUB_AUDIT_ARCHIVE, for example "X", is replaced by PUB_AUDIT, so
		// the search can only target these two tables.
		String tbl_name = map.get("tbl_name");
		// 只查审计表或其归档表
		if (!tbl_name.equals("PUB_AUDIT_ARCHIVE"))
			tbl_name = "PUB_AUDIT";
		

		// Arguments are passed positionally in this order, followed by the sort column and
		// direction.
		sql = getSql("find", new Object[] { actor_name, act_action,
				act_obj_type, level, act_result, memo, start_act_time,
				end_act_time, tbl_name, compositor, ordertype });

		return ide.find(sql, pageSize, page);
	}
	

	/*
	 *  公共行为类型审核详细信息查看
	 */
	public Data findAuditPubdetail(Connection conn,String ID) throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		dataList = ide.find(getSql("ModifyFind", new Object[] {ID}));
		// Only the first row of the result is returned.
		return dataList.getData(0);
	}

	/**
	 * 删除指定的公共行为类型系统审核
	 * @param conn
	 * @param uuid
	 * @throws DBException
	 */
	public void deleteAuditPub(Connection conn, String[] uuid)
			throws DBException {
		IDataExecute ide = DataBaseFactory.getDataBase(conn);

		DataList dataList = new DataList();

		// Builds one PUB_AUDIT row per id, keyed only by ACT_ID, and deletes them all with a
		// single remove call. An empty array yields an empty list.
		for (int i = 0; i < uuid.length; i++) {

			Data data = new Data(conn, "PUB_AUDIT");

			data.setPrimaryKey(new String[] { "ACT_ID" });

			data.add("ACT_ID", uuid[i]);

			dataList.add(data);
		}
		ide.remove(dataList);
	}
}
