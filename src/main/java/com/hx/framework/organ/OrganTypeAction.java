/*
 * Handles web requests for listing, viewing, adding, modifying and deleting organization-type
 * records in PUB_ORGAN_TYPE, and passes all database work to the OrganTypeHandler held in a field.
 * Each database action opens its own connection from ConnectionManager and closes it in a finally
 * block. The write actions also wrap the handler call in a DBTransaction, committing on success
 * and rolling back on any exception. Results and messages go to the view as attributes
 * ("dataList", "data", "clueTo"). Each write action then records an audit entry with the client IP
 * and the outcome, and returns "query".
 */
package com.hx.framework.organ;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.sdk.AuditSysHelper;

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
import java.util.Iterator;
import java.util.Map;

/**
 * 功能说明：组织机构类型的管理器
 */

public class OrganTypeAction extends BaseAction{
	/** 日志记录器 */
	private static Log log = UtilLog.getLog(OrganTypeAction.class);
    
	/** 操作组织的handler */	
	private OrganTypeHandler handler;
	
	/**
	 * 构造函数
	 */
	public OrganTypeAction(){
		super();
		// One handler is created per action instance and is shared by every method below.
		handler = new OrganTypeHandler();
	}

	/**
	 * 查询组织机构类型
	 * @return
	 */
	public String query(){
		int pageSize 		= this.getPageSize(15);							// 分页要显示的列表数量
		int page 			= this.getNowPage();							// 所要跳的页号(用户页面点选的时候传到后台的)
		// A page number of 0 is turned into page 1 before querying.
		if (page == 0){
			page = 1;
		}
		//获取查询条件
		String compositor 	= this.getParameter("compositor");
		// A missing or blank sort column falls back to TYPE_CODE, so findPage always receives a
		// column name.
		if ((compositor == null) || (("").equals(compositor.trim()))){
			compositor = "TYPE_CODE";
		}		
		
		String ordertype 	= this.getParameter("ordertype");
		// A blank order type becomes null, so the handler sees either a real value or null, never
		// an empty string.
		if((ordertype != null)&&(ordertype.trim().equals(""))){
			ordertype 		= null;
		}
		// The sort settings actually used, including the TYPE_CODE default, are handed back to the
		// view.
		this.setAttribute("compositor",compositor);
		this.setAttribute("ordertype",ordertype);
		
		Connection conn = null;
		//查询结果
		DataList dataList = new DataList();
		// On any exception the error is only logged, dataList stays empty, and the method still
		// returns "success".
		try{
			conn = ConnectionManager.getConnection();
			//查询组织机构类型
			dataList = handler.findPage(conn, pageSize, page, compositor,ordertype);
		}catch(Exception e){
			log.logError("查询组织机构类型时出错!",e);
		}finally{
			try{
				// The connection is closed only if it was obtained and is still open.
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				log.logError("查询组织机构类型时关闭Connection出错!",e);
			}
		}
		this.setAttribute("dataList",dataList);
		return "success";	
	}
	
	/**
	 * 按条件查询组织机构类型，可以动态的对查询进行条件配置
	 * @return
	 */
	public String queryByCondition(){
		int pageSize 		= this.getPageSize(15);							// 分页要显示的列表数量
		// Unlike query, a page number of 0 is passed to the handler unchanged here.
		int page 			= this.getNowPage();							// 所要跳的页号(用户页面点选的时候传到后台的)	
		Data data 			= fillData();
		Connection conn 	= null;
		//查询结果
		DataList dataList 	= new DataList();
		try{
			conn = ConnectionManager.getConnection();
			//查询组织机构类型
			dataList = handler.findPageByData(conn, data, pageSize,page);
		}catch(Exception e){
			log.logError("查询组织机构类型时出错!",e);
			// Unlike query, a failure here also sets a clueTo message with code 1 for the view.
			InfoClueTo clueTo = new InfoClueTo(1,"查询组织机构类型异常");
			this.setAttribute("clueTo",clueTo);
		}finally{
			try{
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				log.logError("查询组织机构类型时关闭Connection出错!",e);
			}
		}
		this.setAttribute("dataList",dataList);
		return "success";	
	}
	
	/**
	 * 根据主键，查询组织机构的详细内容
	 * @return						详情页面的标识，add表示新增，detail表示详情，modify表示更改
	 */
	public String queryDetail(){
		/** 详情页面的标识，add表示新增，detail表示详情，modify表示更改 */
		String flag=this.getParameter("flag");
		
		//新增
		if((flag=="add") || ("add".equals(flag))){
			// For "add" no database access happens, and an empty Data is given to the form.
			Data data = new Data();
			this.setAttribute("data",data);
			return flag;
		}
		
		Data data = new Data();	
		String id = this.getParameter("ID");
		
		// With no ID, the flag is returned without setting the "data" attribute.
		if((id==null)||("".equals(id.trim()))){
			return flag;
		}
		
		Connection conn = null;
		try{
			conn = ConnectionManager.getConnection();
			// A key-only record identifies the row, and findDataByKey returns the full record in
			// its place.
			data.setEntityName("PUB_ORGAN_TYPE");
			data.setPrimaryKey(new String[]{"ID"});
			data.add("ID",id);
			
			//根据主键值，查询组织机构类型的详细内容
			data = handler.findDataByKey(conn,data);
			this.setAttribute("data",data);
		}catch(Exception e){
			log.logError("查询组织机构类型明细时出错!",e);
		}finally{
			try{
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				log.logError("查询组织机构类型明细时出错!",e);
			}
		}
		return flag;
	}

	/**
	 * 添加组织机构类型
	 * @return
	 */
	public String add(){
		// The form data is built outside the try block so that CNAME is still available for the
		// audit entry after the transaction.
		Data data = fillData();
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try{
			conn = ConnectionManager.getConnection();
			
			//获取数据库事务数据库事务
			db = DBTransaction.getInstance(conn);
			
			//插入一条组织机构类型记录
			handler.add(conn,data);
			// b records whether the handler call completed, and it decides the audit result below.
			b = true;
			// The clueTo code is 0 on success here and 2 on failure in the catch block.
			InfoClueTo clueTo = new InfoClueTo(0,"添加组织机构类型成功");
			this.setAttribute("clueTo",clueTo);
			db.commit();
		}catch(Exception e){
			InfoClueTo clueTo = new InfoClueTo(2,"添加组织机构类型失败");
			this.setAttribute("clueTo",clueTo);
			try{
				if(db!=null){
					db.rollback();
				}
			}catch(SQLException e1){
				log.logError("添加组织机构类型时出错!",e);
			}
			log.logError("添加组织机构类型时出错!",e);
		}finally{
			try{
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				log.logError("添加组织机构类型时出错!",e);
			}
		}
		// The audit result text is derived from b, and the target name comes from the submitted
		// CNAME field.
		String actR = (b?"成功":"失败");
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "新增", "组织类型管理", "组织类型["+data.getString("CNAME")+"]", actR, "5", "");
		// Returns "query" whether the write succeeded or failed.
		return "query";
	}

	/**
	 * 删除组织机构的一条类型记录
	 * @return
	 */
	public String delete(){
		String id = this.getParameter("ID");	
		Data data = new Data();
		data.setEntityName("PUB_ORGAN_TYPE");
		data.setPrimaryKey(new String[]{"ID"});
		data.add("ID",id);	
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try{
			conn = ConnectionManager.getConnection();
			
			//获取数据库事务数据库事务
			db = DBTransaction.getInstance(conn);
			
			// The record is reloaded before deletion, so handler.delete receives the full row and
			// CNAME is available to the audit entry.
			data = handler.findDataByKey(conn,data);			
			//根据主键，删除一条组织机构类型记录
			handler.delete(conn,data);
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0,"删除组机机构成功");
			this.setAttribute("clueTo",clueTo);
			db.commit();
		}catch(Exception e){
			InfoClueTo clueTo = new InfoClueTo(0,"删除组机机构失败");
			this.setAttribute("clueTo",clueTo);
			try{
				if(db!=null){
					db.rollback();
				}
			}catch(SQLException e1){
				log.logError("删除组织机构类型时出错!",e);
			}
			log.logError("删除组织机构类型时出错!",e);
		}finally{
			try{
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				log.logError("删除组织机构类型时出错!",e);
			}
		}
		String actR = (b?"成功":"失败");
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "删除", "组织类型管理", "组织类型["+data.getString("CNAME")+"]", actR, "5", "");
		return "query";
	}
	
	/**
	 * 批量删除组织机构的类型记录
	 * @return
	 */
	public String deleteBatch(){
		//获得要删除的组织机构类型的主键
		String idString = this.getParameter("IDS");
		String[] ids = null;
		// IDS is split on "#", so "a#b#c" yields three key records; a missing or blank IDS leaves
		// dataList empty, and the empty list is still passed to deleteBatch.
		if((idString!=null)&&(!"".equals(idString.trim()))){
			ids = idString.split("#");
		}
		
		//前台传过来的组织机构类型的主键数组，转换成组织机构类型记录的DataList
		DataList dataList = new DataList();
		if(ids != null){
			for(String id : ids){
				Data data = new Data();
				data.setEntityName("PUB_ORGAN_TYPE");
				data.setPrimaryKey(new String[]{"ID"});
				data.add("ID",id);
				dataList.add(data);
			}
		}
		
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try{
			conn = ConnectionManager.getConnection();
			
			//获取数据库事务
			db = DBTransaction.getInstance(conn);
			
			//多数据删除组织机构记录
			handler.deleteBatch(conn,dataList);
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0,"删除组机机构成功");
			this.setAttribute("clueTo",clueTo);
			db.commit();
		}catch(Exception e){
			InfoClueTo clueTo = new InfoClueTo(2,"删除组机机构失败");
			this.setAttribute("clueTo",clueTo);
			try{
				if(db!=null){
					db.rollback();
				}
			}catch(SQLException e1){
				log.logError("批量删除组织机构类型时出错!",e);
			}
			log.logError("批量删除组织机构类型时出错!",e);
		}finally{
			try{
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				log.logError("批量删除组织机构类型时出错!",e);
			}
		}
		// Records are not loaded in this method, so the audit entry uses the CNAMES request
		// parameter as sent.
		String CNAMES = this.getParameter("CNAMES");
		String actR = (b?"成功":"失败");
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "删除", "组织类型管理", "组织类型["+CNAMES+"]", actR, "5", "");
		return "query";
	}

	/**
	 * 修改组织机构中类型的记录
	 * @return
	 */
	public String modify(){
		// The whole record, key included, comes from the "OrganType_" form fields.
		Data data = fillData();
		
		Connection conn = null;
		DBTransaction db = null;
		boolean b = false;
		try{
			conn = ConnectionManager.getConnection();
			
			//获取数据库事务
			db = DBTransaction.getInstance(conn);
			
			//根据数据模型对象，更改一条组织机构类型记录
			handler.modify(conn,data);
			b = true;
			InfoClueTo clueTo = new InfoClueTo(0,"修改组织机构类型成功");
			this.setAttribute("clueTo",clueTo);
			db.commit();
		}catch(Exception e){
			InfoClueTo clueTo = new InfoClueTo(2,"修改组织机构类型失败");
			this.setAttribute("clueTo",clueTo);
			try{
				if(db!=null){
					db.rollback();
				}
			}catch(SQLException e1){
				log.logError("修改组织机构类型时出错!",e);
			}
			log.logError("修改组织机构类型时出错!",e);
		}finally{
			try{
				if(conn!=null&&!conn.isClosed()){
					conn.close();
				}
			}catch(SQLException e){
				log.logError("修改组织机构类型时关闭Connection出错!",e);
			}
		}
		String actR = (b?"成功":"失败");
		AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "修改", "组织类型管理", "组织类型["+data.getString("CNAME")+"]", actR, "5", "");
		return "query";
	}

	/**
	 * The default entry point runs the paged listing.
	 */
	public String execute() throws Exception {
		return query();
	}
	
	/**
	 * 填充组织机构类型表的数据
	 * @return
	 */
	private Data fillData(){
		Data data = new Data();
		data.setEntityName("PUB_ORGAN_TYPE");
		data.setPrimaryKey(new String[]{"ID"});
		// Each entry returned for the "OrganType_" prefix is copied into the record; a null or
		// empty map leaves only the entity name and key definition set.
		final Map<String,String> map = this.getDataWithPrefix("OrganType_",true);
		if(map!=null && !map.isEmpty()){
			Iterator<String> keys = map.keySet().iterator();
			while(keys.hasNext()){
				String key = keys.next();
				String value = map.get(key);
				data.add(key,value);
			}
		}
		return data;
	}
}
