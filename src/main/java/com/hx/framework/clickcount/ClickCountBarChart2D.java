/*
 * Builds JFreeChart bar charts of click counts and streams them to the HTTP response as PNG
 * images. createDataset_page turns query rows into a single series of total clicks per page id,
 * and createDataset_test gives fixed sample values. createChart sets the fonts, gridlines and bar
 * style, and outputChart saves the chart as a temporary PNG tied to the session through
 * ServletUtilities and sends that file to the response.
 */
package com.hx.framework.clickcount;

import hx.database.databean.Data;
import hx.database.databean.DataList;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * 点击率统计2D柱状图类
 *
 */
public class ClickCountBarChart2D
{

	/**
	 * 从数据库获得数据吧
	 * 
	 * @param dl
	 * @return
	 */
	public static CategoryDataset createDataset_page(DataList dl)
	{
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		String xSerial = "点击次数";

		for (int i = 0; i < dl.size(); i++)
		{

			Data data = dl.getData(i);
			String pName = data.getString("PAGE_ID");
			int value = data.getInt("TOTAL_COUNT");
			// Rows that repeat a PAGE_ID are merged: a column index of zero or more means the
			// column exists, and since addValue replaces the stored value, rows P1=3 and P1=4 end
			// as 7.
			if (dataset.getColumnIndex(pName) >= 0) value += dataset.getValue(xSerial, pName).intValue();

			dataset.addValue(value, xSerial, pName);

		}
		return dataset;
	}

	public static CategoryDataset createDataset_test()
	{
		String xSerial = "xx";

		String category1 = "北京";
		String category2 = "天津";
		String category3 = "河北";
		String category4 = "安徽";
		String category5 = "辽宁";
		String category6 = "河南";
		String category7 = "山东";

		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		dataset.addValue(2000, xSerial, category1);
		dataset.addValue(600, xSerial, category2);
		dataset.addValue(1200, xSerial, category3);
		dataset.addValue(579, xSerial, category4);
		dataset.addValue(347, xSerial, category5);
		dataset.addValue(468, xSerial, category6);
		dataset.addValue(2000, xSerial, category7);

		return dataset;
	}

	private static JFreeChart createChart(CategoryDataset dataset, String name,
			String titleName, String xName, String yName, boolean isVertical)
	{
		PlotOrientation orientation = PlotOrientation.VERTICAL;
		if (!isVertical) orientation = PlotOrientation.HORIZONTAL;

		// The last three flags turn on the legend and tooltips and leave URLs off.
		JFreeChart chart = ChartFactory.createBarChart(name, xName, yName,
				dataset, orientation, true, true, false);
		chart.setBackgroundPaint(Color.white);

		CategoryPlot plot = chart.getCategoryPlot();
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		CategoryAxis domainAxis = plot.getDomainAxis();

		// This bold font applies only to the chart title; the axis labels and legend get their own
		// fonts below.
		Font font = new Font("微软雅黑", Font.BOLD, 12);
		TextTitle title = new TextTitle(titleName);
		title.setFont(font);
		chart.setTitle(title);// 标题

		domainAxis.setTickLabelFont(new Font("sans-serif", Font.PLAIN, 11));
		domainAxis.setLabelFont(new Font("宋体", Font.PLAIN, 12));

		rangeAxis.setTickLabelFont(new Font("sans-serif", Font.PLAIN, 12));
		rangeAxis.setLabelFont(new Font("黑体", Font.PLAIN, 12));

		chart.getLegend().setItemFont(new Font("宋体", Font.PLAIN, 12));

		// The gridline colour is set twice; the later blue value is the one that applies.
		plot.setDomainGridlinePaint(Color.white);
		plot.setDomainGridlinesVisible(true);
		plot.setDomainGridlinePaint(Color.blue);

		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(true);
		renderer.setOutlinePaint(Color.black);
		// Caps each bar at 5% of the axis length so that a few categories do not draw very wide
		// bars.
		renderer.setMaximumBarWidth(0.05);

		renderer.setSeriesFillPaint(0, Color.blue);
		return chart;
	}

	/**
	 * 输出柱状图
	 * 
	 * @param dataset
	 * @param name
	 * @param title
	 * @param xName
	 * @param yName
	 * @param isVertical
	 * @param width
	 * @param height
	 * @param req
	 * @param res
	 */
	public static void outputChart(CategoryDataset dataset, String name,
			String title, String xName, String yName, boolean isVertical,
			int width, int height, HttpServletRequest req,
			HttpServletResponse res)
	{
		JFreeChart chart = createChart(dataset, name, title, xName, yName,
				isVertical);

		ChartRenderingInfo info = new ChartRenderingInfo(
				new StandardEntityCollection());
		try
		{
			String filename = "";
			// The PNG is written to a temporary file tied to the request's session, and
			// sendTempFile streams that file to the response. An IOException is only printed, so
			// the response may be left incomplete.
			filename = ServletUtilities.saveChartAsPNG(chart, width, height,
					info, req.getSession());
			ServletUtilities.sendTempFile(filename, res);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
