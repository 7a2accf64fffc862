package com.norlador.intelliflow.server.assign;

import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.server.assign2.AssignService;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * <pre>
 * 分派策略查找器
 * </pre>
 */
public class AssignPolicyLookup {
	/**
	 * <pre>
	 * 查询指定模板结点对于的分派策略
	 * </pre>
	 * 
	 * @param packageId 模板所在包ID
	 * @param templateId 模板定义ID
	 * @param mainVersion 主版本
	 * @param subVersion 次版本
	 * @param nodeId 结点ID
	 * @param ownerUnitId 发起单元
	 * @return 分派策略VO对象，如果没有对应的分派策略则返回null
	 */
	public AssignPolicyVO queryPolicy(String packageId, String templateId, int mainVersion, int subVersion, String nodeId,
			String ownerUnitId) throws WorkflowException {
		// Every lookup here delegates to a fresh AssignService. A null result means there is no
		// policy for that node and owner unit.
		return new AssignService().getPolicy(packageId, templateId, mainVersion, subVersion, nodeId, ownerUnitId);
	}

	/**
	 * <pre>
	 * 查询指定模板结点对于的分派策略，并且是发起单元为参数中指定的发起单元
	 * </pre>
	 * 
	 * @param packageId 模板所在包ID
	 * @param templateId 模板定义ID
	 * @param mainVersion 主版本
	 * @param subVersion 次版本
	 * @param nodeId 结点ID
	 * @param ownerUnitId 发起单元
	 * @return 分派策略VO对象，如果没有对应的分派策略则返回null
	 */
	public AssignPolicyVO queryPolicyWithOwner(String packageId, String templateId, int mainVersion, int subVersion, String nodeId,
			String ownerUnitId) throws WorkflowException {
		// Passes the same arguments as queryPolicy, so it returns whatever queryPolicy returns for
		// them.
		return queryPolicy(packageId, templateId, mainVersion, subVersion, nodeId, ownerUnitId);
	}

	/**
	 * <pre>
	 * 查询指定模板结点对于的分派策略，并且是发起单元为缺省发起单元(0)
	 * </pre>
	 * 
	 * @param packageId 模板所在包ID
	 * @param templateId 模板定义ID
	 * @param mainVersion 主版本
	 * @param subVersion 次版本
	 * @param nodeId 结点ID
	 * @return 分派策略VO对象，如果没有对应的分派策略则返回null
	 */
	public AssignPolicyVO queryPolicyDefaultOwner(String packageId, String templateId, int mainVersion, int subVersion, String nodeId)
			throws WorkflowException {
		// The default owner unit is the literal "0".
		return queryPolicy(packageId, templateId, mainVersion, subVersion, nodeId, "0");
	}

	/**
	 * <pre>
	 * 查询指定模板结点对于的分派策略，并且是发起单元为无发起单元(0)
	 * </pre>
	 * 
	 * @param packageId 模板所在包ID
	 * @param templateId 模板定义ID
	 * @param mainVersion 主版本
	 * @param subVersion 次版本
	 * @param nodeId 结点ID
	 * @return 分派策略VO对象，如果没有对应的分派策略则返回null
	 */
	public AssignPolicyVO queryPolicyNoOwner(String packageId, String templateId, int mainVersion, int subVersion, String nodeId)
			throws WorkflowException {
		// Uses the same "0" owner as queryPolicyDefaultOwner, so both calls return the same
		// result.
		return queryPolicy(packageId, templateId, mainVersion, subVersion, nodeId, "0");
	}

	/**
	 * <pre>
	 * 获取指定分派策略的分派描述列表
	 * </pre>
	 * 
	 * @param policy 分派策略VO对象
	 * @return AssignDescriptonVO对象列表
	 */
	public List listDescriptions(AssignPolicyVO policy) throws WorkflowException {
		// Holds AssignDescriptionVO items; ParticipantAssigner treats a null or empty list as an
		// error.
		return new AssignService().listPolicyEntries(policy);
	}

	public void setWorkload(String staffId, int workload) throws WorkflowException {
		// Stores the given value as the absolute workload; it does not add to the stored one.
		new AssignService().updateWorkload(staffId, workload);
	}

	public int getWorkload(String staffId) throws WorkflowException {
		return new AssignService().getWorkload(staffId);
	}
}
