/*
 * Manages application records in the PUB_APP table and moves whole sets of apps, modules and
 * resources in and out as XML. Lookups and the bulk clear run SQL that BaseHandler's getSql
 * resolves by key. Single-record add, modify, delete and detail calls go through Data objects
 * keyed on ID. getDocument turns three DataLists into an amrList document whose child tag order
 * matches the column arrays used by the two import methods, so an exported document can be read
 * back. Each import parses every element first and only then inserts apps, then modules, then
 * resources.
 */
package com.hx.framework.resource.app;

import com.hx.framework.sdk.MenuHelper;
import com.hx.framework.sdk.ResourceHelper;

import hx.code.CodeList;
import hx.code.UtilCode;
import hx.common.Exception.DBException;
import hx.common.handler.BaseHandler;
import hx.database.databean.Data;
import hx.database.databean.DataBaseFactory;
import hx.database.databean.DataList;
import hx.database.dbinterface.IDataExecute;
import hx.util.UtilDateTime;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Every method works on the caller's Connection and never opens or closes it; database work goes
 * through the IDataExecute obtained for that connection on each call.
 */
public class ResourceAppHandler extends BaseHandler {

	/**
	 * Fills the keyed list query with the order column and direction, then asks for one page; note
	 * that find takes pageSize before page.
	 */
	public DataList resourceAppList(Connection conn, String order,int page,int pageSize,String ordertype) throws DBException {

		IDataExecute ide = DataBaseFactory.getDataBase(conn);

		return ide.find(this.getSql("resourceAppListFind",new Object[]{order,ordertype}), pageSize, page);

	}

	/**
	 * Wraps the caller's map as a PUB_APP row keyed on ID and adds CREATE_TIME from the current
	 * time before create, returning whatever create returns.
	 */
	public Data resourceAppAdd(Connection conn,Map<String,Object> data) throws DBException{

		Data dataAdd = new Data(conn,data);

		dataAdd.setEntityName("PUB_APP");
		dataAdd.setPrimaryKey(new String[]{"ID"});
		dataAdd.add("CREATE_TIME", UtilDateTime.getNowTime());

		return dataAdd.create();

	}

	/**
	 * Writes the map's columns onto the PUB_APP row with the same ID through store; the "true"
	 * result is fixed, so a failure only shows up as a thrown DBException.
	 */
	public String resourceAppModify(Connection conn,Map<String,Object> data) throws DBException{

		Data dataAdd = new Data(conn,data);
		dataAdd.setEntityName("PUB_APP");
		dataAdd.setPrimaryKey(new String[]{"ID"});
		dataAdd.store();
		return "true";

	}

	/**
	 * Builds one ID-only PUB_APP Data per id and removes them all in a single remove call; an
	 * empty array yields an empty list.
	 */
	public String resourceAppDelete(Connection conn,String [] uuid) throws DBException{

		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = new DataList();

		for(int i=0;i<uuid.length;i++){
			Data data = new Data(conn,"PUB_APP");
			data.setPrimaryKey(new String[]{"ID"});
			data.add("ID", uuid[i]);
			dataList.add(data);
		}
		ide.remove(dataList);
		return "true";

	}

	/**
	 * Looks up one PUB_APP row through a probe Data that carries only the ID key.
	 */
	public Data resourceAppDetailed(Connection conn,String id) throws DBException{

		IDataExecute ide = DataBaseFactory.getDataBase(conn);

		Data dataAdd = new Data(conn);
		dataAdd.setEntityName("PUB_APP");
		dataAdd.setPrimaryKey(new String[]{"ID"});
		dataAdd.add("ID",id);

		return ide.findByPrimaryKey(dataAdd);

	}

	/**
	 * Runs the keyed query with no parameters and returns every row it yields.
	 */
	public DataList resourceAllAppList(Connection conn) throws DBException{

		IDataExecute ide = DataBaseFactory.getDataBase(conn);

		return ide.find(this.getSql("resourceAllAppListFind"));

	}

	/**
	 * Runs six keyed clear statements against one shared id list, then empties the app, module,
	 * resource and menu caches held by ResourceHelper and MenuHelper so later reads reload from
	 * the database.
	 */
	public void clearModule(Connection conn,String [] uuid) throws Exception{

		// quoted, comma separated id list; embedded quotes are doubled
		StringBuffer buffer = new StringBuffer();
		// Example: for {"a1","o'k"} the buffer becomes 'a1','o''k'; only the last id closes its
		// quote without a following comma. With an empty array only the opening quote is left.
		buffer.append("'");
		for(int i=0;i<uuid.length;i++){
			String id = String.valueOf(uuid[i]).replace("'", "''");
			if(i==uuid.length-1){
				buffer.append(id).append("'");
			}else{
				buffer.append(id).append("'").append(",'");
			}
		}

		// The same list string is substituted into each template in the order written, and the
		// caches are cleared only after all six calls return, so an exception leaves the caches as
		// they were.
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		ide.execute(this.getSql("getclearRoleToModuleSql", new Object[]{buffer.toString()}));
		ide.execute(this.getSql("getclearRoleToResourceSql", new Object[]{buffer.toString()}));
		ide.execute(this.getSql("getclearResourceSql", new Object[]{buffer.toString()}));
		ide.execute(this.getSql("getclearModuleSql", new Object[]{buffer.toString()}));
		ide.execute(this.getSql("getclearNavigationToMenuSql", new Object[]{buffer.toString()}));
		ide.execute(this.getSql("getclearNavigationSql", new Object[]{buffer.toString()}));

		ResourceHelper.cleanAppsCache();
		ResourceHelper.cleanModulesCache();
		ResourceHelper.cleanModulesToRoleCache();
		ResourceHelper.cleanResourcesCache();
		ResourceHelper.cleanResourcesToRoleCache();

		MenuHelper.cleanMenusCache();
		MenuHelper.cleanNavigationsCache();
	}

	/**
	 * Runs the keyed query with no parameters.
	 */
	public DataList findDataBySQL(Connection conn) throws Exception{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(this.getSql("findDataBySQL"));
	}

	/**
	 * Fills the keyed app/module/resource query with the single appId.
	 */
	public DataList findAppModResByAppId(Connection conn,String appId) throws Exception{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(this.getSql("findAppModResList",new Object[]{appId}));
	}
	/**
	 * Builds its own IN query with each id quoted and embedded quotes doubled; a null id becomes
	 * the text null through String.valueOf.
	 */
	public DataList findAppByIDS(Connection conn,String ... appIds) throws DBException{
		String sql = "SELECT A.ID AS APP_ID,A.APP_NAME,A.DEVELOPER AS APP_DEV,A.VERSION AS APP_VER,A.MEMO AS APP_MEMO,A.CREATE_TIME AS APP_CREATE_TIME FROM PUB_APP A WHERE A.ID IN (";
		StringBuffer where = new StringBuffer("");
		for (String appId: appIds) {
			where.append("'").append(String.valueOf(appId).replace("'", "''")).append("',");
		}
		// Example: ids a and b give where = 'a','b', and cutting the last character leaves the
		// query ending IN ('a','b'). At least one id is required: with none, substring(0, -1)
		// throws StringIndexOutOfBoundsException.
		sql += where.toString().substring(0, where.toString().length()-1) + ")";
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		return ide.find(sql);
	}

	/**
	 * Expects rows carrying the column aliases read below, such as the APP_* aliases produced by
	 * findAppByIDS. Any missing column becomes empty element text through the "" default, and
	 * empty lists still produce empty appList, modList and resList containers.
	 */
	public Document getDocument (DataList app_list,DataList mod_list,DataList res_list){

		Document document = DocumentHelper.createDocument();
		Element amrList = document.addElement("amrList");

		//第二个节点开始
		Element appList = amrList.addElement("appList");
		Element modList = amrList.addElement("modList");
		Element resList = amrList.addElement("resList");

		// Each app gets six children in the same order as the importers' app array, with the
		// creation time last at index 5.
		for(int i=0; i<app_list.size(); i++){
			Element appType = appList.addElement("app");
			Element appId = appType.addElement("appId");
			appId.setText(app_list.getData(i).getString("APP_ID", ""));
			Element appName = appType.addElement("appName");
			appName.setText(app_list.getData(i).getString("APP_NAME", ""));
			Element appDev = appType.addElement("appDev");
			appDev.setText(app_list.getData(i).getString("APP_DEV", ""));
			Element appVer = appType.addElement("appVer");
			appVer.setText(app_list.getData(i).getString("APP_VER", ""));
			Element appMemo = appType.addElement("appMemo");
			appMemo.setText(app_list.getData(i).getString("APP_MEMO", ""));
			Element appCreateTime = appType.addElement("appCreateTime");
			appCreateTime.setText(app_list.getData(i).getString("APP_CREATE_TIME", ""));
		}

		// Each module gets ten children; modCreateTime is the ninth (index 8), the position where
		// the importers parse a date.
		for(int i=0; i<mod_list.size(); i++){
			Element modType = modList.addElement("mod");
			Element modId = modType.addElement("modId");
			modId.setText(mod_list.getData(i).getString("MOD_ID", ""));
			Element modAppId = modType.addElement("modAppId");
			modAppId.setText(mod_list.getData(i).getString("MOD_APP_ID", ""));
			Element modName = modType.addElement("modName");
			modName.setText(mod_list.getData(i).getString("MOD_NAME", ""));
			Element modEname = modType.addElement("modEname");
			modEname.setText(mod_list.getData(i).getString("MOD_ENAME", ""));
			Element modPmod = modType.addElement("modPmod");
			modPmod.setText(mod_list.getData(i).getString("MOD_PMOD", ""));
			Element modNeedRight = modType.addElement("modNeedRight");
			modNeedRight.setText(mod_list.getData(i).getString("MOD_NEED_RIGHT", ""));
			Element modAdminFlag = modType.addElement("modAdminFlag");
			modAdminFlag.setText(mod_list.getData(i).getString("MOD_ADMIN_FLAG", ""));
			Element modStatus = modType.addElement("modStatus");
			modStatus.setText(mod_list.getData(i).getString("MOD_STATUS", ""));
			Element modCreateTime = modType.addElement("modCreateTime");
			modCreateTime.setText(mod_list.getData(i).getString("MOD_CREATE_TIME", ""));
			Element modMemo = modType.addElement("modMemo");
			modMemo.setText(mod_list.getData(i).getString("MOD_MEMO", ""));
		}

		// Each resource gets ten children; resCreateTime is the eighth (index 7), the position
		// where the importers parse a date.
		for(int i=0; i<res_list.size(); i++){
			Element resType = resList.addElement("res");
			Element resId = resType.addElement("resId");
			resId.setText(res_list.getData(i).getString("RES_ID", ""));
			Element resModuleId = resType.addElement("resModuleId");
			resModuleId.setText(res_list.getData(i).getString("RES_MODULE_ID", ""));
			Element resName = resType.addElement("resName");
			resName.setText(res_list.getData(i).getString("RES_NAME", ""));
			Element resUrl = resType.addElement("resUrl");
			resUrl.setText(res_list.getData(i).getString("RES_URL", ""));
			Element resCtrUrl = resType.addElement("resCtrUrl");
			resCtrUrl.setText(res_list.getData(i).getString("RES_CTR_URL", ""));
			Element resIsNavigate = resType.addElement("resIsNavigate");
			resIsNavigate.setText(res_list.getData(i).getString("RES_IS_NAVIGATE", ""));
			Element resStatus = resType.addElement("resStatus");
			resStatus.setText(res_list.getData(i).getString("RES_STATUS", ""));
			Element resCreateTime = resType.addElement("resCreateTime");
			resCreateTime.setText(res_list.getData(i).getString("RES_CREATE_TIME", ""));
			Element resMemo = resType.addElement("resMemo");
			resMemo.setText(res_list.getData(i).getString("RES_MEMO", ""));
			Element resIsVerifyAuth = resType.addElement("resIsVerifyAuth");
			resIsVerifyAuth.setText(res_list.getData(i).getString("RES_IS_VERIFY_AUTH", ""));
		}
		//返回document
		return document;

	}

	/**
	 * Reads the XML at filePath with the parser's default encoding, builds all rows in memory,
	 * then inserts them; it returns null whenever it completes.
	 */
	public String importDataByPath(Connection conn,String filePath) throws Exception{

		//创建解析器
		SAXReader reader = new SAXReader();
		// With DOCTYPE declarations disallowed, any document containing one fails in read before
		// any row is built.
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		//解析(读取)xml
		File file = new File(filePath);

		DataList appDataList = new DataList();
		DataList modDataList = new DataList();
		DataList resDataList = new DataList();

		Document document = reader.read(file);

			List appList = document.selectNodes("/amrList/appList/app");
			// Column names by child position; the order must match the tags getDocument writes for
			// each app.
			String[] app = {"ID","APP_NAME","DEVELOPER","VERSION","MEMO","CREATE_TIME"};

			List modList = document.selectNodes("/amrList/modList/mod");
			String[] mod = {"ID","APP_ID","CNAME","ENNAME","PMOUDLE","NEED_RIGHT","ADMIN_FLAG","STATUS","CREATE_TIME","MEMO"};

			List resList = document.selectNodes("/amrList/resList/res");
			String[] res = {"ID","MODULE_ID","CNAME","RES_URL","CTR_URL","IS_NAVIGATE",
					"STATUS","CREATE_TIME","MEMO","IS_VERIFY_AUTH"};

			Iterator appIt = appList.iterator();
			Iterator modIt = modList.iterator();
			Iterator resIt = resList.iterator();

			// Column names are chosen by these counters, not by tag names. Each child element
			// takes the next name in its array, and the counter wraps to zero after the last one.
			// The counters are not reset between elements, so the mapping lines up only when every
			// element has exactly as many children as its array has names.
			int appCount = 0;
			int modCount = 0;
			int resCount = 0;

			while(appIt.hasNext()){
				Data appData = new Data();
				Element appElement = (Element) appIt.next();
				for(Iterator it = appElement.elementIterator(); it.hasNext();){
					Element el = (Element)it.next();
					// Position 5 is CREATE_TIME. Its text is parsed as yyyy-MM-dd HH:mm:ss, and an
					// empty or differently formatted value throws ParseException, ending the
					// import before any insert runs.
					if(appCount == 5){
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						appData.add(app[appCount], format.parse(el.getText()));
					}else{
						appData.add(app[appCount], el.getText());
					}
					appCount++;
					if(appCount == 6){
						appCount = 0;
					}
				}
				appDataList.add(appData);
			}

			while(modIt.hasNext()){
				Data modData = new Data();
				Element modElement = (Element) modIt.next();
				for(Iterator it = modElement.elementIterator(); it.hasNext();){
					Element el = (Element)it.next();
					// Position 8 of the module array is CREATE_TIME, parsed with the same pattern.
					if(modCount == 8){
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						modData.add(mod[modCount], format.parse(el.getText()));
					}else{
						modData.add(mod[modCount], el.getText());
					}
					modCount++;
					if(modCount == 10){
						modCount = 0;
					}
				}

				modDataList.add(modData);
			}

			while(resIt.hasNext()){
				Data resData = new Data();
				Element resElement = (Element) resIt.next();
				for(Iterator it = resElement.elementIterator(); it.hasNext();){
					Element el = (Element)it.next();
					// Position 7 of the resource array is CREATE_TIME, parsed with the same
					// pattern.
					if(resCount == 7){
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						resData.add(res[resCount], format.parse(el.getText()));
					}else{
						resData.add(res[resCount], el.getText());
					}
					resCount++;
					if(resCount == 10){
						resCount = 0;
					}
				}

				resDataList.add(resData);
			}

		// Inserts start only after all three lists are parsed: apps, then modules, then resources,
		// each tagged with its table and ID key. A failing create stops the loop with the earlier
		// rows already sent.
		for(int i=0; i<appDataList.size(); i++){
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			appDataList.getData(i).setEntityName("PUB_APP");
			appDataList.getData(i).setPrimaryKey(new String[]{"ID"});
			ide.create(appDataList.getData(i));
		}

		for(int i=0; i<modDataList.size(); i++){
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			modDataList.getData(i).setEntityName("PUB_MODULE");
			modDataList.getData(i).setPrimaryKey(new String[]{"ID"});
			ide.create(modDataList.getData(i));
		}

		for(int i=0; i<resDataList.size(); i++){
			IDataExecute ide = DataBaseFactory.getDataBase(conn);
			resDataList.getData(i).setEntityName("PUB_RESOURCE");
			resDataList.getData(i).setPrimaryKey(new String[]{"ID"});
			ide.create(resDataList.getData(i));
		}

		return null;
	}

	/**
	 * Follows the same parse-then-insert flow as importDataByPath but reads from a stream, which
	 * it closes itself.
	 */
	public String importDataByDb(Connection conn,InputStream inputStream) throws Exception{
		//解析(读取)xml
		try {
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

			DataList appDataList = new DataList();
			DataList modDataList = new DataList();
			DataList resDataList = new DataList();

			//设置编码格式使中文不乱码
			reader.setEncoding("GBK");

			// The encoding was set to GBK before read, so the stream's bytes are decoded as GBK
			// rather than by detection.
			Document document = reader.read(inputStream);

				List appList = document.selectNodes("/amrList/appList/app");
				String[] app = {"ID","APP_NAME","DEVELOPER","VERSION","MEMO","CREATE_TIME"};

				List modList = document.selectNodes("/amrList/modList/mod");
				String[] mod = {"ID","APP_ID","CNAME","ENNAME","PMOUDLE","NEED_RIGHT","ADMIN_FLAG","STATUS","CREATE_TIME","MEMO"};

				List resList = document.selectNodes("/amrList/resList/res");
				String[] res = {"ID","MODULE_ID","CNAME","RES_URL","CTR_URL","IS_NAVIGATE","STATUS","CREATE_TIME","MEMO","IS_VERIFY_AUTH"};

				Iterator appIt = appList.iterator();
				Iterator modIt = modList.iterator();
				Iterator resIt = resList.iterator();

				int appCount = 0;
				int modCount = 0;
				int resCount = 0;

				while(appIt.hasNext()){
					Data appData = new Data();
					Element appElement = (Element) appIt.next();
					for(Iterator it = appElement.elementIterator(); it.hasNext();){
						Element el = (Element)it.next();
						if(appCount == 5){
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							appData.add(app[appCount], format.parse(el.getText()));
						}else{
							appData.add(app[appCount], el.getText());
						}
						appCount++;
						if(appCount == 6){
							appCount = 0;
						}
					}

					appDataList.add(appData);
				}

				while(modIt.hasNext()){
					Data modData = new Data();
					Element modElement = (Element) modIt.next();
					for(Iterator it = modElement.elementIterator(); it.hasNext();){
						Element el = (Element)it.next();
						if(modCount == 8){
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							modData.add(mod[modCount], format.parse(el.getText()));
						}else{
							modData.add(mod[modCount], el.getText());
						}
						modCount++;
						if(modCount == 10){
							modCount = 0;
						}
					}

					modDataList.add(modData);
				}

				while(resIt.hasNext()){
					Data resData = new Data();
					Element resElement = (Element) resIt.next();
					for(Iterator it = resElement.elementIterator(); it.hasNext();){
						Element el = (Element)it.next();
						if(resCount == 7){
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							resData.add(res[resCount], format.parse(el.getText()));
						}else{
							resData.add(res[resCount], el.getText());
						}
						resCount++;
						if(resCount == 10){
							resCount = 0;
						}
					}
					resDataList.add(resData);
				}

			for(int i=0; i<appDataList.size(); i++){
				IDataExecute ide = DataBaseFactory.getDataBase(conn);
				appDataList.getData(i).setEntityName("PUB_APP");
				appDataList.getData(i).setPrimaryKey(new String[]{"ID"});
				ide.create(appDataList.getData(i));
			}

			for(int i=0; i<modDataList.size(); i++){
				IDataExecute ide = DataBaseFactory.getDataBase(conn);
				modDataList.getData(i).setEntityName("PUB_MODULE");
				modDataList.getData(i).setPrimaryKey(new String[]{"ID"});
				ide.create(modDataList.getData(i));
			}

			for(int i=0; i<resDataList.size(); i++){
				IDataExecute ide = DataBaseFactory.getDataBase(conn);
				resDataList.getData(i).setEntityName("PUB_RESOURCE");
				resDataList.getData(i).setPrimaryKey(new String[]{"ID"});
				ide.create(resDataList.getData(i));
			}

			return null;

		} finally {
			// Closes the stream whether parsing and inserts succeed or throw; any error from close
			// is discarded so it cannot replace an exception already in flight.
			try {
				inputStream.close();
			} catch (Exception e) {

			}}
	}

	/**
	 * Joins the VALUE column of every row into one comma-separated string: rows X, Y and Z give
	 * "X,Y,Z", while a null or empty result gives "".
	 */
	public String findSavedOrganOfApp(Connection conn,String appId) throws Exception{

		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(this.getSql("findSavedOrganOfAppSQL",new Object[]{appId}));
		StringBuffer res = new StringBuffer();
		if(dataList!=null)
			for(int i=0;i<dataList.size();i++){
				Data data = dataList.getData(i);
				if(i==dataList.size()-1){
					res.append(data.getString("VALUE"));
				}else{
					res.append(data.getString("VALUE")).append(",");
				}
			}
		return res.toString();

	}

	/**
	 * The freshly made CodeList is replaced by whatever getCodeListBySql returns for the keyed
	 * tree query.
	 */
	public CodeList generateAllTree(Connection conn){

		CodeList codeList = new CodeList();

		codeList = UtilCode.getCodeListBySql(conn, this.getSql("resourceAppTreeSQL"));

		return codeList;
	}

	/**
	 * Joins VALUE the same way as findSavedOrganOfApp, using its own keyed query filled with
	 * appId.
	 */
	public String findSavedPersonOfApp(Connection conn, String appId) throws Exception{
		IDataExecute ide = DataBaseFactory.getDataBase(conn);
		DataList dataList = ide.find(this.getSql("findSavedPersonOfAppSQL", new Object[]{appId}));
		StringBuffer res = new StringBuffer();
		if(dataList!=null){
			for(int i=0;i<dataList.size();i++){
				Data data = dataList.getData(i);
				if(i==dataList.size()-1){
					res.append(data.getString("VALUE"));
				}else{
					res.append(data.getString("VALUE")).append(",");
				}
			}
		}
		return res.toString();
	}

}
