/*
 * Sends requests to a remote HxECM service for the user and organization sync clients. remoteCall
 * reloads four connection settings into static fields through initParam, then passes the request
 * to a POST, PUT or DELETE helper. Each helper first fetches a fresh ticket with a login GET and
 * appends it to the URL as alf_ticket. It then sends the request with a new DefaultHttpClient and
 * parses the reply body as JSON. The static fields are shared across calls, so remoteCall and
 * initParam are synchronized.
 */
package com.hx.framework.sync;

import com.hx.framework.common.Xml2Json;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.sf.json.JSONObject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HxECMHttpClient {

	/**
	 * These are filled by initParam and read by the helpers, so initParam must run before any
	 * request.
	 */
	private static String HXECM_SERVICE_URI;
	private static String HXECM_LOGIN_URI;
	private static String USER_NAME;
	private static String PASSWORD;

	public final static String HTTP_POST = "POST";
	public final static String HTTP_PUT = "PUT";
	public final static String HTTP_DELETE = "DELETE";

	// 初始化通过数据库获取参数值
	public static synchronized void initParam(String implClass, String syncType){
		HXECM_SERVICE_URI = DataSyncConfig.getValue(implClass, syncType, "HXECM_SERVICE_URI");
		// The login URI is the configured login path appended to the service URI: service S and
		// path L give S+L.
		HXECM_LOGIN_URI = HXECM_SERVICE_URI + DataSyncConfig.getValue(implClass, syncType, "HXECM_LOGIN_URI");
		USER_NAME = DataSyncConfig.getValue(implClass, syncType, "USER_NAME");
		PASSWORD = DataSyncConfig.getValue(implClass, syncType, "PASSWORD");
	}

	// 统一远程调用入口
	public static synchronized JSONObject remoteCall(String implClass, String syncType, String url, JSONObject json, String method) throws Exception {
		// Settings are reloaded on every call, so a change in the database takes effect on the
		// next request.
		initParam(implClass, syncType);
		if (HTTP_POST.equals(method)) {
			return remotePost(url, json);
		} else if (HTTP_PUT.equals(method)) {
			return remotePut(url, json);
		} else if (HTTP_DELETE.equals(method)) {
			return remoteDelete(url);
		}
		// An unrecognised method string returns null without sending anything.
		return null;
	}
	
	// 远程POST请求
	private static JSONObject remotePost(String url, JSONObject json) throws Exception {
		// A ticket is fetched for each request, so every POST makes two round trips.
		url += "?alf_ticket=" + getTicket(USER_NAME, PASSWORD);
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		JSONObject response = null;
		try {
			// The body is the JSON text encoded as UTF-8 and sent with a JSON content type.
			StringEntity s = new StringEntity(json.toString(), "UTF-8");
			s.setContentEncoding("UTF-8");
			s.setContentType("application/json");
			post.setEntity(s);
			HttpResponse res = client.execute(post);
			HttpEntity entity = res.getEntity();
			String result = inputStream2String(entity.getContent());
	    	// An empty body becomes an empty JSONObject; any failure, including a non-JSON reply,
	    	// is rethrown as a RuntimeException that wraps the cause.
	    	response = result !=null && !"".equals(result)? JSONObject.fromObject(result) : new JSONObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return response;
	}

	// 远程PUT请求
	private static JSONObject remotePut(String url, JSONObject json) throws Exception {
		url += "?alf_ticket=" + getTicket(USER_NAME, PASSWORD);
		HttpClient client = new DefaultHttpClient();
		HttpPut put = new HttpPut(url);
		JSONObject response = null;
		try {
			StringEntity s = new StringEntity(json.toString(), "UTF-8");
			s.setContentEncoding("UTF-8");
			s.setContentType("application/json");
			put.setEntity(s);
			HttpResponse res = client.execute(put);
			HttpEntity entity = res.getEntity();
			String result = inputStream2String(entity.getContent());
	    	response = result !=null && !"".equals(result)? JSONObject.fromObject(result) : new JSONObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return response;
	}

	// 远程DELETE请求
	private static JSONObject remoteDelete(String url) throws Exception{
		url += "?alf_ticket=" + getTicket(USER_NAME, PASSWORD);
		HttpClient client = new DefaultHttpClient();
		HttpDelete del = new HttpDelete(url);
		JSONObject response = null;
		try {
	    	HttpResponse res = client.execute(del);
			HttpEntity entity = res.getEntity();
			String result = inputStream2String(entity.getContent());
	    	// A DELETE sends no body; the reply is handled like POST and PUT.
	    	response = result !=null && !"".equals(result)? JSONObject.fromObject(result) : new JSONObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return response;
	}
	
	private static String getTicket(String username, String password) throws Exception {
		HttpClient client = new DefaultHttpClient();
		// Credentials go in the u and pw query parameters; the XML reply is converted to JSON and
		// its "ticket" member is returned.
		String ecmLoginUrl = HXECM_LOGIN_URI + "?u=" + username + "&pw="+ password;
		HttpGet get = new HttpGet(ecmLoginUrl);
		HttpResponse res = client.execute(get);
		HttpEntity entity = res.getEntity();
		String response = inputStream2String(entity.getContent());
		JSONObject obj = Xml2Json.xml2JsonObj(response);
		String ticket = (String) obj.get("ticket");
		return ticket;
	}
	
	/**
	 * Lines are joined without separators, so line breaks are dropped; the reader uses the
	 * platform default charset.
	 */
	public static String inputStream2String(InputStream is) throws IOException {

		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		while ((line = in.readLine()) != null) {
			buffer.append(line);
		}
		return buffer.toString();
	}
}
