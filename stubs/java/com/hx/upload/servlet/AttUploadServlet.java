/*
 * 替代件：附件模块的上传入口（原模块不在任何仓库中），随应用一起部署，映射在 /upload。
 * 把以 multipart 提交的文件（字段 file）按附件类型 codeName 的存储方式（PUB_ATT_TYPE.STORE_TYPE：
 * 1 存磁盘 FILE_SYSTEM_PATH 目录，2 存库）存入附件包 packageId（未给出时新建），记入 PUB_ATTACHMENT；
 * 给出站内地址 returnUrl 时转到该地址并附上 packageId 参数，否则应答附件包编号。
 */
package com.hx.upload.servlet;

import com.hx.upload.sdk.AttHelper;

import hx.database.databean.Data;
import hx.database.manager.ConnectionManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

public class AttUploadServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		Data type = AttHelper.findAttType(request.getParameter("codeName"));
		Part part = request.getPart("file");
		if (type == null || part == null || part.getSize() == 0) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "没有该附件类型或没有文件");
			return;
		}
		String packageId = request.getParameter("packageId");
		if (packageId == null || packageId.trim().length() == 0) {
			packageId = UUID.randomUUID().toString();
		}
		String id = UUID.randomUUID().toString();
		String dir = null;
		String randomName = null;
		try (Connection conn = ConnectionManager.getConnection();
				PreparedStatement ps = conn.prepareStatement("INSERT INTO PUB_ATTACHMENT (ID, PACKAGE_ID, CODE_NAME, FILE_NAME,"
						+ " FILE_SYSTEM_PATH, RANDOM_NAME, ATT_CONTENT, CREATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
				InputStream in = part.getInputStream()) {
			if (type.getInt("STORE_TYPE") == 1) {
				dir = type.getString("FILE_SYSTEM_PATH", System.getProperty("java.io.tmpdir"));
				randomName = id;
				new File(dir).mkdirs();
				Files.copy(in, new File(dir, randomName).toPath());
				ps.setNull(7, java.sql.Types.BLOB);
			} else {
				ps.setBinaryStream(7, in, part.getSize());
			}
			ps.setString(1, id);
			ps.setString(2, packageId);
			ps.setString(3, type.getString("CODE_NAME"));
			ps.setString(4, part.getSubmittedFileName());
			ps.setString(5, dir);
			ps.setString(6, randomName);
			ps.setTimestamp(8, new Timestamp(System.currentTimeMillis()));
			ps.executeUpdate();
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} catch (Exception e) {
			throw new ServletException("保存附件出错", e);
		}
		String returnUrl = request.getParameter("returnUrl");
		if (returnUrl != null && returnUrl.startsWith("/") && !returnUrl.startsWith("//")) {
			response.sendRedirect(request.getContextPath() + returnUrl + (returnUrl.indexOf('?') < 0 ? "?" : "&")
					+ "packageId=" + URLEncoder.encode(packageId, "UTF-8"));
		} else {
			response.setContentType("text/plain");
			response.getWriter().write(packageId);
		}
	}
}
