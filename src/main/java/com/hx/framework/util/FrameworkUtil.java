/*
 * Turns a logged-in user into JSON and offers two request helpers. getUserInfoJsonObj gathers the
 * person, its extension record, post, owning department, an optional parent department of a given
 * type and the current department, converting each bean through org.json's bean constructor.
 * getUserInfoJson returns that object as a string. escapeHtml and getFullUrl work apart from the
 * user path.
 */
package com.hx.framework.util;

import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.organ.vo.OrganPerson;
import com.hx.framework.person.vo.Person;
import com.hx.framework.person.vo.PersonExt;
import com.hx.framework.sdk.OrganHelper;
import com.hx.framework.sdk.PersonHelper;

import hx.code.UtilCode;
import hx.log.Log;
import hx.log.UtilLog;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class FrameworkUtil 
{
	static private Log log = UtilLog.getLog(FrameworkUtil.class);
	/**
	 * 获取人员及其他信息
	 * 
	 * @param user
	 * @param deptType
	 * @return
	 */
	public static JSONObject getUserInfoJsonObj(UserInfo user,String deptType) {
		if (user == null)
			return null;
		Person person = user.getPerson();
		PersonExt personExt =  PersonHelper.getPersonExtById(person.getPersonId());

		// Any exception inside this block, such as a non-numeric deptType or a null department, is
		// logged and makes the whole result null instead of a partial object.
		try {
			JSONObject json = new JSONObject(person);
			if (personExt != null) {
				JSONObject extJson = new JSONObject(personExt);
				json.put("extInfo", extJson);
			}
			OrganPerson op = PersonHelper.getOrganPersonRelaOfBelong(person.getPersonId());
			if (op != null) {
				String postId = op.getPost();
				String postName = UtilCode.getCodeName("SYS_POST", postId);
				json.put("postId", postId);
				json.put("postName", postName);
			}
			Organ organ =PersonHelper.getOrganOfPerson(person.getPersonId());
		
			json.put("deptId", organ.getId());
			json.put("deptName", organ.getCName());
			json.put("deptInfo", new JSONObject(organ));
			// deptType is parsed as an integer organ type; "deptInfo_t" is added only when
			// OrganHelper returns a parent organ of that type, so its absence means no match or a
			// null deptType.
			if (deptType != null) {
				int deptTypeInt = Integer.parseInt(deptType);
				Organ parentOrgan = OrganHelper.getParentOrganByType(organ, deptTypeInt);
				if (parentOrgan != null)
					json.put("deptInfo_t", new JSONObject(parentOrgan));
			}
			
			
			// 加入多部门
			Organ curOrgan = user.getCurOrgan0();
			JSONObject deptJson = new JSONObject(curOrgan);
			json.put("dept0",  deptJson);
			return json;
		} catch (Exception e) {
			log.logError("ajax获取用户信息异常",e);
			return null;
		}
	}

	/**
	 * 获取用户，部门等信息---字符串
	 * 
	 * @param user
	 * @param deptType
	 * @return
	 */
	public static String getUserInfoJson(UserInfo user, String deptType) {
		JSONObject json = getUserInfoJsonObj(user, deptType);
		if (json == null)
			return "";
		return json.toString();
	}

	/**
	 * 转义Html特殊字符，null时返回空串
	 */
	public static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		// The & must be replaced first: if it were replaced last, the & inside an already produced
		// "&lt;" would become "&amp;lt;". Example: "a<b & c" becomes "a&lt;b &amp; c".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	public static  String getFullUrl(HttpServletRequest request) {
		StringBuffer url = new StringBuffer();
		String scheme = request.getScheme();
		int port = request.getServerPort();
		if (port < 0)
			port = 80;
		url.append( scheme );
		url.append("://" );
		url.append( request.getServerName() );
		if ((scheme.equals("http") && (port != 80))
				|| (scheme.equals("https") && (port != 443))) {
			url.append( ':' );
			url.append( port );
		}
		url.append( request.getRequestURI() );

		String queryString = request.getQueryString();
		if (queryString != null) {
			url.append('?').append(queryString);
		}
		return url.toString();
	}

}
