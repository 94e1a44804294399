/*
 * Loads the listener class named by implClass through reflection and hands it each row of dataList
 * as an organization add. Any exception stops the loop and is only printed.
 */
package com.hx.framework.sync;

import com.hx.framework.organ.sync.OrganSyncEventListener;
import com.hx.framework.organ.vo.Organ;

import hx.database.databean.Data;
import hx.database.databean.DataList;

/**
 * 同步组织机构线程类
 */
public class OrgSyncThread implements Runnable {
	private DataList dataList;
	private String implClass;

	public OrgSyncThread(DataList dataList, String implClass) {
		this.dataList = dataList;
		this.implClass = implClass;
	}

	@Override
	public void run() {
		try {
			// implClass must name an OrganSyncEventListener that has a public no-argument
			// constructor.
			OrganSyncEventListener listener = (OrganSyncEventListener)Class.forName(implClass).newInstance();
			for (int i = 0; i < dataList.size(); i++) {
				Data data = dataList.getData(i);
				Organ o = Organ.fromData(data);
				// 组织机构数据同步
				listener.onAdd(null, o, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
