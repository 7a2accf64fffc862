/*
 * Keeps the engine's assignment-policy cache in step with stored policies. loadAllPolicies fills a
 * given cache with every stored policy and, for each one, its description group, all read through
 * one DAO from DaoFactory. handlePolicyChange applies one change, chosen by operation code, to the
 * engine's shared cache, and treats an update as a removal followed by a reload of the same key.
 * The owner-scoped and version-scoped removals look up matching policies in the cache itself and
 * act only while the engine reports the running status. Every eviction drops the same three
 * entries: the node entry for the policy's key, and the policy and description group under its
 * POID.
 */
package com.norlador.intelliflow.server.flowengine.cache;

import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.server.assign2.AssignDao;
import com.norlador.intelliflow.server.assign2.DaoFactory;
import com.norlador.intelliflow.server.flowengine.Engine;
import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public class AssignPolicyCacheLoader {

	/**
	 * All policies go in as one batch first; then each policy's description list is fetched by its
	 * POID and stored as that policy's group.
	 */
	public static void loadAllPolicies(AssignPolicyCache cache) throws WorkflowException{
		AssignDao dao =  DaoFactory.createDao();
		List policies=  dao.listAllAssignPolicies();
		cache.addPolicies(policies);
		for(Object item : policies ){
			AssignPolicyVO vo = (AssignPolicyVO) item;
			String policyId = vo.getPOID();
			List desc = dao.listAssignDescriptions(policyId);
			cache.addPolicyGroup(policyId, desc);
		}
	}
	
	/**
	 * Only a create passes on loadPolicy's result; delete, update and any unrecognised code return
	 * true, and an unrecognised code changes nothing. A false result therefore means only that a
	 * created key matched no stored policy.
	 */
	public static boolean handlePolicyChange(AssignCacheInfo uniqueKey,String operation)throws WorkflowException{
		AssignPolicyCache cache = Engine.getInstance().getAssignPolicyCache();
		if(operation.equals("1")){
			//新增一条策略
			return loadPolicy(uniqueKey,cache);
		}
		if(operation.equals("2")){
			//删除策略
			removePolicy(uniqueKey, cache);
		}else if(operation.equals("3")){
			//更新策略：先删除再重新加载
			resetPolicy(uniqueKey, cache);
		}
		return true;
	}
	
	
	/**
	 * Removal comes first, so a key whose stored policy has since been deleted ends with no cache
	 * entry at all, because loadPolicy then finds nothing and adds nothing; its false result is
	 * dropped here.
	 */
	private static void resetPolicy(AssignCacheInfo uniqueKey, AssignPolicyCache cache)throws WorkflowException {
		//删除原有的策略
		removePolicy(uniqueKey,cache);
		//重新加载策略
		loadPolicy(uniqueKey,cache);
	}

	/**
	 * Looks up the stored policy by the six values in uniqueKey; when none exists it returns false
	 * and leaves the cache untouched, otherwise it caches the policy and then its descriptions
	 * under the POID.
	 */
	private static boolean loadPolicy(AssignCacheInfo uniqueKey,AssignPolicyCache cache) throws WorkflowException {
		AssignDao dao =  DaoFactory.createDao();
		AssignPolicyVO policyVO = dao.findAssignPolicy(uniqueKey.getPkgId(), uniqueKey.getTmplId(), uniqueKey.getMainVersion(), uniqueKey.getSubVersion(), uniqueKey.getNodeId(), uniqueKey.getOrgId());
		if(policyVO != null){
			cache.addPolicy(policyVO);
			String poid = policyVO.getPOID();
			List desc = dao.listAssignDescriptions(poid);
			cache.addPolicyGroup(poid, desc);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * The POID comes from the cached policy and the DAO is never queried, so this still clears
	 * entries after the stored row is gone; a key with no cached match is a no-op.
	 */
	private static void removePolicy(AssignCacheInfo uniqueKey,AssignPolicyCache cache) throws WorkflowException {
		AssignPolicyVO vo = cache.findMatchingPolicy(uniqueKey.getPkgId(), uniqueKey.getTmplId(), uniqueKey.getMainVersion(), uniqueKey.getSubVersion(), uniqueKey.getNodeId(), uniqueKey.getOrgId());
		if(vo == null){
			return;
		}
		String poid = vo.getPOID();
		cache.removeNode(uniqueKey);
		cache.removePolicy(poid);
		cache.removePolicyGroup(poid);
		return;		
	}
	
	/**
	 * 从缓存中删除某个流程版本在指定单位下的所有策略
	 */
	public static void removePoliciesByOwner(String pkgId,String tmplId,int main,int sub,String orgId){
		//服务器没有启动，加载什么呀。
		if(Engine.getInstance().getStatus()!=Constant.ENGINE_STATUS_RUNNING){
			return ;
		}
		AssignPolicyCache cache = Engine.getInstance().getAssignPolicyCache();	
		//删除原有的策略
		List policys = cache.findPoliciesByOwner(pkgId, tmplId, main, sub, orgId);
		// Each policy's cache key is rebuilt from the policy's own fields, not from the method's
		// filter arguments, so the node entry removed is the one that policy was stored under.
		for(int i=0;i<policys.size();i++){
			AssignPolicyVO vo = (AssignPolicyVO)policys.get(i);
			
			AssignCacheInfo info = new AssignCacheInfo();
			info.setPkgId(vo.getPackageId());
			info.setTmplId(vo.getTemplateId());
			info.setMainVersion(vo.getMainVersion());
			info.setSubVersion(vo.getSubVersion());
			info.setOrgId(vo.getOwnerUnitId());
			info.setNodeId(vo.getNodeId());
			cache.removeNode(info);
			
			String poid = vo.getPOID();
			cache.removePolicy(poid);
			cache.removePolicyGroup(poid);
		}
	}
	
	/**
	 * 删除原有的策略 ，并不是重新加载
	 */
	public static void removePoliciesByVersion(String packageId,String templateId,int main,int sub){
		//服务器没有启动，加载什么呀。
		if(Engine.getInstance().getStatus()!=Constant.ENGINE_STATUS_RUNNING){
			return ;
		}
		AssignPolicyCache cache = Engine.getInstance().getAssignPolicyCache();	
		//删除原有的策略
		List policys = cache.findPoliciesByVersion(packageId, templateId,main, sub);
		// The lookup takes no unit, and each match is evicted with its own owner unit and node in
		// the rebuilt key.
		for(int i=0;i<policys.size();i++){
			AssignPolicyVO vo = (AssignPolicyVO)policys.get(i);
			AssignCacheInfo info = new AssignCacheInfo();
			info.setPkgId(vo.getPackageId());
			info.setTmplId(vo.getTemplateId());
			info.setMainVersion(vo.getMainVersion());
			info.setSubVersion(vo.getSubVersion());
			info.setOrgId(vo.getOwnerUnitId());
			info.setNodeId(vo.getNodeId());
			cache.removeNode(info);			
			String poid = vo.getPOID();
			cache.removePolicy(poid);
			cache.removePolicyGroup(poid);
		}
	}	
}
