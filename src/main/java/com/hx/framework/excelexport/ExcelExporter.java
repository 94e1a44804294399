/*
 * Exports database query results as an HSSF (.xls) workbook written to an output stream. The
 * rule-based overloads look up an ExcelExportRule by id to get its SQL, column codes and header
 * names, then run the query on a connection from ConnectionManager. Each sheet gets a bold,
 * centred header row and then one bordered row per record, with values optionally mapped through
 * per-column dictionaries. The varargs overload keeps its workbook in a static field, so
 * createWorkbook, createExcelFile and writeWorkBook must run in that order; that overload is
 * synchronized, so its calls run one at a time. The other two overloads build a local workbook
 * within a single call.
 */
package com.hx.framework.excelexport;

import com.hx.framework.excelexport.vo.ExcelExportRule;

import hx.common.Exception.DBException;
import hx.common.handler.CommonHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * 导出Excel文件
 */
public class ExcelExporter
{

	private static Log log = UtilLog.getLog(ExcelExporter.class);
	
	/**
	 * Holds the workbook that createWorkbook, createExcelFile and writeWorkBook share; it stays
	 * null until createWorkbook first runs.
	 */
	private static HSSFWorkbook workbook =null;
	

	/**
	 * 根据规则导出Excel
	 * 
	 * @param sheetName
	 *            导出页标题
	 * @param ruleId
	 *            规则ID
	 * @param dict
	 * 			  需要进行字典项数据转换的列(查询出来的值会映射成对应的字典项值)：
	 * 			  dict={'sex':{'1':'男','2':'女'},'marryed':{'0':'未婚',1:'已婚'}}
	 * @param stream
	 *            输出流
	 * @param condition
	 *            查询SQL的参数
	 */
	public static synchronized void export2Stream(String sheetName, String ruleId,
			Map dict, OutputStream stream, Object... condition)
	{
		DataList dl = new DataList();
		// An unknown rule id fails with a RuntimeException before any connection is opened.
		ExcelExportRule rule = ExcelExportConfig.getRule(ruleId);
		if (rule == null)
		{
			log.logError("未找到Excel导出规则配置：" + ruleId);
			throw new RuntimeException("未找到Excel导出规则配置：" + ruleId);
		}
		// Codes and names are parallel arrays: createExcelFile loops over headers.length and reads
		// values[j], so there must be at least as many codes as names.
		String[] values = rule.getColumnCodes();
		String sql = rule.getQuerySql();
		String[] headers = rule.getColumnNames();
		Connection conn = null;

		try
		{
			// Must run before createExcelFile, which adds its sheets to this static workbook.
			createWorkbook();
			conn = ConnectionManager.getConnection();
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			CommonHandler handler = new CommonHandler(
					ExcelExporter.class.getName());
			// 条件值写在SQL的引号中，其中的单引号要转义
			for (int i = 0; i < condition.length; i++)
			{
				// Doubles single quotes in String arguments in place, so O'Neil becomes O''Neil;
				// non-String arguments are left unchanged.
				if (condition[i] instanceof String)
					condition[i] = ((String) condition[i]).replace("'", "''");
			}
			sql = handler.prepareSql(sql, condition);
			
			//获取返回记录的条数
			String countSql = "SELECT COUNT(1) AS COUNTS FROM("+sql+")";
			// The count query wraps the prepared SQL as a subquery; a null or empty result leaves
			// counts at 0, which takes the single-query branch.
			DataList dataList = ide.find(countSql);
			int counts = 0;
			if(dataList!=null && dataList.size() >0){
				counts = dataList.getData(0).getInt("COUNTS");
			}
			
			// Example: counts = 120000 gives 120000 % 50000 = 20000, so pageCount = 120000 / 50000
			// + 1 = 3, and the sheets are named name(1), name(2) and name(3).
			if(counts > 50000){
				//超过50000条需要分批处理
				int pageCount = 0;
				int pageSize = 50000;
				if(counts % 50000 == 0){
					pageCount = counts / 50000;
				}else {
					pageCount = counts / 50000 + 1;
				}
				for(int i=1;i<=pageCount;i++){
					// Passes the page size and the 1-based page number i, and each page becomes
					// its own sheet.
					dl = ide.find(sql, pageSize, i);
					createExcelFile(sheetName+"("+i+")", dl, values, headers,
							dict);
					
				}
			}else {
				dl = ide.find(sql);
				createExcelFile(sheetName, dl, values, headers,
						dict);
			}
			
			// Writes every sheet at once, and only after all pages have been added.
			writeWorkBook(stream);
		} catch (DBException e1)
		{
			log.logError("执行sql查询出错" + e1.getMessage());
			throw new RuntimeException("执行sql查询出错" + e1.getMessage(), e1);
		} catch (Throwable e1)
		{
			// Also catches RuntimeExceptions from createExcelFile, so callers always receive an
			// export error that wraps the cause.
			log.logError("执行导出出错" + e1.getMessage(), e1);
			throw new RuntimeException("执行导出出错" + e1.getMessage(), e1);
		} finally
		{
			try
			{
				// Runs on every path; an error while closing is only logged, so it does not
				// replace the exception already being thrown.
				if (conn != null && !conn.isClosed())
				{
					conn.close();
				}
			} catch (SQLException e)
			{
				log.logError("关闭Connection出错!", e);
			}
		}
	}
	
	public static void createWorkbook(){
		 // Replaces any earlier workbook, discarding the sheets of a previous export.
		 workbook = new HSSFWorkbook();
	}
	
	public static void writeWorkBook(OutputStream stream) throws IOException{
		// Throws NullPointerException if createWorkbook has never run.
		workbook.write(stream);
	}

	/**
	 * Adds one sheet to the static workbook per call; POI rejects a sheet name that already exists
	 * in the same workbook.
	 */
	public static void createExcelFile(String sheetName,DataList dl, String[] values,
			String[] headers, Map dict){
		//定义Excel
		 try {
			//标题格式
			HSSFCellStyle style = workbook.createCellStyle();
			style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		    style.setFillForegroundColor((new HSSFColor.WHITE()).getIndex());
			style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
			style.setBorderRight(HSSFCellStyle.BORDER_THIN);
			style.setBorderTop(HSSFCellStyle.BORDER_THIN);
			style.setAlignment(HSSFCellStyle.ALIGN_CENTER); // 居中
			HSSFFont font = workbook.createFont();
			font.setColor(HSSFColor.BLACK.index);
			font.setFontHeightInPoints((short) 12);
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			style.setFont(font);

			//普通格式
			HSSFCellStyle style1 = workbook.createCellStyle();
			style1.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			style1.setBorderLeft(HSSFCellStyle.BORDER_THIN);
			style1.setBorderRight(HSSFCellStyle.BORDER_THIN);
			style1.setBorderTop(HSSFCellStyle.BORDER_THIN);


			// 创建一页，是页的名称
			HSSFSheet sheet = workbook.createSheet(sheetName);
			sheet.getPrintSetup().setLandscape(true);
			sheet.setDefaultColumnWidth(15);

			int rowId = 0;
			// 定义标题行
			HSSFRow row = sheet.createRow((short) rowId++);
			for (int i = 0; i < headers.length; i++)
			{
				HSSFCell cell = row.createCell(i);
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				HSSFRichTextString text = new HSSFRichTextString(headers[i]);
				cell.setCellValue(text);
				cell.setCellStyle(style);
			}
			for (int i = 0; i < dl.size(); i++)
			{
				Data data = (Data) dl.get(i);
				row = sheet.createRow(i + rowId);
				for (int j = 0; j < headers.length; j++)
				{
					HSSFCell cell = row.createCell(j);
					cell.setCellType(HSSFCell.CELL_TYPE_STRING);
					cell.setCellStyle(style1);
					// A column missing from the record yields "" instead of null.
					String value = data.getString(values[j], "");
					// Example: with dict {'sex':{'1':'男'}}, the value "1" becomes 男 and "3" stays
					// "3"; a mapped value that is not a String fails the cast and is rethrown
					// wrapped.
					if (value != null && dict != null
							&& dict.containsKey(values[j]))
					{
						Map m = (Map) dict.get(values[j]);
						if (m.containsKey(value))
						{
							value = (String) m.get(value);
						} else
						{
							// 如果字典里面没有对应的类型，直接显示数据库值
						}
					}
					cell.setCellValue(value);
				}
			}
			 
		} catch (Exception e){
			// Any failure, including a bad cast in the dictionary mapping, reaches the caller as a
			// RuntimeException.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	
	}

	/**
	 * 根据规则导出Excel
	 * 
	 * @param sheetName
	 *            导出页标题
	 * @param ruleId
	 *            规则ID
	 * @param where
	 *            查询条件(未使用)
	 * @param dict
	 * 			  需要进行字典项数据转换的列(查询出来的值会映射成对应的字典项值)：
	 * 			  dict={'sex':{'1':'男','2':'女'},'marryed':{'0':'未婚',1:'已婚'}}
	 * @param stream
	 *            输出流
	 */
	public static void export2Stream(String sheetName, String ruleId,
			String where, Map dict, OutputStream stream)
	{
		DataList dl = new DataList();
		// Same rule lookup as the varargs overload, but here all rows are fetched in one query
		// with no count and no paging.
		ExcelExportRule rule = ExcelExportConfig.getRule(ruleId);
		if (rule == null)
		{
			log.logError("未找到Excel导出规则配置：" + ruleId);
			throw new RuntimeException("未找到Excel导出规则配置：" + ruleId);
		}
		String[] values = rule.getColumnCodes();
		String sql = rule.getQuerySql();
		String[] headers = rule.getColumnNames();
		Connection conn = null;

		try
		{
			// The connection is closed in finally before the sheet is built, because every row has
			// already been loaded into dl.
			conn = ConnectionManager.getConnection();
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			dl = ide.find(sql);
		} catch (DBException e1)
		{
			log.logError("执行sql查询出错" + e1.getMessage());
			throw new RuntimeException("执行sql查询出错" + e1.getMessage(), e1);
		} catch (Throwable e1)
		{
			log.logError("执行导出出错" + e1.getMessage(), e1);
			throw new RuntimeException("执行导出出错" + e1.getMessage(), e1);
		} finally
		{
			try
			{
				if (conn != null && !conn.isClosed())
				{
					conn.close();
				}
			} catch (SQLException e)
			{
				log.logError("关闭Connection出错!", e);
			}
		}
		// Delegates to the DataList overload, which builds its own workbook and does not use the
		// static field.
		export2Stream(sheetName, dl, values, headers, dict, stream);
	}

	/**
	 * 导出文件到流中
	 * @param sheetName sheet名
	 * @param dl 
	 * @param values 取值列
	 * @param headers 标题列
	 * @param dict
	 * 			  需要进行字典项数据转换的列(查询出来的值会映射成对应的字典项值)：
	 * 			  dict={'sex':{'1':'男','2':'女'},'marryed':{'0':'未婚',1:'已婚'}}
	 * @param stream
	 */
	public static void export2Stream(String sheetName, DataList dl,
			String[] values, String[] headers, Map dict, OutputStream stream)
	{
		// Uses a local workbook, so this overload does not depend on the order of calls on the
		// static field.
		try
		{
			// 定义Excel
			HSSFWorkbook workbook = new HSSFWorkbook();
			// 标题格式
			HSSFCellStyle style = workbook.createCellStyle();
			style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			// Only this header style gets a fill colour index; the static-workbook path uses white
			// instead.
			style.setFillForegroundColor((short) 35); // 设置背景色
			style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
			style.setBorderRight(HSSFCellStyle.BORDER_THIN);
			style.setBorderTop(HSSFCellStyle.BORDER_THIN);
			style.setAlignment(HSSFCellStyle.ALIGN_CENTER); // 居中
			HSSFFont font = workbook.createFont();
			font.setColor(HSSFColor.BLACK.index);
			font.setFontHeightInPoints((short) 12);
			font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			style.setFont(font);

			// 普通格式
			HSSFCellStyle style1 = workbook.createCellStyle();
			style1.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			style1.setBorderLeft(HSSFCellStyle.BORDER_THIN);
			style1.setBorderRight(HSSFCellStyle.BORDER_THIN);
			style1.setBorderTop(HSSFCellStyle.BORDER_THIN);

			// 创建一页，是页的名称
			HSSFSheet sheet = workbook.createSheet(sheetName);
			sheet.getPrintSetup().setLandscape(true);
			sheet.setDefaultColumnWidth(15);

			int rowId = 0;
			// 定义标题行
			HSSFRow row = sheet.createRow((short) rowId++);
			for (int i = 0; i < headers.length; i++)
			{
				HSSFCell cell = row.createCell(i);
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				HSSFRichTextString text = new HSSFRichTextString(headers[i]);
				cell.setCellValue(text);
				cell.setCellStyle(style);
			}
			for (int i = 0; i < dl.size(); i++)
			{
				Data data = (Data) dl.get(i);
				// As above, the header takes row 0, and record i goes to row i + 1.
				row = sheet.createRow(i + rowId);
				for (int j = 0; j < headers.length; j++)
				{
					HSSFCell cell = row.createCell(j);
					cell.setCellType(HSSFCell.CELL_TYPE_STRING);
					cell.setCellStyle(style1);
					// A missing column becomes ""; the dictionary lookup that follows is keyed by
					// column code and then by the raw value.
					String value = data.getString(values[j], "");
					if (value != null && dict != null
							&& dict.containsKey(values[j]))
					{
						Map m = (Map) dict.get(values[j]);
						if (m.containsKey(value))
						{
							value = (String) m.get(value);
						} else
						{
							// 如果字典里面没有对应的类型，直接显示数据库值
						}
					}
					cell.setCellValue(value);
				}
			}
			// The whole single-sheet workbook is serialized only after every row has been built.
			workbook.write(stream);
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
