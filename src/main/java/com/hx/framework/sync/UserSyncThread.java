package com.hx.framework.sync;

import com.hx.framework.person.sync.UserSyncEventListener;
import com.hx.framework.person.vo.PersonAccount;

import hx.database.databean.Data;
import hx.database.databean.DataList;

/**
 * Runnable that loads a user sync listener by class name and pushes accounts from a DataList to
 * it. Failures are printed, not rethrown.
 */
public class UserSyncThread implements Runnable{

	private DataList dataList;
	private String implClass;
	
	public UserSyncThread(DataList dataList, String implClass){
		this.dataList = dataList;
		this.implClass = implClass;
	}
	
	public void run() {
		try {
			// implClass must name a UserSyncEventListener with a public no-argument constructor.
			UserSyncEventListener listener = (UserSyncEventListener)Class.forName(implClass).newInstance();
			for(int i=0; i<dataList.size(); i++){
				Data data = dataList.getData(i);
				PersonAccount pa = PersonAccount.fromData(data);
				// Each row is converted with PersonAccount.fromData and passed with null and false
				// as the other arguments.
				listener.addAccount(null, pa, false);
				// only the first five accounts are synchronized
				if(i == 4){
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
