/*
 * Manages cluster nodes through the clusterManage actions as admin: two nodes are added, one is
 * modified and viewed, and both are deleted in one batch. Each step is checked against
 * BZ_CLUSTERNODE. ClusterAddAjax, called through AjaxServlet, answers node details as XML for an
 * existing node and an empty body otherwise.
 */
package com.hx.framework.clustermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hx.framework.FrameworkTestCase;

import hx.ajax.AjaxServlet;
import hx.database.databean.Data;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 集群节点：添加、修改、查看、批量删除，ClusterAddAjax 回答节点是否已有
 */
public class ClusterManageActionTest extends FrameworkTestCase {

	/**
	 * Asks ClusterAddAjax about one node id and returns its raw answer text.
	 */
	private static String nodeAnswer(String nodeId) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/framework/ajax/com.hx.framework.clustermanage.ClusterAddAjax");
		req.setPathInfo("/com.hx.framework.clustermanage.ClusterAddAjax");
		req.setParameter("CLUSTERNODE_ID", nodeId);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new AjaxServlet().service(req, resp);
		return resp.getContentAsString();
	}

	/**
	 * Clears earlier parameters and adds a node with the given id and address, on port 8080 in
	 * cluster 1.
	 */
	private void addNode(String nodeId, String ip) throws Exception {
		request.removeAllParameters();
		request.setParameter("CLUSTERNODE_NODEID", nodeId);
		request.setParameter("CLUSTERNODE_IPADDRESS", ip);
		request.setParameter("CLUSTERNODE_PORT", "8080");
		request.setParameter("CLUSTERNODE_CLUSTERID", "1");
		execute("/clustermanage/clusterManage_add.action");
	}

	@Test
	public void addModifyViewAndDeleteNodes() throws Exception {
		login("admin", "admin123");
		addNode("T_NODE1", "10.0.0.1");
		addNode("T_NODE2", "10.0.0.2");
		// The new node records the person who added it, P0001 for admin.
		assertEquals("P0001", queryString("SELECT PERSON_ID FROM BZ_CLUSTERNODE WHERE NODEID = 'T_NODE1'"));

		request.removeAllParameters();
		// Only the port is sent; the view below shows the address unchanged, so fields left out of
		// a modify are kept.
		request.setParameter("CLUSTERNODE_NODEID", "T_NODE1");
		request.setParameter("CLUSTERNODE_PORT", "9090");
		execute("/clustermanage/clusterManage_modify.action");
		request.removeAllParameters();
		request.setParameter("NODEID", "T_NODE1");
		// queryDetail returns querydetail and puts the node's row in the data attribute.
		assertEquals("querydetail", execute("/clustermanage/clusterManage_queryDetail.action"));
		Data data = (Data) request.getAttribute("data");
		assertEquals("9090", data.getString("PORT"));
		assertEquals("10.0.0.1", data.getString("IPADDRESS"));

		request.removeAllParameters();
		// Batch delete takes node ids joined by #; afterwards neither row is left.
		request.setParameter("IDS", "T_NODE1#T_NODE2");
		execute("/clustermanage/clusterManage_deleteBatch.action");
		assertEquals("0", queryString("SELECT COUNT(*) FROM BZ_CLUSTERNODE WHERE NODEID IN ('T_NODE1', 'T_NODE2')"));
	}

	@Test
	public void addAjaxAnswersForAnExistingNodeOnly() throws Exception {
		login("admin", "admin123");
		addNode("T_NODE3", "10.0.0.3");
		assertTrue(nodeAnswer("T_NODE3").contains("<IPADDRESS>10.0.0.3</IPADDRESS>"));
		// An unknown node gets an empty string rather than an XML element.
		assertEquals("", nodeAnswer("T_NODE_NONE"));
	}
}
