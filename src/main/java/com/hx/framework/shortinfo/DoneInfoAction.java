/*
 * Handles a web action's requests for sent short messages: listing the current user's messages,
 * totals from an operation log, filtered search, per-recipient receipts with readable status
 * names, resending, and saving a recipient's reply. Each public method reads request parameters
 * and the "login_user" session attribute, opens a connection from ConnectionManager, delegates to
 * DoneInfoHandler (and OutLineHandler for receiver names), and closes the connection in a finally
 * block. Results are stored as request attributes and every method except execute returns
 * "success". Most failures are only logged, so the view receives the empty DataList created before
 * the lookup.
 */
package com.hx.framework.shortinfo;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.sdk.PersonHelper;

import com.opensymphony.xwork2.ActionContext;

import hx.common.Exception.DBException;
import hx.common.j2ee.BaseAction;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class DoneInfoAction extends BaseAction {
    /**
     * Shared by all instances; error logging is sometimes guarded by isError and sometimes not.
     */
    private static Log log = UtilLog.getLog(DoneInfoAction.class);
    public String execute() throws Exception{
        return null;
    }
    
    /**
     * 查询已发短信信息
     * @return
     */
    public String query() {
        DoneInfoHandler doneinfohandler = new DoneInfoHandler();
        Connection conn = null;
        // Starts empty so the attribute set after the try is never null, even when the lookup
        // fails.
        DataList infolist = new DataList();
        String reValue = getParameter("reValue"); 
        HttpSession session = getRequest().getSession();
        // A missing login user only fails at user.getPerson() inside the try, where the generic
        // Exception handler logs it and an empty list is shown.
        UserInfo user = (UserInfo) session.getAttribute("login_user");
        int pageSize = getPageSize(15);
        int page = getNowPage();
        // A page number of 0 is mapped to 1 before it reaches the handler.
        if(page == 0) page = 1;
        try {
            conn = ConnectionManager.getConnection();
            infolist = doneinfohandler.findShortInfo(conn,user.getPerson().getPersonId(),pageSize, page);
        } catch (DBException e) {
            log.logError("查询已发短信数据库出错", e);
        } catch (Exception e) {
            log.logError("查询已发短息时取得登录人员信息出错", e);
        }
        finally{
            // Closes only a connection that was obtained and is still open; a close failure is
            // logged and does not change the returned result.
            try {
                 if(conn != null && !conn.isClosed()){
                     conn.close();
                 }
             } catch (SQLException e) {
                 if (log.isError()){
                     log.logError("查询已发短息时关闭Connection出错!",e);
                 }
             }
        }
        setAttribute("infolist", infolist);
        // reValue is passed back to the view unchanged.
        setAttribute("reValue", reValue);
        return "success";
    }
    
    /**
     * 短信统计
     * @return
     */
    public String query2() {
        Data data = new Data();
        String beginTime = getParameter("Search_BEGIN_TIME");
        // Blank parameters are stored as null, so for example Search_BEGIN_TIME="" becomes
        // BEGIN_TIME=null rather than an empty string.
        data.add("BEGIN_TIME", (beginTime != null && !"".equals(beginTime)) ? beginTime : null);
        String endTime = getParameter("Search_END_TIME");
        data.add("END_TIME", (endTime != null && !"".equals(endTime)) ? endTime : null);
        String senderName = getParameter("Search_SENDER_NAME");
        data.add("SENDER_NAME", (senderName != null && !"".equals(senderName)) ? senderName : null);
        Connection conn = null;
        DoneInfoHandler handler = new DoneInfoHandler();
        DataList dataList = new DataList();
        try{
            conn = ConnectionManager.getConnection();
            dataList = handler.findOperationLogList(data, conn);
        }catch(Exception e){
            log.logError("短息统计时出错!", e);
        }finally{
            try {
                if(conn != null && !conn.isClosed()){
                    conn.close();
                }
            } catch (SQLException e) {
                log.logError("短息统计时关闭Connection出错!",e);
            }
        }
        setAttribute("dataList", dataList);
        // The criteria are returned with the results so the form can redisplay them.
        setAttribute("data", data);
        return "success";
    }
    
    /**
     * 按查询条件查询已发短信
     */
    public String search() {
        DoneInfoHandler doneinfohandler = new DoneInfoHandler();
        HttpSession session = getRequest().getSession();
        UserInfo user = (UserInfo) session.getAttribute("login_user");
        Connection conn = null;
        DataList infolist = new DataList();
        //以"Send_"为前缀的查询条件
        Data send=fillData();
        String sender = getParameter("SENDER_FLAG");
        setAttribute("SENDER_FLAG", sender);
        if (sender != null && !"".equals(sender)) {
        }
        // Runs before the try block, so an exception from the user or organ lookup here leaves the
        // method instead of being logged.
        send.add("SENDER_DEPT", PersonHelper.getOrganOfPerson(user.getPerson().getPersonId()).getId());
        int pageSize = getPageSize(15);
        int page = getNowPage();
        if(page == 0) page = 1;
        String user_id=user.getPerson().getPersonId();
        // The receiver-name criterion comes from the filled Data and decides whether INFOID values
        // are looked up.
        String receiveName = send.getString("RECEIVENAME");
        try {
            conn = ConnectionManager.getConnection();
            String infoId = "";
            // A null, empty or literal "null" receiver name leaves infoId empty.
            if ("".equals(receiveName)||"null".equals(receiveName)||receiveName==null) {
            }else {
                OutLineHandler handler = new OutLineHandler();
                DataList dl = handler.findInfoId(conn, receiveName);
                // Builds a quoted, comma-separated list: for INFOID values A and B, infoId becomes
                // ",'A','B'", and the substring below removes the leading comma to give "'A','B'".
                for (int i = 0; i < dl.size(); i++) {
                    String Id = dl.getData(i).getString("INFOID");
                    infoId = infoId + "," + "'" + Id + "'";
                }
                infoId = infoId.substring(1, infoId.length());
            }
            // The handler receives the user id, the prefixed criteria with SENDER_DEPT added, the
            // id list and the paging values.
            infolist = doneinfohandler.searchInfos(conn,user_id, send, infoId, pageSize, page);
        } catch (DBException e) {
            log.logError("查询已发短信数据库出错", e);
        } catch (Exception e) {
            log.logError("查询已发短息时取得登录人员信息出错", e);
        }
        finally{
            try {
                 if(conn != null && !conn.isClosed()){
                     conn.close();
                 }
             } catch (SQLException e) {
                 if (log.isError()){
                     log.logError("查询已发短息时关闭Connection出错!",e);
                 }
             }
        }
        setAttribute("infolist", infolist);
        setAttribute("data", send);
        return "success";
    }
    
    /**
     * 查询已发送短信，未指定SENDER_FLAG时按当前用户为发件人查询
     * @return
     */
    public String searchNoMgr() {
        DoneInfoHandler doneinfohandler = new DoneInfoHandler();
        HttpSession session = getRequest().getSession();
        UserInfo user = (UserInfo) session.getAttribute("login_user");
        Connection conn = null;
        DataList infolist = new DataList();
        //以"Send_"为前缀的查询条件
        Data send=fillData();
        String sender = getParameter("SENDER_FLAG");
        setAttribute("SENDER_FLAG", sender);
        // Without a SENDER_FLAG, the search is limited to messages whose sender is the current
        // user's cName.
        if (sender == null || "".equals(sender)) {
            send.add("SENDER", user.getPerson().getcName());
        }
        // As in search, this lookup runs outside the try, so its exceptions propagate.
        send.add("SENDER_DEPT", PersonHelper.getOrganOfPerson(user.getPerson().getPersonId()).getId());
        
        int pageSize = getPageSize(15);
        int page = getNowPage();
        if(page == 0) page = 1;
        try {
            conn = ConnectionManager.getConnection();
            // No receiver-based INFOID list is built here, so the handler always gets an empty
            // string.
            String infoId = "";
            infolist =doneinfohandler.searchInfos(conn,user.getPerson().getPersonId(), send, infoId, pageSize, page);
        } catch (DBException e) {
            log.logError("查询已发短信数据库出错", e);
        } catch (Exception e) {
            log.logError("查询已发短息时取得登录人员信息出错", e);
        }
        finally{
            try {
                 if(conn != null && !conn.isClosed()){
                     conn.close();
                 }
             } catch (SQLException e) {
                 if (log.isError()){
                     log.logError("查询已发短息时关闭Connection出错!",e);
                 }
             }
        }
        setAttribute("infolist", infolist);
        setAttribute("data", send);
        return "success";
    }
    
    /**
     * 查询该短信的收件人回执信息，并设置状态名称
     * @return
     */
    public String toreceipt(){
        String sendId =getParameter("sendId");
        DataList relist = new DataList();
        DoneInfoHandler doneinfohandler = new DoneInfoHandler();
        //重构状态
        Connection conn = null;
        try {
            conn = ConnectionManager.getConnection();
            // Loads the receipt rows for the message id given in the sendId parameter.
            relist = doneinfohandler.getReceipt(conn, sendId);
            for(int i=0;i<relist.size();i++){
                Data data =relist.getData(i);
                // ReinsertField adds STATUS_CNAME to the Data object it is given and returns that
                // same object.
                data = ReinsertField(data);
            }
        }catch (DBException e) {
            log.logError("查询短信回执信息时，数据库出错",e);
        } finally{
            try {
                if(conn != null && !conn.isClosed()){
                    conn.close();
                }
            } catch (SQLException e) {
                if (log.isError()){
                    log.logError("查询短信回执信息时关闭Connection出错!",e);
                }
            }
        }
        setAttribute("relist", relist);
        return "success";
    }
    /**
     * 获取查询参数，并加到Data里
     * @return
     */
    private Data fillData(){
        Data data = new Data();
        // Each prefixed entry is copied as is; a null or empty map yields an empty Data.
        Map<String, String> map = getDataWithPrefix("Send_", true);
        if (null != map && !map.isEmpty()) {
            Iterator<String> keys = map.keySet().iterator();
            String key, value;
            while (keys.hasNext()) {
                key = keys.next();
                value = map.get(key);
                data.add(key, value);
            }
        }
        return data;
    }
    
    
    /**
     * Maps STATUS codes "1" to "6" to display names under STATUS_CNAME, e.g. "4" gives "手机接收成功".
     * Any other value, or null, adds no STATUS_CNAME. The checks are independent ifs, but at most
     * one can match.
     */
    public Data ReinsertField(Data data){
        String status = data.getString("STATUS");
        if ("1".equals(status)) {
            data.add("STATUS_CNAME", "待发送");
        }
        if ("2".equals(status)) {
            data.add("STATUS_CNAME", "已送到网关");
        }
        if ("3".equals(status)) {
            data.add("STATUS_CNAME", "发送到网关失败 ");
        }
        if ("4".equals(status)) {
            data.add("STATUS_CNAME", "手机接收成功");
        }
        if ("5".equals(status)) {
            data.add("STATUS_CNAME", "手机接收失败");
        }
        if ("6".equals(status)) {
            data.add("STATUS_CNAME", "网关已受理");
        }
        return data;
    }
    
    
    
    /**
     * 重发短信：将短信状态置为待发送
     * @return
     */
    public String send(){
        String sendId = getParameter("sendId");
        DoneInfoHandler handler = new DoneInfoHandler();
        Connection conn = null;
        DBTransaction dbt = null;
        try {
            conn = ConnectionManager.getConnection();
            // The transaction wraps the same connection, and commit is reached only when store
            // completes without throwing.
            dbt = DBTransaction.getInstance(conn);
            Data send = new Data();
            // Builds an update of SMS_SEND keyed on ID that sets STATUS to "1", the code
            // ReinsertField names 待发送, so the message is queued again.
            send.setEntityName("SMS_SEND");
            send.setPrimaryKey(new String[] { "ID" });
            send.add("ID", sendId);
            send.add("STATUS","1");
            handler.store(conn, send);
            dbt.commit();
        } catch (Exception e) {
            // Failures from the connection, the store or the commit are logged, and the action
            // still returns "success".
            log.logError("更新数据出错！", e);
        }finally{
            try {
                if(conn != null && !conn.isClosed()){
                    conn.close();
                }
            } catch (SQLException e) {
                if (log.isError()){
                    log.logError("更新数据时关闭Connection出错!",e);
                }
            }
        }
        return "success";
    }
    /**
     * 保存收件人的回执时间和回执内容
     * @return
     */
    public String revert(){
        DoneInfoHandler handler = new DoneInfoHandler();
        Connection conn = null;
        DBTransaction dbt = null;
        String sendId = getParameter("sendId").trim();
        String reciverId = getParameter("ReceiverId").trim();
        String reciverContent = getParameter("ReceiverContent").trim();
        Data reciver = new Data();
        Date date = new Date();
        // Updates the SMS_SEND_RECEIVER row identified by the ReceiverId parameter, recording the
        // current server time as RECEIPT_TIME and the trimmed reply text as CONTENT.
        reciver.setEntityName("SMS_SEND_RECEIVER");
        reciver.setPrimaryKey(new String[]{"ID"});
        reciver.add("ID",reciverId);
        reciver.add("RECEIPT_TIME",date);
        reciver.add("CONTENT",reciverContent);
        try{
            conn = ConnectionManager.getConnection();
            dbt = DBTransaction.getInstance(conn);
            handler.store(conn, reciver);
            dbt.commit();
        }catch(Exception e){
            log.logError("更新数据出错！",e);
        }finally{
            try {
                if(conn != null && !conn.isClosed()){
                    conn.close();
                }
            } catch (SQLException e) {
                if (log.isError()){
                    log.logError("更新数据时关闭Connection出错!",e);
                }
            }
        }
        // sendId is exposed both as a request attribute and on the xwork value stack, so the
        // result can reach it either way.
        setAttribute("sendId", sendId);
        ActionContext.getContext().getValueStack().set("sendId", sendId);
        return "success";
    }
}
