/*
 * Backs the pages that list, add, edit and delete extended properties, each filed under one of two
 * tree branches, "organExt" or "personExt", which getPropType maps to a property type. The write
 * methods build a PUB_PROP_EXTEND row with fillData and its PUB_PROP_EXTEND_DATA option rows with
 * fillSubData, then write them in one DBTransaction and commit or roll back. Each then sets a
 * clueTo message, logs an audit entry marked success or failure, and renders the list through
 * gotoMainPage. The parentId field carries the current branch into that list when the request has
 * no parent_id.
 */
package com.hx.framework.propExtend;

import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.portal.SkinAction;
import com.hx.framework.propExtend.vo.PropExtend;
import com.hx.framework.sdk.AuditSysHelper;

import hx.code.Code;
import hx.code.CodeList;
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
import java.util.UUID;

public class PropExtendAction extends BaseAction {
    /**
     * log - 日志
     */
    private static Log log = UtilLog.getLog(SkinAction.class);

    /**
     * 扩展属性处理句柄
     */
    private PropExtendHandler extHandler;
    
    private String gotoUrl; // 跳转到Url地址
    
    /**
     * Last known tree branch, set by the write methods or the framework setter, read as a fallback
     * when the request gives none.
     */
    private String parentId; // 父节点ID

    /**
     * Constructor-构造函数
     */
    public PropExtendAction() {
        extHandler = new PropExtendHandler();
    }

    /**
     * 跳转到扩展属性主页面
     */
    public String gotoListPage() {
        return "success";
    }

    /**
     * 跳转添加扩展属性页面 <BR>
     * @return String
     */
    public String gotoAdd() {
        setAttribute("data", new Data());
        setAttribute("parent_id", getParameter("parent_id"));
        return "addProperty";
    }
    
    /**
     * 跳转到扩展属性输入方式选择页面 <BR>
     * @return String
     */
    public String gotoInputTypeSet() {
        setAttribute("INPUT_TYPE", getParameter("inputType"));
        return "inputTypeSelect";
    }
    
    /**
     * 跳转到下一个扩展属性输入方式选择页面 <BR>
     * @return String
     */
    public String gotoInputTypeNext() {
        setAttribute("INPUT_TYPE", getParameter("INPUT_TYPE"));
        return "inputTypeSelectNext";
    }
    
    
    /**
     * 跳转到修改扩展属性输入方式选择页面 <BR>
     * @return String
     */
    public String gotoInputTypeSetModify() {
        setAttribute("INPUT_TYPE", getParameter("inputType"));
        setAttribute("view", getParameter("view"));
        return "updateInputTypeSelect";
    }
    
    /**
     * 跳转到修改扩展属性下一个输入方式选择页面 <BR>
     * @return String
     */
    public String gotoInputTypeNextModify() {
        // Loads the current option rows of property ID so the next step can show them; if this
        // fails, dataList is left unset and the page is still returned.
        String propId = getParameter("ID");

        Connection conn = null;

        try {
            conn = ConnectionManager.getConnection();
            DataList dataList = extHandler.getSubPropDataList(conn, propId);
            this.setAttribute("dataList", dataList);
        }
        catch (Exception e) {
            log.logError("获取当前扩展属性子数据列表时出错!", e);
        }
        finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("获取当前扩展属性子数据列表时出错!", e);
            }
        }
        
        setAttribute("INPUT_TYPE", getParameter("INPUT_TYPE"));
        setAttribute("view", getParameter("view"));
        return "updateInputTypeSelectNext";
    }
    
    public String gotoSetTree(){
        return "setTree";
    }
    
    /**
     * 保存扩展属性 <BR>
     * @return String
     */
    public String saveProp() {
        String parentId = getParameter("parent_id");
        // Blank, missing or the literal text "null" fall back to the remembered branch.
        if (parentId == null || "".equals(parentId) || "null".equals(parentId)) {
            parentId = this.parentId;
        }
        // Built before the connection is opened, so the audit entry below can still name PROP_NAME
        // when the database step fails.
        Data data = fillData();
        Connection conn = null;
        DBTransaction db = null;
        boolean b = false;
        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            // 设置节点类型
            data.add("PROP_TYPE", this.getPropType(parentId));
            // A fresh random UUID is the new row's key, and the same value is passed to
            // fillSubData as each option row's PROP_ID.
            String pk = UUID.randomUUID().toString();
            data.add("ID", pk);
            extHandler.add(conn, data);

            // 扩展属性数据
            if (!"".equals(getParameter("DATA_NAME"))) {
                DataList dataList = fillSubData(pk);
                extHandler.BatchAdd(conn, dataList);
            }
            // The main row and its options are committed together; any exception before this rolls
            // both back.
            db.commit();
            b = true;
            // 页面响应
            InfoClueTo clueto = new InfoClueTo(0, "添加扩展属性成功");
            this.setAttribute("clueTo", clueto);
        }
        catch (Exception e) {
            InfoClueTo clueto = new InfoClueTo(2, "添加扩展属性出错");
            setAttribute("clueTo", clueto);
            try {
                // db is still null if getting the connection or transaction failed, so there is
                // nothing to roll back.
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("添加扩展属性时出错!", e);
            }
            log.logError("添加扩展属性时出错!", e);
        }
        finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("添加扩展属性时关闭Connection出错!", e);
            }
        }
        
        // 审计--添加扩展属性信息
        String actR = b ? "成功" : "失败";
        // Runs after the finally block whatever the outcome; b is true only when the commit
        // succeeded.
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "新增", "系统管理-扩展属性管理", "扩展属性[" + data.getString("PROP_NAME") + "]", actR, "5", "");
        
        // Saved so gotoMainPage, which prefers the request's parent_id, falls back to this branch.
        this.parentId = parentId;
        return this.gotoMainPage();
    }
    
    /**
     * 修改扩展属性 <BR>
     * @return String
     */
    public String doModifyProp() {
        String parentId = getParameter("parent_id");
        if (parentId == null || "".equals(parentId) || "null".equals(parentId)) {
            parentId = this.parentId;
        }
        Data data = fillData();
        Connection conn = null;
        DBTransaction db = null;
        boolean b = false;
        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);

            // 设置节点类型
            data.add("PROP_TYPE", this.getPropType(parentId));
            extHandler.update(conn, data);
            // The key comes from the request's "ID" parameter through fillData.
            String propId = data.getString("ID");
            // Old option rows are deleted and rebuilt from the form, so the submitted list fully
            // replaces them; both steps run before the single commit.
            extHandler.clearSupData(conn, propId);

            // 扩展属性数据
            if (!"".equals(getParameter("DATA_NAME"))) {
                DataList dataList = fillSubData(propId);
                extHandler.BatchAdd(conn, dataList);
            }
            db.commit();
            b = true;
            // 页面响应
            InfoClueTo clueto = new InfoClueTo(0, "修改扩展属性成功");
            this.setAttribute("clueTo", clueto);
        } catch (Exception e) {
            InfoClueTo clueto = new InfoClueTo(2, "修改扩展属性出错");
            setAttribute("clueTo", clueto);
            try {
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("修改扩展属性时出错!", e);
            }
            log.logError("修改扩展属性时出错!", e);
        }
        finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("修改扩展属性时关闭Connection出错!", e);
            }
        }
        
        // 审计--修改扩展属性信息
        String actR = b ? "成功" : "失败";
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "修改", "系统管理-扩展属性管理", "扩展属性[" + data.getString("PROP_NAME") + "]", actR, "5", "");
        
        this.parentId = parentId;
        return this.gotoMainPage();
    }
    
    /**
     * 转到主页面 <BR>
     * @return String
     */
    public String gotoMainPage() {
        String parentId = getParameter("parent_id", "");
        // An empty parent_id falls back to the field, which a preceding write method may have just
        // set.
        if (parentId == null || "".equals(parentId)) {
            parentId = this.parentId;
        }
        String propType = this.getPropType(parentId);
        // 15 is passed to getPageSize as this list's page size value.
        int pageSize = this.getPageSize(15);
        int page = this.getNowPage();
        // A page number of 0 is treated as the first page.
        if (page == 0) {
            page = 1;
        }
        // Without request values the list is sorted by create_time, newest first.
        String compositor = this.getParameter("compositor", "");
        if (compositor == null || compositor.equals("")) {
            compositor = "create_time";
        }
        String ordertype = this.getParameter("ordertype", "");
        if (ordertype == null || ordertype.equals("")) {
            ordertype = "desc";
        }

        // Used as the query filter, so only properties of the current type are paged.
        Data data = new Data();
        data.setEntityName("PUB_PROP_EXTEND");
        data.setPrimaryKey(new String[] { "ID" });
        data.add("PROP_TYPE", propType);
        
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();

            // 分页查询当前类型的扩展属性
            DataList dataList = extHandler.findDataPage(conn, compositor,
                    data, pageSize, page, ordertype);
            this.setAttribute("dataList", dataList);
        } catch (Exception e) {
            // On failure dataList stays unset, but propType and parent_id are still set for the
            // page.
            log.logError("获取当前扩展属性列表时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError(
                        "com.hx.framework.propExtend.gotoMainPage()关闭数据库连接时出错!",
                        e);
            }
        }

        setAttribute("propType", propType);
        setAttribute("parent_id", parentId);
        return "propExtendList";
    }

    /**
     * 前去修改扩展属性 <BR>
     * @return String
     */
    public String toModify() {
        Data data = new Data();
        String id = getParameter("ID");
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            // A blank or missing ID skips the lookup, and the form receives an empty Data.
            if (id != null && !"".equals(id.trim())) {
                data.setEntityName("PUB_PROP_EXTEND");
                data.setPrimaryKey(new String[] { "ID" });
                data.add("ID", id);
                // Replaced by the stored row found by its primary key.
                data = extHandler.findDataByKey(conn, data);
            }
        } catch (Exception e) {
            log.logError("转去修改扩展属性时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("转去修改扩展属性时关闭Connection出错!", e);
            }
        }
        setAttribute("data", data);
        setAttribute("parent_id", getParameter("parent_id"));
        setAttribute("view", getParameter("view"));
        return "modify";
    }
    
    /**
     * 生成面板树
     */
    public String generateTree(){
        // Two fixed root nodes under parent "0"; their values are the branch ids that getPropType
        // recognises.
        CodeList dataList = new CodeList();
        
        Code code = new Code();
        code.setName("组织机构");
        code.setValue("organExt");
        code.setParentValue("0");
        dataList.add(code);

        code = new Code();
        code.setName("人员");
        code.setValue("personExt");
        code.setParentValue("0");
        dataList.add(code);
   
        if(dataList != null && dataList.size()>0){
            // Gives every node the "folder" icon.
            for(int i=0;i<dataList.size();i++){
                Code tcode = dataList.get(i);
                tcode.setIcon("folder");
            }
        }
        setAttribute("dataList", dataList);
        return "setTree";
    }
    

    /**
     * 删除扩展属性 <BR>
     * @return String
     */
    public String deleteProp() {
        String idString = this.getParameter("IDS");
        // Taken straight from the request with no fallback, so gotoMainPage lists the branch the
        // page sent.
        this.parentId = getParameter("parent_id");
        String[] ids = null;
        if (idString != null && !"".equals(idString.trim()))
            ids = idString.split("#");
        Connection conn = null;
        DBTransaction db = null;
        boolean b = false;
        try {
            DataList dataList = new DataList();

            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);

            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    Data data = new Data();
                    data.setEntityName("PUB_PROP_EXTEND");
                    data.setPrimaryKey(new String[] { "ID" });
                    data.add("ID", ids[i]);

                    dataList.add(data);
                }
            }

            // Called even when IDS is blank, with an empty list.
            extHandler.removeBatch(conn, dataList);
            db.commit();
            b = true;
            // 页面响应
            InfoClueTo clueto = new InfoClueTo(0, "删除扩展属性成功");
            this.setAttribute("clueTo", clueto);
        } catch (Exception e) {
            InfoClueTo clueto = new InfoClueTo(2, "删除扩展属性出错");
            setAttribute("clueTo", clueto);
            try {
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("删除扩展属性时出错!", e);
            }
            log.logError("删除扩展属性时出错!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("删除扩展属性时关闭Connection出错!", e);
            }
        }
        
        // 审计--删除扩展属性信息
        String actR = b ? "成功" : "失败";
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(this.getRequest()), "用户行为", "删除", "系统管理-扩展属性管理", "批量删除扩展属性", actR, "5", "");

        return this.gotoMainPage();
    }

    /**
     * 从页面获取表单数据 <BR>
     * @return Data
     */
    private Data fillData() {
        Data data = new Data();
        data.setEntityName("PUB_PROP_EXTEND");
        data.setPrimaryKey(new String[] { "ID" });
        // Each entry of the map returned for the "Prop_" prefix becomes a column of the row.
        Map<String, String> map = this.getDataWithPrefix("Prop_", true);
        if (map != null && !map.isEmpty()) {
            Iterator<String> keys = map.keySet().iterator();

            while (keys.hasNext()) {
                String key = keys.next();
                String value = map.get(key);
                
                data.add(key, value);
            }
        }
        String id = this.getParameter("ID");
        // ID and INPUT_TYPE come from unprefixed parameters; ID is absent on the add form, and
        // saveProp supplies its own key afterwards.
        data.add("ID", id);
        String inputType = this.getParameter("INPUT_TYPE");
        data.add("INPUT_TYPE", inputType);
        
        return data;
    }

    /**
     * 从页面获取扩展属性子数据 <BR>
     * @return DataList
     */
    private DataList fillSubData(String propId) {
        DataList dataList = new DataList();

        // Missing parameters become "" so the split below cannot hit null.
        String dataNameParam = getParameter("DATA_NAME") == null ? "" : getParameter("DATA_NAME");
        String dataValueParam = getParameter("DATA_VALUE") == null ? "" : getParameter("DATA_VALUE");

        String[] dataNameArr = dataNameParam.split(",");
        // Names and values are parallel comma lists paired by position, e.g. names "A,B,C" with
        // values "1,2" give rows (A,1), (B,2), (C,"").
        String[] dataValueArr = dataValueParam.split(",");

        for (int i = 0; i < dataNameArr.length; i++) {
          Data data = new Data();
          data.setEntityName("PUB_PROP_EXTEND_DATA");
          data.setPrimaryKey(new String[] {"ID" });

          data.add("DATA_NAME", dataNameArr[i]);
          // Names drive the row count; a missing value at that position is stored as "".
          data.add("DATA_VALUE", i < dataValueArr.length ? dataValueArr[i] : "");
          data.add("PROP_ID", propId);

          dataList.add(data);
        }
        return dataList;
    }
    
    
    /**
     * 根据树节点ID判断扩展属性类型 <BR>
     * @param parentId 扩展属性树节点ID
     * @return String
     */
    private String getPropType(String parentId) {
        // Any branch id other than "personExt", including null, yields the organisation type; e.g.
        // "personExt" gives PERSON_PROP_TYPE.
        String propType = PropExtend.ORGAN_PROP_TYPE;
        if ("organExt".equals(parentId)) {
            propType = PropExtend.ORGAN_PROP_TYPE;
        } else if ("personExt".equals(parentId)) {
            propType = PropExtend.PERSON_PROP_TYPE;
        }

        return propType;
    }

    /* (non-Javadoc)
     * @see hx.common.j2ee.BaseAction#execute()
     */
    @Override
    public String execute() throws Exception {
        return null;
    }
    
    /**
     * @return parentId
     */
    public String getParentId() {
        return parentId;
    }

    /**
     * @param parentId the parentId to set
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

}
