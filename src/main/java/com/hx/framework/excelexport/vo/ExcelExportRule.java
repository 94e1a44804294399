/*
 * Holds one export rule as parsed from configuration: its id, the query SQL, and two string arrays
 * for the exported column field names and column titles, read and written through plain getters
 * and setters.
 */
package com.hx.framework.excelexport.vo;

import java.io.Serializable;

/***
 * 数据导出规则（conf-excelExport.xml中的一个Rule节点）
 */
public class ExcelExportRule implements Cloneable, Serializable
{
	private static final long serialVersionUID = 2206595815884383485L;

	//规则ID
	private String id;
	//查询SQL
	private String querySql;
	//导出列的字段名
	private String[] columnCodes;
	//导出列的标题
	private String[] columnNames;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuerySql() {
		return querySql;
	}

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public String[] getColumnCodes() {
		return columnCodes;
	}

	/**
	 * The array reference is stored as given, not copied, so later changes the caller makes to the
	 * array show through getColumnCodes.
	 */
	public void setColumnCodes(String[] columnCodes) {
		this.columnCodes = columnCodes;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * Like columnCodes, this stores the caller's array itself; nothing here checks that its length
	 * matches the column codes.
	 */
	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}
}
