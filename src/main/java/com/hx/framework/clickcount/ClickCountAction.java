/*
 * Serves the click-count pages of the site: it records clicks, lists click records, builds the
 * catalog tree and produces the click statistics table, spreadsheet export and chart. The methods
 * clickcountList, generateTree and queryStatisicData each open their own connection from
 * ConnectionManager and close it in a finally block. Results reach the view only through request
 * attributes. queryStatisicData reads the P_ parameters, totals clicks per catalog and per
 * department, and groups the catalogs into a tree of maps under their top-level ancestor.
 * statisticTable renders those attributes and statisticExport writes them out as a spreadsheet.
 * Most failures are logged and swallowed; queryStatisicData and statisticExport throw
 * RuntimeException instead.
 */
package com.hx.framework.clickcount;

import com.hx.framework.organ.vo.Organ;
import com.hx.framework.sdk.OrganHelper;
import com.hx.framework.sdk.PersonHelper;

import hx.code.CodeList;
import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;
import hx.util.UtilDateTime;
import hx.util.UtilString;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * Title: hx.framework. ClickCountAction.java 
 * Description: 网站点击率统计表
 * </pre>
 */
public class ClickCountAction extends BaseAction
{
	/**
	 * log
	 */
	private static Log log = UtilLog.getLog(ClickCountAction.class);
	
	/**
	 * Shared handler, used only by clickcountList; the other methods create a fresh
	 * ClickCountHandler per call.
	 */
	private ClickCountHandler clickCountHandler = null;
	
	public ClickCountAction()
	{
		clickCountHandler = new ClickCountHandler();
	}
	
	/**
	 * 点击率计数
	 * @return
	 */
	public String count()
	{
		// Any failure, including a bad encoding in pageName, is only logged, and null is returned
		// instead of a result name.
		try
		{
			String catalogId = this.getParameter("catalogId");		//目录ID
			String pageId = this.getParameter("pageId");			//页面ID
			String pageName = this.getParameter("pageName");		//页面名称
			// pageName arrives URL-encoded and is decoded as UTF-8 only when it is not blank, so a
			// null or blank name is passed on unchanged.
			if (pageName!=null && !pageName.trim().equals(""))
			{
				pageName = URLDecoder.decode(pageName, "utf-8");
			}			
			ClickCountAjax.count(catalogId, pageId, pageName);
		}
		catch (Exception ex)
		{
			log.logError("点击率计数时异常", ex);
		}
		return null;
	}
	
	
	public String clickcountList()
	{
		Map data = this.getDataWithPrefix("P_", true);
		// The page number is parsed outside the try block, so a non-numeric page or pageSize
		// throws NumberFormatException to the caller.
		int page = Integer.valueOf(getParameter("page", "1"));
		int pageSize = Integer.valueOf(getParameter("pageSize", String.valueOf(15)));
		String compositor = this.getParameter("compositor", "");
		// A blank sort column and direction default to LAST_CLICK_TIME and DESC, so the default
		// list shows the most recent click first.
		if (compositor!=null && compositor.equals(""))
		{
			compositor = "LAST_CLICK_TIME";
		}
		String ordertype = this.getParameter("ordertype", "");
		if (ordertype!=null && ordertype.equals(""))
		{
			ordertype = "DESC";
		}
		
		DataList dataList = null;
		Connection conn = null;
		try
		{			
			conn = ConnectionManager.getConnection();
			dataList = clickCountHandler.clickCountList(conn, data, page, pageSize, compositor, ordertype);
			this.setAttribute("data", new Data(data));
			this.setAttribute("dataList", dataList);
		}
		catch (Exception ex)
		{
			log.logError("操作异常:" + ex.getMessage(), ex);
		}
		finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				if (log.isError()) {
					log.logError("ClickCountAction.clickcountList的Connection因出现异常，未能关闭", e);
				}
			}
		}
		// Code lists load in their own try block, so a failure here does not remove the dataList
		// already set, and a failed query does not stop them loading.
		try {
			Map<String, CodeList> map = new HashMap<String, CodeList>();
			map.put("personCode", PersonHelper.getPersonCodeList());
			map.put("organCode", OrganHelper.getOrganCodeList());
			this.setAttribute("_CODELIST", map);
		} catch (Exception e) {
			log.logError("查询人员/组织异常", e);
		}
		// "success" is returned even when the query failed; in that case the view gets no dataList
		// attribute.
		return "success";
	}
	
	public String generateTree()
	{
		String multiSel = this.getParameter("multiSel");
		String type = this.getParameter("type");
		// An empty type or "0" becomes null before it reaches the handler; for example, type=0 is
		// passed as null.
		if (type!=null && ("".equals(type) || "0".equals(type)))
		{
			type = null;
		}
		
		Connection conn = null;
		// Starts as an empty list so the view still gets a codeList when the query throws.
		CodeList codeList = new CodeList();
		try
		{
			conn = ConnectionManager.getConnection();
			codeList = new ClickCountHandler().generateTree(conn, type);
			log.logDebug("tree codeList:" + codeList);
		}	
		catch (Exception ex)
		{
			log.logError("生成分类树时出错!", ex);
		}
		finally
		{
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("生成分类树时关闭Connection出错!", e);
			}
		}
		if (type==null) type = "0";
		this.setAttribute("codeList", codeList);
		// Only the exact string "true" picks the multi-select view; null or any other value gives
		// "success".
		if ("true".equals(multiSel))
		{
			return "multiSel";
		}
		else
		{
			return "success";
		}
	}
	
	/**
	 * 点击率统计页面
	 * @return
	 */
	public String statistic()
	{
		// Renders only the search form, together with the person and organ code lists for its
		// selectors; no statistics are queried here.
		Map dataMap = this.getDataWithPrefix("P_", true);
		this.setAttribute("data", new Data(dataMap));
		
		try
		{
			this.setAttribute("personCode", PersonHelper.getPersonCodeList());
			this.setAttribute("organCode", OrganHelper.getOrganCodeList());
        }
        catch (Exception e)
        {
        	log.logError("查询人员/组织异常", e);
        }
		return "success";
	}
	
	public String statisticTable()
	{
		Map dataMap = this.getDataWithPrefix("P_", true);
		this.setAttribute("data", new Data(dataMap));
		String valueType = this.getParameter("P_VALUETYPE");
		// Without P_VALUETYPE the form is shown with no query; otherwise queryStatisicData fills
		// the table attributes.
		if (valueType==null) return "success";
		this.queryStatisicData();
		
		return "success";
	}
	
	public String statisticExport()
	{
		Map dataMap = this.getDataWithPrefix("P_", true);
		this.setAttribute("data", new Data(dataMap));
		String valueType = this.getParameter("P_VALUETYPE");
		// Unlike statisticTable, a missing value type is an error here, because there is nothing
		// to export.
		if (valueType==null)
		{
			throw new RuntimeException("请选择导出报表的参数!");
		}
		this.queryStatisicData();
		// These attributes are written by queryStatisicData, so that call must come first.
		List<Organ> olist = (List<Organ>)this.getAttribute("olist");
		List clist = (List)this.getAttribute("clist");
		// One column per kept organ: the organ names and ids are passed in parallel arrays of
		// equal length to ClickCountExport.
		String headers[] = new String[olist.size()];
		String values[] = new String[olist.size()];
		for(int i=0;i<olist.size();i++){
			headers[i] = olist.get(i).getcName();
			values[i] = olist.get(i).getId();
		}
		
		byte[] bytes = ClickCountExport.ExportExcel("点击率统计", headers, values, clist, "");
		//导出
		try {
			// The file name's bytes in the platform charset are re-read as ISO-8859-1 so that the
			// raw bytes pass through the header unchanged.
			getResponse().setHeader("Content-Disposition","attachment;filename="+ new String("点击率统计.xls".getBytes(),"iso8859-1"));  
			getResponse().setContentType("application/xls");
			getResponse().setHeader("Content-Length", String.valueOf(bytes.length));
	        getResponse().getOutputStream().write(bytes);
	        getResponse().getOutputStream().flush();
		} catch (Exception e) {
			log.logError("导出点击率统计表异常", e);
		}
		return null;
	}
	
	public void queryStatisicData()
	{
		Map dataMap = this.getDataWithPrefix("P_", true);
		this.setAttribute("data", new Data(dataMap));
		String valueType = this.getParameter("P_VALUETYPE");
		// P_VALUETYPE "2" selects the date-ranged queries and any other value selects the all-time
		// totals; P_COUNTTYPE "1" selects the plain queries and any other value selects the _P
		// variants.
		String countType = this.getParameter("P_COUNTTYPE");
		String idsStr = this.getParameter("P_CATELOG");
		String namesStr = this.getParameter("P_CATELOG_DISPALY");
		String startDate = this.getParameter("P_STARTDATE");// 开始日期
		String lastDate = this.getParameter("P_LASTDATE");// 结束日期
		// A blank date becomes null; any other date is converted to a string of epoch milliseconds
		// before it reaches the handler.
		if (UtilString.isNullOrEmpty(startDate))
		{
			startDate = null;
		}
		else
		{
			startDate = String.valueOf(UtilDateTime.toSqlDate(startDate).getTime());
		}
		if (UtilString.isNullOrEmpty(lastDate))
		{
			lastDate = null;
		}
		else
		{
			lastDate = String.valueOf(UtilDateTime.toSqlDate(lastDate).getTime());
		}
		List<String> cata_ids = new ArrayList<String>();
		List<String> cata_names = new ArrayList<String>();
		
		// Both parameters are split outside the try block, so both must be present. Names are
		// matched to ids by index, so index i of each list must refer to the same catalog.
		String catalogIds[] = idsStr.split(",");
		String catalogNames[] = namesStr.split(",");
		
		// clist holds the result tree: maps with ID, CNAME, DATA and childs. has collects every
		// department key that appears. cataMaps maps a catalog VALUE to its row. catalogRootIds
		// caches each catalog's top-level ancestor.
		List<Map> clist = new ArrayList<Map>();
		Set has = new HashSet();
		HashMap<String, Data> cataMaps = new HashMap<String,Data>();
		HashMap<String,String> catalogRootIds = new HashMap<String,String>();
		String rootID = "0";
		Connection conn = null;
		try
		{
			conn =  ConnectionManager.getConnection();
			ClickCountHandler handler = new ClickCountHandler();
			
			DataList catalogList = handler.queryCatalog(conn, "1");
			for(int i=0;i<catalogList.size();i++){
				Data d = catalogList.getData(i);
				cataMaps.put(d.getString("VALUE"), d);
				// The catalog whose parent is "0" is taken as the root; if several rows qualify,
				// the last one read wins.
				if ("0".equals(d.getString("PARENTVALUE")))
				{
					rootID = d.getString("VALUE");
				}
			}
			
			Data organCounts = new Data();
			int totalAll = 0;
			for(int i=0;i<catalogIds.length;i++){//遍历每个栏目
				// Empty entries are skipped; for example, "a,,b" yields two catalogs.
				if (UtilString.isNullOrEmpty(catalogIds[i]))
				{
					continue;
				}
				else
				{
					int total = 0;
					DataList catalogClicks = null;
					if ("2".equals(valueType))
					{
						if ("1".equals(countType))
						{
							catalogClicks = handler.getClickCountByCalalogAndDept(conn,catalogIds[i],startDate,lastDate);
						}
						else
						{
							catalogClicks = handler.getClickCountByCalalogAndDept_P(conn,catalogIds[i],startDate,lastDate);
						}
					}
					else
					{
						if ("1".equals(countType))
						{
							catalogClicks = handler.getClickCountByCalalogAndDeptTotal(conn,catalogIds[i]);
						}
						else
						{
							catalogClicks = handler.getClickCountByCalalogAndDeptTotal_P(conn,catalogIds[i]);
						}
					}
					// Catalogs with no click rows are left out of cata_ids and cata_names, so the
					// header lists only catalogs that have data.
					if(catalogClicks!=null&&catalogClicks.size()>0){//有统计数据
						cata_ids.add(catalogIds[i]);
						cata_names.add(catalogNames[i]);
						Data deptCounts = new Data();
						for(int j=0;j<catalogClicks.size();j++){
							Data d = catalogClicks.getData(j);
							// Each row gives a department CLICK_DEPT and its count C. organCounts
							// adds the counts up across catalogs: department D with 3 clicks in
							// catalog A and 2 in catalog B ends at 5.
							deptCounts.add(d.getString("CLICK_DEPT"), d.getString("C","0"));
							total+=d.getInt("C");
							int oc = organCounts.getInt(d.getString("CLICK_DEPT"));
							//合计
							organCounts.add(d.getString("CLICK_DEPT"), String.valueOf((oc+d.getInt("C"))));
						}
						totalAll+=total;
						// "heji" holds the catalog's row total; it also enters has through keySet.
						deptCounts.add("heji", String.valueOf(total));
						has.addAll(deptCounts.keySet());	
						
						Data catalog = cataMaps.get(catalogIds[i]);
						// Direct children of the root are placed at the top level of the tree.
						if(rootID.equals(catalog.getString("PARENTVALUE"))){//该栏目为root的子栏目
							addStatisticData(clist, null, null, catalog, deptCounts);
						}else{
							String pid =  catalog.getString("PARENTVALUE");
							Data parentNode = cataMaps.get(pid);
							String rootIdValue = catalogRootIds.get(catalog.getString("VALUE"));
							Data rootNode = null;
							if (rootIdValue!=null)//不为空，表示已经找过了
							{
								rootNode = cataMaps.get(rootIdValue);
								continue;
							}
							else
							{
								// Climbs PARENTVALUE until it reaches a node whose parent is the
								// root, or a missing node. For the chain R←A←B←C with catalog C,
								// the walk goes B then A, stops at A, and C is placed under A→B.
								while(true){
									rootNode = cataMaps.get(pid);
									if(rootNode == null || rootID.equals(rootNode.getString("PARENTVALUE"))){
										break;
									}
									pid = rootNode.getString("PARENTVALUE");
								}
								if(rootNode!=null){
									catalogRootIds.put(catalog.getString("VALUE"), rootNode.getString("VALUE"));
								}
							}
							// Reference comparison works here because both nodes come from
							// cataMaps; when the parent is the top-level ancestor, the catalog
							// becomes a second-level child.
							if(parentNode==rootNode){	
								addStatisticData(clist, null, rootNode, catalog, deptCounts);							
							}else{
								addStatisticData(clist, rootNode, parentNode, catalog, deptCounts);
							}
						}
					}
				}
			}
			// The totals row comes last with ID "heji". Its per-department values are the sums
			// across catalogs, and its own "heji" entry is the grand total.
			if(clist.size()>0){
				//合计
				Map map = new HashMap();
				map.put("ID", "heji");
				map.put("CNAME", "合计");
				map.put("DATA", organCounts);
				organCounts.add("heji", Integer.valueOf(totalAll));
				clist.add(map);
			}
			//标题栏
			this.setAttribute("cata_ids", cata_ids);//栏目id
			this.setAttribute("cata_names", cata_names);//栏目名字
			this.setAttribute("clist", clist);//统计数据
			//机构列表
			List<Organ> olist = new ArrayList<Organ>();
			olist.addAll(OrganHelper.getOrgansAll());
			//去掉没有点击记录的机构
			for(int i=olist.size()-1;i>=0;i--){
				if(!has.contains(olist.get(i).getId().toUpperCase())){
					olist.remove(i);
				}
			}
			this.setAttribute("olist", olist);//机构列表
			
			return;
		}
		catch (Exception ex)
		{
			log.logError("点击率统计异常", ex);
			ex.printStackTrace();
			// Rethrown with the message so that statisticTable or statisticExport fails rather
			// than rendering partial attributes.
			throw new RuntimeException("点击率统计异常：" + ex.getMessage());
		}
		finally
		{
			// Failures while closing the connection are ignored.
			try
			{
				if(conn!=null&&!conn.isClosed())
				{
					conn.close();
				}
			}
			catch (Exception ex)
			{
				
			}
		}
		
	}
	
	
	
	/**
	 * Places node under one of three layouts: top level when p is null, under p when root is null,
	 * otherwise under root→p. Missing ancestors are created as maps with no DATA. When node
	 * already exists, for example as an earlier parent placeholder, only its DATA is set, so any
	 * children it already has are kept.
	 */
	private static void addStatisticData(List clist,Data root,Data p,Data node,Data data){
		Map nodeMap = getMap(clist, node.getString("VALUE"));
		if(nodeMap==null){
			nodeMap = toMap(node);
			nodeMap.put("DATA", data);
			nodeMap.put("childs", new ArrayList());
			if(p==null){
				clist.add(nodeMap);
			}else if(root==null){
				Map parentMap = getMap(clist, p.getString("VALUE"));
				if(parentMap==null){
					parentMap = toMap(p);
					List childs = new ArrayList();
					parentMap.put("childs", childs);
					clist.add(parentMap);
				}
				List childs = (List)parentMap.get("childs");
				childs.add(nodeMap);
			}else{
				Map rootMap = getMap(clist, root.getString("VALUE"));
				if(rootMap==null){
					rootMap = toMap(root);
					List childs = new ArrayList();
					rootMap.put("childs", childs);
					clist.add(rootMap);
				}
				List childs = (List)rootMap.get("childs");
				Map parentMap = getMap(childs, p.getString("VALUE"));
				if(parentMap==null){
					parentMap = toMap(p);
					List childs2 = new ArrayList();
					parentMap.put("childs", childs2);
					childs.add(parentMap);
				}
				List childs2 = (List)parentMap.get("childs");
				if(childs2==null)
				{
					
					System.out.println("-------------------childs2 is null,map2="+parentMap+",map1="+nodeMap);
				}
				childs2.add(nodeMap);
			}
		}else{
			nodeMap.put("DATA", data);
		}
	}
	
	/**
	 * Turns a catalog row into a tree node: ID from VALUE and CNAME from NAME.
	 */
	private static Map toMap(Data di){
		Map map = new HashMap();
		map.put("ID", di.getString("VALUE"));
		map.put("CNAME", di.getString("NAME"));
		return map;
	}
	
	/**
	 * Linear search of a single level, not of nested childs; returns the first map whose ID equals
	 * id, or null.
	 */
	private static Map getMap(List clist,String id){
		for(int i=0;i<clist.size();i++){
			Map map = (Map)clist.get(i);
			if(id.equals(map.get("ID"))){
				return map;
			}
		}
		return null;
	}
	
	
	/**
	 * 查看图表
	 * @return
	 */
	public String chart()
	{
		HttpServletResponse response = this.getResponse();
		Map dataMap = this.getDataWithPrefix("P_", true);
		Data sData = new Data(dataMap);
		this.setAttribute("data", sData);
		// The chart work and the choice of result name are left entirely to
		// ClickCountStatisticHandler.
		String result = ClickCountStatisticHandler.statistic(this.getRequest(), response, sData);
		return result;
	}

    public String execute() throws Exception {
        return "not implements";
    }
    
    
}
