package com.hx.framework.shortinfo;

import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class SendHandler extends BaseHandler {
	/**
	 * Every method rebinds this from the connection it is given, so it only ever reflects the most
	 * recent call.
	 */
	private IDataExecute ide;

	/**
	 * 新增一条短信记录
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public Data store(Connection conn, Data data) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.create(data);

	}

	/**
	 * 查找组联系人信息
	 * 
	 * @param conn
	 * @param groupId
	 * @return
	 * @throws DBException
	 */
	public DataList findDataListByData(Connection conn, String groupId)
			throws DBException {

		// A null id returns an empty list without touching the database.
		if (groupId == null) {
			return new DataList();
		}

		ide = DataBaseFactory.getDataBase(conn);
		DataList dl = ide.find(getSql("getGroupUser", new Object[] { groupId }));
		DataList dl1 = ide.find(getSql("getGroupUserWai", new Object[] { groupId }));
		// The rows of "getGroupUserWai" follow those of "getGroupUser" in the result. Rows present
		// in both are kept twice.
		dl.addAll(dl1);
		return dl;
	}

	/**
	 * 根据Data的数据查询DataList
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public DataList findDataListByData(Connection conn, Data data)
			throws DBException {

		// A null argument returns an empty list instead of querying.
		if (data == null) {
			return new DataList();
		}

		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(data);
	}
	/**
	 * 根据USERID查询个人分组
	 * @param conn
	 * @param userId
	 * @return
	 * @throws DBException
	 */
	public DataList findDataListByUserId(Connection conn, String userId)
			throws DBException {

		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findDataListByUserId",new Object[]{userId}));
	}
	/**
	 * 根据USERID查询联系人
	 * @param conn
	 * @param userId
	 * @return
	 * @throws DBException
	 */
	public DataList findDataListByUserId1(Connection conn, String userId)
			throws DBException {

		ide = DataBaseFactory.getDataBase(conn);
		// The same user id fills both parameters of the named statement.
		return ide.find(getSql("findDataListByUserId1",new Object[]{userId,userId}));
	}

	/**
	 * 创建多条中间数据
	 * 
	 * @param conn
	 * @param datalist
	 * @return
	 * @throws DBException
	 */
	public int batchCreate(Connection conn, DataList datalist)
			throws DBException {

		ide = DataBaseFactory.getDataBase(conn);
		return ide.batchCreate(datalist);

	}

	/**
	 * 根据主键获取一条数据
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public Data findDataByPrimaryKey(Connection conn, Data data)
			throws DBException {

		ide = DataBaseFactory.getDataBase(conn);
		return ide.findByPrimaryKey(data);
	}

	/**
	 * 根据联系人Id,查询联系人person对象信息
	 * 
	 * @param conn
	 * @param person_id
	 * @return
	 * @throws DBException
	 */
	public Data findPersonByField(Connection conn, String person_id)
			throws DBException {

		ide = DataBaseFactory.getDataBase(conn);
		DataList dl = ide.find(
				getSql("PersonByPersonId", new Object[] { person_id }));
		// Callers must handle the null returned when no person matches the id.
		return dl.size() > 0 ? dl.getData(0) : null;// 找不到时返回null
	}

	/**
	 * 查询所有有效的回复号码
	 * 
	 * @param conn
	 * @return
	 * @throws DBException
	 */
	public DataList findReplayNo(Connection conn) throws DBException {

		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findReplayNo"));
	}

	/**
	 * 根据姓名获人员信息
	 * 
	 * @param conn
	 * @param cname
	 * @return
	 * @throws DBException
	 */
	public DataList searchPersons(Connection conn, String cname) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("searchPersonInfo", new Object[] { cname }));
	}

	public DataList searchPersons(Connection conn, String cname,
			String personId) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		// Parameter order must match the statement: the person id twice, then the name.
		return ide.find(getSql("searchPersonInfo1", new Object[] { personId,
				personId, cname }));
	}

	/**
	 * 获取组用户信息
	 * 
	 * @param conn
	 * @param id
	 * @return
	 * @throws DBException
	 */
	public DataList findPersonsInfo(Connection conn, String id)
			throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		String sql = getSql("findPersonsInfo", new Object[] { id });
		return ide.find(sql);
	}

	/**
	 * 查询所有订制杂志的推荐词信息
	 * 
	 * @param conn
	 * @return
	 * @throws DBException
	 */
	public DataList findMagzine(Connection conn) throws DBException {

		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findMagzine"));
	}

	/**
	 * 根据输入手机号码查询联系人信息
	 * 
	 * @param conn
	 * @param mobile
	 * @return
	 * @throws DBException
	 */
	public Data findPersonInfoByMobile(Connection conn, String mobile)
			throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("findPersonByMobile",
				new Object[] { mobile }));

		// Never returns null. With no match, it returns a row whose only field is ID, holding the
		// mobile number itself.
		if (dataList != null && dataList.size() > 0) {
			return dataList.getData(0);
		} else {
			Data data = new Data();
			data.add("ID", mobile);
			return data;
		}
	}

	/**
	 * 查找联系组
	 * 
	 * @param conn
	 * @return
	 * @throws DBException
	 */
	public Data findDataGroupAll(Connection conn) throws DBException {

		ide = DataBaseFactory.getDataBase(conn);
		// Only the first row is returned, so the query must yield at least one row.
		return ide.find(
				getSql("findDataGroupAll"))
				.getData(0);
	}

	/**
	 * 根据组Id查找联系人和对应手机号码
	 * 
	 * @param conn
	 * @param groupId
	 * @return
	 */
	public DataList findPerNameAndMobile(Connection conn, String groupId)
			throws DBException {

		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("findPerNameAndMobile", new Object[] { groupId }));
	}

	/**
	 * 根据sendid删除收件人表中
	 * 
	 * @param conn
	 * @param sendId
	 * @return
	 * @throws DBException
	 */
	public boolean deleteBySendId(Connection conn, String sendId)
			throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		String sql = getSql("deleteRecieverBySendId",
				new Object[] { sendId });
		return ide.execute(sql);
	}

	/**
	 * 根据信息Id跟新
	 * 
	 * @param conn
	 * @param data
	 * @return
	 * @throws DBException
	 */
	public Data updateSend(Connection conn, Data data) throws DBException {
		ide = DataBaseFactory.getDataBase(conn);
		return ide.store(data);
	}
	/**
	 * 查询白名单用户手机号
	 * @param conn
	 * @return
	 * @throws DBException
	 */
	public DataList getAllMobile(Connection conn) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		return ide.find(getSql("getAllMobile"));
	}
	/**
	 * 查询黑名单用户手机号
	 * @param conn
	 * @param personId
	 * @return
	 * @throws DBException
	 */
	public DataList getAllMobile1(Connection conn,String personId) throws DBException{
		ide = DataBaseFactory.getDataBase(conn);
		// The person id fills both parameters of the statement.
		String sql = getSql("getAllMobile1",new Object[]{personId,personId});
		return ide.find(sql);
	}
	/**
	 * 判断用户是否是白名单用户
	 * @param conn
	 * @param mobile
	 * @return
	 * @throws Exception
	 */
	public int isWhitelist(Connection conn, String mobile)
			throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(getSql("getWhitelistCount",
				new Object[] { mobile }));
		// No rows counts as 0. Otherwise the COUNT column of the first row is returned as is.
		if (dataList == null||dataList.size()==0) {
			return 0;
		} else {
			int count = dataList.getData(0).getInt("COUNT");
			return count;
		}
	}
	/**
	 * 判断是否是黑名单用户
	 * @param conn
	 * @param mobile
	 * @param personId
	 * @return
	 * @throws Exception
	 */
	public int isPerviewlist(Connection conn,String mobile, String personId) throws Exception {
		ide = DataBaseFactory.getDataBase(conn);
		// Parameter order must match the statement: the person id twice, then the mobile number.
		DataList dataList = ide.find(getSql("getPerviewlistCount", new Object[]{personId,personId,mobile}));
		if (dataList == null || dataList.size() == 0) {
			return 0;
		} else {
			int count = dataList.getData(0).getInt("COUNT");
			return count;
		}
	}
}
