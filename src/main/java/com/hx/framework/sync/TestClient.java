/*
 * Manual driver that sends sample group, password and user payloads through the HTTP sync clients
 * and prints the JSON replies. main runs only addUserGroup, and changePwd and syncuser have to be
 * called by hand.
 */
package com.hx.framework.sync;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class TestClient {
	public static void main(String[] args){
		addUserGroup();
	}
	
	static void addUserGroup(){
		JSONObject jsonParam=new JSONObject();
		jsonParam.put("shortName","a945d533-");
		jsonParam.put("displayName", "测试部");
		
		try {
			// The listener class name and the action string select which remote operation the
			// client performs.
			JSONObject resultObj = HxECMSyncOrgHttpClient.syncUserGroup("com.hx.framework.organ.sync.OrganSyncEventListenerECMImpl",
					jsonParam,"UPDATE_GROUP");
			System.out.println(resultObj.toString());
			JSONObject statusObj = resultObj.getJSONObject("status");
			System.out.println(statusObj);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sends a new password for one account with the CHANGE_PWD action and prints the reply or the
	 * stack trace.
	 */
	static void changePwd(){
		JSONObject jsonParam=new JSONObject();
		jsonParam.put("newpw","<password>");
		jsonParam.put("userName", "testuser0");
		
		try {
			JSONObject resultObj = HxECMSyncUserHttpClient.syncUser("com.hx.framework.person.sync.UserSyncEventListenerECMImpl",
					jsonParam,"CHANGE_PWD");
			System.out.println(resultObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static void syncuser(){
		JSONObject person1=new JSONObject();
		person1.put("userName","testuser1");
		person1.put("password", "<password>");
		person1.put("firstName", "张三1");
		person1.put("lastName", "");
		person1.put("email", "user1@mail.example");
		person1.put("enableAccount", true);
		
		JSONObject person2=new JSONObject();
		person2.put("userName", "testuser2");
		person2.put("password", "<password>");
		person2.put("firstName", "李四1");
		person2.put("lastName", "");
		person2.put("email", "user2@mail.example");
		person2.put("enableAccount", true);
		
		JSONArray personArr=new JSONArray();
		personArr.add(person1);
		personArr.add(person2);
		
		JSONObject jsonParam=new JSONObject();
		// The two accounts travel together as one array under the personArr key, so a single
		// request updates both.
		jsonParam.put("personArr", personArr);
	
		try {
			JSONObject resultObj = HxECMSyncUserHttpClient.syncUser("com.hx.framework.person.sync.UserSyncEventListenerECMImpl",
					jsonParam,"UPDATE_USER");
			System.out.println(resultObj.toString());
			// The cast assumes success comes back as a boolean; any other type throws, which the
			// catch below prints.
			Boolean success = (Boolean) resultObj.get("success");
			System.out.println(success);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
