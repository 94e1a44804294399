/*
 * Wraps Apache HttpClient for a GET with an optional Cookie header, a form POST and a POST with an
 * XML text body. Each public method builds its request, turning a malformed URL into a failure
 * result, then hands off to execute, which sets the timeouts, sends with a client made for that
 * one call and closes response and client. Failures go through fail and every encoding name
 * through toCharset.
 */
package com.hx.framework.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求工具类（基于 Apache HttpClient 4.5）
 * <p>
 * 每个方法都返回长度为3的数组：[0] HTTP状态码（如 "200"），[1] 状态说明或错误信息，[2] 响应内容。
 * 请求没能完成时（连接失败、超时、地址错误等）不抛异常，返回 {"-1", 错误信息, null}。
 * 响应内容按响应头声明的字符集解码，没有声明时按调用者给出的编码解码。
 * </p>
 */
public class UtilHttpClient {

	/** 连接超时（毫秒） */
	private static final int CONNECT_TIMEOUT = 10000;

	/** 读取超时（毫秒） */
	private static final int SOCKET_TIMEOUT = 30000;

	/** 请求没能完成时的状态码 */
	public static final String CODE_FAIL = "-1";

	/**
	 * GET请求
	 * @param url 地址（含查询串）
	 * @param encoding 响应内容的编码（响应头未声明字符集时使用），如 GBK
	 * @param cookie 随请求发送的Cookie头，如 "JSESSIONID=xxx"，null或空串时不发送
	 * @return {状态码, 状态说明或错误信息, 响应内容}
	 */
	public static String[] GET(String url, String encoding, String cookie) {
		HttpGet get;
		try {
			// HttpGet parses the URL at construction and throws IllegalArgumentException for a
			// malformed one, which becomes a "-1" result instead of escaping.
			get = new HttpGet(url);
		} catch (IllegalArgumentException e) {
			return fail("请求地址错误：" + url, e);
		}
		// A blank cookie such as "  " is treated like null and no header is set.
		if (cookie != null && cookie.trim().length() > 0) {
			get.setHeader("Cookie", cookie);
		}
		return execute(get, encoding);
	}

	/**
	 * POST表单请求（application/x-www-form-urlencoded）
	 * @param url 地址
	 * @param encoding 表单参数与响应内容的编码，如 GBK
	 * @param params 表单参数
	 * @return {状态码, 状态说明或错误信息, 响应内容}
	 */
	public static String[] POST(String url, String encoding, Map<String, String> params) {
		HttpPost post;
		try {
			post = new HttpPost(url);
		} catch (IllegalArgumentException e) {
			return fail("请求地址错误：" + url, e);
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// A null map sends an empty form body rather than failing.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		post.setEntity(new UrlEncodedFormEntity(pairs, toCharset(encoding)));
		return execute(post, encoding);
	}

	/**
	 * POST请求，请求体为给定的文本（同步事件发送的XML，Content-Type为 text/xml）
	 * @param url 地址
	 * @param data 请求体文本
	 * @param encoding 请求体与响应内容的编码，如 GBK
	 * @return {状态码, 状态说明或错误信息, 响应内容}
	 */
	public static String[] POST(String url, String data, String encoding) {
		HttpPost post;
		try {
			post = new HttpPost(url);
		} catch (IllegalArgumentException e) {
			return fail("请求地址错误：" + url, e);
		}
		// A null body is sent as an empty one; the Content-Type carries the charset, e.g.
		// text/xml; charset=GBK.
		post.setEntity(new StringEntity(data == null ? "" : data, ContentType.create("text/xml", toCharset(encoding))));
		return execute(post, encoding);
	}

	/**
	 * 执行请求，读出状态与响应内容
	 */
	private static String[] execute(HttpRequestBase request, String encoding) {
		// The pool-wait timeout reuses the connect value, so a call can wait 10 s to connect and
		// then up to 30 s of silence while reading the response.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
				.setConnectionRequestTimeout(CONNECT_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).build();
		request.setConfig(config);
		// Each call builds and closes its own client, so nothing is shared between calls.
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			CloseableHttpResponse response = client.execute(request);
			try {
				String[] result = new String[3];
				result[0] = String.valueOf(response.getStatusLine().getStatusCode());
				result[1] = response.getStatusLine().getReasonPhrase();
				HttpEntity entity = response.getEntity();
				result[2] = entity == null ? null : EntityUtils.toString(entity, toCharset(encoding));
				return result;
			} finally {
				// The response is closed here before the outer finally closes the client, on both
				// the success and the exception path.
				response.close();
			}
		} catch (IOException e) {
			return fail("HTTP请求失败：" + request.getURI(), e);
		} catch (RuntimeException e) {
			// 如相对地址没有主机名时 HttpClient 抛出的 IllegalStateException 等
			return fail("HTTP请求失败：" + request.getURI(), e);
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// 关闭失败不影响结果
			}
		}
	}

	private static String[] fail(String msg, Exception e) {
		// The exception's toString follows a full-width comma, e.g. a refused connection gives
		// {"-1", "HTTP请求失败：<url>，java.net.ConnectException: ...", null}.
		return new String[] { CODE_FAIL, msg + "，" + e, null };
	}

	/**
	 * 编码名转为字符集，null、空串或不支持的编码时用 UTF-8
	 */
	private static Charset toCharset(String encoding) {
		// Unknown and malformed names both make Charset.forName throw a runtime exception, so "
		// gbk " becomes GBK while an unknown name falls back to UTF-8.
		try {
			if (encoding != null && encoding.trim().length() > 0) {
				return Charset.forName(encoding.trim());
			}
		} catch (RuntimeException e) {
			// 不支持的编码名，用默认
		}
		return Charset.forName("UTF-8");
	}
}
