/*
 * Ajax check for whether a resource ID exists. It opens a connection, runs
 * ResourcesHandler.findResourceById and returns "1" when rows match, "0" otherwise. It returns
 * false on a database error and closes the connection in finally.
 */
package com.hx.framework.resource.resources;

import hx.ajax.AjaxExecute;
import hx.common.Exception.DBException;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

/**
 * 资源管理中的资源的查询,返回资源是否已存在
 */

public class ResourceAjax extends AjaxExecute {

	@Override
	public boolean run(HttpServletRequest request) {
		String ID = getParameter("ID",request);
		ResourcesHandler handler = new ResourcesHandler();
		Connection conn = null;
		DataList list = null;
		try{
			conn = ConnectionManager.getConnection();
			list = handler.findResourceById(conn,ID);
			//判断是否存在资源
			if(list.size()==0||list==null){
				setReturnValue("0");
			}else{
				setReturnValue("1");
			}
		}catch(DBException e){
			System.out.println("ResourceAjax查询出错");
			return false;
		}finally{
			// Runs after both success and failure, so the connection opened here is released on
			// either path.
			try{
				//conn关闭
				if(conn!=null&&conn.isClosed()==false)
					conn.close();
			}catch(SQLException e){
				System.out.println("ResourceAjax的conn关闭失败");
			}
		}	
		return true;
	}
}
