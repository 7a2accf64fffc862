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

    DesignPolicyDao designPolicyDao = new DesignPolicyDao();


    public void updateDesignPolicy(DesignPolicyVO designPolicyVO) throws WorkflowException {

        designPolicyDao.update(designPolicyVO);

    }

    public void addDesignPolicy(DesignPolicyVO designPolicyVO) throws WorkflowException {

        designPolicyDao.insert(designPolicyVO);

    }


    public boolean hasDesignPolicy(String id, String name, int majorVersion, int minorVersion, String handle) throws WorkflowException {
        boolean hasDesignPolicy = false;
        String sCondition = " PackageId='" + id + "' and TemplateId='" + name + "' and MainVersion=" + majorVersion + " and SubVersion=" + minorVersion+" and OwnerOrgId='"+handle+"'";
        List lstValues = designPolicyDao.queryList(sCondition);
        if (lstValues.size() > 0) {
            hasDesignPolicy = true;
        }
        return hasDesignPolicy;
    }

    public boolean isDesignPolicyAllowed(String id, String name, int majorVersion, int minorVersion, String handle) throws WorkflowException {
        boolean isAllowed = false;
        String sCondition = " PackageId='" + id + "' and TemplateId='" + name + "' and MainVersion=" + majorVersion + " and SubVersion=" + minorVersion+" and OwnerOrgId='"+handle+"' and IsDeployed=1";
        List lstValues = designPolicyDao.queryList(sCondition);
        if (lstValues.size() > 0) {
            isAllowed = true;
        }
        return isAllowed;
    }

    public String getDesignPolicyValue(String id, String name, int majorVersion, int minorVersion, String handle) throws WorkflowException {
        String value = null;
        String sCondition = " PackageId='" + id + "' and TemplateId='" + name + "' and MainVersion=" + majorVersion + " and SubVersion=" + minorVersion+" and OwnerOrgId='"+handle+"'";
        List lstValues = designPolicyDao.queryList(sCondition);
        if (lstValues.size() > 0) {
            value = ((DesignPolicyVO) lstValues.get(0)).getHandle();
        }
        return value;
    }

    public Vector listDesignPolicyNames(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException {
        Vector names = new Vector();
        List lstNames = null;
        String sCondition = " PackageId='" + packageId + "' and TemplateId='" + templateId + "' and MainVersion=" + majorVersion + " and SubVersion=" + minorVersion;
        List lstValues = designPolicyDao.queryList(sCondition);
        for (int i = 0; i < lstValues.size(); i++) {
            DesignPolicyVO policy = ((DesignPolicyVO) lstValues.get(i));
            names.add(new AssignOrgInfo(policy.getOwnerOrgId(), policy.getOwnerOrgName()));
        }
        return names;
    }

    public DesignPolicyVO getDesignPolicy(String packageId, String templateId, int majorVersion, int minorVersion, String staffId) throws WorkflowException {
        DesignPolicyVO policy = null;
        String sCondition = " PackageId='" + packageId + "' and TemplateId='" + templateId + "' and MainVersion=" + majorVersion + " and SubVersion=" + minorVersion+" and OwnerOrgId='"+staffId+"'";
        List lstValues = designPolicyDao.queryList(sCondition);
        if (lstValues.size() > 0) {
            policy = (DesignPolicyVO) lstValues.get(0);
        }
        return policy;
    }

    public List listDesignPolicies(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException {

        String sCondition = " PackageId='" + packageId + "' and TemplateId='" + templateId + "' and MainVersion=" + majorVersion + " and SubVersion=" + minorVersion;
        return designPolicyDao.queryList(sCondition);
    }


    /**
     * 删除指定机构的设计策略
     */
    public void saveDesignPolicy(String packageId, String templateId, int majorVersion, int minorVersion, String organId) throws WorkflowException {

        String sCondition = " PackageId='" + packageId + "' and TemplateId='" + templateId + "' and MainVersion=" + majorVersion + " and SubVersion=" + minorVersion+" and OwnerOrgId='"+organId+"'";
        designPolicyDao.deleteByCondition(sCondition);
    }


    public void deleteDesignPolicies(String packageId, String templateId, int majorVersion, int minorVersion) throws WorkflowException {
        String sCondition = " PackageId='" + packageId + "' and TemplateId='" + templateId + "' and MainVersion=" + majorVersion + " and SubVersion=" + minorVersion;
        designPolicyDao.deleteByCondition(sCondition);
    }


    public void addAssignPolicy(AssignPolicyVO assignPolicyVO) throws WorkflowException {
        AssignPolicyDao dao = new AssignPolicyDao();
        dao.insert(assignPolicyVO);
    }

    public void deleteAssignPolicy(AssignPolicyVO assignPolicyVO) throws WorkflowException {
        AssignPolicyDao dao = new AssignPolicyDao();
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
        dao.deleteWhere(subFlowHandle);
    }

    public void addAssignDescription(AssignDescriptionVO description) throws WorkflowException {
        AssignDescriptionDao dao = new AssignDescriptionDao();
        dao.insert(description);
    }

    public void deleteAssignDescription(AssignDescriptionVO description) throws WorkflowException {
        AssignDescriptionDao dao = new AssignDescriptionDao();
        dao.deleteByPoid(description.getPOID());
    }

    public void updateAssignDescription(AssignDescriptionVO description) throws WorkflowException {
        AssignDescriptionDao dao = new AssignDescriptionDao();
        dao.update(description);
    }

    public void deleteAssignPoliciesByHandle(String handle) throws WorkflowException {
        AssignDescriptionDao dao = new AssignDescriptionDao();
        dao.delete(handle);
    }

}
