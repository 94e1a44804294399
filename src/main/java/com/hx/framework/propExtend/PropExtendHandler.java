package com.hx.framework.propExtend;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class PropExtendHandler extends BaseHandler {

	/**
	 * Each method replaces this field with an executor for the connection it is given, so the
	 * field holds whichever connection was used last.
	 */
	private IDataExecute ide;

	/**
	 * 功能描述: 以实体映射表的主键为条件查询一条数据库记录 <br>
	 * 
	 * @param data
	 *            包含主键值的映射表封装对象
	 * @return Data 映射表封装对象
	 * 
	 */
	public Data findDataByKey(Connection conn, Data data) throws Exception {
		this.ide = DataBaseFactory.getDataBase(conn);
		return this.ide.findByPrimaryKey(data);
	}

	public DataList getPropList(Connection conn, String propType)
			throws Exception {
		this.ide = DataBaseFactory.getDataBase(conn);
		DataList dl = this.ide.find(getSql("getPropList", new Object[] {propType}));
		return dl;
	}
	
	
	/**
	 * 得到扩展属性的字表数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public DataList getSubPropDataList(Connection conn, String propId)
			throws Exception {
		this.ide = DataBaseFactory.getDataBase(conn);
		DataList dl = this.ide.find(getSql("getSubPropDataList", new Object[] {propId}));
		return dl;
	}


	/**
	 * 功能描述: 得到扩展属性(规则)分页数据 <br>
	 * 实现思路: 根据参数生成SQL文,再调用父类方法 <br>
	 * 
	 * @param order
	 *            排序字段
	 * @param data
	 *            查询条件
	 * @pageSize 每页显示记录数
	 * @page 当前第几页
	 * @ordertype 排序方式(DESC:降序,ASC:升序)
	 * @return DataList 符合查询条件的DataList对象
	 */
	public DataList findDataPage(Connection conn, String order, Data data,
			int pageSize, int page, String ordertype) throws Exception {
		this.ide = DataBaseFactory.getDataBase(conn);
		// The three values fill the getPropListPerpage template in this order; pageSize and page
		// go to find.
		return this.ide.find(getSql("getPropListPerpage", new Object[] {order,
				ordertype,data.getString("PROP_TYPE")}), pageSize, page);
	}

	/**
	 * 功能描述: 批量删除(主子表) <br>
	 * 实现思路: 首先删除子表,再删除主表 <br>
	 * 
	 * @param dataList
	 *            要删除的主表相应的DataList对象
	 * 
	 * @return 删除的记录数量
	 *            
	 */
	public int removeBatch(Connection conn, DataList dataList) throws Exception {
		// Child rows go first, then the main rows, so nothing in PUB_PROP_EXTEND_DATA is left
		// pointing at a removed property. A null list skips the child step and is still passed to
		// remove.
		this.ide = DataBaseFactory.getDataBase(conn);
		if (dataList != null) {
			this.batchRemoveSubData(conn, dataList);
		}
		return this.ide.remove(dataList);
	}

	/**
	 * 功能描述: 删除DataList中每条记录对应的子表记录 <br>
	 * 实现思路: 遍历DataList中的每一条记录,根据主键删除相应的子表记录 <br>
	 * 
	 * @param dataList
	 *            主表相应的DataList对象
	 * @return 始终返回0
	 *          
	 */
	public int batchRemoveSubData(Connection conn, DataList dataList)
			throws Exception {
		// flag is never changed, so this always returns 0.
		int flag = 0;
		this.ide = DataBaseFactory.getDataBase(conn);
		for (int i = 0; i < dataList.size(); i++) {
			Data data = (Data) dataList.get(i);
			String propId = data.getString("ID");
			// Issues one delete per main row, matching child rows on that row's ID.
			this.ide.remove("PUB_PROP_EXTEND_DATA", "PROP_ID='" + escapeSql(propId) + "'");
		}
		return flag;
	}

	/**
	 * 功能描述: 新增一条数据库记录 <br>
	 * 实现思路: 封装对hx.database.databean.Data中的create方法的调用 <br>
	 * 
	 * @param data
	 *            映射表封装对象
	 * @return Data 映射表封装对象
	 * @see hx.database.databean.Data#create
	 *          
	 */
	public Data add(Connection conn, Data data) throws Exception {
		data.setConnection(conn);
		data.create();
		return data;
	}

	/**
	 * 功能描述: 以实体映射表的主键为条件更新一条数据库记录 <br>
	 * 实现思路: 封装对hx.database.databean.Data中的store方法的调用 <br>
	 * 
	 * @param data
	 *            映射表封装对象
	 * @return Data 映射表封装对象
	 * @see hx.database.databean.Data#store
	 *         
	 */
	public Data update(Connection conn, Data data) throws Exception {
		data.setConnection(conn);
		data.store();
		return data;
	}

	
	/**
	 * 批量新增扩展属性的子数据,如单选的选项值
	 * @param conn
	 * @param dataList
	 * @throws Exception
	 */
	public void BatchAdd(Connection conn,DataList dataList)throws Exception {
		// The local variable hides the field, so this method leaves the field as it was.
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		ide.batchCreate(dataList);
		
	}
	
	
	/**
	 * 清空扩展属性的所有子数据
	 * @param conn
	 * @param propId
	 * @throws DBException
	 */
	public void clearSupData(Connection conn,String propId) throws DBException{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		ide.remove("PUB_PROP_EXTEND_DATA", "prop_id='" + escapeSql(propId) + "'");
	}
	
	
	/**
	 * 依据类型,得到所有扩展属性和其对应的子表数据
	 * @return
	 * @throws Exception 
	 */
	public DataList getAllExtendProp(Connection conn,String propType) throws Exception{
		DataList resultList=new DataList();
		DataList dataList=getPropList(conn,propType);
		// A null query result gives null here, not an empty list.
		if(dataList==null){
			return null;
		}
		for(int i=0;i<dataList.size();i++){
			Data mainData=dataList.getData(i);
			String propId=(String) mainData.get("ID");//扩展属性ID
			DataList subDataList=getSubPropDataList(conn,propId);
			// A property whose child query returns null gets no subDataList entry.
			if(subDataList!=null){
				mainData.add("subDataList",subDataList);
			}
			resultList.add(mainData);
		}
		return resultList;
	}
	
	
	/**
	 * 得到扩展属性的所有子数据
	 * @param conn
	 * @param propId
	 * @return
	 * @throws DBException 
	 */
	public Map getOptions(Connection conn,String propId) throws DBException{
		Map resultMap=new HashMap();
		this.ide = DataBaseFactory.getDataBase(conn);
		DataList dl = this.ide.find(getSql("getSubPropDataList", new Object[] {propId}));//查询扩展属性的所有子数据
		if(dl==null){
			return resultMap;
		}
		//以选项值和名字的键值对放进Map集合
		for(int i=0;i<dl.size();i++){
			Data data=dl.getData(i);
			// A repeated DATA_VALUE keeps the name of the last row read.
			resultMap.put(data.getString("DATA_VALUE"), data.getString("DATA_NAME"));
		}
		return resultMap;
	}
	
	
	/**
	 * 判断扩展属性是否存在,存在则返回true,否则返回false
	 * @param conn
	 * @param propCode
	 * @return
	 * @throws DBException 
	 */
	public boolean isExist(Connection conn,String propCode) throws DBException{
		boolean result=true;
		this.ide = DataBaseFactory.getDataBase(conn);
		DataList dl = this.ide.find(getSql("getPropListByPropCode", new Object[] {propCode}));
		// Any row with the code counts as existing.
		if(dl.size()==0){
			result=false;
		}
		return result;
	}
	
	
	/**
	 * 转义SQL字符串字面量中的单引号
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value){
		// String.valueOf turns a null id into the text "null", so a null id matches that literal.
		// Doubling quotes keeps the value inside one SQL string literal; for example O'Brien
		// becomes O''Brien.
		return String.valueOf(value).replace("'", "''");
	}
	
	
}
