/*
 * Reads and writes contact records in SMS_CONTACT, creating an IDataExecute from the caller's
 * connection on each call. The listing queries choose between a plain and a "1N" named SQL
 * statement based on SMSConfig.isIs1nMode(). In 1N mode they add the current session user's organ
 * level code as a parameter, and they return an empty list without querying when that user has no
 * current organ. The external-contact search builds its SQL text directly. Many methods store
 * their IDataExecute in the shared ide field before using it.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.SMSConfig;
import com.hx.framework.organ.vo.Organ;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.util.UtilString;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class LinkManHandler extends BaseHandler {
    private IDataExecute ide;

    /**
     * Returns the count reported by batchStore for the whole list.
     */
    public int storeBatch(Connection conn, DataList dataList) throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        int i =ide.batchStore(dataList);
        return i;
    }

    /**
     * Passes a null organId, so it takes the same path as the overload below with no organ filter
     * and no text filters.
     */
    public DataList findLinkManByData(Connection conn, int pageSize,
                                      int page, String orderString) throws DBException{
        return findLinkManByData(conn,pageSize,page,null,orderString);
    }

    /**
     * Supplies an empty HashMap, so every text filter read from it below is null.
     */
    public DataList findLinkManByData(Connection conn, int pageSize,
                                      int page, String organId, String orderString) throws DBException{
        return findLinkManByData(conn,  pageSize,
                 page, organId,  orderString , new HashMap());
    }

    /**
     * Parameters go to the named statement in this order: organId, CNAME, ORGNAME, MOBILE,
     * orderString, and lc0 last in 1N mode; missing map keys yield null.
     */
    public DataList findLinkManByData(Connection conn, int pageSize,
                                      int page, String organId, String orderString,Map map) throws DBException {
        IDataExecute ide = DataBaseFactory.getDataBase(conn);
        DataList datalist = new DataList();
        // "otherLinkman" and "" are both turned into null, so organId "otherLinkman" is passed to
        // the SQL exactly as no organ would be.
        if("otherLinkman".equals(organId) || "".equals(organId)){
            organId = null;
        }
        // In 1N mode the lookup needs a current user in the session; with no current organ nothing
        // is queried and the empty DataList created above is returned.
        if (SMSConfig.isIs1nMode()) {
            UserInfo user = SessionInfo.getCurUser();
            Organ o = user.getCurOrgan0();
            if (o != null) {
                String lc0 = o.getOrgLevelCode();
                datalist = ide.find(getSql("findAllLinkMan1N",
                        new Object[] {
                                organId, map.get("CNAME"),map.get("ORGNAME"),
                                map.get("MOBILE"), orderString, lc0 }), pageSize, page);
            }
        } else {
            datalist = ide.find(getSql("findAllLinkMan",
                    new Object[] {
                            organId, map.get("CNAME"),map.get("ORGNAME"),
                            map.get("MOBILE"), orderString}), pageSize, page);
        }
        return datalist;
    }
    /**
     * 查询内部联系人
     * @param conn
     * @param pageSize 每页条数
     * @param page 当前页
     * @param orderString 排序语句
     * @return
     * @throws DBException
     */
    public DataList findInnerLinkMan(Connection conn, int pageSize, int page, String orderString) throws DBException{
        // Lists internal contacts with all three filter slots null. In the 1N statement lc0 is the
        // first parameter, unlike findLinkManByData, where it is last.
        IDataExecute ide = DataBaseFactory.getDataBase(conn);
        DataList datalist = new DataList();
        if (SMSConfig.isIs1nMode()) {
            UserInfo user = SessionInfo.getCurUser();
            Organ o = user.getCurOrgan0();
            if (o != null) {
                String lc0 = o.getOrgLevelCode();
                //内部联系人不做模糊查询
                String sql = this.getSql("findInnerLinkMan1N",  new Object[]{lc0,  null , null , null , orderString});
                datalist = ide.find(sql, pageSize, page);
            }
        } else {
            //内部联系人不做模糊查询
            String sql = this.getSql("findInnerLinkMan",  new Object[]{null , null , null , orderString});
            datalist = ide.find(sql, pageSize, page);
        }
        return datalist;
    }

    /**
     * 查询
     * @param conn
     * @param data 对象
     */
    public Data findDataByKey(Connection conn, Data data) throws Exception {
        // The lookup uses the entity name and primary key values already set on data.
        ide = DataBaseFactory.getDataBase(conn);
        return ide.findByPrimaryKey(data);
    }
    /**
     * @Title: findWhiteList
     * @Description: 查询白名单列表
     * @param conn
     * @return DataList
     * @throws DBException
     */
    public DataList findWhiteList(Connection conn) throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        return ide.find(getSql("findWhiteList"));
    }
    /**
     * Returns every SMS_CONTACT row; no condition is passed.
     */
    public DataList findAll(Connection conn) throws DBException {
        ide  = DataBaseFactory.getDataBase(conn);
        return ide.findAll("SMS_CONTACT",null);
    }
    
    public Data createData(Connection conn, Data data) throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        return ide.create(data);
    }

    public int createBatch(Connection conn, DataList datalist) throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        return ide.batchCreate(datalist);
    }

    public Data storeData(Connection conn, Data data) throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        return ide.store(data);
    }

    public int deleteDataList(Connection conn, DataList datalist) throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        return ide.remove(datalist);
    }
    /**
     * 查询内部联系人
     * @param conn
     * @param data 对象
     * @param pageSize 每页条数
     * @param page 当前页
     * @param orderString 排序语句
     * @return
     * @throws DBException
     */
    public DataList searchDataListNei(Connection conn,Data data, int pageSize, int page, String orderString) throws DBException {
        // Same query as findInnerLinkMan, but filled from the CNAME, MOBILE and ORGNAME fields of
        // data, passed in that order (mobile before orgName).
        IDataExecute ide = DataBaseFactory.getDataBase(conn);
        DataList datalist = new DataList();
        String cname = data.getString("CNAME");
        // Blank values become null, so a CNAME of "" is passed the same as an absent one.
        if(UtilString.isNullOrEmpty(cname)){
            cname = null;
        }
        String mobile = data.getString("MOBILE");
        if(UtilString.isNullOrEmpty(mobile)){
            mobile = null;
        }
        String orgName = data.getString("ORGNAME");
        if(UtilString.isNullOrEmpty(orgName)){
            orgName = null;
        }
        if (SMSConfig.isIs1nMode()) {
            UserInfo user = SessionInfo.getCurUser();
            Organ o = user.getCurOrgan0();
            if (o != null) {
                String lc0 = o.getOrgLevelCode();
                String sql = this.getSql("findInnerLinkMan1N",  new Object[]{lc0, cname, mobile, orgName , orderString});
                datalist = ide.find(sql, pageSize, page);
            }
        } else {
            String sql = this.getSql("findInnerLinkMan",  new Object[]{cname, mobile, orgName , orderString});
            datalist = ide.find(sql, pageSize, page);
        }
        return datalist;
    }
    /**
     * 查询外部联系人
     * @param conn
     * @param data 对象
     * @param pageSize 每页条数
     * @param page 当前页
     * @param orderString 排序语句
     * @return
     * @throws DBException
     */
    public DataList searchDataListWai(Connection conn,Data data, int pageSize, int page, String orderString) throws DBException {
        // Builds the external-contact query by hand. Every row gets the literal TYPE '1', and
        // WHERE 1=1 lets each present filter be appended with " and".
        ide = DataBaseFactory.getDataBase(conn);
        StringBuffer sqlBuf = new StringBuffer();
        String cname = data.getString("CNAME");
        String mobile = data.getString("MOBILE");
        String orgName = data.getString("ORGNAME");
        sqlBuf.append("SELECT ID,CNAME,MOBILE,ORGNAME,'1' AS TYPE,CREATOR,CREATE_TIME FROM SMS_CONTACT WHERE 1=1");

        // 单引号转义，防止拼接的条件破坏语句
        if (cname != null && !"".equals(cname)) {
            // Example: cname O'Brien becomes CNAME LIKE '%O''Brien%', a substring match on the
            // name.
            sqlBuf.append(" and CNAME LIKE '%").append(cname.replace("'", "''")).append("%'");
        }
        if (mobile != null && !"".equals(mobile)) {
            sqlBuf.append(" and MOBILE LIKE '%").append(mobile.replace("'", "''")).append("%'");
        }
        if (orgName != null && !"".equals(orgName)) {
            sqlBuf.append(" and ORGNAME LIKE '%").append(orgName.replace("'", "''")).append("%'");
        }
        // orderString is appended verbatim, so the caller must pass a complete ORDER BY
        // expression.
        sqlBuf.append(" ORDER BY ").append(orderString);
        String sql = sqlBuf.toString();
        return ide.find(sql, pageSize, page);
    }

	/**
	 * Builds the contact tree code list by running the findLinkmanTree statement directly on conn.
	 */
	public CodeList findLinkmanTree(Connection conn) {
        ide = DataBaseFactory.getDataBase(conn);
		return UtilCode.getCodeListBySql(conn, getSql("findLinkmanTree"));
	}
}
