/*
 * Reads chart options from the request Data and either returns "table" or draws a bar chart of
 * click counts into the response through ClickCountBarChart2D. Size defaults to 800×600,
 * xDimension and valueType default to "1", and an xyDirection of "2" selects a horizontal chart.
 * Rows are loaded only when xDimension is "1", and a load failure is logged and returns null.
 */
package com.hx.framework.clickcount;

import hx.common.Exception.DBException;
import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.log.Log;
import hx.log.UtilLog;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.data.category.CategoryDataset;

public class ClickCountStatisticHandler
{
	private static Log log = UtilLog.getLog(ClickCountStatisticHandler.class);
	
	public static String statistic(HttpServletRequest req,HttpServletResponse res,Data sData)
	{
		String outType = sData.getString("outType");
		String width = sData.getString("pageWidth","800");
		String height = sData.getString("pageHeight","600");
		int w = 800;
		int h = 600;
		try
		{
			// If the width fails to parse, the height is skipped and stays 600; if only the height
			// fails, the parsed width is kept.
			w = Integer.parseInt(width);
			h = Integer.parseInt(height);
		}
		catch(Exception e)
		{}
		String xDimension = sData.getString("xDimension");
		if(xDimension==null)
			xDimension = "1";
		String valueType = sData.getString("valueType");
		if(valueType==null)
		{
			valueType = "1";
		}
		boolean isVertical = true;
		String xyDirection = sData.getString("xyDirection");
		if("2".equals(xyDirection))
		{
			isVertical = false;
		}
		String name = "页面点击率统计";
		String title = "页面点击率统计柱状图";
		String xName = "页面";
		String yName = "点击量";
		
		DataList dl = null;
		if("1".equals(xDimension))
		{
			Data d = new Data();
			d.setEntityName("PUB_CLICK_COUNT");
			try
			{
				dl = new CommonHandler(ClickCountHandler.class.getName()).findData(d);
			}
			catch(DBException e)
			{
				log.logError("点击率统计异常", e);
				return null;
			}
		}
		
		if("1".equals(outType))
		{
			return "table";
		}
		else
		{
			// When xDimension is not "1", dl is still null when it reaches createDataset_page.
			CategoryDataset dataset = ClickCountBarChart2D.createDataset_page(dl);
			ClickCountBarChart2D.outputChart(dataset, name, title, xName, yName, isVertical, w, h, req, res);
			
			return null;
		}
	}
}
