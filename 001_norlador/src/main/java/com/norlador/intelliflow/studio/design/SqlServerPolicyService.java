/*
 * Stores and queries design policies through one shared DesignPolicyDao, with each query built as
 * a placeholder condition on package, template, main and sub version, plus owner organization id
 * when one organization is meant. Assignment policies and assignment descriptions go through a new
 * AssignPolicyDao or AssignDescriptionDao made in each call. Apart from that DAO field the class
 * keeps no state, so its methods can be called in any order. Lookups treat an empty result as
 * absent and return false, null or an empty collection.
 */
package com.norlador.intelliflow.studio.design;

import com.norlador.intelliflow.dao5.AssignDescriptionDao;
import com.norlador.intelliflow.dao5.AssignPolicyDao;
import com.norlador.intelliflow.dao5.DesignPolicyDao;
import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.studio.assign.AssignOrgInfo;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;
import java.util.Vector;

/**
 * <p>设计策略与委派策略服务</p>
 */
public class SqlServerPolicyService implements PolicyService {

    /**
     * Created with the service and used by every design-policy method.
     */
    DesignPolicyDao designPolicyDao = new DesignPolicyDao();


    public void updateDesignPolicy(DesignPolicyVO designPolicyVO) throws WorkflowException {

        designPolicyDao.update(designPolicyVO);

    }

    public void addDesignPolicy(DesignPolicyVO designPolicyVO) throws WorkflowException {

        designPolicyDao.insert(designPolicyVO);

    }


    /**
     * Binds id to PackageId, name to TemplateId and handle to OwnerOrgId, in placeholder order;
     * any number of matching rows above zero gives true.
     */
    public boolean hasDesignPolicy(String id, String name, int majorVersion, int minorVersion, String handle) throws WorkflowException {
        boolean hasDesignPolicy = false;
        String sCondition = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
        List lstValues = designPolicyDao.queryList(sCondition, id, name, majorVersion, minorVersion, handle);
        if (lstValues.size() > 0) {
            hasDesignPolicy = true;
        }
        return hasDesignPolicy;
    }

    public boolean isDesignPolicyAllowed(String id, String name, int majorVersion, int minorVersion, String handle) throws WorkflowException {
        boolean isAllowed = false;
        // The added IsDeployed=1 filter means a stored but undeployed policy makes this false
        // while hasDesignPolicy still returns true.
        String sCondition = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=? and IsDeployed=1";
        List lstValues = designPolicyDao.queryList(sCondition, id, name, majorVersion, minorVersion, handle);
        if (lstValues.size() > 0) {
            isAllowed = true;
        }
        return isAllowed;
    }

    public String getDesignPolicyValue(String id, String name, int majorVersion, int minorVersion, String handle) throws WorkflowException {
        String value = null;
        String sCondition = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
        List lstValues = designPolicyDao.queryList(sCondition, id, name, majorVersion, minorVersion, handle);
        if (lstValues.size() > 0) {
            // Only the first row counts; with several matches, which one comes first is left to
            // the DAO's query order.
            value = ((DesignPolicyVO) lstValues.get(0)).getHandle();
        }
        return value;
    }

    /**
     * The result is never null: no matching rows give an empty Vector.
     */
    public Vector listDesignPolicyNames(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException {
        Vector names = new Vector();
        List lstNames = null;
        String sCondition = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=?";
        List lstValues = designPolicyDao.queryList(sCondition, packageId, templateId, majorVersion, minorVersion);
        for (int i = 0; i < lstValues.size(); i++) {
            DesignPolicyVO policy = ((DesignPolicyVO) lstValues.get(i));
            // One AssignOrgInfo per row, so an organization owning two rows for this version
            // appears twice.
            names.add(new AssignOrgInfo(policy.getOwnerOrgId(), policy.getOwnerOrgName()));
        }
        return names;
    }

    /**
     * staffId is bound to the OwnerOrgId placeholder, the same column the other
     * single-organization queries use.
     */
    public DesignPolicyVO getDesignPolicy(String packageId, String templateId, int majorVersion, int minorVersion, String staffId) throws WorkflowException {
        DesignPolicyVO policy = null;
        String sCondition = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
        List lstValues = designPolicyDao.queryList(sCondition, packageId, templateId, majorVersion, minorVersion, staffId);
        if (lstValues.size() > 0) {
            policy = (DesignPolicyVO) lstValues.get(0);
        }
        return policy;
    }

    public List listDesignPolicies(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException {

        String sCondition = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=?";
        // Returns the DAO's list as it comes, so empty or null handling is whatever queryList
        // gives.
        return designPolicyDao.queryList(sCondition, packageId, templateId, majorVersion, minorVersion);
    }


    /**
     * 删除指定机构的设计策略
     */
    public void deleteDesignPolicy(String packageId, String templateId, int majorVersion, int minorVersion, String organId) throws WorkflowException {

        String sCondition = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=? and OwnerOrgId=?";
        // Removes only the named organization's rows; deleteDesignPolicies below drops the owner
        // condition and clears every organization's policy for that version.
        designPolicyDao.deleteByCondition(sCondition, packageId, templateId, majorVersion, minorVersion, organId);
    }


    public void deleteDesignPolicies(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException {
        String sCondition = " PackageId=? and TemplateId=? and MainVersion=? and SubVersion=?";
        designPolicyDao.deleteByCondition(sCondition, packageId, templateId, majorVersion, minorVersion);
    }


    public void addAssignPolicy(AssignPolicyVO assignPolicyVO) throws WorkflowException {
        AssignPolicyDao dao = new AssignPolicyDao();
        dao.insert(assignPolicyVO);
    }

    public void deleteAssignPolicy(AssignPolicyVO assignPolicyVO) throws WorkflowException {
        AssignPolicyDao dao = new AssignPolicyDao();
        // Only the POID is read, so the other fields of the passed object play no part in the
        // delete.
        dao.deleteById(assignPolicyVO.getPOID());

    }

    public void updateAssignPolicy(AssignPolicyVO assignPolicyVO) throws WorkflowException {
        AssignPolicyDao dao = new AssignPolicyDao();
        dao.update(assignPolicyVO);

    }

    public List listAssignPolicies(String handle) throws WorkflowException {
        AssignPolicyDao dao = new AssignPolicyDao();
        return dao.queryList(handle);
    }

    public void clearAssignPolicies(String subFlowHandle) throws WorkflowException {
        AssignPolicyDao dao = new AssignPolicyDao();
        // Every assignment policy matching subFlowHandle is removed in one call rather than one by
        // one.
        dao.deleteWhere(subFlowHandle);
    }

    public void addAssignDescription(AssignDescriptionVO description) throws WorkflowException {
        AssignDescriptionDao dao = new AssignDescriptionDao();
        dao.insert(description);
    }

    public void deleteAssignDescription(AssignDescriptionVO description) throws WorkflowException {
        AssignDescriptionDao dao = new AssignDescriptionDao();
        // As with assignment policies, only the description's POID selects the row.
        dao.deleteByPoid(description.getPOID());
    }

    public void updateAssignDescription(AssignDescriptionVO description) throws WorkflowException {
        AssignDescriptionDao dao = new AssignDescriptionDao();
        dao.update(description);
    }

    public void deleteAssignPoliciesByHandle(String handle) throws WorkflowException {
        AssignDescriptionDao dao = new AssignDescriptionDao();
        // Goes through AssignDescriptionDao, so it removes assignment descriptions for the handle;
        // assignment policies held by AssignPolicyDao are cleared by clearAssignPolicies instead.
        dao.delete(handle);
    }

}
