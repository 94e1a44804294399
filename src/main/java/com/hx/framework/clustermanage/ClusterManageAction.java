/*
 * Handles listing, viewing, adding, editing and batch-deleting cluster node records of entity
 * BZ_CLUSTERNODE, keyed by NODEID. Each method reads request parameters and builds Data objects.
 * It passes the database work to the shared ClusterManageHandler on a newly opened connection,
 * stores the results or an InfoClueTo message as attributes and returns a forward name. add,
 * modify and deleteBatch run the handler call in a DBTransaction on that same connection. They
 * commit on success, roll back on an exception and forward to query either way. Each method that
 * opens a connection closes it in finally.
 */
package com.hx.framework.clustermanage;

import com.hx.framework.authenticate.UserInfo;

import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.InfoClueTo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class ClusterManageAction extends BaseAction{
	private static Log	log = UtilLog.getLog(ClusterManageAction.class);
    private ClusterManageHandler hander = new ClusterManageHandler();
	public String execute () throws Exception{
		return query();
	}
	
	public String query() throws Exception{
		
		String compositor = getParameter("compositor");
		// A missing or blank sort column falls back to NODEID.
		if(compositor==null||"".equals(compositor.trim())){
			compositor="NODEID";
		}
		String ordertype = getParameter("ordertype");
		// A blank order type becomes null, the same as when the parameter is missing, so the
		// handler sees null in both cases.
		if(ordertype!=null&&ordertype.trim().equals("")){
			ordertype=null;
		}
		setAttribute("compositor",compositor);
		setAttribute("ordertype",ordertype);
		//当前显示记录条数
		int pageSize = getPageSize(15);
		//当前页
		int page =getNowPage();
		// Pages count from 1, so a page of 0 is shown as the first page.
		if(page==0){
			page=1;
		}
		
		Connection conn = null;
       DataList dataList = new DataList();
       // If the lookup throws, the error is only logged and the empty DataList created above is
       // still published, so the list renders with no rows.
       try {
       	conn = ConnectionManager.getConnection();
       	    dataList = hander.findClusterList(conn,pageSize,page,compositor,ordertype);
       } catch (Exception e) {
			log.logError("查询集群信息列表出错",e);
       } finally {
			if(conn != null && !conn.isClosed()){
				conn.close();
			}
       }
       //集群列表
       setAttribute("dataList",dataList);
		return "success";
	}
	/**
	 * 添加数据
	 */
	public String addCluster() throws Exception {
		
		Data data = new Data() ;
		setAttribute("data",data);
		return "addCluster" ; 
	}
	public String add() throws Exception{ 
		//获取集群填充数据
		Data data = getFillData();
		// The creator's person id comes from the UserInfo stored under login_user in the session,
		// and the add time is the current server time.
		String personId = ((UserInfo)getRequest().getSession().getAttribute("login_user")).getPersonId();
		data.add("PERSON_ID",personId);
		data.add("ADDTIME",new Date());
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			// The transaction wraps the same connection given to the handler, so the insert is
			// committed or rolled back with it.
			db = DBTransaction.getInstance(conn);
			//添加集群
			hander.add(conn,data) ;
			//设置提示信息
			InfoClueTo clueTo = new InfoClueTo(0,"添加集群信息成功") ;
			setAttribute("clueTo",clueTo) ;
			//提交事务
			db.commit() ;
		}catch(Exception e) { 
			InfoClueTo clueTo = new InfoClueTo(2,"添加集群信息失败") ;
			setAttribute("clueTo",clueTo) ;
			db.rollback() ;
			log.logError("添加集群信息失败",e) ;
			// Success and failure both forward to query; the clueTo code, 0 or 2, tells the page
			// which one happened.
			return "query";
		} finally{
			if(conn != null && !conn.isClosed()){
				conn.close();
			}
		}
		return "query" ;
}
	
	/**
	 * Copies every request field whose name starts with CLUSTERNODE_ into a BZ_CLUSTERNODE Data
	 * keyed by NODEID. When there are no such fields, it returns a Data with only the entity name
	 * and key set.
	 */
	private Data getFillData(){  
		Data data = new Data() ;
		data.setEntityName("BZ_CLUSTERNODE") ;
		data.setPrimaryKey(new String[]{"NODEID"}) ;
		//获取所有以"CLUSTERNODE_"为前缀的字段值放入
		Map<String,String> map = getDataWithPrefix("CLUSTERNODE_",true) ;
		if(map!=null && map.size()>0){//有数据
			Iterator<String> iter = map.keySet().iterator() ;
			while(iter.hasNext()){
				String key = iter.next() ;
				String value = map.get(key) ;
				data.add(key,value) ;                             
			} 
			return data ;
		}else{//无数据
			return data ;
		}
	}
        
	/* 查询集群明细信息
	 */
	public String queryDetail()throws Exception{
		String nodeId = getParameter("NODEID");
		Connection conn = null;
		  Data data = new Data();
        // A missing or blank NODEID skips the lookup and publishes an empty Data, so the detail
        // view shows no values.
        if(nodeId!=null&&!"".equals(nodeId.trim())){
           try {
			conn = ConnectionManager.getConnection();
			data.setEntityName("BZ_CLUSTERNODE");
			data.setPrimaryKey(new String[]{"NODEID"});
			data.add("NODEID", nodeId);
               // The key-only Data is replaced by the record the handler returns.
               data =hander.findDataByKey(conn,data);
           } catch (Exception e) {
			log.logError("查询集群明细信息出错",e);
           } finally {
			if(conn != null && !conn.isClosed()){
				conn.close();
			}
           }
        }
		setAttribute("data", data);
		return "querydetail";
	}
	
	/* 查询待修改的集群明细信息
	 */
	public String queryModify()throws Exception{
		String nodeId = getParameter("NODEID") ;//集群Id
		Data data = new Data() ;
		// This is the same lookup as queryDetail, but the record feeds the edit form instead.
		if(nodeId!=null && !"".equals(nodeId.trim())){
				Connection conn = null ;
				try {
					conn = ConnectionManager.getConnection() ;
					data.setEntityName("BZ_CLUSTERNODE") ;
					data.setPrimaryKey(new String[]{"NODEID"}) ;
					data.add("NODEID", nodeId) ;
					data = hander.findDataByKey(conn, data) ;
				} catch (Exception e) {
					e.printStackTrace();
					log.logError("查询集群明细信息出错",e) ;
				} finally{
					if(conn != null && !conn.isClosed()){
						conn.close() ;
					}
				}
		}
		
		setAttribute("data",data) ;
		return "queryModify" ;
	}
	/**
	 * 修改数据
	 * @return 转向标识
	 */
	public String modify(){
		//获取修改数据
		Data data = getFillData() ;
		Connection conn = null ;
		DBTransaction db = null ;
		try {
			conn = ConnectionManager.getConnection() ;
			db = DBTransaction.getInstance(conn) ;
			//修改集群
			hander.modify(conn,data) ;
			//添加提示信息
			InfoClueTo clueTo = new InfoClueTo(0,"修改集群信息成功") ;
			setAttribute("clueTo",clueTo) ;

			db.commit() ;
		} catch (Exception e) {
			// A rollback failure is only printed, so the failure message below is still set.
			try {
				db.rollback() ;
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			InfoClueTo clueTo = new InfoClueTo(2,"修改集群信息失败") ;
			setAttribute("clueTo",clueTo) ;
			log.logError("更改集群信息时出现异常",e) ;
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close() ;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				log.logError("更改集群信息时，关闭connection出现异常",e) ;
			}
		}
		return "query";
	}
	/**
	 * 批量删除
	 * @return 转向标识
	 */
	public String deleteBatch(){
		String idString = getParameter("IDS") ;
		String[] ids = null ;
		if(idString!=null && !"".equals(idString.trim())){
			// IDS holds node ids joined by '#'. For example, "n1#n2" splits into n1 and n2, and
			// each becomes its own keyed Data in one batch.
			ids = idString.split("#") ;
		}

		DataList dataList = new DataList() ;
	    Data data = null ;
	    // When IDS is missing or blank, the list stays empty and is still passed to the handler
	    // inside a transaction.
	    if(ids!=null && ids.length>0){
	    	for(String id : ids){
	    		data = new Data() ;
	    		data.setEntityName("BZ_CLUSTERNODE");
	    		data.setPrimaryKey(new String[]{"NODEID"});
	    		data.add("NODEID",id) ;
	    		dataList.add(data) ;
	    	}
	    }
		Connection conn = null ;
		DBTransaction db = null ;
		try {
			conn = ConnectionManager.getConnection() ;
			db = DBTransaction.getInstance(conn) ;
			//批量删除集群
			hander.deleteBatch(conn,dataList) ;
			//添加提示信息
			InfoClueTo clueTo = new InfoClueTo(0,"删除集群信息成功") ;
			setAttribute("clueTo",clueTo) ;
			// The commit happens once, after the whole batch. An exception from the handler goes
			// to the rollback below instead.
			db.commit() ;
		} catch (Exception e) {
			log.logError("删除集群信息失败",e) ;
			InfoClueTo clueTo = new InfoClueTo(2,"删除组机机构失败") ;
			setAttribute("clueTo",clueTo) ;
			try {
				db.rollback() ;
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}finally{
			try {
				if(conn != null && !conn.isClosed()){
					conn.close() ;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				log.logError("删除集群信息时，关闭connection出现异常",e) ;
			}
		}
		return "query";
	}
	
}
