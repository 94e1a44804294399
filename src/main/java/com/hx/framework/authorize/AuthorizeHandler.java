package com.hx.framework.authorize;

import hx.common.handler.BaseHandler;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

/*******************************************************************************
 * 授权处理
 * 
 */
public class AuthorizeHandler extends BaseHandler {
    private IDataExecute ide;

    /**
     * @param orgId 应授权的部门id
     * @return DataList 应授权的角色数据
     * @throws Exception
     */
    public DataList findRoleOfOrg(Connection conn, String orgId) throws Exception {
        // Each call rebinds ide to the connection passed in. The handler only keeps the most
        // recently used connection's executor.
        this.ide = DataBaseFactory.getDataBase(conn);
        // The statement is looked up by key and given orgId as its only parameter.
        return ide.find(getSql("findRoleOfOrg", new Object[] { orgId }));
    }

    /**
     * @param personId 应授权的人员id
     * @return DataList 应授权的角色数据
     * @throws Exception
     */
    public DataList findRoleOfPer(Connection conn, String personId) throws Exception {
        this.ide = DataBaseFactory.getDataBase(conn);
        // Same pattern as findRoleOfOrg, keyed by person.
        return ide.find(getSql("findRoleOfPer", new Object[] { personId }));
    }

    /**
     * @param orgId 应授权的部门id
     * @return DataList 应授权的应用数据
     * @throws Exception
     */
    public DataList findAppOfOrg(Connection conn, String orgId) throws Exception {
        this.ide = DataBaseFactory.getDataBase(conn);
        // Looked up by the key findAppOfOrg, with orgId as its only parameter.
        return ide.find(getSql("findAppOfOrg", new Object[] { orgId }));
    }

    /**
     * @param personId 应授权的人员id
     * @return DataList 应授权的应用数据
     * @throws Exception
     */
    public DataList findAppOfPer(Connection conn, String personId) throws Exception {
        this.ide = DataBaseFactory.getDataBase(conn);
        // Looked up by the key findAppOfPer, with personId as its only parameter.
        return ide.find(getSql("findAppOfPer", new Object[] { personId }));
    }

}
