/*
 * Serves the web pages that manage organization units. It builds code-list trees limited by the
 * configured admin mode and the current user's admin type, pages the child organs of a parent, and
 * prepares add, modify and detail forms. It saves moves, inserts, edits, soft deletes and hard
 * deletes. Most actions open their own connection from ConnectionManager and close it in a finally
 * block. Write actions wrap that connection in a DBTransaction; after commit they clear the
 * OrganHelper cache, raise an OrganSyncEventManager event and write an audit record whose result
 * depends on a success flag. Extended properties are stored as an XML string that fillExtendData
 * builds and getExtendProps reads back.
 */
package com.hx.framework.organ;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.ClientIPGetter;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.organ.sync.OrganSyncEventManager;
import com.hx.framework.propExtend.PropExtendHandler;
import com.hx.framework.propExtend.vo.PropExtend;
import com.hx.framework.sdk.AuditSysHelper;
import com.hx.framework.sdk.OrganHelper;
import com.hx.framework.sdk.PersonHelper;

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
import hx.util.UtilXmlParse;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each action instance builds its own handlers once; request input and view output go through
 * BaseAction's getParameter and setAttribute, and each public action returns the result name the
 * view layer dispatches on.
 */
public class OrganAction extends BaseAction {

    /**
     * One static logger shared by every instance; each catch block in this class reports through
     * it.
     */
    private static Log log = UtilLog.getLog(OrganAction.class);

    /**
     * Reads and writes PUB_ORGAN rows; every call is given the connection the calling action
     * opened, so writes run on the connection that the action's DBTransaction wraps.
     */
    private OrganHandler handler = new OrganHandler();
    
    /**
     * Supplies the organ type code list that the query, add, modify and detail pages publish under
     * the key organTypeList.
     */
    private OrganTypeHandler organTypeHandler = new OrganTypeHandler();
    
    /**
     * Loads the definitions of extended organ properties, always asked for the
     * PropExtend.ORGAN_PROP_TYPE kind in this class.
     */
    private PropExtendHandler extendHandler = new PropExtendHandler();

    /**
     * Does no work, sets no attributes and returns null as its result name.
     */
    public String query() {
       
       return null;
        
    }
    
    /**
     * Copies the ID and PARENT_ID request parameters unchanged into request attributes; no
     * database lookup happens here.
     */
    public String changeOrgFrame(){
        setAttribute("ID", getParameter("ID"));
        setAttribute("PARENT_ID", getParameter("PARENT_ID"));
        return "changeOrgFrame";
    }

    /**
     * Builds the tree from which a new parent is chosen, then publishes it with the current ID and
     * PARENT_ID. In multistage mode the admin type picks the scope; in three-admin mode the whole
     * tree is used. An admin type other than "0" or "1" in multistage mode leaves the list empty.
     * The connection is closed in finally even when the tree query fails.
     */
    public String toChangeOrg() {
        
        Connection conn = null;
        CodeList dataList = new CodeList();
        UserInfo user = SessionInfo.getCurUser();
        try {
            conn = ConnectionManager.getConnection();
            if(FrameworkConfig.isMultistageAdminMode()) {
                // Checked in this order, then three-admin mode below; when three-admin mode is
                // also on, its whole tree replaces whatever this branch built.
                if ("0".equals(user.getAdminType())) {
                    // 0 - super administrator: the whole tree
                    dataList = handler.generateTree(conn);
                }
                if ("1".equals(user.getAdminType())) {
                    // 1 - level administrator: only the organs it manages
                    DataList organList = handler.generateTreeForLevel(conn, user.getPersonId());
                    if (organList != null && organList.size() > 0) {
                        // Only the first managed organ row is used as the root. Its ORG_LEVEL_CODE
                        // selects the rows beneath it, which are copied into Code nodes by their
                        // NAME, VALUE and PARENTVALUE columns.
                        Data parent = organList.getData(0);
                        String parentId = parent.getString("ORG_LEVEL_CODE");
                        DataList organLists = handler.generateTreeForLevelList(conn, parentId);
                        if (organLists != null && organLists.size() > 0) {
                            for (int i = 0; i < organLists.size(); i++) {
                                Data data = organLists.getData(i);
                                Code code = new Code();
                                code.setName(data.getString("NAME"));
                                code.setValue(data.getString("VALUE"));
                                code.setParentValue(data.getString("PARENTVALUE"));
                                dataList.add(code);
                            }
                        }
                        // The managed organ is appended after its descendants, so it is the last
                        // element of the list.
                        Code parentCode = new Code();
                        parentCode.setName(parent.getString("NAME"));
                        parentCode.setValue(parent.getString("VALUE"));
                        // Parent value "0" marks a top-level node, the same value add stores for
                        // an organ without a parent, so this organ becomes the root of the
                        // restricted tree.
                        parentCode.setParentValue("0");
                        dataList.add(parentCode);
                    }
                }
            }
            // Runs after the multistage block and replaces its result.
            if(FrameworkConfig.isThreeAdminMode()) {
                dataList = handler.generateTree(conn);
            }

        } catch (Exception e) {
            // On any failure the list keeps whatever was built before the exception, possibly
            // empty or partly filled, and the page is still rendered.
            log.logError("\u8f6c\u53bb\u8c03\u6574\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                // Closing is guarded because getConnection may have failed and left conn null.
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u8f6c\u53bb\u8c03\u6574\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
            }
        }
        setAttribute("dataList", dataList);

        // The form data carries the request's ID and PARENT_ID so the page can post them back to
        // changeOrg.
        Data data = new Data();
        data.add("PARENT_ID", getParameter("PARENT_ID"));
        data.add("ID", getParameter("ID"));
        setAttribute("data", data);
        return "changeOrg";
    }
    
    /**
     * Moves an organ under a new parent. Fields come from the Organ_ prefixed parameters through
     * fillData. The handler call and commit share one DBTransaction; on failure it is rolled back
     * and a level 2 message is shown. An audit record is written in both cases after the
     * connection is closed.
     */
    public String changeOrg(){
        
        Data data = this.fillData();
        // ID is read before the write so the sync event below can look the organ up after commit.
        String Id = data.getString("ID");
        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;
        InfoClueTo clueTo;
        try {
            conn = ConnectionManager.getConnection();
            // DBTransaction wraps the connection, so nothing is kept until commit and a rollback
            // in the catch block undoes the handler's changes.
            db = DBTransaction.getInstance(conn);
            success = handler.changeOrg(conn, data);
            db.commit();
            
            // Cleared only after commit, and before the sync event and the audit record look
            // organs up through OrganHelper.
            OrganHelper.cleanOrgansCache();
            
            // Overrides the handler's return value, so the audit records success whenever commit
            // completed.
            success=true;
            clueTo = new InfoClueTo(0,
                    "\u8c03\u6574\u4eba\u5458\u7ec4\u7ec7\u6210\u529f");
            setAttribute("clueTo", clueTo);
            
            OrganSyncEventManager.onModify(getRequest(), OrganHelper.getOrganById(Id), true, true);
            
        } catch (Exception e) {
            // db is null when getConnection threw, so the rollback is skipped in that case.
            try {
                clueTo = new InfoClueTo(2,
                        "\u8c03\u6574\u4eba\u5458\u7ec4\u7ec7\u5931\u8d25");
                setAttribute("clueTo", clueTo);
                // A failing rollback is logged with the original exception e, not e1.
                if (db != null) db.rollback();
                
            } catch (SQLException e1) {
                log.logError("\u8c03\u6574\u4eba\u5458\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
            }
            log.logError("\u8c03\u6574\u4eba\u5458\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u8c03\u6574\u4eba\u5458\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
            }
        }
        // audit log
        String actR=success?"\u6210\u529f":"\u5931\u8d25";
        // The audit message names the organ by ID and the new parent by PARENT_ID, both resolved
        // through OrganHelper after the cache was cleared.
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "\u7528\u6237\u884c\u4e3a", "\u8c03\u6574\u4eba\u5458\u90e8\u95e8",
                "\u4eba\u5458\u7ba1\u7406",new StringBuilder().append("\u4eba\u5458[")
                .append(OrganHelper.getOrganCNameById(data.getString("ID")))
                .append("],\u90e8\u95e8[")
                .append(OrganHelper.getOrganCNameById(data.getString("PARENT_ID"))).append("]").toString(), actR, "5","");
        // Returns null as its result name.
        return null;
    }

    /**
     * Builds the organization tree for the tree frame, with the same admin mode and admin type
     * rules as toChangeOrg. M_PARENT_ID, defaulting to an empty string, is passed through as
     * treeLeaf. The view is chosen by the caller through the treeDispatcher parameter.
     */
    public String generateTree() {

        String treeLeaf = getParameter("M_PARENT_ID", "");
        Connection conn = null;
        CodeList dataList = new CodeList();
        UserInfo user = SessionInfo.getCurUser();

        try {
            conn = ConnectionManager.getConnection();
            if(FrameworkConfig.isMultistageAdminMode()) {
                if ("0".equals(user.getAdminType())) {
                    // 0 - super administrator: the whole tree
                    dataList = handler.generateTree(conn);
                    // Only the super administrator's whole tree gets the folder icon; nodes built
                    // for a level administrator and the three-admin tree keep the Code default.
                    if (dataList != null && dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            Code code = dataList.get(i);
                            code.setIcon("folder");
                        }
                    }
                }
                if ("1".equals(user.getAdminType())) {
                    // 1 - level administrator: only the organs it manages
                    DataList organList = handler.generateTreeForLevel(conn, user.getPersonId());
                    if (organList != null && organList.size() > 0) {
                        Data parent = organList.getData(0);
                        String parentId = parent.getString("ORG_LEVEL_CODE");
                        DataList organLists = handler.generateTreeForLevelList(conn, parentId);
                        // Same construction as in toChangeOrg: descendants first, then the managed
                        // organ as a root with parent value "0".
                        if (organLists != null && organLists.size() > 0) {
                            for (int i = 0; i < organLists.size(); i++) {
                                Data data = organLists.getData(i);
                                Code code = new Code();
                                code.setName(data.getString("NAME"));
                                code.setValue(data.getString("VALUE"));
                                code.setParentValue(data.getString("PARENTVALUE"));
                                dataList.add(code);
                            }
                        }
                        Code parentCode = new Code();
                        parentCode.setName(parent.getString("NAME"));
                        parentCode.setValue(parent.getString("VALUE"));
                        parentCode.setParentValue("0");
                        dataList.add(parentCode);
                    }
                    
                }
            }
            // Three-admin mode replaces the list built above, without icons.
            if(FrameworkConfig.isThreeAdminMode()) {
                dataList = handler.generateTree(conn);
            }
        } catch (Exception e) {
            log.logError("\u751f\u6210\u7ec4\u7ec7\u6811\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u751f\u6210\u7ec4\u7ec7\u6811\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }
        // Set even after a failure, so the view always receives a list, possibly empty.
        setAttribute("dataList", dataList);
        setAttribute("treeLeaf", treeLeaf);

        // The result name is the treeDispatcher parameter as sent; it is null when the request
        // omits it.
        return getParameter("treeDispatcher");
    }

    /**
     * Builds the same scoped tree as generateTree, without icons or treeLeaf, and dispatches
     * through the treeDispatcher parameter.
     */
    public String generateTreeForLevel() {

        Connection conn = null;
        CodeList dataList = new CodeList();
        UserInfo user = SessionInfo.getCurUser();
        try {
            conn = ConnectionManager.getConnection();
            if(FrameworkConfig.isMultistageAdminMode()) {
                if ("0".equals(user.getAdminType())) {
                    // 0 - super administrator: the whole tree
                    dataList = handler.generateTree(conn);
                }
                if ("1".equals(user.getAdminType())) {
                    // 1 - level administrator: only the organs it manages
                    DataList organList = handler.generateTreeForLevel(conn, user.getPersonId());
                    // With no managed organ found, a level administrator gets an empty list.
                    if (organList != null && organList.size() > 0) {
                        Data parent = organList.getData(0);
                        String parentId = parent.getString("ORG_LEVEL_CODE");
                        DataList organLists = handler.generateTreeForLevelList(conn, parentId);
                        if (organLists != null && organLists.size() > 0) {
                            for (int i = 0; i < organLists.size(); i++) {
                                Data data = organLists.getData(i);
                                Code code = new Code();
                                code.setName(data.getString("NAME"));
                                code.setValue(data.getString("VALUE"));
                                code.setParentValue(data.getString("PARENTVALUE"));
                                dataList.add(code);
                            }
                        }
                        Code parentCode = new Code();
                        parentCode.setName(parent.getString("NAME"));
                        parentCode.setValue(parent.getString("VALUE"));
                        parentCode.setParentValue("0");
                        dataList.add(parentCode);
                    }
                    
                }
            }
            // Three-admin mode replaces the list built above.
            if(FrameworkConfig.isThreeAdminMode()) {
                dataList = handler.generateTree(conn);
            }

        } catch (Exception e) {
            log.logError("\u751f\u6210\u7ec4\u7ec7\u6811\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u751f\u6210\u7ec4\u7ec7\u6811\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }
        setAttribute("dataList", dataList);

        return getParameter("treeDispatcher");
    }

    /**
     * Pages the children of one parent, or searches all organs by name when S_CNAME is sent. It
     * applies sorting and paging defaults, scopes the root level for level administrators, and
     * publishes the organ type code list with the results.
     */
    public String queryChildrenPage() {

    	// The page size defaults to 15 rows when the request does not set one.
    	int pageSize = this.getPageSize(15);
        int page = this.getNowPage();
        // Page 0 is mapped to 1, so the first page is shown when no page is given.
        if (page == 0) {
            page = 1;
        }

        String compositor = this.getParameter("compositor", "");

        // With no sort column sent, rows are sorted by ID.
        if (null == compositor || compositor.equals("")) {
            compositor = "ID";
        }

        String ordertype = this.getParameter("ordertype", "");

        // An empty order type becomes null, so the handler receives null rather than an empty
        // string.
        if (ordertype != null && ordertype.equals("")) {
            ordertype = null;
        }

        String parentId = this.getParameter("PARENT_ID");
        // The literal "null" is treated like a missing value. The fallback attribute lets a
        // request that already carries PARENT_ID as an attribute, without the parameter, still
        // find its parent.
        if (parentId == null || "".equals(parentId) || "null".equals(parentId)) {
            parentId = (String)getAttribute("PARENT_ID");
        }
        String orgName = this.getParameter("S_CNAME");
        Data data = new Data();
        data.setEntityName("PUB_ORGAN");
        data.setPrimaryKey(new String[] {"ID"});
        // CNAME is added even when null; the parent filter below is chosen on that same null test.
        data.add("CNAME", orgName);
        // without a name condition, list the children of the parent
        if (null == orgName) {
          data.add("PARENT_ID", parentId);
        }

        Connection conn = null;
        UserInfo user = SessionInfo.getCurUser();
        DataList dataList = new DataList();
        try {
            conn = ConnectionManager.getConnection();
            if(FrameworkConfig.isMultistageAdminMode()) {
                if ("0".equals(user.getAdminType())) {
                    // 0 - super administrator
                    dataList = handler.findDataPage(conn, compositor, data, pageSize, page, ordertype);
                }
                if ("1".equals(user.getAdminType())) {
                    // 1 - level administrator: at the root only the organs it manages
                    if ("0".equals(parentId)) {
                        dataList = handler.findManagedOrgan(conn, user.getPersonId());
                    } else {
                        dataList = handler.findDataPage(conn, compositor, data, pageSize, page, ordertype);
                    }
                }
            }
            // Three-admin mode replaces any result from the multistage branch with the normal
            // paged query.
            if(FrameworkConfig.isThreeAdminMode()) {
                dataList = handler.findDataPage(conn, compositor, data, pageSize, page, ordertype);
            }
            
            // The organ type list is published under the code sort id organTypeList inside the
            // _CODELIST map, where the page looks up type names.
            CodeList codeList = organTypeHandler.findOrganTypeToCodeList(conn);
            String codeId = "organTypeList";
            codeList.setCodeSortId(codeId);
            HashMap<String, CodeList> map = new HashMap<String, CodeList>();
            map.put(codeId, codeList);
            setAttribute("_CODELIST", map);
            // data is never null at this point, so the search conditions are always published.
            setAttribute("data", data == null ? new Data() : data);

        } catch (Exception e) {
            log.logError("\u67e5\u8be2\u5b50\u7ea7\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u67e5\u8be2\u5b50\u7ea7\u7ec4\u7ec7\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }

        // Publishes the parent actually used, after the attribute fallback, so paging links keep
        // the same parent.
        setAttribute("PARENT_ID", parentId);
        setAttribute("dataList", dataList);
        
        return "success";
    }

    /**
     * Lists all direct children of a parent without paging, sorting or admin scoping; a missing or
     * empty PARENT_ID lists the top-level organs, stored with parent "0".
     */
    public String queryChildren() {

        String parentId = this.getParameter("PARENT_ID");
        Data data = new Data();
        data.setEntityName("PUB_ORGAN");
        data.setPrimaryKey(new String[] {"ID"});
        data.add("PARENT_ID", parentId != null && !"".equals(parentId) ? parentId : "0");

        Connection conn = null;
        DataList dataList = new DataList();
        try {
            conn = ConnectionManager.getConnection();
            dataList = handler.findData(conn, data);
        } catch (Exception e) {
            log.logError("\u67e5\u8be2\u5b50\u7ea7\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u67e5\u8be2\u5b50\u7ea7\u7ec4\u7ec7\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }

        // Publishes the raw parameter, which may be null, not the "0" used for the query.
        setAttribute("PARENT_ID", this.getParameter("PARENT_ID"));
        setAttribute("dataList", dataList);

        return "success";
    }

    /**
     * Prepares an empty add form with the organ type list and the extended property definitions.
     * Each definition's PROP_CODE is the request parameter name that fillExtendData later reads,
     * so the form fields must be named after it.
     */
    public String toAdd() {

        Data data = new Data();

        // Set before the connection is opened, so the form still has its data object when the
        // lookups fail.
        setAttribute("data", data);
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            CodeList codeList = organTypeHandler.findOrganTypeToCodeList(conn);
            String codeId = "organTypeList";
            codeList.setCodeSortId(codeId);
            HashMap<String, CodeList> map = new HashMap<String, CodeList>();
            map.put(codeId, codeList);
            setAttribute("_CODELIST", map);
            
            // extended properties of organs
            DataList extendPropList = extendHandler.getAllExtendProp(conn, PropExtend.ORGAN_PROP_TYPE);
            setAttribute("extendPropList", extendPropList);

        } catch (Exception e) {
            log.logError("\u67e5\u8be2\u7ec4\u7ec7\u673a\u6784\u7c7b\u578b\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u67e5\u8be2\u7ec4\u7ec7\u673a\u6784\u7c7b\u578b\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }
        // The parent is passed through so add can store it on the new organ.
        setAttribute("PARENT_ID", this.getParameter("PARENT_ID"));
        return "add";
    }

    /**
     * Loads one organ by ID for the edit form, decodes its extended properties, and adds the type
     * list and the responsible person's name. A blank ID leaves an empty Data object in the form.
     */
    public String toModify() {

        Data data = new Data();

        String id = this.getParameter("ID");

        Connection conn = null;
        Map extendPropsMap;
        try {
            conn = ConnectionManager.getConnection();
            // The ID is trimmed only for this test; the untrimmed value is used as the key.
            if (id != null && !"".equals(id.trim())) {
                data.setEntityName("PUB_ORGAN");
                data.setPrimaryKey(new String[] {"ID"});
                data.add("ID", id);
                data = handler.findDataByKey(conn, data);
            }
            // Decodes the stored XML into a map from property code to its list of values; see
            // getExtendProps.
            extendPropsMap = getExtendProps(data);

            CodeList codeList = organTypeHandler.findOrganTypeToCodeList(conn);
            String codeId = "organTypeList";
            codeList.setCodeSortId(codeId);
            HashMap<String, CodeList> map = new HashMap<String, CodeList>();
            map.put(codeId, codeList);
            setAttribute("_CODELIST", map);
            setAttribute("extendPropsMap", extendPropsMap);

        } catch (Exception e) {
            log.logError("\u8f6c\u53bb\u4fee\u6539\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u8f6c\u53bb\u4fee\u6539\u7ec4\u7ec7\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }
        // Runs after the connection is closed, since PersonHelper does its own lookup from
        // RESP_PERSON.
        data.add("RESP_PERSON_NAME", PersonHelper.getPersonCNameById(data.getString("RESP_PERSON")));
        setAttribute("data", data);
        setAttribute("PARENT_ID", this.getParameter("PARENT_ID"));
        return "modify";
    }

    /**
     * Turns the stored extended property XML into a map from property code to a list of values.
     * For example, a prop element with code 001 holding data elements with values a and b becomes
     * the entry 001 mapped to the list [a, b]. A null string gives an empty map. A code that
     * appears twice keeps only its last list.
     */
    private Map getExtendProps(Data data) {
        Map extendPropsMap = new HashMap();
        // <props><prop code="..."><data value="..."/></prop></props>
        String extendProp = data.getString("extend_props");
        // Reads the field under the name extend_props; a null value returns before any parsing.
        if(extendProp==null) return extendPropsMap;
        Element ele = UtilXmlParse.parseTxt(extendProp);
        NodeList subNodes = ele.getChildNodes();
        for (int i = 0; i < subNodes.getLength(); i++) {
            // The cast requires every child node to be an element. The XML written by
            // fillExtendData puts no whitespace between tags, so its output meets this.
            Element propEle = (Element) subNodes.item(i);
            String propCode = propEle.getAttribute("code");
            NodeList leafs = propEle.getChildNodes();
            List dataVals = new ArrayList();    // values of the leaf nodes
            for (int j = 0; j < leafs.getLength(); j++) {
                // The leaf elements are cast in the same way, and only their value attribute is
                // kept, in document order.
                Element leafEle = (Element) leafs.item(j);
                dataVals.add(leafEle.getAttribute("value"));
            }
            extendPropsMap.put(propCode, dataVals);
        }
        return extendPropsMap;
    }

    /**
     * Shows one organ read-only: the record by ID, the organ type list, the responsible person's
     * name and the decoded extended properties.
     */
    public String queryDetail() {

        Data data = new Data();

        String id = this.getParameter("ID");

        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            // A blank ID skips the lookup and shows an empty record.
            if (id != null && !"".equals(id.trim())) {
                data.setEntityName("PUB_ORGAN");
                data.setPrimaryKey(new String[] {"ID"});
                data.add("ID", id);
                data = handler.findDataByKey(conn, data);
            }
            CodeList codeList = organTypeHandler.findOrganTypeToCodeList(conn);
            String codeId = "organTypeList";
            codeList.setCodeSortId(codeId);
            HashMap<String, CodeList> map = new HashMap<String, CodeList>();
            map.put(codeId, codeList);
            setAttribute("_CODELIST", map);
        } catch (Exception e) {
            log.logError("\u67e5\u8be2\u7ec4\u7ec7\u660e\u7ec6\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u67e5\u8be2\u7ec4\u7ec7\u660e\u7ec6\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }

        }
        // Both this lookup and the XML decoding below run after the connection is closed and
        // outside the try block, so an exception from them is not caught by this method.
        data.add("RESP_PERSON_NAME", PersonHelper.getPersonCNameById(data.getString("RESP_PERSON")));
        setAttribute("data", data);
        setAttribute("extendPropsMap",getExtendProps(data));
        setAttribute("PARENT_ID", this.getParameter("PARENT_ID"));

        return "detail";
    }

    /**
     * Inserts a new organ built from the Organ_ fields, the default parent and status, a new UUID
     * key and the extended property XML. It commits, clears the cache and raises the add sync
     * event. It then publishes the parent and the tree refresh script, writes the audit record and
     * returns query.
     */
    public String add() {
        Data data = this.fillData();
        // fillExtendData opens and closes its own connection through getExtendPropList, before
        // this method opens its connection.
        String extendProp = this.fillExtendData();
        
        Connection conn = null;
        DBTransaction db = null;
        String parentId = null;
        boolean success = false;

        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            parentId = this.getParameter("PARENT_ID");
            // A missing, empty or "null" parent stores "0", the top-level marker used by the tree
            // code.
            if (parentId == null || "".equals(parentId) || "null".equals(parentId)) {
                parentId = "0";
            }
            System.out.println(parentId);
            data.add("PARENT_ID", parentId);
            // New organs get STATUS "1"; delete and deleteBatch later set "3".
            data.add("STATUS", "1");
            
            // The key is a random 36 character UUID string, so no key is taken from the form.
            String id = UUID.randomUUID().toString();
            data.add("ID", id);
            data.add("EXTEND_PROPS", extendProp);
            handler.add(conn, data);
            db.commit();
            OrganHelper.cleanOrgansCache();
            success=true;

            InfoClueTo clueTo = new InfoClueTo(0,
                    "\u6dfb\u52a0\u7ec4\u7ec7\u6210\u529f");
            setAttribute("clueTo", clueTo);
            
            // The organ is read back through OrganHelper after the cache was cleared.
            OrganSyncEventManager.onAdd(getRequest(), OrganHelper.getOrganById(id), true);
        } catch (Exception e) {
            InfoClueTo clueTo = new InfoClueTo(2,
                    "\u6dfb\u52a0\u7ec4\u7ec7\u51fa\u9519");
            setAttribute("clueTo", clueTo);

            try {

                // db is null when getConnection threw, so there is nothing to roll back.
                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("\u6dfb\u52a0\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
            }
            log.logError("\u6dfb\u52a0\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u6dfb\u52a0\u7ec4\u7ec7\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }
        // parentId stays null when getConnection throws, because the parameter is read only after
        // the connection is obtained.
        setAttribute("PARENT_ID", parentId);
        // The page renders this script, which resubmits the form in the left frame so the tree
        // reloads.
        setAttribute("refreshTree",
                "<script type='text/javascript'>parent.leftFrame.srcForm.submit();</script>");
        
        // audit log
        String actR=success?"\u6210\u529f":"\u5931\u8d25";
        // The audit name comes from the submitted CNAME, so it is available whether or not the
        // insert succeeded.
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "\u7528\u6237\u884c\u4e3a", "\u65b0\u589e",
                 "\u7ec4\u7ec7\u7ba1\u7406",new StringBuilder().append("\u7ec4\u7ec7[")
                .append(data.getString("CNAME"))
                .append("]").toString(), actR, "5","");

          
        return "query";
    }
    
    /**
     * Marks the organ as deleted (STATUS 3).
     */
    public String delete() {
    	// Soft delete of one organ by the ID parameter: the row is updated, not removed, and the
    	// organ's children and persons are not checked.
    	String id = this.getParameter("ID");
        
        Data data = new Data();
        data.setEntityName("PUB_ORGAN");
        data.setPrimaryKey(new String[] {"ID"});
        data.add("ID", id);
        
        // The delete sync event is raised before the database update, with the organ as
        // OrganHelper holds it. It runs outside the try block, so an exception here ends the
        // method before any write.
        OrganSyncEventManager.onDelete(getRequest(), OrganHelper.getOrganById(id), false, true);

        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;

        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            data.add("STATUS", "3");
            // The update is keyed by ID and carries only ID and STATUS.
            handler.modify(conn, data);
            db.commit();
            OrganHelper.cleanOrgansCache();
            success=true;
            InfoClueTo clueTo = new InfoClueTo(0,
                    "\u5220\u9664\u7ec4\u7ec7\u6210\u529f");
            setAttribute("clueTo", clueTo);
        } catch (Exception e) {
            InfoClueTo clueTo = new InfoClueTo(2,
                    "\u5220\u9664\u7ec4\u7ec7\u51fa\u9519");
            setAttribute("clueTo", clueTo);

            try {

                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("\u5220\u9664\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
            }
            log.logError("\u5220\u9664\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u5220\u9664\u7ec4\u7ec7\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }
        
        // audit log
        String actR=success?"\u6210\u529f":"\u5931\u8d25";
        // The name is looked up after the cache was cleared and the status changed.
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "\u7528\u6237\u884c\u4e3a", "\u5220\u9664",
                 "\u7ec4\u7ec7\u7ba1\u7406",new StringBuilder().append("\u7ec4\u7ec7[")
                .append(OrganHelper.getOrganCNameById(id))
                .append("]").toString(), actR, "5","");
        
        setAttribute("refreshTree",
                "<script type='text/javascript'>parent.leftFrame.srcForm.submit();</script>");
        return "query";
    }
    
    /**
     * Physically removes the organs together with their role and application relations.
     * An organ that still has sub-organs or persons is not removed.
     */
    public String deleteForce() {

        // IDS holds '#' separated keys, for example "a#b#c" gives three keys. A blank IDS leaves
        // ids null, so the empty batches below still run and commit, and the request reports
        // success.
        String idString = getParameter("IDS");
        String[] ids = null;
        if (idString == null || "".equals(idString.trim())) {}
        else {
            ids = idString.split("#");
        }
        
        // names for the audit log
        StringBuffer organNames = new StringBuffer();
        // Blank entries are skipped only when collecting names. For example "a##b" splits into a,
        // an empty string and b and yields two names; trailing empty strings are dropped by split.
        for(int i=0;ids!=null&&i<ids.length;i++){
        	if(ids[i]==null||ids[i].trim().equals("")) continue;
        	if(organNames.length()>0){
        		organNames.append(",");
        	}
        	organNames.append(OrganHelper.getOrganCNameById(ids[i]));
        }
        

        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;

        try {
            DataList dataList = new DataList();
            DataList orgRoleList = new DataList();
            DataList orgAppList = new DataList();
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            if(ids!=null){
                
                // Every key is checked before anything is queued. The first organ with sub-organs
                // or persons ends the request through the return: finally closes the connection,
                // but nothing is removed, committed or audited, and no tree refresh script is set.
                for(int i = 0;i<ids.length;i++){
                    
                    List subOrgans = OrganHelper.getSubOrgans(ids[i]);
                    List subPersons = PersonHelper.getPersonsOfOrgan(ids[i]);
                    
                    if((subOrgans!=null && subOrgans.size()>0) || (subPersons!=null&&subPersons.size()>0)){
                        
                        // The message uses level 1, distinct from the 0 for success and the 2 for
                        // error used elsewhere in this class, and it names the blocking organ.
                        InfoClueTo clueTo = new InfoClueTo(1,
                                    "\u5220\u9664\u7ec4\u7ec7\u5931\u8d25\uff0c\u8bf7\u5148\u5220\u9664\u7ec4\u7ec7["+OrganHelper.getOrganCNameById(ids[i])+"]\u4e0b\u7684\u6240\u6709\u5b50\u7ec4\u7ec7\u548c\u4eba\u5458\uff01");
                            setAttribute("clueTo", clueTo);
                            return "query";
                    }else{
                        Data data = new Data();
                        data.setEntityName("PUB_ORGAN");
                        data.setPrimaryKey(new String[] {"ID"});
                        data.add("ID", ids[i]);
                        dataList.add(data);
                        
                        // The role relation rows are keyed by ORG_ID alone, so the removal targets
                        // them by organ.
                        Data orgRole = new Data();
                        orgRole.setEntityName("PUB_ORG_ROLE_RELA");
                        orgRole.setPrimaryKey(new String[] {"ORG_ID"});
                        orgRole.add("ORG_ID", ids[i]);
                        orgRoleList.add(orgRole);
                        
                        // The application relation rows are keyed the same way, by ORG_ID.
                        Data orgApp = new Data();
                        orgApp.setEntityName("PUB_ORG_APP_RELA");
                        orgApp.setPrimaryKey(new String[] {"ORG_ID"});
                        orgApp.add("ORG_ID", ids[i]);
                        orgAppList.add(orgApp);
                    }
                }
                // Sync events are raised only after every key passed the check, and before the
                // removals and the commit.
                for(int i = 0;i<ids.length;i++){
                    OrganSyncEventManager.onDelete(getRequest(), OrganHelper.getOrganById(ids[i]), true, true);
                }
            }
            
            // Organ rows are removed first, then role and application relations, all in one
            // transaction committed together.
            handler.removeBatch(conn, dataList);
            handler.removeBatch(conn, orgRoleList);
            handler.removeBatch(conn, orgAppList);
            db.commit();
            OrganHelper.cleanOrgansCache();
            success=true;
            InfoClueTo clueTo = new InfoClueTo(0,
                    "\u5220\u9664\u7ec4\u7ec7\u6210\u529f");
            setAttribute("clueTo", clueTo);
        } catch (Exception e) {
            InfoClueTo clueTo = new InfoClueTo(2,
                    "\u5220\u9664\u7ec4\u7ec7\u51fa\u9519");
            setAttribute("clueTo", clueTo);

            try {

                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("\u5220\u9664\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
            }
            log.logError("\u5220\u9664\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u5220\u9664\u7ec4\u7ec7\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }
        // audit log
        String actR=success?"\u6210\u529f":"\u5931\u8d25";
        // The names were collected before any removal, so they can still be resolved here.
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "\u7528\u6237\u884c\u4e3a", "\u5220\u9664",
                 "\u7ec4\u7ec7\u7ba1\u7406",new StringBuilder().append("\u7ec4\u7ec7[")
                .append(organNames.toString())
                .append("]").toString(), actR, "5","");
        
        setAttribute("refreshTree",
                "<script type='text/javascript'>parent.leftFrame.srcForm.submit();</script>");
        return "query";
    }
    

    /**
     * Marks the given organs as deleted (STATUS 3).
     */
    public String deleteBatch() {

        // Soft deletes several organs given as '#' separated keys. Unlike deleteForce there is no
        // check for sub-organs or persons, and blank entries are not skipped when building the
        // batch.
        String idString = this.getParameter("IDS");
        String[] ids = null;
        if (idString == null || "".equals(idString.trim())) {}
        else {
            ids = idString.split("#");
        }
        
        // names for the audit log
        StringBuffer organNames = new StringBuffer();
        // Names are collected before the status change, skipping blank entries, for the audit
        // message.
        for(int i=0;ids!=null&&i<ids.length;i++){
        	if(ids[i]==null||ids[i].trim().equals("")) continue;
        	if(organNames.length()>0){
        		organNames.append(",");
        	}
        	organNames.append(OrganHelper.getOrganCNameById(ids[i]));
        }
        

        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;

        try {
            DataList dataList = new DataList();
            Data data = null;
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            
            if(ids!=null){
                // Each key becomes an update row with STATUS "3", and its delete sync event is
                // raised as the row is queued, before any write.
                for(int i = 0;i<ids.length;i++){
                    data = new Data();
                    data.setEntityName("PUB_ORGAN");
                    data.setPrimaryKey(new String[] {"ID"});
                    data.add("ID", ids[i]);
                    data.add("STATUS", "3");
                    dataList.add(data);
                    
                    OrganSyncEventManager.onDelete(getRequest(), OrganHelper.getOrganById(ids[i]), false, true);
                }
            }
            
            // The cache is cleared and the success message set before commit; an exception in
            // commit still reaches the catch block, which replaces the message and rolls back.
            handler.deleteBatch(conn, dataList);
            OrganHelper.cleanOrgansCache();
            success=true;
            InfoClueTo clueTo = new InfoClueTo(0,
                    "\u5220\u9664\u7ec4\u7ec7\u6210\u529f");
            setAttribute("clueTo", clueTo);
            db.commit();
        } catch (Exception e) {
            InfoClueTo clueTo = new InfoClueTo(2,
                    "\u5220\u9664\u7ec4\u7ec7\u5931\u8d25");
            setAttribute("clueTo", clueTo);

            try {

                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("\u6279\u91cf\u5220\u9664\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
            }
            log.logError("\u6279\u91cf\u5220\u9664\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u5220\u9664\u7ec4\u7ec7\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }

        // The parent is published after the connection is closed, so the list page reopens at the
        // same level.
        setAttribute("PARENT_ID", this.getParameter("PARENT_ID"));
        
        // audit log
        String actR=success?"\u6210\u529f":"\u5931\u8d25";
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "\u7528\u6237\u884c\u4e3a", "\u5220\u9664",
                "\u7ec4\u7ec7\u7ba1\u7406",new StringBuilder().append("\u7ec4\u7ec7[")
                .append(organNames.toString())
                .append("]").toString(), actR, "5","");
        
        return "query";
    }

    /**
     * Updates an organ from the Organ_ fields with the posted parent and newly built extended
     * property XML, then commits, clears the cache and raises the modify sync event. It publishes
     * the parent and tree refresh script and writes the audit record.
     */
    public String modify() {

        Data data = this.fillData();
        String extendProp = this.fillExtendData();
        Connection conn = null;
        DBTransaction db = null;
        boolean success = false;
        String parentId = null;

        try {
            conn = ConnectionManager.getConnection();
            db = DBTransaction.getInstance(conn);
            parentId = this.getParameter("PARENT_ID");
            // A request without PARENT_ID stores "0", so the form must post the current parent to
            // keep the organ where it is.
            if (parentId == null || "".equals(parentId) || "null".equals(parentId)) {
                parentId = "0";
            }
            data.add("PARENT_ID", parentId);
            // The stored XML is replaced as a whole; a property whose fields were not posted is
            // dropped, since fillExtendData leaves it out.
            data.add("EXTEND_PROPS", extendProp);
            // Here success is the handler's return value, so the audit can report failure even
            // when commit ran.
            success = handler.modify(conn, data);
            db.commit();
            OrganHelper.cleanOrgansCache();
            InfoClueTo clueTo = new InfoClueTo(0,
                    "\u4fee\u6539\u7ec4\u7ec7\u6210\u529f");
            setAttribute("clueTo", clueTo);
            
            OrganSyncEventManager.onModify(getRequest(), OrganHelper.getOrganById(data.getString("ID")), false, true);
        } catch (Exception e) {
            InfoClueTo clueTo = new InfoClueTo(2,
                    "\u4fee\u6539\u7ec4\u7ec7\u5931\u8d25");
            setAttribute("clueTo", clueTo);

            try {

                if (db != null) db.rollback();
            } catch (SQLException e1) {
                log.logError("\u4fee\u6539\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
            }
            log.logError("\u4fee\u6539\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u4fee\u6539\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
            }
        }
        setAttribute("PARENT_ID", parentId);
        setAttribute("refreshTree",
                "<script type='text/javascript'>parent.leftFrame.srcForm.submit();</script>");
        
        // audit log
        String actR=success?"\u6210\u529f":"\u5931\u8d25";
        // The audit names the organ by the submitted CNAME.
        AuditSysHelper.log(ClientIPGetter.getInstance().getClientIP(getRequest()), "\u7528\u6237\u884c\u4e3a", "\u4fee\u6539",
                 "\u7ec4\u7ec7\u7ba1\u7406",new StringBuilder().append("\u7ec4\u7ec7[")
                .append(data.getString("CNAME"))
                .append("]").toString(), actR, "5","");

        return "query";
    }

    /**
     * Publishes the number of children of PARENT_ID as num, counted by statChildren with the raw
     * parameter.
     */
    public String hasChildren() {
        String parentId = this.getParameter("PARENT_ID");
        Data data = new Data();
        data.setEntityName("PUB_ORGAN");
        data.setPrimaryKey(new String[] {"ID"});
        data.add("PARENT_ID", parentId != null && !"".equals(parentId) ? parentId : "0");

        int num = 0;
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            num = handler.statChildren(conn, parentId);
        } catch (Exception e) {
            log.logError("\u9a8c\u8bc1\u662f\u5426\u5b58\u5728\u5b50\u7ea7\u7ec4\u7ec7\u65f6\u51fa\u9519!", e);
        } finally {
            try {
                if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("\u9a8c\u8bc1\u662f\u5426\u5b58\u5728\u5b50\u7ea7\u7ec4\u7ec7\u65f6\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }

        // num is 0 when the count fails, the same as for an organ without children.
        setAttribute("num", num);

        return "success";
    }

    /**
     * Default entry point; it does no work and returns the result name "default".
     */
    public String execute() throws Exception {

        return "default";
    }

    /**
     * Builds a PUB_ORGAN record keyed by ID from the request parameters that carry the Organ_
     * prefix. changeOrg and modify read ID from it, and add reads CNAME, by the keys it returns.
     */
    private Data fillData() {
        Data data = new Data();
        data.setEntityName("PUB_ORGAN");
        data.setPrimaryKey(new String[] {"ID"});
        Map<String, String> map = this.getDataWithPrefix("Organ_", true);
        // Without matching parameters the record has only its entity name and key definition.
        if (map == null || map.isEmpty()) {
            return data;
        }
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = map.get(key);
            data.add(key, value);
        }
        return data;
    }
    
    /**
     * Completes the implementation for saving the extended properties of
     * organization.
     * 
     * @return Saving extended info in the form like xml.
     */
    private String fillExtendData() {
        // Builds the extended property XML from the posted values. Each definition's PROP_CODE is
        // used as a request parameter name, and every value for it becomes one data element. For
        // example, code 001 posted with a and x&y gives a props element holding one prop element
        // with two data elements, the second with value x&amp;y. Properties with no values are
        // left out; an empty definition list gives an empty props element, and a null list returns
        // an empty string.
        String data = "";
        // dataList format <prop code="001">
        // <data value="111"/></prop>
        StringBuffer buf = new StringBuffer();
        // Loads the definitions through its own connection.
        DataList extendPropList = this.getExtendPropList();
        if (extendPropList == null) return data;
        buf.append("<props>");
        for (int i = 0; i < extendPropList.size(); i++) {
            Data mainData = extendPropList.getData(i);
            String propCode = mainData.getString("PROP_CODE");
            String[] subDataList = this.getParameterValues(propCode);
            if (subDataList == null || subDataList.length == 0) continue;
            buf.append("<prop code=\"" + propCode + "\">");
            if (subDataList != null) {
                for (int j = 0; j < subDataList.length; j++) {
                    // Values are escaped so quotes and angle brackets in user input keep the
                    // attribute well formed.
                    buf.append("<data value=\"" + escapeXml(subDataList[j]) + "\"/>");
                }
            }
            buf.append("</prop>");
        }
        buf.append("</props>");
        return buf.toString();
    }

    // escapes a request value for use inside an XML attribute
    private static String escapeXml(String value) {
        // Replacing & first keeps the entities added by the later replacements from being escaped
        // again; for example a<b&c becomes a&lt;b&amp;c. A null value returns null.
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Reports whether any organ has the given organization code, using a local handler and its own
     * connection. It returns true when rows are found and false when none are. When the lookup
     * throws, control falls through to the final return true.
     */
    public Boolean findByOrgCode(String OrgCode){
    	OrganHandler handler = new OrganHandler();
        Connection conn = null;
        try {
          conn = ConnectionManager.getConnection();
          DataList list = handler.findByOrgCode(conn,OrgCode);
          if(list!=null && list.size()>0){
		        return true;
          }
          return false;
        } catch (Exception e) {
            log.logError("OrganAction.findByOrgCode()\u51fa\u9519!", e);
        } finally {
            try {
            if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("OrganAction.findByOrgCode()\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }
    	return true;
    }
    
    /**
     * Returns the extended property definitions for organs through a connection opened and closed
     * here. On failure it returns the empty list it started with, so callers iterate without
     * special handling.
     */
    public DataList getExtendPropList() {
        DataList list = new DataList();
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            list = extendHandler.getAllExtendProp(conn, PropExtend.ORGAN_PROP_TYPE);
        } catch (Exception e) {
            log.logError("OrganAction.getExtendPropList()\u51fa\u9519!", e);
        } finally {
            try {
            if (conn != null && !conn.isClosed()) conn.close();
            } catch (SQLException e) {
                log.logError("OrganAction.getExtendPropList()\u5173\u95edConnection\u51fa\u9519!", e);
            }
        }
        return list;
    }
  
}
