/*
 * Sends account events as XML to a target URL read from DataSyncConfig. Each event reloads the
 * account and person by account id in genUserXML, builds a Users document whose event attribute is
 * the operation constant, and passes it to sendReq. sendReq resolves the URL, POSTs the text
 * encoded as GBK and only logs the outcome. initAccount loads all accounts and starts a background
 * UserSyncThread with this class's name.
 */
package com.hx.framework.person.sync;

import com.hx.framework.person.PersonHandler;
import com.hx.framework.person.vo.Person;
import com.hx.framework.person.vo.PersonAccount;
import com.hx.framework.sdk.PersonHelper;
import com.hx.framework.sync.DataSyncConfig;
import com.hx.framework.sync.SyncRecordHandler;
import com.hx.framework.sync.UserSyncThread;
import com.hx.framework.util.UtilHttpClient;

import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.database.transaction.DBTransaction;
import hx.log.Log;
import hx.log.UtilLog;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * @title：用户变动时的事件监听器
 *
 * 以XML格式将用户数据POST到配置的目标地址
 */
public class UserSyncEventListenerXmlImpl implements UserSyncEventListener {

	private static Log log = UtilLog.getLog(UserSyncEventListenerXmlImpl.class);

	private static PersonHandler handler = new PersonHandler();

	private static SyncRecordHandler syncHandler = new SyncRecordHandler();
	
	/**
	 * Loaded on first use and cached per instance, so later changes to the configured value are
	 * not picked up by this instance.
	 */
	private String targetURL = null;
	
	/**
	 * If the configuration yields null, the lookup is simply repeated on the next send.
	 */
	private void init(){
		if(targetURL==null){
			targetURL = DataSyncConfig.getValue(this.getClass().getName(),"userSync","TARGET_URL");
		}
	}

	public void changePwd(HttpServletRequest req, String accountId, String newPwd,boolean auto) {
		// The XML is built from the stored account record, not from the arguments passed in.
		String data = genUserXML(accountId,"CHANGE_PWD");
		this.sendReq(accountId,data,"CHANGE_PWD","用户修改密码事件数据同步");
	}

	public void addAccount(HttpServletRequest req, PersonAccount pa,boolean auto) {
		String data = genUserXML(pa.getAccountId(),"ADD_USER");
		this.sendReq(pa.getAccountId(),data,"CHANGE_PWD","添加用户事件数据同步");
	}
	
	public void deleteAccount(HttpServletRequest req, PersonAccount pa,boolean auto) {
		String data = genUserXML(pa.getAccountId(),"DELETE_USER");
		this.sendReq(pa.getAccountId(),data,"DELETE_USER","删除用户事件数据同步");
	}

	public void modifyAccount(HttpServletRequest req, PersonAccount pa, boolean isBeforeSave,boolean auto) {
		String data = genUserXML(pa.getAccountId(),"UPDATE_USER");
		this.sendReq(pa.getAccountId(),data,"UPDATE_USER","修改用户事件数据同步");
	}
	
	/**
	 * init must run before the POST because targetURL starts out null. A null data value means
	 * genUserXML found no account, so nothing is sent.
	 */
	private void sendReq(String accountId,String data,String op,String opStr){
		init();
		if (data == null) {
			log.logInfo("账户信息[" + accountId + "]不完整，不进行同步："+opStr);
			return;
		}
		try {
			String[] result = UtilHttpClient.POST(targetURL, data, "GBK");
			// The result is read as status code, message and body. Fewer than three elements
			// counts as a failed request.
			if(result==null||result.length<3){
				log.logError(opStr+" 请求不成功："+accountId);
				return;
			}
			if(!"200".equals(result[0])){
				log.logError(opStr+" HTTP响应错误：["+result[0]+"]"+result[1]);
				return;
			}else{
				log.logDebug(opStr+" 结果："+result[2]);
			}
			//对方返回0表示接收失败
			if("0".equals(result[2])){
				log.logError(opStr+" 对方接收数据错误："+result[2]);
			}
		} catch (Exception e) {
			log.logError(opStr, e);
		}
	}
	
	/**
	 * 生成发送给远程的用户XML
	 * @param accountId 登录账号
	 * @param actionType 操作常量
	 * @return 账户信息不完整时返回null
	 */
	private String genUserXML(String accountId,String actionType){
		PersonAccount paNew = this.getPersonAccount(accountId);
		// A missing account aborts every action except delete, which only needs the account id.
		if(paNew==null&&!"DELETE_USER".equals(actionType))return null;
		// For a delete with no account, p stays null. It is never dereferenced because the delete
		// branch below returns first.
		Person p = paNew == null ? null : PersonHelper.getPersonById(paNew.getPersonId());
		Document doc = DocumentHelper.createDocument();
		Element users = DocumentHelper.createElement("Users");
		// The event attribute carries the raw constant, for example event="ADD_USER", not the
		// mapped name from getEventType.
		users.add(DocumentHelper.createAttribute(users, "event", actionType));
		Element root = DocumentHelper.createElement("User");
		doc.add(users);
		users.add(root);
        // defaultString turns null into an empty string, so a missing value becomes an empty
        // element rather than null text.
        root.addElement("userAccount").setText(StringUtils.defaultString(accountId));
        // A delete message contains only the userAccount element.
        if("DELETE_USER".equals(actionType))return doc.asXML();
        root.addElement("password").setText(StringUtils.defaultString(paNew.getPassword()));
        root.addElement("name").setText(StringUtils.defaultString(p.getCName()));
        root.addElement("userId").setText(StringUtils.defaultString(p.getPersonId()));
        root.addElement("userCode").setText(StringUtils.defaultString(p.getPersonCode()));
        root.addElement("sex").setText(StringUtils.defaultString(p.getSex()));
        root.addElement("mobile").setText(StringUtils.defaultString(p.getMobile()));
        root.addElement("email").setText(StringUtils.defaultString(p.getEmail()));
        root.addElement("officeFax").setText(StringUtils.defaultString(p.getOfficeFax()));
        root.addElement("address").setText(StringUtils.defaultString(p.getConnectAddr()));
        // The department id comes from a separate PersonHelper lookup by person id.
        root.addElement("organId").setText(StringUtils.defaultString(PersonHelper.getOrganOfPerson(p.getPersonId()).getId()));//该人所属部门
        // seqNum goes through String.valueOf instead of defaultString.
        root.addElement("seqNum").setText(String.valueOf(p.getSeqNum()));
        root.addElement("status").setText(StringUtils.defaultString(p.getPersonStatus()));

        return doc.asXML();
	}

	/**
	 * 按登录账号查询账户, 查不到或出错时返回null
	 * @param accountId 登录账号
	 */
	private PersonAccount getPersonAccount(String accountId) {
		// Returns null both when the query fails and when no row matches, and genUserXML treats
		// the two cases the same.
		Connection conn = null;
		DataList dataList = new DataList();
		try {
			conn = ConnectionManager.getConnection();
			dataList = handler.findDataByAccountId(conn, accountId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				log.logError("获取人员基本信息时，发生异常!", e);
			}
		}
		if (dataList.size() > 0) {
			// Only the first matching row is converted into a PersonAccount.
			return PersonAccount.fromData(dataList.getData(0));
		}
		return null;
	}

	/**
	 * @title：保存同步用户数据的结果记录
	 * @param implClass 该方法的调用类
	 * @param data 待同步的数据
	 * @param eventType 同步方式
	 * @param syncStatus 同步的状态
	 * @param auto 是否是自动同步
	 */
	private void saveSyncRecord(String implClass, JSONObject data, String eventType, String syncStatus,boolean auto) {
		Connection conn = null;
		DBTransaction db = null;
		try {
			conn = ConnectionManager.getConnection();
			// The save commits only after saveUserSyncRecord succeeds; otherwise it rolls back,
			// and the connection is closed in finally.
			db = DBTransaction.getInstance(conn);
			syncHandler.saveUserSyncRecord(conn, implClass, data, eventType, syncStatus,auto);
			db.commit();
		} catch (Exception e) {
			log.logError("保存同步记录时，发生异常!", e);
			try {
				if (db != null) {
					db.rollback();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				log.logError("保存同步记录时关闭连接时，发生异常!", e);
			}
		}
	}

	/**
	 * @title：获取同步方式
	 * @param src 操作常量
	 */
	private String getEventType(String src) {
		// Maps an operation constant to an event name. For example, DELETE_USER becomes
		// deleteUser; any unmatched constant keeps the initial value.
		String result = "";
		if ("ADD_USER".equals(src)) {
			result = "addUser";
		} else if ("UPDATE_USER".equals(src)) {
			result = "updateUser";
		} else if ("DELETE_USER".equals(src)) {
			result = "deleteUser";
		} else if ("CHANGE_PWD".equals(src)) {
			result = "modifyPwd";
		} else if ("ADD_GROUP".equals(src)) {
			result = "addOrg";
		} else if ("UPDATE_GROUP".equals(src)) {
			result = "updateOrg";
		} else if ("DELETE_GROUP".equals(src)) {
			result = "deleteOrg";
		}

		return result;
	}

	/**
	 * 同步员工相关信息
	 */
	public void initAccount() {
		Connection conn = null;
		try {
			conn = ConnectionManager.getConnection();
			DataList dataList = handler.findDataAccountsBySQL(conn);
			// The thread receives the fetched list and this class's name. The connection is closed
			// in finally right after start, without waiting for the thread.
			Thread userSyncThread = new Thread(new UserSyncThread(dataList,this.getClass().getName()));
			userSyncThread.start();
		} catch (Exception e) {
			log.logError("获取所有用户账户时，发生异常!", e);
			return;
		} finally {
			try {
				if (conn != null && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {
				log.logError("获取所有用户账户时关闭连接时，发生异常!", e);
			}
		}
		
	}

}
