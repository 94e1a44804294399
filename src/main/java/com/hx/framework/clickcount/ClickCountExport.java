/*
 * Builds an .xls workbook of click counts and returns it as bytes, with a three-level category
 * tree down the left and one column per department. ExportExcel writes two header rows and then
 * walks the top-level maps, their "childs" lists and the grandchildren's "childs" lists. It calls
 * addRow once for each map that carries a DATA entry, merging each category column over the rows
 * that share a parent. addRow looks up each department's value by the orgIds entry at the same
 * index as orgNames, so the two arrays are used position by position.
 */
package com.hx.framework.clickcount;

import hx.database.databean.Data;
import hx.log.Log;
import hx.log.UtilLog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.util.Region;

/**
 * 点击率统计导出Excel类
 */
public class ClickCountExport
{

	private static Log log = UtilLog.getLog(ClickCountExport.class);
	
	
	/**
	 * 功能：导出Excel方法
	 * 
	 * @param title 表名
	 * @param orgNames 部门名称列表
	 * @param orgIds  部门ID列表
	 * @param dl  数据
	 * @param defaultValue 组装DATA时的不可能产生的默认值； DATA.get(key,defaultValue)
	 * @return byte[]
	 */
	public static byte[] ExportExcel(String title, String[] orgNames,
			String[] orgIds, List dl, String defaultValue)
	{
		try
		{
			/**
			 * 定义EXECL,HSSFCellStyle样式及边框和对齐
			 */
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFCellStyle heade_style = workbook.createCellStyle();
			heade_style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			heade_style.setFillForegroundColor((short) 35);
			heade_style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			heade_style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
			heade_style.setBorderRight(HSSFCellStyle.BORDER_THIN);
			heade_style.setBorderTop(HSSFCellStyle.BORDER_THIN);
			heade_style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			HSSFFont font = workbook.createFont();
			font.setColor(HSSFColor.BLACK.index);
			font.setFontHeightInPoints((short) 12);
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			heade_style.setFont(font);
			HSSFCellStyle cellstyle = workbook.createCellStyle();
			cellstyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			cellstyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
			cellstyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
			cellstyle.setBorderTop(HSSFCellStyle.BORDER_THIN);

			/**
			 * 定义EXCEL,HSSFSheet,设置列宽
			 */
			HSSFSheet sheet = workbook.createSheet(title);
			sheet.getPrintSetup().setLandscape(true);
			sheet.setDefaultColumnWidth(15);
			HSSFRow row;
			HSSFCell cell;
			HSSFRichTextString text;
			int i;
			// rowid counts header rows and is 2 once both are written, so data rows start at row
			// 2.
			int rowid = 0;

			/**
			 * 第一行
			 */
			row = sheet.createRow((short) (rowid++));

			// 合并
			sheet.addMergedRegion(new Region(0, (short) 0, 0, (short) 2));
			// 分类
			cell = row.createCell(0);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			text = new HSSFRichTextString("分类");
			cell.setCellValue(text);
			cell.setCellStyle(heade_style);

			// 合并
			sheet.addMergedRegion(new Region(0, (short) 3, 0, (short) (orgNames.length+2)));
			// 部门
			cell = row.createCell(3);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			text = new HSSFRichTextString("部门");
			cell.setCellValue(text);
			cell.setCellStyle(heade_style);

			// 合计
			sheet.addMergedRegion(new Region(0,
					(short) (orgNames.length + 3), 1, (short) (orgNames.length + 3)));

			// The total column sits right after the last department at orgNames.length+3 and is
			// merged over both header rows; with 4 departments it is column 7, rows 0–1.
			cell = row.createCell(orgNames.length + 3);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			text = new HSSFRichTextString("合计");
			cell.setCellValue(text);
			cell.setCellStyle(heade_style);

			/**
			 * 第二行
			 */
			String[] category_row2 = { "大类", "中类", "小类" };
			// Second header row: the three category level names in columns 0–2, then one column
			// per department in orgNames order.
			row = sheet.createRow((short) (rowid++));
			// 大类,中类,小类
			for (i = 0; i < category_row2.length; i++)
			{
				cell = row.createCell(i);
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				text = new HSSFRichTextString(category_row2[i]);
				cell.setCellValue(text);
				cell.setCellStyle(heade_style);
			}

			// 进行部门动态添加
			for (i = 0; i < orgNames.length; i++)
			{
				// Department i goes to column 3+i, the same offset addRow uses for its data cells.
				cell = row.createCell(3+i);
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				text = new HSSFRichTextString(orgNames[i]);
				cell.setCellValue(text);
				cell.setCellStyle(heade_style);
			}

			// 部门合计
			cell = row.createCell(orgNames.length + 3);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			text = new HSSFRichTextString("合计");
			cell.setCellValue(text);
			cell.setCellStyle(heade_style);

			/**
			 * 从第三行开始, 大类,中类,小类
			 */
			int rowCount = rowid;
			// Each element of dl is a Map with an optional DATA (a Data row), CNAME (its label)
			// and childs (a List of maps of the same form); only three levels are read.
			for (i = 0; i < dl.size(); i++)
			{
				// rowspan1 is the row count for this top-level entry, computed before writing so
				// column 0 can be merged in advance. For example, a top entry with DATA and two
				// children, each with DATA and 3 grandchildren, gives 1 + 2×(1+3) = 9 rows.
				int rowspan1 = 0, rowspan2 = 0;
				Map mapi = (Map) dl.get(i);
				Data cdata = (Data) mapi.get("DATA");
				List childs = (List) mapi.get("childs");
				if (childs != null && childs.size() > 0)
				{

					for (int j = 0; j < childs.size(); j++)
					{

						Map mapj = (Map) childs.get(j);
						List childs2 = (List) mapj.get("childs");
						// Every grandchild in the list is counted here, whether or not it has
						// DATA.
						if (childs2 != null && childs2.size() > 0)
						{
							rowspan1 += childs2.size();
						}
						Data cdataj = (Data) mapj.get("DATA");
						if (cdataj != null)
							rowspan1++;
					}
				}
				// For the last top-level entry, columns 0–2 of its first row are merged. cellstyle
				// is one shared style object, so centering it here also centers every data cell
				// that uses it.
				if (i == dl.size() - 1)
				{
					cellstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
					sheet.addMergedRegion(new Region(rowCount, (short) 0,
							rowCount, (short) 2));
				}
				if (cdata != null)
				{
					rowspan1++;
				}
				// A span of one row needs no merged region.
				if (rowspan1 > 1)
				{
					sheet.addMergedRegion(new Region(rowCount, (short) 0,
							rowCount + rowspan1 - 1, (short) 0));
				}
				// The top entry's own row comes first, with only the first category column filled.
				if (cdata != null)
				{
					addRow(sheet, cellstyle, orgNames, orgIds, rowCount++,
							cdata, defaultValue, (String) mapi.get("CNAME"),
							"", "");
				}
				if (childs != null && childs.size() > 0)
				{
					for (int j = 0; j < childs.size(); j++)
					{
						// rowspan2 is recomputed for each child: its grandchildren count plus 1 if
						// it has DATA. For example, DATA and 3 grandchildren merge column 1 over 4
						// rows.
						rowspan2 = 0;
						Map mapj = (Map) childs.get(j);
						List childs2 = (List) mapj.get("childs");
						if (childs2 != null && childs2.size() > 0)
						{
							rowspan2 = childs2.size();
						}
						Data cdataj = (Data) mapj.get("DATA");
						if (cdataj != null)
							rowspan2++;
						if (rowspan2 > 1)
						{
							sheet
									.addMergedRegion(new Region(rowCount,
											(short) 1, rowCount + rowspan2 - 1,
											(short) 1));
						}

						// A child's own row fills the first two category columns and precedes its
						// grandchildren.
						if (cdataj != null)
						{
							addRow(sheet, cellstyle, orgNames, orgIds,
									rowCount++, cdataj, defaultValue,
									(String) mapi.get("CNAME"), (String) mapj
											.get("CNAME"), "");
						}

						if (childs2 != null && childs2.size() > 0)
						{
							// Grandchild rows carry all three names, and rowCount advances only
							// when a row is actually written.
							for (int k = 0; k < childs2.size(); k++)
							{
								Map mapk = (Map) childs2.get(k);
								Data cdatak = (Data) mapk.get("DATA");
								if (cdatak != null)
									addRow(sheet, cellstyle, orgNames, orgIds,
											rowCount++, cdatak, defaultValue,
											(String) mapi.get("CNAME"),
											(String) mapj.get("CNAME"),
											(String) mapk.get("CNAME"));
							}
						}
					}
				}
			}

			// The whole workbook is serialized in memory, so the returned array is the complete
			// .xls file.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			workbook.write(bos);
			return bos.toByteArray();

		}
		catch (Exception e)
		{
			// Any failure is logged and rethrown unchecked, so callers never receive a partial
			// file.
			log.logError("点击率统计导出时异常", e);
			throw new RuntimeException(e);
		}

	}

	/**
	 * 添加一行数据：三级分类名称、各部门点击数及合计
	 *
	 * @param sheet
	 * @param cellstyle
	 * @param orgNames
	 * @param orgIds
	 * @param rowCount
	 * @param cdata
	 * @param defaultValue
	 * @param col1
	 * @param col2
	 * @param col3
	 */
	private static void addRow(HSSFSheet sheet, HSSFCellStyle cellstyle,
			String[] orgNames, String[] orgIds, int rowCount, Data cdata,
			String defaultValue, String col1, String col2, String col3)
	{

		HSSFCell cell;
		// Incrementing rowCount here changes only the local copy; ExportExcel advances its own
		// counter after each call.
		HSSFRow row = sheet.createRow((short) (rowCount++));
		cell = row.createCell(0);
		cell.setCellType(HSSFCell.CELL_TYPE_STRING);
		cell.setCellStyle(cellstyle);
		// col2 and col3 arrive as empty strings for top-level and child rows.
		cell.setCellValue(col1);
		cell = row.createCell(1);
		cell.setCellType(HSSFCell.CELL_TYPE_STRING);
		cell.setCellStyle(cellstyle);
		cell.setCellValue(col2);
		cell = row.createCell(2);
		cell.setCellType(HSSFCell.CELL_TYPE_STRING);
		cell.setCellStyle(cellstyle);
		cell.setCellValue(col3);

		int j;
		for (j = 0; j < orgNames.length; j++)
		{
			cell = row.createCell(3+j);
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			cell.setCellStyle(cellstyle);
			// Each department cell holds the Data value keyed by orgIds[j], or defaultValue when
			// absent, so orgIds must be at least as long as orgNames.
			cell.setCellValue(cdata.getString(orgIds[j], defaultValue));
		}

		cell = row.createCell(orgNames.length + 3);
		cell.setCellType(HSSFCell.CELL_TYPE_STRING);
		cell.setCellStyle(cellstyle);
		// The total column reads the "heji" key from the same Data.
		cell.setCellValue(cdata.getString("heji", defaultValue));


	}

}
