/*
 * Service layer that sits over the assignment DAO and the engine's policy cache. Package listing
 * and workload reads and writes go through DaoFactory.createDao(), while the policy lookups
 * register their key with AssignPolicyCache and then read from the engine's cache instance.
 */
package com.norlador.intelliflow.server.assign2;

import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.server.flowengine.cache.AssignPolicyCache;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护分配策略的功能的内部实现
 * 
 */
public class AssignService {

	/**
	 * 取得所有流程包
	 * 
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	public List listAllPolicies() throws WorkflowException {
		// Returns the process packages from listPackages. No policies are read here.
		List retList = DaoFactory.createDao().listPackages();
		return retList;
	}

	public AssignPolicyVO getPolicy(String packageId, String templateId, int mainVersion, int subVersion, String nodeId, String ownerId)
			throws WorkflowException {
		// The six key values are registered with AssignPolicyCache before the engine's cache is
		// queried with the same values, so registration always comes before the lookup.
		AssignPolicyCache.register(packageId, templateId, mainVersion, subVersion, nodeId, ownerId);

		return Engine.getInstance().getAssignPolicyCache().findMatchingPolicy(packageId, templateId, mainVersion, subVersion, nodeId, ownerId);
	}

	@SuppressWarnings("unchecked")
	public List listPolicyEntries(AssignPolicyVO policyVO) throws WorkflowException {
		AssignPolicyCache.register(policyVO.getPackageId(), policyVO.getTemplateId(), policyVO.getMainVersion(), policyVO.getSubVersion(), policyVO
				.getNodeId(), policyVO.getOwnerUnitId());

		List entries = new ArrayList();
		// The empty list built above is discarded and replaced by the cache's policy group for
		// this policy's POID.
		entries = Engine.getInstance().getAssignPolicyCache().getPolicyGroup(policyVO.getPOID());
		return entries;
	}

	public void updateWorkload(String staffId, int add_workload) throws WorkflowException {
		// setWorkload stores this value as the new workload. It is not added to the one already
		// stored.
		DaoFactory.createDao().setWorkload(staffId, add_workload);
	}

	public int getWorkload(String staffid) throws WorkflowException {
		return DaoFactory.createDao().getWorkload(staffid);
	}
}
