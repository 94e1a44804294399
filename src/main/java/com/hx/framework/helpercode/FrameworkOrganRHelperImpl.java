/*
 * Builds the checkable organization tree for a helper list from PUB_ORGAN rows whose status is not
 * '3', ordered by SEQ_NUM. Outside three-admin mode, rows are limited to one organ's subtree by
 * ORG_LEVEL_CODE prefix, and that subtree's root becomes a top node.
 */
package com.hx.framework.helpercode;

import com.hx.framework.authenticate.SessionInfo;
import com.hx.framework.authenticate.UserInfo;
import com.hx.framework.common.FrameworkConfig;
import com.hx.framework.organ.vo.Organ;
import com.hx.framework.sdk.OrganHelper;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.tools.helper.IHelper;

/**
 * 树形组织机构帮助代码执行类，一般用于用于右树结构中（可多选）。
 *
 */
public class FrameworkOrganRHelperImpl implements IHelper
{
	@Override
	public CodeList getCodeList(String param)
	{
		String pid =null;
		StringBuffer sql = new StringBuffer("SELECT ID AS VALUE,CNAME AS NAME,PARENT_ID AS PARENTVALUE,'organ' AS ICON,'true' AS CANCHECK FROM PUB_ORGAN WHERE STATUS<>'3' ");
		if (!FrameworkConfig.isThreeAdminMode()) 
		{
			UserInfo user = SessionInfo.getCurUser();
			String orid = user.getPersonAccount().getOrganRight();
			Organ o = null;
			// An organ right on the account takes precedence over the user's current organ; if
			// neither gives an organ, an empty list is returned.
			if (orid != null && !orid.equals(""))
			{
				o = OrganHelper.getOrganById(orid);
			} 
			else
			{
				o = user.getCurOrgan0();
			}
			if (o == null) 
			{
				return new CodeList();
			}
			pid = o.getId();
			sql.append(" and ORG_LEVEL_CODE like '").append(o.getOrgLevelCode())
					.append("%' ");
		}
		sql.append(" ORDER BY SEQ_NUM");
		CodeList cl = UtilCode.getCodeTreeListBySql(null,sql.toString(),"0");
		// The subtree root's real parent is not in the result, so its parent value is set to "0"
		// to attach it to the tree root; for example, root A with parent P ends up with parent
		// "0".
		if(pid!=null){
			for(int i=0;i<cl.size();i++){
				if(pid.equals(cl.get(i).getValue())){
					cl.get(i).setParentValue("0");
				}
			}
			return cl;
		}
		return cl;
	}

}
