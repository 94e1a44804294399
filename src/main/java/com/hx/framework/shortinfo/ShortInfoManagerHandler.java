/*
 * Reads and writes short-message records and builds per-sender sending statistics. Every method
 * binds the shared ide field, or a local one, to the caller's Connection through DataBaseFactory.
 * It then runs either a named SQL template from getSql or a generic create/find/store/remove call.
 * findStatShortinfoList first selects one row per sender for a time range, optionally limited to
 * the current user's department level code. It then runs one count query per row and copies six
 * count columns onto that row.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.SMSConfig;
import com.hx.framework.organ.vo.Organ;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class ShortInfoManagerHandler extends BaseHandler{
	/**
	 * Reassigned at the start of each method that uses it, so it always wraps the connection from
	 * the most recent call.
	 */
	private IDataExecute ide;
	/**
	 * 根据杂志社id查询短信，id为-1时查询全部
	 */
	public DataList findByfield(Connection conn,String magzine_id,int pageSize,int page) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		// Only the exact string "-1" picks the unfiltered query; any other value, null included,
		// becomes the parameter of findByfield. Both branches page with pageSize and page.
		if("-1".equals(magzine_id)){
			return ide.find(getSql("findAllInfo"),pageSize,page);
		}else{
			return ide.find(getSql("findByfield",new Object[]{magzine_id}),pageSize,page);
		}
	}

	/**
	 * 批量删除短信
	 */
	public int batchDelete(Connection conn, DataList dataList) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.remove(dataList);
	}
	/**
	 * 新增数据
	 */
	public Data createData(Connection conn, Data data) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.create(data);
	}
	public Data findByPrimaryKey(Connection conn, Data data) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.findByPrimaryKey(data);
	}
	public Data storeData(Connection conn, Data data) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.store(data);
	}
	/**
	 * 查找全部期卷
	 */
	public DataList findByAllIssue(Connection conn) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findByAllISSUE"));
	}
	/**
	 * 查找全部杂志
	 */
	public DataList findAllMagzine(Connection conn) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findAllMagzine"));
	}
	/**
	 * 根据杂志社id查询短信
	 */
	public DataList findShortInfosByMagzineId(Connection conn,String id) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findShortInfosByMagzineId",new Object[]{id}));
	}
	
	/**
	 * Returns an empty DataList when 1-n mode is on and the current user has no current organ,
	 * because neither stats query runs in that case.
	 */
	public DataList findStatShortinfoList(Data data,Connection conn) throws Exception{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();
		if(SMSConfig.isIs1nMode()){
			UserInfo user = SessionInfo.getCurUser();
			Organ o = user.getCurOrgan0();//当前登录用户所在部门
			if(o!=null){
				String lc0 = o.getOrgLevelCode();//当前部门级别编码
				 // The level code lc0 and the BEGIN_TIME and END_TIME values from data fill the
				 // template in that order.
				 dataList = ide.find(getSql("findStatShortinfoBySQL1N",new Object[]{lc0,data.getString("BEGIN_TIME"),data.getString("END_TIME")}));
			}
		}else{
			 dataList = ide.find(getSql("findStatShortinfoBySQL",new Object[]{data.getString("BEGIN_TIME"),data.getString("END_TIME")}));
		}
		//根据发件人，查询该发件人发送短信的等待发送短信条数，失败短信条数,成功短信条数,发送总条数
		if(dataList!=null&&dataList.size()>0){
			// Runs one extra count query per sender row, so 20 senders cost 21 queries in total.
			for(int i=0;i<dataList.size();i++){
				Data cur = dataList.getData(i);
				String personId = cur.getString("SENDER");
				//查询发件人发送短信的等待发送短信条数，失败短信条数,成功短信条数,发送总条数
				DataList countList = ide.find(getSql("findCountOfSenderBySQL",new Object[]{personId}));
				// When the count query returns no row, count stays an empty Data, and the six
				// columns are still added from it.
				Data count = new Data();
				if(countList!=null&&countList.size()>0){
					count = countList.getData(0);
				}
				cur.add("WAIT_SEND_NUM", count.getString("WAIT_SEND_NUM"));
				cur.add("NETGATE_SUC_NUM", count.getString("NETGATE_SUC_NUM"));
				cur.add("NETGATE_FAL_NUM", count.getString("NETGATE_FAL_NUM"));
				cur.add("TEL_SUC_NUM", count.getString("TEL_SUC_NUM"));
				cur.add("TEL_FAL_NUM", count.getString("TEL_FAL_NUM"));
				cur.add("TOTAL_SUM_NUM", count.getString("TOTAL_SUM_NUM"));
			}
			// The rows of the list are changed in place, so the caller receives the same list the
			// query returned, now with the count columns added.
			return dataList;
		}
		return dataList;
	}

}
