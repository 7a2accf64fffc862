package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Iterator;
import java.util.List;

public class AssignPolicyCache {

	/**
	 * 将指定节点信息存放至缓冲区内对应缺省策略存储位
	 * 
	 * @param node
	 *            节点信息
	 * @return 添加成功状态，节点已存在时为0
	 */
	private static int store(AssignCacheInfo node) throws WorkflowException {

		AssignPolicyCache2 cache = Engine.getInstance().getProcessCache();

		// Returns 0 for a node already cached. Otherwise it returns 1, even when the loader
		// refuses the node and it is not pushed.
		if (cache.containsNode(node)) {
			return 0;
		}

		/* 缓存溢出 */
		if (cache.isFull()) {
			// When full, the evicted node goes to the loader with "2" before the new node is
			// checked with "1".
			AssignPolicyCacheLoader.handlePolicyChange(cache.popNode(), "2");
		}

		/* 查找新节点相关缺省策略是否存在 */
		if (AssignPolicyCacheLoader.handlePolicyChange(node, "1")) {
			cache.pushNode(node);
		}

		return 1;
	}

	/**
	 * 将指定节点信息在缓冲区中提升
	 * 
	 * @param node
	 *            节点信息
	 */
	private static void remove(AssignCacheInfo node) {

		AssignPolicyCache2 cache = Engine.getInstance().getProcessCache();

		cache.promoteNode(node);
	}

	/**
	 * 将指定节点信息登记到缓冲中，已存在时提升，否则存入
	 * 
	 * @param packageId
	 *            包标识
	 * @param templateId
	 *            模板标识
	 * @param mainVersion
	 *            主版本号
	 * @param subVersion
	 *            子版本号
	 * @param orgId
	 *            归属单位
	 * @param type
	 *            类型
	 */
	public static synchronized void register(String packageId,
			String templateId, int mainVersion, int subVersion, String orgId,
			String type) throws WorkflowException {
		AssignCacheInfo node = new AssignCacheInfo(packageId, templateId,
				mainVersion, subVersion, orgId, type);

		AssignPolicyCache2 cache = Engine.getInstance().getProcessCache();

		// Present nodes are promoted and others stored. The class lock keeps register and refresh
		// from interleaving.
		if (cache.containsNode(node)) {
			remove(node);
		} else {
			store(node);
		}
	}

	public static synchronized void refresh(List nodesAdded, List nodesRemoved) {
		
		AssignPolicyCache2 cache = Engine.getInstance().getProcessCache();

		// 删除节点
		if (nodesRemoved != null && nodesRemoved.size() > 0) {
			Iterator tmpIt = nodesRemoved.iterator();
			AssignCacheInfo node = new AssignCacheInfo();
			while (tmpIt.hasNext()) {
				AssignPolicyVO vo = (AssignPolicyVO) tmpIt.next();
				node.setPkgId(vo.getPackageId());
				node.setTmplId(vo.getTemplateId());
				node.setMainVersion(vo.getMainVersion());
				node.setSubVersion(vo.getSubVersion());
				node.setOrgId(vo.getOwnerUnitId());
				cache.removeNode(node);
			}
		}

		// 增加节点
		if (nodesAdded != null && nodesAdded.size() > 0) {
			Iterator tmpIt = nodesAdded.iterator();
			AssignCacheInfo node = new AssignCacheInfo();
			while (tmpIt.hasNext()) {
				AssignPolicyVO vo = (AssignPolicyVO) tmpIt.next();
				node.setPkgId(vo.getPackageId());
				node.setTmplId(vo.getTemplateId());
				node.setMainVersion(vo.getMainVersion());
				node.setSubVersion(vo.getSubVersion());
				node.setOrgId(vo.getOwnerUnitId());
				cache.pushNode(node);
				// Here eviction follows the push, and the popped node is not passed to the loader.
				if (cache.isFull()) {
					cache.popNode();
				}
			}
		}

		
	}
}
