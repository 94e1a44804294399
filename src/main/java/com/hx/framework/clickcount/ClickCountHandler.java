/*
 * Records and queries click counts kept in the PUB_COUNT_CATALOG, PUB_CLICK_COUNT and
 * PUB_CLICK_COUNT_DETAIL tables. Each write method opens its own connection, runs its statements
 * in one DBTransaction and commits. On any exception it rolls back and logs without rethrowing,
 * and it closes the connection in finally. The query methods use the caller's connection and build
 * SQL through the inherited getSql from a named statement and positional arguments, so DBException
 * reaches the caller. increaseCount keeps a running total row and a per-day row for the same
 * catalog, page, person and department in step.
 */
package com.hx.framework.clickcount;

import hx.code.Code;
import hx.code.CodeList;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilDateTime;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Map;
import java.util.UUID;

public class ClickCountHandler extends BaseHandler
{
	
	private static Log log = UtilLog.getLog(ClickCountHandler.class);
	
	/**
	 * 更新页面/栏目计数分类/页面
	 * @param id
	 * @param cname
	 * @param parentId
	 * @param type
	 * @param memo
	 */
	public void updatePageOrCatalog(String id,String cname,String parentId,String type,String memo)
	{
		Connection conn = null;
		DBTransaction db = null;
		try
		{
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			
			Data d = new Data();
			d.setEntityName("PUB_COUNT_CATALOG");
			d.setPrimaryKey(new String[]{"ID"});
			
			d.add("ID", id);
			d.add("CNAME", cname);
			d.add("PARENT_ID", parentId);
			d.add("TYPE", type);
			d.add("MEMO", memo);
			
			// Written through store on the ID key, whereas addPageOrCatalog writes new rows
			// through create.
			ide.store(d, false);
			db.commit();
		}
		catch(Exception e)
		{
			try
			{
				// db is still null if obtaining the connection or transaction failed, and then
				// rollback is skipped.
				if (db != null) db.rollback();
			}
			catch(SQLException e1)
			{
				e1.printStackTrace();
			}
			// The exception is not rethrown, so the caller cannot tell that the write failed.
			if(log.isError())
			{
				log.logError("更新点击计数分类/页面异常,ID="+id+",NAME="+cname, e);
			}
		}
		finally
		{
			try
			{
				// Closing in finally releases the connection on both success and failure.
				if(conn!=null&&!conn.isClosed())
					conn.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 增加页面/栏目计数分类/页面
	 * @param id
	 * @param cname
	 * @param parentId
	 * @param type
	 * @param memo
	 */
	public void addPageOrCatalog(String id,String cname,String parentId,String type,String memo)
	{
		Connection conn = null;
		DBTransaction db = null;
		try
		{
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			
			Data d = new Data();
			d.setEntityName("PUB_COUNT_CATALOG");
			d.setPrimaryKey(new String[]{"ID"});
			
			d.add("ID", id);
			d.add("CNAME", cname);
			d.add("PARENT_ID", parentId);
			d.add("TYPE", type);
			// Only this method sets CREATE_TIME; updatePageOrCatalog leaves it out of its Data.
			d.add("CREATE_TIME", UtilDateTime.nowTimestamp());
			d.add("MEMO", memo);
			
			ide.create(d);
			db.commit();
		}
		catch(Exception e)
		{
			try
			{
				if (db != null) db.rollback();
			}
			catch(SQLException e1)
			{
				e1.printStackTrace();
			}
			if(log.isError())
			{
				log.logError("增加点击计数分类/页面异常,ID="+id+",NAME="+cname, e);
			}
		}
		finally
		{
			try
			{
				if(conn!=null&&!conn.isClosed())
					conn.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void increaseCount(String catalogId,String pageId,String personId,String deptId)
	{
		// A blank catalog id becomes null, so blank and missing catalogs are looked up and stored
		// the same way.
		if(catalogId!=null&&catalogId.trim().equals(""))
			catalogId = null;
		
		// One timestamp is taken up front, so START_TIME and LAST_CLICK_TIME are equal on a new
		// total row.
		Timestamp time = UtilDateTime.nowTimestamp();
		Connection conn = null;
		DBTransaction db = null;
		try
		{
			conn = ConnectionManager.getConnection();
			db = DBTransaction.getInstance(conn);
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			
			// Looks up the running total for this page, catalog, person and department; the first
			// row found is updated, otherwise a new row starts at 1.
			DataList dl = ide.find(getSql("selectTotalCount",new Object[]{pageId,catalogId,personId,deptId}));
			if(dl!=null&&dl.size()>0) //总记录已经存在了
			{
				Data d = dl.getData(0);
				d.setEntityName("PUB_CLICK_COUNT");
				d.setPrimaryKey(new String[]{"ID"});
				
				d.add("LAST_CLICK_TIME", time);
				// For example, a TOTAL_COUNT of 41 is read and stored back as 42 within this
				// transaction.
				d.add("TOTAL_COUNT", Integer.valueOf(d.getInt("TOTAL_COUNT") + 1));
				ide.store(d, false);
			}
			else
			{
				Data d = new Data();
				d.setEntityName("PUB_CLICK_COUNT");
				d.setPrimaryKey(new String[]{"ID"});
				
				d.add("ID", UUID.randomUUID().toString());
				d.add("CATALOG_ID", catalogId);
				d.add("PAGE_ID", pageId);
				d.add("START_TIME", time);
				d.add("LAST_CLICK_TIME", time);
				d.add("TOTAL_COUNT", Integer.valueOf(1));
				d.add("CLICK_PERSON", personId);
				d.add("CLICK_DEPT", deptId);
				
				ide.create(d);
			}
			
			String date = UtilDateTime.nowDateString();
			// CLICK_DATE is today's date string parsed with yyyy-MM-dd, taken as milliseconds, so
			// every click on the same day gives the same key.
			long dateLong = UtilDateTime.toDateFormat(UtilDateTime.nowDateString(), "yyyy-MM-dd").getTime();
			// The day key is passed as a string, alongside the same four identifiers used for the
			// total row.
			dl = ide.find(getSql("selectNowDayCount",new Object[]{String.valueOf(dateLong),pageId,catalogId,personId,deptId}));
			if(dl!=null&&dl.size()>0) //当日记录已经存在了
			{
				Data d = dl.getData(0);
				d.setEntityName("PUB_CLICK_COUNT_DETAIL");
				d.setPrimaryKey(new String[]{"ID"});
				
				d.add("CLICK_COUNT", Integer.valueOf(d.getInt("CLICK_COUNT") + 1));
				ide.store(d, false);
			}
			else
			{
				Data d = new Data();
				d.setEntityName("PUB_CLICK_COUNT_DETAIL");
				d.setPrimaryKey(new String[]{"ID"});
				
				d.add("ID", UUID.randomUUID().toString());
				d.add("CATALOG_ID", catalogId);
				d.add("PAGE_ID", pageId);
				d.add("CLICK_DATE", new Long(dateLong));
				// Year, month and day are also stored as separate columns, taken from the same
				// date string.
				d.add("CLICK_YEAR", UtilDateTime.getYear(date));
				d.add("CLICK_MONTH", UtilDateTime.getMonth(date));
				d.add("CLICK_DAY", UtilDateTime.getDay(date));
				d.add("CLICK_COUNT", Integer.valueOf(1));
				d.add("CLICK_PERSON", personId);
				d.add("CLICK_DEPT", deptId);
				
				ide.create(d);
			}
			// One commit covers both the total and the daily row, so a failure in either rolls
			// back both.
			db.commit();
		}
		catch(Exception e)
		{
			try
			{
				if (db != null) db.rollback();
			}
			catch(SQLException e1)
			{
				e1.printStackTrace();
			}
			if(log.isError())
			{
				log.logError("更新点记录异常,catalogId="+catalogId+",pageId="+pageId, e);
			}
		}
		finally
		{
			try
			{
				if(conn!=null&&!conn.isClosed())
					conn.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Blank filter values become null, and STARTDATE and LASTDATE are turned into millisecond
	 * strings in the same form as CLICK_DATE. order and ordertype are passed into the statement as
	 * positional arguments too, and find returns one page of pageSize rows.
	 */
	public DataList clickCountList(Connection conn,Map<String,String> data,int page,int pageSize,String order,String ordertype) throws DBException {
		
		DataList dataList = new DataList();
		DataList tempList = null;
		
		String startDate = data.get("STARTDATE");
		if(startDate==null||"".equals(startDate)){
			startDate = null;
		}else{
			startDate = String.valueOf(UtilDateTime.toDateFormat(startDate, "yyyy-MM-dd").getTime());
		}
		
		String lastDate = data.get("LASTDATE");
		if(lastDate==null||"".equals(lastDate)){
			lastDate = null;
		}else{
			lastDate = String.valueOf(UtilDateTime.toDateFormat(lastDate, "yyyy-MM-dd").getTime());
		}
		
		String catalog = data.get("CATELOG");
		if(catalog!=null&&"".equals(catalog)){
			catalog = null;
		}
		
		String pageId = data.get("PAGEINFO");
		if(pageId!=null&&"".equals(pageId)){
			pageId = null;
		}
		
		String clickPerson = data.get("CLICK_PERSON");
		if(clickPerson!=null&&"".equals(clickPerson)){
			clickPerson = null;
		}
		
		String clickDept= data.get("CLICK_DEPT");
		if(clickDept!=null&&"".equals(clickDept)){
			clickDept = null;
		}
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		dataList = ide.find(getSql("clickCountListFind",
				new Object[] { startDate, lastDate, catalog,
							pageId, clickPerson, clickDept,order,ordertype }),pageSize,page);
		
		return dataList;
	}
	
	@SuppressWarnings("unchecked")
	public DataList queryCatalog(Connection conn,String type) throws DBException{
		CodeList codeList=new CodeList();
		IDataExecute ide = DataBaseFactory.getDataBase(conn);

		// Returns the raw rows of the same statement that generateTree converts into Code objects.
		DataList dl=ide.find(getSql("generateTreeSQL",new Object[]{type}));
		return dl;
	}
	
	/**
	 * Each row becomes a Code with the value TYPE_VALUE. A parent other than "0" is prefixed with
	 * "1_", so it links only to a parent row whose TYPE is 1; for example, TYPE 2, VALUE p9 and
	 * PARENTVALUE c3 give 2_p9 under 1_c3.
	 */
	public CodeList generateTree(Connection conn,String type) throws DBException{
		CodeList codeList=new CodeList();
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
	    DataList dl=ide.find(getSql("generateTreeSQL",new Object[]{type}));
	    for(int i=0;i<dl.size();i++){
	    	Data d=dl.getData(i);
	    	Code code=new Code();
	    	String t = d.getString("TYPE");
	    	code.setValue(t+"_"+d.getString("VALUE"));
	    	code.setName(d.getString("NAME"));
	    	if(!"0".equals(d.getString("PARENTVALUE")))
	    	  code.setParentValue("1"+"_"+d.getString("PARENTVALUE"));
	    	else
		      code.setParentValue(d.getString("PARENTVALUE"));
			String memo = d.getString("MEMO");
	    	// The Code's rem falls back to VALUE when MEMO is blank.
	    	if(memo==null||memo.trim().equals(""))
	    		memo = d.getString("VALUE");
            code.setRem(memo);
	    	codeList.add(code);
	    }
		return codeList;
	}
	
	public DataList getClickCountByCatelogAndPage(Connection conn,String catelogId,String pageId,String startDate,String endDate) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		// Arguments are positional and must match each statement: dates come first here, while the
		// department queries put the catalog id first.
		return ide.find(getSql("findClickCountByCatelogAndPage",
									new Object[]{startDate,endDate,catelogId,pageId}));	    
	}
	
	public DataList getClickCountByCalalogAndDept(Connection conn,String catelogId,String startDate,String endDate) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findClickCountByCatelogAndDept",
									new Object[]{catelogId,startDate,endDate}));	    
	}
	
	public DataList getClickCountByCalalogAndDeptTotal(Connection conn,String catelogId) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findClickCountByCatelogAndDeptTotal",
									new Object[]{catelogId}));	    
	}
	
	public DataList getClickCountByCalalogAndDept_P(Connection conn,String catelogId,String startDate,String endDate) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findClickCountByCatelogAndDept_P",
									new Object[]{catelogId,startDate,endDate}));	    
	}
	
	public DataList getClickCountByCalalogAndDeptTotal_P(Connection conn,String catelogId) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findClickCountByCatelogAndDeptTotal_P",
									new Object[]{catelogId}));	    
	}	
}
