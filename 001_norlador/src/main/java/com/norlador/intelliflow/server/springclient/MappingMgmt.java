/*
 * Declares storage and deployment of action mappings for templates. ActionMappings are saved with
 * updateDesignMapping and published with deployDesignMapping. Mappings are looked up by template
 * and activity, or by package, template and major/minor version, and deleted together with their
 * node configuration by the same four keys. Unlike the other interfaces in this package, every
 * method declares MappingException rather than WorkflowException.
 */
package com.norlador.intelliflow.server.springclient;

import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.util.exception.MappingException;

import java.util.List;

public interface MappingMgmt {
    public static final String BEAN_ID = "mappingMgmtService" ;
    
    /**
     * 保存映射配置
     */
    public void updateDesignMapping(ActionMappings actionMappings) throws MappingException;
    
    /**
     * 检索映射配置
     */
    public List getDesignMapping(String templateId, String activityId)  throws MappingException;

    /**
     * Single-result overload, keyed by package id, template id, major and minor version and a
     * deployed flag. It returns one DesignMappingVO, where the two-argument form keyed by template
     * and activity id returns a List.
     */
    public DesignMappingVO getDesignMapping(String packageId, String templateId, int majorVersion, int minorVersion, boolean deployed)  throws MappingException;

    /**
     * 发布映射配置
     */
    public void deployDesignMapping(ActionMappings actionMappings)  throws MappingException;

    /**
     * 删除映射配置
     */
    public void deleteActionMapping(String packageId, String templateId, int majorVersion, int minorVersion) throws MappingException;

    /**
     * 删除节点配置
     */
    public void deleteNodeConfig(String packageId, String templateId, int majorVersion, int minorVersion) throws MappingException;

    /**
     * @description To save as and deploy activity mapping
     */
    public int saveAndDeployActionMapping(String packageId, String oldPoid, int tempMajorVersion, int tempMinorVersion, String newPoid) throws MappingException;

    /**
     * @description 判断模板映射策略是否匹配
     */
    boolean isMatchTemplatePolicy(String actDef,String currentPolicy,String currentActivity) throws MappingException;
}
