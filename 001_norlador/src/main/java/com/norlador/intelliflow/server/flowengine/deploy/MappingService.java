/*
 * Keeps two stored forms of a template's page mappings, both keyed by package id, template id,
 * main version and sub version. One is a design mapping that holds the whole ActionMappings
 * document as XML; the other is an action mapping table with one row per node. saveDesignMapping
 * marshals the document and inserts or updates the design row, replaceActionMappings rewrites the
 * table rows from a parsed document, and getDesignMappingOrRestore and restoreActionMappings copy
 * one form into the other. uploadMappingFile parses a mapping file, checks its ids against the
 * chosen template, validates it and then writes both forms, while checkMappingFile performs only
 * the id check. Both DAO fields are created once per instance and shared by every method.
 */
package com.norlador.intelliflow.server.flowengine.deploy;

import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.mapping.dao.MappingMgmtDAO;
import com.norlador.intelliflow.mapping.dao.MappingMgmtDAOFactory;
import com.norlador.intelliflow.mapping.vo.ActionMappingVO;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.xml.ActionMapping;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.studio.design.DatabaseServiceFactory;
import com.norlador.intelliflow.studio.design.PackageService;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class MappingService {

    /**
     * DAO for both the design mapping rows and the action mapping table; every persistence call in
     * this class goes through it.
     */
    private MappingMgmtDAO mappingDAO = MappingMgmtDAOFactory.getMappingMgmtDAO();

    /**
     * Used only to read the stored design template that an uploaded mapping file is checked
     * against.
     */
    private PackageService studioService = DatabaseServiceFactory.create();

    /**
     * 保存页面映射
     */
    public void saveDesignMapping(ActionMappings mappings) throws MappingException {
        String xml = new String();
        try {
            // Serializes the whole mapping document; any marshalling failure is wrapped in
            // MappingException before anything is written.
            xml = EngineXmlParser.marshal(mappings, false);
        } catch (Exception ex) {
            throw new MappingException(ex);
        }
        DesignMappingVO designMapping = new DesignMappingVO();
        designMapping.setContent(xml);
        designMapping.setPkgId(mappings.getPackageId());
        designMapping.setTemplateId(mappings.getTemplateId());
        designMapping.setMainVersion(mappings.getMainVersion());
        designMapping.setSubVersion(mappings.getSubVersion());
        designMapping.setSchemaVersion(mappings.getSchemaVersion());
        // A freshly saved mapping is always stored as not deployed, with an empty remark.
        designMapping.setIsDeployed(false);
        designMapping.setRemark("");
        // Looks up the existing row for the same package, template and version pair to choose
        // between insert and update.
        String desighnMappingHandle = mappingDAO.getHandleOfDesignMapping(designMapping.getPkgId(),
            designMapping.getTemplateId(), designMapping.getMainVersion(), designMapping.getSubVersion());

        if (desighnMappingHandle == null) {
            // No row exists yet, so a new UUID handle identifies the inserted design mapping.
            desighnMappingHandle = UUIDGenerator.generate(null);
            designMapping.setHandle(desighnMappingHandle);
            mappingDAO.insertDesignMapping(designMapping);
        } else {
            // Both branches reuse the existing handle and update in place, so saving over a
            // deployed mapping also sets IsDeployed back to false.
            if (mappingDAO.isDepolyDesignMapping(designMapping.getPkgId(), designMapping.getTemplateId(),
                designMapping.getMainVersion(), designMapping.getSubVersion())) {
                designMapping.setHandle(desighnMappingHandle);
                mappingDAO.updateDesignMapping(designMapping);
            } else {
                designMapping.setHandle(desighnMappingHandle);
                mappingDAO.updateDesignMapping(designMapping);
            }
        }
    }

    /**
     * 获取页面映射列表
     */
    public List getDesignMappingList(String pkgId, String templateIdHandle) throws MappingException {
        return mappingDAO.getDesignMappingList(pkgId, templateIdHandle);
    }

    /**
     * 获取页面映射，如果没有并且configbyhand为true则从行为映射表恢复
     */
    public DesignMappingVO getDesignMappingOrRestore(String packageId, String templateId, int mainVersion,
                                                     int subVersion, boolean configbyhand) throws MappingException {
        DesignMappingVO designMapping = mappingDAO.getDesignMapping(packageId, templateId, mainVersion, subVersion);
        // Restoring happens only when no design mapping exists and configbyhand is true; otherwise
        // the DAO result, possibly null, is returned as it is.
        if (designMapping == null && configbyhand) {
            List list = mappingDAO.selectActionMappingVO(packageId, templateId, mainVersion, subVersion);
            // With no action rows there is nothing to rebuild, and null is returned.
            if (!list.isEmpty()) {
                WorkflowLog.info("\u5f00\u59cb\u9006\u5411\u6062\u590d\u6620\u5c04\u6587\u4ef6");
                ActionMappings dm = new ActionMappings();
                dm.setPackageId(packageId);
                dm.setTemplateId(templateId);
                dm.setSubVersion(subVersion);
                dm.setMainVersion(mainVersion);
                ActionMappingVO vo;
                ActionMapping m;
                for (Iterator iter = list.iterator(); iter.hasNext();) {
                    vo = (ActionMappingVO) iter.next();
                    m = new ActionMapping();
                    m.setNodeId(vo.getNodeId());
                    m.setNodeName(vo.getNodeName());
                    m.setBizCodeChain(vo.getBizCodeChain());
                    // Field names differ between the two forms: the task page becomes the forward
                    // and the condition becomes the action.
                    m.setForward(vo.getTaskPage());
                    m.setAction(vo.getCondition());
                    dm.addActionMapping(m);
                }
                // Saves the rebuilt document, then reads it back so the caller gets the stored row
                // with its handle.
                saveDesignMapping(dm);
                designMapping = mappingDAO.getDesignMapping(packageId, templateId, mainVersion, subVersion);
            }
        }
        return designMapping;
    }

    /**
     * 恢复页面映射内容到行为映射表
     */
    public void restoreActionMappings(String packageId, String templateId, int mainVersion, int subVersion)
        throws WorkflowException {
        try {
            DesignMappingVO designMapping = mappingDAO.getDesignMapping(packageId, templateId, mainVersion, subVersion);
            // A missing mapping or blank content makes this a no-op, leaving the existing action
            // rows untouched.
            if (designMapping == null) {
                return;
            }
            String content = designMapping.getContent();
            if (content == null || content.trim().equals("")) {
                return;
            }
            StringReader buffer = new StringReader(content);
            // Parsing errors and DAO errors alike are rethrown as WorkflowException.
            ActionMappings dm = (ActionMappings) EngineXmlParser.unmarshal(ActionMappings.class, buffer, false);
            replaceActionMappings(dm);
        } catch (MarshalException e) {
            throw new WorkflowException(e);
        } catch (ValidationException e) {
            throw new WorkflowException(e);
        } catch (MappingException e) {
            throw new WorkflowException(e);
        }
    }

    /**
     * 删除原有的,并把页面映射内容到行为映射表
     */
    public void replaceActionMappings(ActionMappings dm) throws MappingException {
        String packageId = dm.getPackageId();
        String templateId = dm.getTemplateId();
        int mainVersion = dm.getMainVersion();
        int subVersion = dm.getSubVersion();
        // All existing rows for the same package, template and versions are deleted one by one
        // before inserting, so the table ends up holding only the document's mappings.
        List list = mappingDAO.selectActionMappingVO(packageId, templateId, mainVersion, subVersion);
        ActionMappingVO vo;
        for (int i = 0; i < list.size(); i++) {
            vo = (ActionMappingVO) list.get(i);
            mappingDAO.deleteActionMappingVO(vo);
        }
        // One VO is reused for every row, and each pass overwrites all its fields, including a new
        // POID, before the insert.
        vo = new ActionMappingVO();
        vo.setPackageId(packageId);
        vo.setTemplateId(templateId);
        ActionMapping[] ms = dm.getActionMapping();
        for (int i = 0; i < ms.length; i++) {
            ActionMapping m = ms[i];
            String poid = UUIDGenerator.generate(vo);
            vo.setPoid(poid);
            vo.setPackageId(dm.getPackageId());
            vo.setTemplateId(dm.getTemplateId());
            vo.setMainVersion(mainVersion);
            vo.setSubVersion(subVersion);
            vo.setNodeId(m.getNodeId());
            vo.setNodeName(m.getNodeName());
            vo.setTaskPage(m.getForward());
            // Condition is always written empty here; the document's action value is not carried
            // over.
            vo.setCondition("");
            vo.setBizCodeChain(m.getBizCodeChain());
            mappingDAO.insertActionMappingVO(vo);

        }
    }

    /**
     * 删除部署页面映射文件及行为映射表
     */
    public void resetMapping(String packageId, String templateId, int mainVersion, int subVersion)
        throws MappingException {
        // Removes the design row first, then every action row with the same key through
        // deleteActionMappings.
        mappingDAO.deleteDesignMapping(packageId, templateId, mainVersion, subVersion);
        deleteActionMappings(packageId, templateId, mainVersion, subVersion);
    }

    /**
     * 删除部署页面映射文件(不删除行为映射表)
     */
    public void deleteDesignMapping(String packageId, String templateId, int mainVersion, int subVersion)
        throws MappingException {
        // Action rows stay in place, so a later getDesignMappingOrRestore with configbyhand true
        // can rebuild the design mapping from them.
        mappingDAO.deleteDesignMapping(packageId, templateId, mainVersion, subVersion);
    }

    /**
     * 删除行为映射表
     */
    public void deleteActionMappings(String packageId, String templateId, int mainVersion, int subVersion)
        throws MappingException {
        // Builds the delete filter with quotes doubled in the string ids; package p'1, template t
        // and versions 2 and 0 give PackageId='p''1' and TemplateId='t' and MainVersion=2 and
        // SubVersion=0.
        String whereClause = " PackageId='" + StringUtils.replace(packageId, "'", "''") + "' and TemplateId='"
                             + StringUtils.replace(templateId, "'", "''") + "' and MainVersion="
                             + mainVersion + " and SubVersion=" + subVersion;
        mappingDAO.deleteActionMappingVO(whereClause);
    }

    /**
     * 校验ActionMappings
     */
    private boolean validateMappings(ActionMappings dms, Template template) {
        // Every mapping needs a non-blank node id and forward; the first one lacking either fails
        // the check, and a document with no mappings passes.
        ActionMapping[] ms = dms.getActionMapping();
        for (int i = 0; i < ms.length; i++) {
            ActionMapping m = ms[i];
            if (StringUtils.isBlank(m.getNodeId())) {
                return false;
            }
            if (StringUtils.isBlank(m.getForward())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 部署流程相应包的页面映射文件
     * 
     * @return int
     *         0--上传页面映射文件所对应的模板与上传时选定的模板不一致
     *         1--文件被正常解析并上传（且符合页面映射文件schema定义和语法约束）
     *         2--文件未通过页面映射文件的语法约束检查，该文件无法被上传
     */
    public int uploadMappingFile(String packageId, String templateId, int mainVersion, int subVersion, String fileName)
        throws MappingException {
        // Each completed path sets 0, 1 or 2, and failures leave by exception instead.
        int result = -1;
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        Reader rd = null;
        try {
            inputStream = new FileInputStream(fileName);
            inputStreamReader = new InputStreamReader(inputStream);
            // The file is read with the platform default charset and unmarshalled with the flag
            // set to true, unlike the other parses in this class.
            ActionMappings dm = (ActionMappings) EngineXmlParser.unmarshal(ActionMappings.class, inputStreamReader,
                true);
            String content;
            content = null;
            Template template;
            // A WorkflowException while reading the stored template is rethrown as
            // MappingException naming all four key values.
            content = studioService.findDesignTemplate(packageId, templateId, mainVersion, subVersion).getContent();
            rd = new StringReader(content);
            // The parsed template is used only as an argument to validateMappings.
            template = (Template) EngineXmlParser.unmarshal(Template.class, rd, false);
            // 判断映射和模板是否匹配
            if (dm.getPackageId().equals(packageId) && dm.getTemplateId().equals(templateId)) {
                //通过检查，上传映射文件
                if (validateMappings(dm, template)) {
                    // A matching, valid file is written to the design mapping first, then to the
                    // action table; the file's own version fields, not the mainVersion and
                    // subVersion arguments, pick the rows written.
                    saveDesignMapping(dm);
                    replaceActionMappings(dm);
                    WorkflowLog.debug("\u4e0a\u4f20\u90e8\u7f72\u9875\u9762\u6620\u5c04\u6587\u4ef6(\u8def\u5f84\u4e3a\uff1a" + fileName + ")\u6210\u529f.");
                    result = 1;
                } else {
                    WorkflowLog.debug("\u9875\u9762\u6620\u5c04\u6587\u4ef6(\u8def\u5f84\u4e3a\uff1a" + fileName + ")\u5b58\u5728\u8bed\u6cd5\u9519\u8bef.");
                    // Result 2 means the ids matched but some mapping lacked a node id or forward,
                    // and nothing is saved.
                    result = 2;
                }
            } else {
                WorkflowLog.debug("\u8be5\u9875\u9762\u6620\u5c04\u4e0d\u662f\u4e0e\u6a21\u677f(Id\uff1a" + templateId + ")\u5339\u914d\u7684\u9875\u9762\u6620\u5c04.");
                // Result 0 means the file's package or template id differs from the arguments, and
                // nothing is saved.
                result = 0;
            }
        } catch (IOException e) {
            throw new MappingException("\u8bfb\u53d6\u9875\u9762\u6620\u5c04\u6587\u4ef6(\u8def\u5f84\u4e3a\uff1a" + fileName + ")\u51fa\u9519", e);
        } catch (MarshalException e) {
            throw new MappingException("\u89e3\u6790\u9875\u9762\u6620\u5c04\u6587\u4ef6(\u8def\u5f84\u4e3a\uff1a" + fileName + ")\u51fa\u9519", e);
        } catch (ValidationException e) {
            throw new MappingException("\u9875\u9762\u6620\u5c04\u6587\u4ef6(\u8def\u5f84\u4e3a\uff1a" + fileName + ")\u683c\u5f0f\u51fa\u9519", e);
        } catch (WorkflowException e) {
            throw new MappingException("\u8bfb\u53d6\u6a21\u677f\u51fa\u9519" + "packageId=" + packageId + " templateId=" + templateId
                                       + " mainVersion=" + mainVersion + " subVersion=" + subVersion, e);
        } finally {
            // Each reader and stream is closed on its own, and a failed close is only logged, so
            // it cannot replace the result or an exception already thrown.
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    WorkflowLog.debug("", e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    WorkflowLog.debug("", e);
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    WorkflowLog.debug("", e);
                }
            }
        }
        return result;
    }

    /**
     * Parses the file and returns true only when its package id and template id both equal the
     * arguments; it does no node or forward checks and saves nothing.
     */
    public boolean checkMappingFile(String packageId, String templateId, String fileName) throws MappingException {
        boolean result = false;
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = new FileInputStream(fileName);
            inputStreamReader = new InputStreamReader(inputStream);
            ActionMappings dm = (ActionMappings) EngineXmlParser.unmarshal(ActionMappings.class, inputStreamReader,
                false);
            // 判断映射和模板是否匹配
            if (dm.getPackageId().equals(packageId) && dm.getTemplateId().equals(templateId)) {
                result = true;
            }

        } catch (IOException e) {
            throw new MappingException("\u8bfb\u53d6\u9875\u9762\u6620\u5c04\u6587\u4ef6(\u8def\u5f84\u4e3a\uff1a" + fileName + ")\u51fa\u9519", e);
        } catch (MarshalException e) {
            throw new MappingException("\u89e3\u6790\u9875\u9762\u6620\u5c04\u6587\u4ef6(\u8def\u5f84\u4e3a\uff1a" + fileName + ")\u51fa\u9519", e);
        } catch (ValidationException e) {
            throw new MappingException("\u9875\u9762\u6620\u5c04\u6587\u4ef6(\u8def\u5f84\u4e3a\uff1a" + fileName + ")\u683c\u5f0f\u51fa\u9519", e);
        } finally {
            // Close failures are logged at error level and do not change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    WorkflowLog.error("", e);
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    WorkflowLog.error("", e);
                }
            }
        }
        return result;
    }
}
