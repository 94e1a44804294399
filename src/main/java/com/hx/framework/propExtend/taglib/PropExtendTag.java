/*
 * Renders a property type's extended properties as HTML table rows inside a JSP page. At each
 * start tag, setValue uses PropExtendHandler to load the properties and the option rows attached
 * to each one, on a connection it opens and closes itself, and stores them in extendPropList. The
 * view attribute chooses between editable controls and read-only text. In both modes, current
 * values come from a Map found in a page scope under the name held in data, keyed by property
 * code, with a List of value strings for each code. In read-only mode, option-type properties turn
 * stored values into option names with one more query per property.
 */
package com.hx.framework.propExtend.taglib;

import com.hx.framework.propExtend.PropExtendHandler;
import com.hx.framework.propExtend.vo.PropExtend;
import com.hx.framework.util.FrameworkUtil;

import hx.common.Exception.UserException;
import hx.common.user.UtilUser;
import hx.database.databean.Data;
import hx.database.databean.DataList;
import hx.database.manager.ConnectionManager;
import hx.log.Log;
import hx.log.UtilLog;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 扩展属性标签
 * <br> 功能说明: 生成显示扩展属性的Html代码
 */
public class PropExtendTag extends TagSupport{
	private static Log log = UtilLog.getLog(PropExtendTag.class);
	private static final long serialVersionUID = 2952967032719564787L;
	private String propType;//扩展属性类型
	private DataList extendPropList;//扩展属性及其子数据的集合
	/**
	 * Only the attribute name is kept here; getDataValue resolves it through pageContext on every
	 * lookup, so the Map must be in scope before the tag runs.
	 */
	private String data;//数据封装Map在页面中的属性名 (Map类型为Map<String, List>)
	/**
	 * Only the exact string "true" selects read-only output; null or any other value renders
	 * editable controls.
	 */
	private String view;//是否是查看页面
	
	
	public String getView() {
		return view;
	}
	public void setView(String view) {
		this.view = view;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public DataList getExtendPropList() {
		return extendPropList;
	}
	public void setExtendPropList(DataList extendPropList) {
		this.extendPropList = extendPropList;
	}
	public String getPropType() {
		return propType;
	}
	public void setPropType(String propType) {
		this.propType = propType;
	}

	/**
	 * The list is reloaded from propType on every call, so a list passed in through
	 * setExtendPropList is replaced. When the handler returns null, nothing is printed and the
	 * rest of the page still runs.
	 */
	@Override
	public int doStartTag() throws JspException {
		String printStr="";
		setValue(getPropType());
		if(extendPropList==null){
			return EVAL_PAGE;
		}
		if("true".equals(view)){
			printStr=getViewHtml();
		}else{
			printStr=getAddOrUpdateHtml();
		}
		try {
			pageContext.getOut().print(printStr);
		} catch (IOException e) {
			// Only the message of the IOException is carried into the JspTagException.
			throw new JspTagException("Select Tag ERROR:" + e.getMessage());
		}
		return EVAL_PAGE;
	}
	
	public int doEndTag() throws JspException {
	    return EVAL_PAGE;
	}
	
	/**
	 * 得到新增或更新页面显示扩展属性的Html代码
	 * @return 扩展属性的Html代码
	 */
	private String getAddOrUpdateHtml(){
		// Each property becomes one row: an empty spacer cell, a name cell, and a control cell
		// that spans four columns. Option-type controls take their choices from the "subDataList"
		// entry that getAllExtendProp attached to the property row.
		StringBuffer buf=new StringBuffer();
		for(int i=0;i<extendPropList.size();i++){
			Data mainData=(Data)extendPropList.get(i);
			PropExtend entity=PropExtend.data2Entity(mainData);
			String inputType=entity.getInputType();
			buf.append("<tr>\n");
			buf.append("<td width=\"5%\"></td>\n");
			buf.append("<td width=\"10%\">"+entity.getPropName()+"</td>\n");
			buf.append("<td width=\"85%\" colspan=\"4\">\n");
			// For both select types, the opening tag is written before the option loop and closed
			// after it, so the options land inside it. Radio and checkbox inputs are written side
			// by side with no wrapper.
			if(hasSubData(inputType)){
				DataList subDataList=(DataList)mainData.get("subDataList");
				List dataValList=getDataValue(entity.getPropCode());
				if("selectSingle".equals(inputType)){
					buf.append("<select name=\""+entity.getPropCode()+"\">");
					// The empty-value first option lets the form submit an empty value when
					// nothing is chosen.
					buf.append("<option value=\"\">--请选择--</option>");//添加一个空的选项
				}else if("selectMulti".equals(inputType)){
					buf.append("<select name=\""+entity.getPropCode()+"\" multiple size=3>");
					buf.append("<option value=\"\">--请选择--</option>");//添加一个空的选项
				}
				for(int j=0;j<subDataList.size();j++){
					Data subData=subDataList.getData(j);
					if("radio".equals(inputType)){
						buf.append("<input type=\"radio\" name=\""+entity.getPropCode()+"\" value=\""+subData.getString("DATA_VALUE")+"\" ");
						// A value is marked when it equals any stored string. For example, a
						// stored list ["2"] checks the option whose DATA_VALUE is "2".
						if(isChecked(subData.getString("DATA_VALUE"),dataValList)){//被选中？
							buf.append(" checked ");
						}
						buf.append("/>&nbsp;"+subData.getString("DATA_NAME")+"&nbsp;&nbsp;");
					}else if("checkbox".equals(inputType)){
						buf.append("<input type=\"checkbox\" name=\""+entity.getPropCode()+"\" value=\""+subData.getString("DATA_VALUE")+"\" ");
						if(isChecked(subData.getString("DATA_VALUE"),dataValList)){//被选中？
							buf.append(" checked ");
						}
						buf.append("/>&nbsp;"+subData.getString("DATA_NAME")+"&nbsp;&nbsp;");
					}else if("selectSingle".equals(inputType)||"selectMulti".equals(inputType)){
						buf.append("<option value=\""+subData.getString("DATA_VALUE")+"\" ");
						if(isChecked(subData.getString("DATA_VALUE"),dataValList)){//被选中？
							buf.append(" selected ");
						}
						buf.append(">"+subData.getString("DATA_NAME")+"</option>");
					}
				}
				if("selectSingle".equals(inputType)||"selectMulti".equals(inputType)){
					buf.append("</select>");
				}
			}else{//不具有选项值的输入框
				// Controls without options show only the first stored value, HTML-escaped. For
				// example, ["a","b"] shows "a", and a missing entry shows "".
				String dataVal=FrameworkUtil.escapeHtml(getDataValue(entity.getPropCode()).size()>0?(String)getDataValue(entity.getPropCode()).get(0):"");
				if("textarea".equals(inputType)){
					buf.append("<textarea name=\""+entity.getPropCode()+"\" cols=50 rows=5>");
					buf.append(dataVal);
					buf.append("</textarea>");
					
				}else if("dateWidget".equals(inputType)){
					buf.append("<input size=\"15\" class=\"Wdate\"  name=\""+entity.getPropCode()+"\" onfocus=\"WdatePicker({minDate:'1900-01-01',maxDate:'2020-10-01'})\" value=\""+dataVal+"\" />");
					
				}else if("organTree".equals(inputType)){
					// The hidden field and the visible field here use fixed names and ids; only
					// the visible input is named by the property code.
					buf.append("<textarea name=\"AdminOrgan_ORGAN_ID\" style=\"display:none\"  id=\"ORGAN_ID\"  ></textarea> ");
					buf.append("<input name=\""+entity.getPropCode()+"\"  id=\"ORGAN_NAME\"  class=\"inputText\" formTitle=\"null\" type=\"text\" value=\""+dataVal+"\" readonly ");
					buf.append("onkeyup=\"_check_one(this);\" onmouseout=\"_inputMouseOut(this);\" onmousemove=\"_inputMouseOver(this);\" ");
					buf.append("onblur=\"_inputMouseBlur(this);error_onblur(this);hide(true);\" onfocus=\"_inputMouseFocus(this);this.select();\" onclick=\"error_onclick(this);_selectOrgan();\" />");
					
				}else if("personTree".equals(inputType)){
					buf.append("<input inputType=\"helper\" name=\""+entity.getPropCode()+"\" id=\"PERSON_IDS_NAME\" value=\""+dataVal+"\" type=\"text\" ");
					buf.append(" onmouseout=\"_inputMouseOut(this);\" onmousemove=\"_inputMouseOver(this);\" ");
					buf.append(" onblur=\"_inputMouseBlur(this);hide(true);\" onfocus=\"_inputMouseFocus(this);this.select();\" ");
					buf.append(" ondblclick=\"_clearHelperValue('PERSON_IDS_NAME','Tmp_PERSON_IDS')\" readonly=\"readonly\" ");
					buf.append(" style=\"width:100%;height:18px;cursor:default;padding-top:2px;vertical-align: middle;border:0px;width:100px;\"/> ");
					// The picker image path starts from the theme path chosen by getResourcePath.
					buf.append(" <img src=\""+this.getResourcePath()+"/images/ps1.gif\" title=\"点击选择\" onclick=\"_showHelper('PERSON_IDS_NAME','Tmp_PERSON_IDS','选择人员','SYS_ORGAN_PERSON','','','1');\"/>");
					buf.append(" <textarea name=\"Tmp_PERSON_IDS\" id=\"Tmp_PERSON_IDS\"  style=\"display:none\"></textarea>");
					
				}else{//其他类型显示为普通输入框
					// Any input type not matched above gets a plain text-style input holding the
					// first value.
					buf.append("<input type=\"input\" name=\""+entity.getPropCode()+"\" value=\""+dataVal+"\"/>");
				}
			}
			buf.append("</td>\n");
			buf.append("</tr>\n");
		}
		return buf.toString();
	}
	
	
	
	/**
	 * 得到查看页面显示扩展属性的Html代码
	 * @return 扩展属性的Html代码
	 */
	private String getViewHtml(){
		// Uses the same row layout as the editable form. Plain properties print their first value
		// escaped, and option properties print option names joined with commas.
		StringBuffer buf=new StringBuffer();
		for(int i=0;i<extendPropList.size();i++){
			Data mainData=(Data)extendPropList.get(i);
			PropExtend entity=PropExtend.data2Entity(mainData);
			String inputType=entity.getInputType();
			buf.append("<tr>\n");
			buf.append("<td width=\"5%\"></td>\n");
			buf.append("<td width=\"10%\">"+entity.getPropName()+"</td>\n");
			buf.append("<td width=\"85%\" colspan=\"4\">\n");
			if(!hasSubData(inputType)){//不具有选项值的输入框
				String dataVal=FrameworkUtil.escapeHtml(getDataValue(entity.getPropCode()).size()>0?(String)getDataValue(entity.getPropCode()).get(0):"");
				buf.append(dataVal);
			}else{
				List dataValList=getDataValue(entity.getPropCode());
				buf.append(data2Name(dataValList,entity.getId()));
			}
			buf.append("</td>\n");
			buf.append("</tr>\n");
		}
		return buf.toString();
	}
	
	/**
	 * 得到主题路径
	 * @return
	 */
	private String getResourcePath(){
		// Starts from the default theme under the context path. If the session user's resource map
		// has an "APPID_NULL" entry, that entry replaces the default: context "/app" with entry
		// "blue" gives "/app/resources/blue". On a UserException the default is kept.
		HttpServletRequest request=(HttpServletRequest)pageContext.getRequest();
		String appUrl = request.getContextPath();
		String resourcePath = appUrl + "/resources/resource1";//默认路径
		try {
			String loginId = UtilUser.getUserOperate().getUserFromSession(request.getSession()).getLoginId();
			Object o = UtilUser.getResourcePath(loginId);
			if (o != null) {
				Map<String, String> map = (Map) o;
				String userPath = map.get("APPID_NULL");
				if (userPath != null) {
					resourcePath = appUrl + "/resources/" + userPath;// 用户路径
				} 
			}
		} catch (UserException e) {
			e.printStackTrace();
		}
		return resourcePath;
	}
	
	
	
	/**
	 * 是否具有选项值
	 * @param inputType
	 * @return
	 */
	private boolean hasSubData(String inputType){
		// Returns true only for the four input types whose choices come from option rows; a null
		// type gives false.
		boolean flag=false;
		if("radio".equals(inputType)||"checkbox".equals(inputType)||"selectSingle".equals(inputType)||"selectMulti".equals(inputType)){
			flag=true;
		}
		return flag;
	}
	
	
	/**
	 * 设置标签的属性值,主要是给扩展属性列表(extendPropList)赋值
	 * @param propType
	 */
	public void setValue(String propType){
		// The connection is closed in finally only when it is still open. Any exception is logged,
		// and extendPropList then keeps whatever value it held before.
		Connection conn = null;
		
		try{
			conn=ConnectionManager.getConnection();
			PropExtendHandler extendHandler=new PropExtendHandler();
			DataList extendPropList=extendHandler.getAllExtendProp(conn, propType);
			setExtendPropList(extendPropList);
		} catch (Exception e) {
			log.logError("查询扩展属性时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询扩展属性时关闭Connection出错!", e);
			}
		}
		
	}
	
	/**
	 * 得到数据封装Map中的数据
	 * @param propCode
	 * @return 
	 */
	private List getDataValue(String propCode){
	    // Returns an empty list when the attribute cannot be looked up, is absent, or has no entry
	    // for propCode, so callers can call size() without a null check.
	    List result = new ArrayList();
		Object obj		= null;
		try{
			obj	= pageContext.findAttribute(data);
		}catch(Exception e){
			if (log.isError()){
				log.logError("Null attribute name : " + data);
			}
		}finally{
			if (obj == null){
		    	return result;
			}
	    }
	    
		// The scoped attribute is assumed to be a Map whose values are Lists of strings.
		Map dataMap=(Map)obj;
		if(dataMap==null||dataMap.get(propCode)==null){
			return result;
		}
		List dataValList=(List)dataMap.get(propCode);
		if(dataValList!=null){
			result=dataValList;
		}
		return result;
	}
	
	
	/**
	 * 判断选项是否被选中
	 * @param val  选项值
	 * @param valList  选中的选项值集合
	 * @return 被选中则返回true,否则返回false
	 */
	private boolean isChecked(String val,List valList){
		// Scans the list in order and stops at the first equal element.
		boolean isChecked=false;
		for(int i=0;i<valList.size();i++){
			if(val.equals((String)valList.get(i))){
				isChecked=true;
				break;
			}
		}
		return isChecked;
	}
	
	
	/**
	 * 选项值集合转成名字集合
	 * @param dataValList  选项值集合
	 * @param propId     扩展属性Id
	 * @return
	 */
	private String  data2Name(List dataValList,String propId){
		// Loads the option map afresh on each call and looks up each stored value in it. For
		// example, ["1","3"] with options {1=Red, 3=Blue} gives "Red,Blue"; the comma goes only
		// between items.
		String dataNameList="";
		Map optionMap=getOptions(propId);
		if(optionMap==null){
			return dataNameList;
		}
		for(int i=0;i<dataValList.size();i++){
			String optionValue=(String)dataValList.get(i);
			String name=(String)optionMap.get(optionValue);
			dataNameList+=name;
			if(i<dataValList.size()-1){
				dataNameList+=",";
			}
		}
		return dataNameList;
		
	}
	
	
	/**
	 * 得到选项值对应的选项名的Map集合
	 * @param propId
	 * @return 
	 */
	public Map getOptions(String propId){
		// Opens and closes its own connection, like setValue. If the handler throws, the empty map
		// created here is returned. The handler fills the map with put, so a repeated DATA_VALUE
		// keeps the last name read.
		Map optionMap=new HashMap();
		Connection conn = null;
		
		try{
			conn=ConnectionManager.getConnection();
			PropExtendHandler extendHandler=new PropExtendHandler();
			optionMap=extendHandler.getOptions(conn, propId);
		} catch (Exception e) {
			log.logError("查询扩展属性子数据时出错!", e);
		} finally {
			try {
				if (conn != null && !conn.isClosed()) {
					conn.close();
				}
			} catch (SQLException e) {
				log.logError("查询扩展属性子数据时关闭Connection出错!", e);
			}
		}
		return optionMap;
	}
	
	
}
