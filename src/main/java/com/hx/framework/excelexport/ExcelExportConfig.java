/*
 * Loads Excel export rules from conf-excelExport.xml into a static map keyed by rule ID, and
 * getRule reads that map. While inited is false, getRule first runs init.
 */
package com.hx.framework.excelexport;

import com.hx.framework.excelexport.vo.ExcelExportRule;

import hx.config.CommonConfig;
import hx.util.UtilXmlConfig;
import hx.util.XmlBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExcelExportConfig{

	//存放数据导出规则
	private static Map<String, ExcelExportRule> rules = new HashMap<String, ExcelExportRule>();

	private static boolean inited = false;

	/**
	 * 初始化规则
	 */
	private static void init() {
		new UtilXmlConfig();
		String dbType = CommonConfig.getDbType();
		XmlBean xb = UtilXmlConfig.getXmlConfigNoCache("conf-excelExport.xml");
		List<XmlBean> list = xb.getXmlBeans("Rule");
		// Each Rule element becomes one ExcelExportRule. A later rule with the same ID replaces an
		// earlier one in the map.
		for (int i = 0; i < list.size(); i++) {
			XmlBean x = list.get(i);
			ExcelExportRule r = new ExcelExportRule();
			r.setId(x.getAttribute("ID"));
			XmlBean querySqlBean = x.getXmlBean("querySql_oracle");
			String querySql = "";
			// 非oracle或未配置oracle专用SQL时使用通用SQL
			if (!"oracle".equals(dbType) || querySqlBean == null) {
				querySqlBean = x.getXmlBean("querySql");
			}
			querySql = querySqlBean.getNodeValue();
			r.setQuerySql(querySql);
			// Codes and names are split on commas and paired by index, so the Nth code supplies
			// the data for the Nth header.
			String[] columnCodes = x.getXmlBean("columnCodes").getNodeValue().split(",");
			r.setColumnCodes(columnCodes);
			String[] columnNames = x.getXmlBean("columnNames").getNodeValue().split(",");
			r.setColumnNames(columnNames);
			rules.put(r.getId(), r);
		}
	}

	/**
	 * 获取指定ID的规则
	 */
	public static ExcelExportRule getRule(String id) {
		if (!inited)
			init();
		return rules.get(id);
	}

}
