/*
 * Builds an .xls workbook in memory with Apache POI's HSSF classes and returns its bytes.
 * ExportExcel lays out one sheet: an optional two-level header, the column header row, then one
 * row per Data record. An optional trailing total column labelled "合计" takes its values from each
 * record's "heji" field. Headers share one filled, bold, bordered style and body cells share
 * another bordered style. Any failure is printed and rethrown unchecked.
 */
package com.hx.framework.util;

import hx.database.databean.Data;
import hx.database.databean.DataList;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.Region;

public class UtilExcel {


	/**
	 * 导出excel
	 * 
	 * @param title
	 * @param headers 重要：表头
	 * @param values 重要：字段名
	 * @param dataList 重要
	 * @param defaultValue 重要：默认值
	 * @param firstHeader1
	 * @param firstHeader2
	 * @param heji
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static byte[] ExportExcel(String title, String[] headers,
			String[] values, DataList dataList, String defaultValue,
			String firstHeader1, String firstHeader2, boolean heji) {
		try {
			// 声明一个工作簿
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFCellStyle style = workbook.createCellStyle();
			style.setFillPattern((short) 1);
			style.setFillForegroundColor((short) 35);
			style.setBorderBottom((short) 1);
			style.setBorderLeft((short) 1);
			style.setBorderRight((short) 1);
			style.setBorderTop((short) 1);
			style.setAlignment((short) 2);

			HSSFFont font = workbook.createFont();
			font.setColor((short) 8);
			font.setFontHeightInPoints((short) 12);
			font.setBoldweight((short) 700);
			style.setFont(font);

			HSSFCellStyle style1 = workbook.createCellStyle();
			style1.setBorderBottom((short) 1);
			style1.setBorderLeft((short) 1);
			style1.setBorderRight((short) 1);
			style1.setBorderTop((short) 1);

			// 生成一个sheet
			HSSFSheet sheet = workbook.createSheet(title);
			sheet.getPrintSetup().setLandscape(true);
			sheet.setDefaultColumnWidth(15);
			// rowId counts the rows taken by headers so data starts right below them: 2 with the
			// two-level header, otherwise 1.
			int rowId = 0;
			// 生成第一行
			if(firstHeader1 != null && firstHeader2 != null){
				// Both first-level labels must be non-null for the extra row. With four headers
				// and heji true, firstHeader1 spans A1:A2, firstHeader2 spans B1:D1 and "合计" spans
				// E1:E2, and the column header row then follows as row 2.
				sheet.addMergedRegion(new Region(0, (short)0, 1, (short) 0));	//合并列
				HSSFRow row = sheet.createRow((short) rowId++);
				HSSFCell cell = row.createCell(0);
				cell.setCellType(1);
				HSSFRichTextString text = new HSSFRichTextString(firstHeader1);
				cell.setCellValue(text);
				cell.setCellStyle(style);
				
				sheet.addMergedRegion(new Region(0, (short)1, 0, (short)(headers.length-1)));
				cell = row.createCell(1);
				cell.setCellType(1);
				text = new HSSFRichTextString(firstHeader2);
				cell.setCellValue(text);
				cell.setCellStyle(style);
				if(heji){
					sheet.addMergedRegion(new Region(0, (short)headers.length, 1, (short) headers.length));
					cell = row.createCell(headers.length);
					cell.setCellType(1);
					text = new HSSFRichTextString("合计");
					cell.setCellValue(text);
					cell.setCellStyle(style);
				}
			}
			// 生成表头行
			HSSFRow row = sheet.createRow((short) rowId++);
			for (int i = 0; i < headers.length; i++) {
				HSSFCell cell = row.createCell(i);
				cell.setCellType(1);
				HSSFRichTextString text = new HSSFRichTextString(headers[i]);
				cell.setCellValue(text);
				cell.setCellStyle(style);
			}
			if (heji){
				HSSFCell cell = row.createCell(headers.length);
				cell.setCellType(1);
				HSSFRichTextString text = new HSSFRichTextString("合计");
				cell.setCellValue(text);
				cell.setCellStyle(style);
			}
			// 遍历集合数据，产生数据行
			for (int i = 0; i < dataList.size(); i++) {
				// dataList and its Data rows must be non-null. values[j] supplies the field name
				// for headers[j], so values needs at least as many entries as headers, and
				// defaultValue is passed to getString as the fallback for each field.
				Data data = dataList.getData(i);
				row = sheet.createRow((short) i + rowId);
				for (int j = 0; j < headers.length; j++) {
					HSSFCell cell = row.createCell(j);
					cell.setCellType(1);
					cell.setCellStyle(style1);
					// An Integer, Float, Long or Double becomes a numeric cell, a Date becomes the
					// first seven characters of its toString() text, and anything else is cast to
					// String, so a non-String value of another type fails the cast and aborts the
					// export.
					Object obj = data.getString(values[j], defaultValue);
					if (obj instanceof Integer) {
						int valueCell = ((Integer) obj).intValue();
						cell.setCellValue(valueCell);
					} else if (obj instanceof Float) {
						float valueCell = ((Float) obj).floatValue();
						cell.setCellValue(valueCell);
					} else if (obj instanceof Long) {
						long valueCell = ((Long) obj).longValue();
						cell.setCellValue(valueCell);
					} else if (obj instanceof Double) {
						double valueCell = ((Double) obj).doubleValue();
						cell.setCellValue(valueCell);
					} else if(obj instanceof Date){
						Date valueCell = (Date)obj;
						String dateOut = valueCell.toString().substring(0, 7);
						cell.setCellValue(dateOut);
					} else {
						cell.setCellValue((String) obj);
					}
				}
				// The total column reuses the same type dispatch on the record's "heji" field and
				// is placed in column headers.length, just past the last data column.
				if (heji){
					HSSFCell cell = row.createCell(headers.length);
					cell.setCellType(1);
					cell.setCellStyle(style1);
					Object obj = data.getString("heji",defaultValue);
					if (obj instanceof Integer) {
						int valueCell = ((Integer) obj).intValue();
						cell.setCellValue(valueCell);
					} else if (obj instanceof Float) {
						float valueCell = ((Float) obj).floatValue();
						cell.setCellValue(valueCell);
					} else if (obj instanceof Long) {
						long valueCell = ((Long) obj).longValue();
						cell.setCellValue(valueCell);
					} else if (obj instanceof Double) {
						double valueCell = ((Double) obj).doubleValue();
						cell.setCellValue(valueCell);
					} else if(obj instanceof Date){
						Date valueCell = (Date)obj;
						String dateOut = valueCell.toString().substring(0, 7);
						cell.setCellValue(dateOut) ;
					} else {
						cell.setCellValue((String) obj);
					}
				
				}
			}

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			workbook.write(bos);
			return  bos.toByteArray();
		} catch (Exception e) {
			// POI and stream errors are printed and rethrown as RuntimeException, so callers get
			// no byte array on failure.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
