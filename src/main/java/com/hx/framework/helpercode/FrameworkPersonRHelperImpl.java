/*
 * Builds a mixed tree of organs and people for a helper list. Organ rows are loaded as in the
 * organ helper, restricted outside three-admin mode to one organ's ORG_LEVEL_CODE subtree. Person
 * rows are then appended, each pointing at an organ through its parent value, so people hang under
 * their organs in the tree.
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
 * 树形人员帮助代码执行类，一般用于用于奥树结构中（可多选）。
 *
 */
public class FrameworkPersonRHelperImpl implements IHelper {

	@Override
	public CodeList getCodeList(String param) {
		String pid =null;
		String levelCode = null;
		// Organ nodes are marked not checkable, so only person nodes can be selected.
		StringBuffer sql = new StringBuffer("SELECT ID AS VALUE,CNAME AS NAME,PARENT_ID AS PARENTVALUE,'organ' AS ICON,'false' AS CANCHECK FROM PUB_ORGAN WHERE STATUS<>'3' ");
		if (!FrameworkConfig.isThreeAdminMode()) {
			UserInfo user = SessionInfo.getCurUser();
			String orid = user.getPersonAccount().getOrganRight();
			Organ o = null;
			if (orid != null && !orid.equals("")) {
				o = OrganHelper.getOrganById(orid);
			} else {
				o = user.getCurOrgan0();
			}
			if (o == null) {
				return new CodeList();
			}
			pid = o.getId();
			levelCode = o.getOrgLevelCode();
			sql.append(" and ORG_LEVEL_CODE like '").append(o.getOrgLevelCode()).append("%' ");

		}
		sql.append(" ORDER BY SEQ_NUM");

		// Each person's parent is one organ the person belongs to (IS_BELONG='1', first row via
		// ROWNUM=1), and the sex code letter serves as the icon. When a subtree is in force, only
		// people belonging to organs under that level code are listed.
		String sql1 = "SELECT PERSON_ID AS VALUE,B.CODELETTER AS ICON ,CNAME AS NAME,(SELECT ORG_ID FROM PUB_ORG_PERSON_RELA B " +
				"WHERE B.PERSON_ID=A.PERSON_ID and B.IS_BELONG='1' AND ROWNUM=1) AS PARENTVALUE,'true' AS CANCHECK FROM PUB_PERSON A " +
				"LEFT JOIN BZ_CODE B ON CODESORTID='SEX' AND A.SEX=B.CODEVALUE " +
				(pid != null ? "WHERE A.PERSON_ID IN (SELECT R.PERSON_ID FROM PUB_ORG_PERSON_RELA R,PUB_ORGAN O " +
				"WHERE R.ORG_ID=O.ID AND R.IS_BELONG='1' AND O.ORG_LEVEL_CODE like '" + levelCode + "%') " : "") +
				"ORDER BY SEQ_NUM";
		
		CodeList cl = UtilCode.getCodeTreeListBySql(null,sql.toString(),"0");
		if(pid!=null){
			for(int i=0;i<cl.size();i++){
				if(pid.equals(cl.get(i).getValue())){
					cl.get(i).setParentValue("0");
				}
			}
		}
		// Person nodes are added after all organ nodes, and each is linked to its organ only
		// through its PARENTVALUE.
		CodeList cl1 = UtilCode.getCodeTreeListBySql(null,sql1,"0");
		cl.addAll(cl1);
		return cl;
	}

}
