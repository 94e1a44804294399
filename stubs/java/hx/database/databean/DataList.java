/*
 * 替代件：hx 平台基础库的 hx.database.databean.DataList（原库不在任何仓库中），仅含本项目调用的成员。
 * 记录（Data）的列表。
 */
package hx.database.databean;

import java.util.ArrayList;

public class DataList extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	public Data getData(int index) {
		return (Data) get(index);
	}
}
