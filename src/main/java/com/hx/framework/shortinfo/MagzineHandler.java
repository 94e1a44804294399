/*
 * Thin data access for journal records. Most methods obtain an IDataExecute from the given
 * connection, store it in the shared ide field and make a single call: a paged find by example or
 * by the named findAllMagzine SQL, a create, a store, a primary-key lookup or a batch remove.
 * generateTree instead builds a code list from a named SQL statement.
 */
package com.hx.framework.shortinfo;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;

import java.sql.Connection;

public class MagzineHandler extends BaseHandler {
    private IDataExecute ide;

    public DataList findDataList(Connection conn, Data data, int pageSize,
            int page) throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        // The fields set on data serve as the query criteria, returned one page at a time.
        return ide.find(data, pageSize, page);
    }

    public DataList findAllMagzine(Connection conn, int pageSize, int page)
            throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        return ide.find(getSql("findAllMagzine"), pageSize, page);

    }

    public Data createData(Connection conn, Data data) throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        return ide.create(data);
    }

    public Data storeData(Connection conn, Data data) throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        return ide.store(data);
    }

    public int batchDelete(Connection conn, DataList dataList)
            throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        // Returns the count reported by remove for the whole list.
        return ide.remove(dataList);
    }

    public Data findByPrimaryKey(Connection conn, Data data) throws DBException {
        ide = DataBaseFactory.getDataBase(conn);
        return ide.findByPrimaryKey(data);
    }

    /**
     * 生成期刊信息树
     * 
     * @param conn
     * @return
     */
    public CodeList generateTree(Connection conn) {
        CodeList codeList = new CodeList();
        String sql = getSql("generatePartTreeSQL");
        // The code list comes from the generatePartTreeSQL statement run on conn.
        codeList = UtilCode.getCodeListBySql(conn, sql);
        return codeList;
    }
}
