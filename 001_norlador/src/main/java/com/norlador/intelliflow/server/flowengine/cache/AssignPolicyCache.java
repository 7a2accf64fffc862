/*
 * Keeps an in-memory store of assignment policies, keyed by POID and grouped by group ID, plus a
 * bounded recency queue of AssignCacheInfo nodes that describe which template versions and units
 * are currently loaded. The static, synchronized register is the entry point: a node already
 * queued is moved to the front, and a new node goes through store. When the queue is full, store
 * first evicts the node at the back and hands it to AssignPolicyCacheLoader. The static methods
 * all work on the single cache held by Engine, not on the instance they are called through.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AssignPolicyCache {
	/**
	 * Keyed by POID, so adding a policy whose POID is already present replaces the earlier one.
	 */
	HashMap policies;//存储当前用户的流程静态策略类型 key=policyID,value=AssignPolicyVO
	HashMap policyGroups;//存储某一类型的静态策略.key=groupID,value=List
	/**
	 * The front holds the most recently pushed or promoted node and the back holds the next node
	 * to evict; membership and removal go through AssignCacheInfo.equals.
	 */
	LinkedList nodeQueue;//存储当前用户指定的节点策略AssignCacheInfo,易于管理策略缓存状态.
	/**
	 * The queue counts as full once its size reaches this value; see isFull.
	 */
	int maxSize;//最大允许队列数
	
	/**
	 * 构造用于缓存流程分配策略的类对象。
	 */
	
	public AssignPolicyCache() {
		policies = new HashMap();
		policyGroups = new HashMap();
		nodeQueue = new LinkedList();
		maxSize = 400;
		// The config value, when present, replaces the default of 400; a value that is not an
		// integer makes Integer.parseInt throw NumberFormatException from the constructor.
		String tmpSize = ConfigInfo.getConfigParameterValue("AssignCacheSize");
		if (tmpSize != null) {
			maxSize = Integer.parseInt(tmpSize);
		}
	}
	
	/**
	 * 获得一个Policy组
	 * @param groupID 策略组ID
	 * @return 策略组
	 */
	
	public List getPolicyGroup(String groupID) {
		// Returns the stored list itself, so changes by the caller show up in the cache; returns
		// null for an unknown group.
		return (List)policyGroups.get(groupID);
	}
	
	/**
	 * 根据策略ID获得策略vo。
	 * @param poID 策略ID
	 * @return Policy vo.
	 */
	
	public AssignPolicyVO findPolicy(String poID) {
		// The map is keyed by POID, but this scans every value and compares getPOID, so the cost
		// grows with the number of policies.
		Iterator iter = policies.values().iterator();
		
		while (iter.hasNext()) {
			AssignPolicyVO tmpPolicy = (AssignPolicyVO)iter.next();
			
			if (poID.equals(tmpPolicy.getPOID()))
				return tmpPolicy;
		}
		
		return null;
	}
	
	/**
	 * 根据输入条件获得策略vo。
	 * @param poPKG 策略所属的流程包
	 * @param poTemplate 策略所属的流程模板
	 * @param poMainVersion 策略所属的流程模板的主版本号
	 * @param poSubVersion 策略所属的流程模板的子版本号
	 * @param poNodeID 策略所属的流程模板中的节点定义ID
	 * @param poOwner 策略定义者所在单位ID
	 * @return Policy vo.
	 */
	
	public AssignPolicyVO findMatchingPolicy(String poPKG, String poTemplate, int poMainVersion, int poSubVersion, String poNodeID, String poOwner) {
		Iterator iter = policies.values().iterator();
		List result = new ArrayList();
		
		while (iter.hasNext()) {
			AssignPolicyVO tmpPolicy = (AssignPolicyVO)iter.next();
			
			// Every field must match exactly; a null field on a stored policy throws
			// NullPointerException from equals.
			if (tmpPolicy.getPackageId().equals(poPKG) && tmpPolicy.getTemplateId().equals(poTemplate) && (tmpPolicy.getMainVersion() == poMainVersion) && (tmpPolicy.getSubVersion() == poSubVersion) && tmpPolicy.getNodeId().equals(poNodeID) && tmpPolicy.getOwnerUnitId().equals(poOwner))
				result.add(tmpPolicy);
		}
		
		// Every match is collected, but only the first in HashMap iteration order is returned, and
		// that order is unspecified.
		if (result.size() > 0)
			return (AssignPolicyVO)result.get(0);
		else
			return null;
	}
	
	public void addPolicy(AssignPolicyVO newPolicy) {
		policies.put(newPolicy.getPOID(), newPolicy);
	}
	
	public void addPolicies(List pos) {
		if (pos != null) {
			Iterator iter = pos.iterator();
			
			while (iter.hasNext()) {
				AssignPolicyVO tmpPolicy = (AssignPolicyVO)iter.next();
				policies.put(tmpPolicy.getPOID(), tmpPolicy);
			}
		}
	}
	
	public void addPolicyGroup(String gID, List group) {
		Object gl = policyGroups.get(gID);
		// Holds a new ArrayList unless the group already exists, so the caller's list is copied in
		// and never kept itself; a null group makes addAll throw.
		List lGroup = new ArrayList();
		
		if (gl != null)
			lGroup = (List)gl;
		
		lGroup.addAll(group);
		policyGroups.put(gID, lGroup);
	}
	
	public void removePolicy(String poID) {
		// Null or blank IDs are ignored instead of being passed to the map.
		if (poID != null && !poID.trim().equals(""))
			policies.remove(poID);
	}
	
	public void removePolicyGroup(String gID) {
		if (gID != null && !gID.trim().equals(""))
			policyGroups.remove(gID);
	}
	
	/**
	 * 采用具有优先级策略的压栈操作。
	 * @param newNode 分配策略扫描节点缓存体
	 */
	
	public void pushNode(AssignCacheInfo newNode) {
		this.nodeQueue.addFirst(newNode);
	}
	
	/**
	 * 删除分配策略扫描节点缓存体。
	 * @param oldNode 分配策略扫描节点缓存体
	 */
	
	public void removeNode(AssignCacheInfo oldNode) {
		this.nodeQueue.remove(oldNode);
	}
	
	/**
	 * 弹出最低优先级的分配策略扫描节点缓存体。
	 * @return 分配策略扫描节点缓存体
	 */
	
	public AssignCacheInfo popNode() {
		// Takes from the back, which is the node least recently pushed or promoted; on an empty
		// queue removeLast throws NoSuchElementException.
		return (AssignCacheInfo)this.nodeQueue.removeLast();
	}
	
	/**
	 * 提升指定的分配策略扫描节点缓存体至最高级(除去自身)，调整队列顺序么。
	 * @param targetNode 指定的分配策略扫描节点缓存体
	 * return 该节点缓存体的提升状态
	 */
	
	public boolean promoteNode(AssignCacheInfo targetNode) {
		// getFirst throws NoSuchElementException on an empty queue; callers reach this only after
		// containsNode has returned true. If the node is already at the front, nothing changes and
		// false is returned.
		if (!((AssignCacheInfo)this.nodeQueue.getFirst()).equals(targetNode)) {
			nodeQueue.remove(targetNode);
			nodeQueue.addFirst(targetNode);
			return true;
		} else
			return false;
	}
	
	/**
	 * 是否包含指定的分配策略扫描节点缓存体
	 * @param targetNode 指定的分配策略扫描节点缓存体
	 * @return true包含∪false不包含
	 */
	
	public boolean containsNode(AssignCacheInfo targetNode) {
		return this.nodeQueue.contains(targetNode);
	}
	
	/**
	 * 指示分配策略扫描缓存是否已满
	 * @return 布尔值
	 */
	
	public boolean isFull() {
		boolean result = false;
		
		// With the default maxSize of 400, a queue of 399 nodes is not full and a queue of 400 is.
		if (this.nodeQueue.size() >= maxSize)
			result = true;
		
		return result;
	}
	
	/**
	 * 返回某个指定单位在策略库中的所有单位策略集合
	 * @param poPKG 策略所属的流程包
	 * @param poTemplate 策略所属的流程模板
	 * @param poMainVersion 策略所属的流程模板的主版本号
	 * @param poSubVersion 策略所属的流程模板的子版本号
	 * @param poOwnerUnitGUID 策略所属的订制单位ID
	 * @return 指定单位在策略库中的所有单位策略集合
	 */
	
	public List findPoliciesByOwner(String poPKG, String poTemplate, int poMainVersion, int poSubVersion, String poOwnerUnitGUID) {
		Iterator iter = policies.values().iterator();
		List result = new ArrayList();
		
		while (iter.hasNext()) {
			AssignPolicyVO tmpPolicy = (AssignPolicyVO)iter.next();
			
			// Same match as findMatchingPolicy without the node ID, and every match is returned;
			// the result is an empty list, never null, when nothing matches.
			if (tmpPolicy.getPackageId().equals(poPKG) && tmpPolicy.getTemplateId().equals(poTemplate) && (tmpPolicy.getMainVersion() == poMainVersion) && (tmpPolicy.getSubVersion() == poSubVersion) && tmpPolicy.getOwnerUnitId().equals(poOwnerUnitGUID))
				result.add(tmpPolicy);
		}
		
		return result;
	}
	
	/**
	 * 返回某个指定流程版本在策略库中的所有单位策略集合
	 * @param poPKG 策略所属的流程包
	 * @param poTemplate 策略所属的流程模板
	 * @param poMainVersion 策略所属的流程模板的主版本号
	 * @param poSubVersion 策略所属的流程模板的子版本号
	 * @return 指定流程模板所有版本或特定版本在策略库中的所有单位策略集合
	 */
	
	public List findPoliciesByVersion(String poPKG, String poTemplate, int poMainVersion, int poSubVersion) {
		Iterator iter = policies.values().iterator();
		List result = new ArrayList();
		
		while (iter.hasNext()) {
			AssignPolicyVO tmpPolicy = (AssignPolicyVO)iter.next();
			
			if (tmpPolicy.getPackageId().equals(poPKG) && tmpPolicy.getTemplateId().equals(poTemplate) && (tmpPolicy.getMainVersion() == poMainVersion) && (tmpPolicy.getSubVersion() == poSubVersion))
				result.add(tmpPolicy);
		}
		
		return result;
	}

	/**
	 * 将指定节点信息存放至缓冲区内对应缺省策略存储位
	 * 
	 * @param node
	 *            节点信息
	 * @return 添加成功状态，节点已存在时为0
	 */
	private static int store(AssignCacheInfo node) throws WorkflowException {

		AssignPolicyCache cache = Engine.getInstance().getAssignPolicyCache();

		// A node already in the queue returns 0 and is neither reloaded nor reordered.
		if (cache.containsNode(node)) {
			return 0;
		}

		/* 缓存溢出 */
		if (cache.isFull()) {
			// Evicts before adding so that the queue does not grow past maxSize; the evicted node
			// goes to the loader with "2".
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

		AssignPolicyCache cache = Engine.getInstance().getAssignPolicyCache();

		// Despite the method name, the node stays in the queue and is moved to the front.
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

		AssignPolicyCache cache = Engine.getInstance().getAssignPolicyCache();

		// Because register is static synchronized, this containsNode check and the promote or
		// store that follows it run as one step for all callers of register.
		if (cache.containsNode(node)) {
			remove(node);
		} else {
			store(node);
		}
	}

	public static synchronized void refresh(List nodesAdded, List nodesRemoved) {
		
		AssignPolicyCache cache = Engine.getInstance().getAssignPolicyCache();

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
				// The push comes before the check, so each add that fills the queue evicts the
				// back node right away. For example, with maxSize 400 and 399 queued nodes, the
				// push gives 400, isFull is true, and popNode brings it back to 399. Unlike store,
				// the evicted node is not passed to the loader.
				cache.pushNode(node);
				if (cache.isFull()) {
					cache.popNode();
				}
			}
		}

		
	}
}
