/*
 * Serves studio operations on workflow packages, design templates, assignment policies and action
 * mappings, mostly by delegating to a PackageService and a PolicyService created once per bean.
 * Imports turn each template of a WfPackage into a design-template row, creating any missing
 * packages in its id chain first. Deploys hand the package or template to PackageDeployer, then
 * set the design row's deployed flag and, except in the Only variants, clear the cached template
 * version; the package-level and WithPolicies paths also rebuild assignment entries from stored
 * design policies and restore action mappings. Deletes and undeploys refuse templates for which
 * isTemplateReferenced reports true. File operations read GB18030 XML, report results as string
 * codes under "key1" or as an int flag, and log read and parse failures instead of throwing.
 * Export reverses the path and assembles a WfFile from the stored template, its ancestor packages,
 * its design policies and its mapping.
 */
package com.norlador.intelliflow.server.flowengine.deploy;

import com.norlador.intelliflow.assign.parser.AssignPolicyParser;
import com.norlador.intelliflow.assign.xml.AssignDescription;
import com.norlador.intelliflow.assign.xml.AssignDescriptions;
import com.norlador.intelliflow.assign.xml.AssignPolicies;
import com.norlador.intelliflow.assign.xml.AssignPolicy;
import com.norlador.intelliflow.file.xml.WfFile;
import com.norlador.intelliflow.flowmodel.vo.AssignDescriptionVO;
import com.norlador.intelliflow.flowmodel.vo.AssignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignPolicyVO;
import com.norlador.intelliflow.flowmodel.vo.DesignTemplateVO;
import com.norlador.intelliflow.flowmodel.vo.PackageVO;
import com.norlador.intelliflow.flowmodel.vo.TemplateVO;
import com.norlador.intelliflow.flowmodel.xml.ParentPackagePath;
import com.norlador.intelliflow.flowmodel.xml.Template;
import com.norlador.intelliflow.flowmodel.xml.TemplatePackage;
import com.norlador.intelliflow.flowmodel.xml.Templates;
import com.norlador.intelliflow.flowmodel.xml.TemplatesItem;
import com.norlador.intelliflow.flowmodel.xml.WfPackage;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.org.util.OrgEngineFactory;
import com.norlador.intelliflow.org.vo.WfGroupVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.server.flowengine.cache.TemplateHandleUtil;
import com.norlador.intelliflow.server.flowengine.query.CachedFlowService;
import com.norlador.intelliflow.server.flowengine.query.FlowTemplateService;
import com.norlador.intelliflow.server.flowengine.util.xml.EngineXmlParser;
import com.norlador.intelliflow.studio.design.DatabaseServiceFactory;
import com.norlador.intelliflow.studio.design.PackageDeployer;
import com.norlador.intelliflow.studio.design.PackageService;
import com.norlador.intelliflow.studio.design.PolicyService;
import com.norlador.intelliflow.studio.design.PolicyServiceFactory;
import com.norlador.intelliflow.studio.support.PackageFilter;
import com.norlador.intelliflow.studio.support.PackageUtils;
import com.norlador.intelliflow.studio.support.TemplateVersioner;
import com.norlador.intelliflow.studio.support.validation.WorkflowValidator;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.HandleGenerator;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Hold services for studio operation
 */
public class TemplateDeployBean {

	/**
	 * The one PackageService used for packages, design and deployed templates, shared definitions
	 * and staff lookups; it is created with the bean, so each instance holds its own.
	 */
	private PackageService dataService = DatabaseServiceFactory.create();
	/**
	 * The PolicyService behind design policies and the assignment-policy and description rows
	 * rebuilt from them.
	 */
	private PolicyService designService = PolicyServiceFactory.createPolicyService();

	public boolean checkTemplateExists(String templateHandle)
		throws WorkflowException {
			// True when the data service knows the value as a package id; the argument is passed
			// on unchanged.
			return dataService.hasPackageId(templateHandle);
	}

	public String getTemplateXml(String templateHandle)
		throws WorkflowException {
		// Returns whatever getPackageHandleById gives for the value; nothing is parsed here.
		return dataService.getPackageHandleById(templateHandle);
	}

	public List listAllPackages() throws WorkflowException {
		// PackageFilter drops virtual packages before the list reaches the caller;
		// listPackageTree, listChildPackages and listPackageVersions apply the same filter.
		return PackageFilter.removeVirtualPackages(dataService.listAllPackages());
	}

	public List listPackageTree() throws WorkflowException {
		// Only root packages, virtual ones removed; deeper levels are fetched one at a time
		// through listChildPackages.
		return PackageFilter.removeVirtualPackages(dataService.listRootPackages());
	}

	public List listChildPackages(String parentPackageHandle)
		throws WorkflowException {
		return PackageFilter.removeVirtualPackages(
				dataService.listSubPackages(parentPackageHandle));
	}

	public PackageVO getPackage(String packageHandle)
		throws WorkflowException {
		return dataService.getPackageByHandle(packageHandle);
	}

	/**
	 * Returns the parent package that the data service finds for the given id.
	 */
	public PackageVO getPackageByPath(String packageId)
		throws WorkflowException {
		return dataService.getParentPackage(packageId);
	}

	public boolean isPackageEmpty(String packageId) throws WorkflowException {
		// The answer is whatever canDeletePackage reports, so "empty" here means the data service
		// allows the package to be deleted.
		return dataService.canDeletePackage(packageId);
	}
	
	public void savePackage(PackageVO packageVO)
		throws WorkflowException {
		dataService.addPackage(packageVO);
	}

	public void updatePackage(PackageVO packageVO)
		throws WorkflowException {
		dataService.updatePackage(packageVO);
	}

	public boolean deletePackage(String packageHandle)
		throws WorkflowException {
		// The guard runs before any delete, so a package the data service will not let go raises a
		// WorkflowException and nothing is removed; the method never returns false.
		if (!isPackageEmpty(packageHandle))
			throw new WorkflowException("pacakge is not empty");

		dataService.deletePackage(packageHandle);
		return true;
	}

	public boolean hasPackage(String packageId)
		throws WorkflowException {
		// Looks the value up as a package handle, whereas checkTemplateExists asks by package id.
		return dataService.hasPackageHandle(packageId);
	}

	public boolean isTemplateInPackage(String packageId, String templateId)
		throws WorkflowException {
		return dataService.hasTemplateInPackage(packageId, templateId);
	}

	public String[] listTemplateVersionHandles(String packageId, String templateId)
		throws WorkflowException {
		// These are the handles that getLatestVersion and getLatestVersionNumber scan for version
		// digits.
		return dataService.listTemplateHandles(packageId, templateId);
	}

	public boolean hasDesignTemplate(String templateHandle) throws WorkflowException {
		// Existence check on the design-template store; importPackage and saveTemplateFile use it
		// to choose between insert and update.
		return dataService.hasDesignTemplate(templateHandle);
	}

	public boolean importPackage(WfPackage packi) throws WorkflowException {
		// Each template item is handled on its own: marshal, build a design row, make sure the
		// package chain exists, then insert or update. An exception part-way leaves earlier
		// templates already written. An empty Templates list writes nothing and still returns
		// true.
		for (int i = 0; i < packi.getTemplates().getTemplatesItemCount(); i++) {
			Template tplte = packi.getTemplates().getTemplatesItem(i).getTemplate();
			String content = new String();
			try {
				// The template is serialized back to XML, and this string is the stored design
				// content that later deploys and exports unmarshal again.
				content = EngineXmlParser.marshal(tplte, false);
			} catch (IOException e) {
				throw new WorkflowException(e);
			} catch (MarshalException e) {
				throw new WorkflowException(e);
			} catch (ValidationException e) {
				throw new WorkflowException(e);
			}

			DesignTemplateVO desgTpltVO = new DesignTemplateVO();
			desgTpltVO.setContent(content);
			desgTpltVO.setHandle(tplte.getHandle());
			desgTpltVO.setId(tplte.getId());
			// Imported content is stored as not deployed even when it overwrites an existing row;
			// the deploy methods set the flag once the engine copy exists.
			desgTpltVO.setIsDeployed(false);
			desgTpltVO.setMainVersion(tplte.getMainVersion());
			desgTpltVO.setName(tplte.getName());
			desgTpltVO.setRemark(tplte.getRemark());
			desgTpltVO.setSubVersion(tplte.getSubVersion());
			desgTpltVO.setSchemaVersion(tplte.getSchemaVersion());
			desgTpltVO.setPackageHandle(packi.getHandle());

			// canImport is true when a design template with this handle already exists, which
			// sends the row to the update branch below rather than the insert.
			boolean canImport =	hasDesignTemplate(tplte.getHandle());
			// Called once per template with the same package data; since ensurePackageHierarchy
			// only adds missing handles, calls after the first add nothing.
			ensurePackageHierarchy(packi.getId(), packi.getName(), packi.getParentPackagePath());

			if (!canImport) {
				insertDesignTemplate(desgTpltVO);
			} else {
				dataService.updateDesignTemplate(desgTpltVO);
			}
		}
		
		// Failures surface as WorkflowException rather than false, so callers that branch on the
		// result always see true.
		return true;

	}

	public boolean importPackageWithPolicies(WfPackage wfPackage, AssignPolicies[] assignPolicies,
	ActionMappings actionMappings) throws WorkflowException {
		// Templates are imported first, then each AssignPolicies document is stored as a design
		// policy, then the action mappings are saved; a null array or null mappings skips that
		// step. A mapping failure is wrapped as WorkflowException, and the earlier writes stay.
		importPackage(wfPackage);
		if (assignPolicies != null) {
			for (int i = 0; i < assignPolicies.length; i++)
				saveAssignPolicies(assignPolicies[i]);
		}
		if (actionMappings != null) {
			MappingService mappingService = new MappingService();
			try {
				mappingService.saveDesignMapping(actionMappings);
			} catch (MappingException e) {
				throw new WorkflowException(e);
			}
		}
		return true;
	}

	public void ensurePackageHierarchy(String packageId, String packageName,
	ParentPackagePath parentPackagePath) throws WorkflowException {

		// Creates each missing package along the id's prefix chain, top-down, so a parent exists
		// before its child is added. A prefix's handle comes from
		// TemplateVersioner.generateHandle, and prefix i links to the handle of prefix i-1; the
		// first prefix gets a null parent.
		String prefixes[] = PackageUtils.splitPrefixes(packageId);
		for (int i = 0; i < prefixes.length; i++) {

			String superPackageHandle = null;
			if (i > 0) {
				superPackageHandle = TemplateVersioner.generateHandle(prefixes[i - 1]);
			}
			
			String packageHandle = TemplateVersioner.generateHandle(prefixes[i]);
			// Packages already present are left untouched, name included; only missing ones are
			// created, so repeated calls are harmless.
			if (!dataService.hasPackageHandle(packageHandle)) {
				PackageVO packageVO = new PackageVO();
				packageVO.setHandle(packageHandle);
				packageVO.setId(prefixes[i]);
				// Only the last prefix, the package itself, takes the caller's name; intermediate
				// ones take names that PackageUtils looks up in parentPackagePath.
				if (i == prefixes.length -1){
					packageVO.setName(packageName);
				}
				else {
					String subPackageName = PackageUtils.getPackageName(prefixes[i], parentPackagePath);
					packageVO.setName(subPackageName);
				}
				// The relative id is the last segment of the prefix as PackageUtils splits it.
				packageVO.setRelativeId(PackageUtils.getLastSegment(prefixes[i]));
				packageVO.setSuperPkgHandle(superPackageHandle);
				dataService.addPackage(packageVO);
			}
		}
	}
	

	public boolean isDeployed(String templateHandle) throws WorkflowException {
		// "Deployed" here means a row exists under this handle in the deployed-template store, not
		// the isDeployed flag on the design row.
		return dataService.hasTemplateHandle(templateHandle);
	}

	public boolean deleteDesignPolicies(String packageId, String templateId, int mainVersion, int subVersion) throws WorkflowException {
		return dataService.hasTemplateVersion(packageId, templateId, mainVersion, subVersion);
	}

	public boolean deployWfPackage(WfPackage wfPackage)
		throws WorkflowException {
		int templateCount = wfPackage.getTemplates().getTemplatesItemCount();
		// All handles are checked before anything is written, so a single already-deployed
		// template aborts the whole package with no partial deploy.
		for (int i = 0; i < templateCount; i++) {
			String templateHandle = wfPackage.getTemplates().getTemplatesItem(i).
				getTemplate().getHandle();
			if (isDeployed(templateHandle)) {
				throw new WorkflowException("Template " + templateHandle +
					"has already been deployed.");
			}
		}
		PackageDeployer deployer = new PackageDeployer();
		// PackageDeployer writes the whole package into the engine; the loops below then work per
		// template, keyed by package id, template id and both version numbers.
		deployer.deployPackage(wfPackage);
		for (int i = 0; i < templateCount; i++) {
			Template template = wfPackage.getTemplates().getTemplatesItem(i).
				getTemplate();
			String packageId = wfPackage.getId();
			String templateId = template.getId();
			int mainVersion = template.getMainVersion();
			int subVersion = template.getSubVersion();
			// Rebuilds the assignment entries from each stored design policy of this template
			// version.
			deployAssignPolicies(packageId, templateId, mainVersion, subVersion);
		}
		MappingService mappingService = new MappingService();
		for (int i = 0; i < templateCount; i++) {
			Template template = wfPackage.getTemplates().getTemplatesItem(i).
				getTemplate();
			String packageId = wfPackage.getId();
			String templateId = template.getId();
			int mainVersion = template.getMainVersion();
			int subVersion = template.getSubVersion();
			// Mappings are restored after all policies, one template at a time, with the same id
			// and version key.
			mappingService.restoreActionMappings(packageId, templateId, mainVersion,
				subVersion);
		}

		for (int i = 0; i < templateCount; i++) {
			String templateHandle = wfPackage.getTemplates().getTemplatesItem(i).
				getTemplate().getHandle();
			// The design row is reloaded rather than rebuilt, so only the deployed flag changes
			// and the rest of the stored row is written back as read.
			DesignTemplateVO designTemplateVO = dataService.getDesignTemplate(
					templateHandle);
			designTemplateVO.setIsDeployed(true);
			dataService.updateDesignTemplate(designTemplateVO);
		}
		//清除同名模板版本缓存
		for (int i = 0; i < templateCount; i++) {
			// The cached version for each package id and template id pair is dropped so later
			// lookups see the new deployment.
			TemplateHandleUtil.removeCachedVersion(wfPackage.getId(),
				wfPackage.getTemplates().getTemplatesItem(i).getTemplate().getId());
		}
		return true;

	}

	public boolean deploySingleTemplate(WfPackage wfPackage)
		throws WorkflowException {
		// Only the first template item is checked, given policies and mappings, flagged and
		// evicted from cache, while deployPackage still receives the whole package.
		Template template = wfPackage.getTemplates().getTemplatesItem(0)
				.getTemplate();
		String templateHandle = template.getHandle();
		if (isDeployed(templateHandle)) {
			throw new WorkflowException("Template " + templateHandle
					+ "has already been deployed.");
		}

		PackageDeployer deployer = new PackageDeployer();
		deployer.deployPackage(wfPackage);

		String packageId = wfPackage.getId();
		String templateId = template.getId();
		int mainVersion = template.getMainVersion();
		int subVersion = template.getSubVersion();
		deployAssignPolicies(packageId, templateId, mainVersion, subVersion);

		MappingService mappingService = new MappingService();
		mappingService.restoreActionMappings(packageId, templateId, mainVersion,
				subVersion);

		DesignTemplateVO designTemplateVO = dataService.getDesignTemplate(
				templateHandle);
		designTemplateVO.setIsDeployed(true);
		dataService.updateDesignTemplate(designTemplateVO);
		//clear cache
		TemplateHandleUtil.removeCachedVersion(wfPackage.getId(),
				wfPackage.getTemplates().getTemplatesItem(0).getTemplate().getId());
		return true;
	}

	public boolean deployDesignTemplate(String templateHandle) throws WorkflowException {
		// Works from stored design content rather than a caller's package: the design row gives
		// the package handle, and its content is unmarshalled and deployed under that package's
		// handle and id. Policies and mappings are not touched here; deployTemplateWithPolicies
		// adds them.
		if (isDeployed(templateHandle)) {
			throw new WorkflowException("Template " + templateHandle + " has already been deployed.");
		}
		DesignTemplateVO designTemplateVO = getDesignTemplate(templateHandle);
		PackageVO packageVO = getPackage(designTemplateVO.getPackageHandle());
		Template template = null;
		try {
			// A parse failure of any type becomes a WorkflowException before anything is deployed.
			template = (Template)EngineXmlParser.unmarshal(Template.class, designTemplateVO.getContent(), true);
		}
		catch (Exception e) {
			throw new WorkflowException(e);
		}
		PackageDeployer deployer = new PackageDeployer();
		deployer.deployTemplate(template, packageVO.getHandle(), packageVO.getId());

		// Re-read after deployTemplate, so the flag is written onto the row as stored at that
		// point and not onto the copy loaded before the deploy.
		designTemplateVO = dataService.getDesignTemplate(templateHandle);
		designTemplateVO.setIsDeployed(true);
		dataService.updateDesignTemplate(designTemplateVO);
		//clear cache
		TemplateHandleUtil.removeCachedVersion(packageVO.getId(), template.getId());
		return true;
	}

	public boolean deployDesignTemplateOnly(String templateHandle) throws WorkflowException {
		// Same path as deployDesignTemplate up to the deployed flag, but the template version
		// cache is left as it is.
		if (isDeployed(templateHandle)) {
			throw new WorkflowException("Template " + templateHandle + " has already been deployed.");
		}
		DesignTemplateVO designTemplateVO = getDesignTemplate(templateHandle);
		PackageVO packageVO = getPackage(designTemplateVO.getPackageHandle());
		Template template = null;
		try {
			template = (Template)EngineXmlParser.unmarshal(Template.class, designTemplateVO.getContent(), true);
		}
		catch (Exception e) {
			throw new WorkflowException(e);
		}
		PackageDeployer deployer = new PackageDeployer();
		deployer.deployTemplate(template, packageVO.getHandle(), packageVO.getId());

		designTemplateVO = dataService.getDesignTemplate(templateHandle);
		designTemplateVO.setIsDeployed(true);
		dataService.updateDesignTemplate(designTemplateVO);
		return true;
	}

	public boolean deployTemplateWithPolicies(String templateHandle)
	throws WorkflowException {
		//deploy the template
		deployDesignTemplate(templateHandle);

		//deploy the policies
		FlowTemplateService flowTemplateService = new FlowTemplateService();
		// After the deploy, the engine template is looked up by handle for its package handle, id
		// and versions, which key the policy and mapping restore below.
		TemplateVO templateVO = flowTemplateService.findTemplateById(templateHandle);

		PackageVO packageVO =
			flowTemplateService.findPackageByHandle(templateVO.getPackageHandle());

		String packageId = packageVO.getId();
		String templateId = templateVO.getId();
		int mainVersion = templateVO.getMainVersion();
		int subVersion = templateVO.getSubVersion();
		deployAssignPolicies(packageId, templateId, mainVersion, subVersion);

		MappingService mappingService = new MappingService();
		mappingService.restoreActionMappings(packageId, templateId, mainVersion,
			subVersion);
		return true;
	}

	public boolean deployTemplateOnlyWithPolicies(String templateHandle) throws WorkflowException {
		//deploy the template
		deployDesignTemplateOnly(templateHandle);

		//deploy the policies
		FlowTemplateService flowTemplateService = new FlowTemplateService();
		// Looks the deployed template up by reference and its package by name, then restores
		// policies and mappings with that key; the deploy called above does not clear the cache.
		TemplateVO templateVO = flowTemplateService.findTemplateByRef(templateHandle);

		PackageVO packageVO = flowTemplateService.findPackageByName(templateVO.getPackageHandle());
		String packageId = packageVO.getId();
		String templateId = templateVO.getId();
		int mainVersion = templateVO.getMainVersion();
		int subVersion = templateVO.getSubVersion();
		deployAssignPolicies(packageId, templateId, mainVersion, subVersion);

		MappingService mappingService = new MappingService();
		mappingService.restoreActionMappings(packageId, templateId, mainVersion, subVersion);
		return true;
	}

	public void insertDesignTemplate(DesignTemplateVO designTemplateVO)
		throws WorkflowException {
		// Plain insert; callers choose between insert and update, as importPackage does through
		// hasDesignTemplate.
		dataService.addDesignTemplate(designTemplateVO);
	}

	public void replaceWfPackage(String packageId, WfPackage wfPackage)
		throws WorkflowException {
		// The package is imported first, which inserts or updates its design templates, and only
		// then is deleteDesignTemplate called with packageId.
		importPackage(wfPackage);
		dataService.deleteDesignTemplate(packageId);
	}

	public void updateDesignTemplate(DesignTemplateVO designTemplateVO)
		throws WorkflowException {
		dataService.updateDesignTemplate(designTemplateVO);
	}

	public boolean deleteTemplate(String templateHandle) throws WorkflowException {
		// A template that isTemplateReferenced reports as in use is refused with a
		// WorkflowException before anything is read or deleted.
		if (hasProcesses(templateHandle)) {
			throw new WorkflowException("Template with handle " + templateHandle + 
					" has processes， cannot be deleted.");
		}
		FlowTemplateService flowTemplateService = new FlowTemplateService();
		DesignTemplateVO designTemplate = flowTemplateService.getDesignTemplate(templateHandle);
		// A missing design template returns false with nothing deleted; this is the only false
		// result.
		if (designTemplate == null) {
			return false;
		}
		PackageVO pack = flowTemplateService.findPackageByName(
				designTemplate.getPackageHandle());
		
		// The ids and versions are captured before the delete because the policy and mapping
		// removals below are keyed by them, not by handle.
		String packageId = pack.getId();
		
		String templateId = designTemplate.getId();
		int mainVersion = designTemplate.getMainVersion();
		int subVersion = designTemplate.getSubVersion();
		// Order is the template row, then assignment entries and design policies of every owner,
		// then action mappings and the design mapping; a mapping failure is wrapped, and the
		// earlier deletions remain.
		dataService.deleteTemplate(templateHandle);
		deleteAllAssignPolicies(packageId, templateId, mainVersion, subVersion);
		MappingService mappingService = new MappingService();
		try {
			mappingService.deleteActionMappings(packageId, templateId, mainVersion, subVersion);
			mappingService.deleteDesignMapping(packageId, templateId, mainVersion, subVersion);
		} catch (MappingException e) {
			throw new WorkflowException(e);
		}
		return true;
	}

	public boolean deleteTemplateData(String templateHandle) throws WorkflowException {
		if (hasProcesses(templateHandle)) {
			throw new WorkflowException("Template with handle " + templateHandle + 
					" has processes， cannot be deleted.");
		}
		FlowTemplateService flowTemplateService = new FlowTemplateService();
		// Same removal sequence as deleteTemplate, but the design row comes from
		// getDesignTemplateByHandle and no not-found branch runs before its fields are read.
		DesignTemplateVO designTemplate = flowTemplateService.getDesignTemplateByHandle(templateHandle);
		PackageVO pack = flowTemplateService.findPackageByName(
				designTemplate.getPackageHandle());
		String packageId = pack.getId();
		String templateId = designTemplate.getId();
		int mainVersion = designTemplate.getMainVersion();
		int subVersion = designTemplate.getSubVersion();
		dataService.deleteTemplate(templateHandle);
		deleteAllAssignPolicies(packageId, templateId, mainVersion, subVersion);
		MappingService mappingService = new MappingService();
		try {
			mappingService.deleteActionMappings(packageId, templateId, mainVersion, subVersion);
			mappingService.deleteDesignMapping(packageId, templateId, mainVersion, subVersion);
			return true;
		} catch (MappingException e) {
			throw new WorkflowException(e);
		}
			
	}

	public void undeployTemplate(String templateHandle) throws WorkflowException {
		if (hasProcesses(templateHandle)) {
			throw new WorkflowException("Template " + templateHandle + " has processes，cannot be undeployed.");
		}
		FlowTemplateService flowTemplateService = new FlowTemplateService();
		// Fetched before the delete so its package id and template id are at hand for the cache
		// eviction at the end.
		TemplateVO template = flowTemplateService.findTemplateByRef(templateHandle);
		// The engine template and its variables are removed; the design row stays and is only
		// flagged as not deployed, so it can be deployed again.
		dataService.deleteTemplateWithVariables(templateHandle);
		DesignTemplateVO designTemplate = dataService.getDesignTemplate(templateHandle);
		designTemplate.setIsDeployed(false);
		dataService.updateDesignTemplate(designTemplate);
		//remove from cache
		TemplateHandleUtil.removeCachedVersion(template.getPackageId(), template.getId());
		// After the version entry is dropped, refreshTemplateCache is also called for this handle.
		TemplateHandleUtil.refreshTemplateCache(templateHandle);
		WorkflowLog.debug("Undeploy template from cache for " + templateHandle);
	}

	public void undeployTemplateData(String templateHandle) throws WorkflowException {
		if (hasProcesses(templateHandle)) {
			throw new WorkflowException("Template " + templateHandle + " has processes，cannot be undeployed.");
		}
		// Same as undeployTemplate but with no cache calls at all.
		dataService.deleteTemplateWithVariables(templateHandle);
		DesignTemplateVO designTemplate = dataService.getDesignTemplate(templateHandle);
		designTemplate.setIsDeployed(false);
		dataService.updateDesignTemplate(designTemplate);
	}

	public PackageVO getPackageById(String templateHandle) throws WorkflowException {
		// Returns the package that holds the template with this handle.
		return dataService.getPackageOfTemplate(templateHandle);
	}



	public List listPackageTemplates(String tplteHandle) throws WorkflowException {
		// Returns whatever listDesignTemplates gives for the handle passed in.
		return dataService.listDesignTemplates(tplteHandle);
	}

	public DesignTemplateVO getDesignTemplate(String tplteHandle) throws WorkflowException {
		return dataService.getDesignTemplate(tplteHandle);
	}

	public Template loadTemplate(String templateHandle) throws WorkflowException {
		CachedFlowService cachedService = new CachedFlowService();
		// Goes through CachedFlowService.getTemplateXml, which hands back a parsed Template rather
		// than XML text.
		return cachedService.getTemplateXml(templateHandle);
	}

	public String getTemplateContent(String packageHandle, String templateHandle,
	int mainVersion, int subVersion) throws WorkflowException {
		DesignTemplateVO designTemplateVO = null;
		// A mainVersion of 0 means "latest": getLatestVersion picks the highest version for the
		// package and template, and the lookup then uses sub-version 0, ignoring the subVersion
		// argument. Example: handles with versions 1, 2 and 3 and a call with mainVersion 0 fetch
		// version 3.0. No match returns null rather than throwing.
		if (mainVersion != 0)
			designTemplateVO = dataService.findDesignTemplate(packageHandle, templateHandle,
					mainVersion, subVersion);
		else {
			mainVersion = getLatestVersion(packageHandle, templateHandle);
			designTemplateVO = dataService.findDesignTemplate(packageHandle, templateHandle,
					mainVersion, 0);
		}
	    if(designTemplateVO != null)
	    	return designTemplateVO.getContent();
	    else
	    	return null;
	}

	public int getLatestVersionNumber(String packageHandle,	String templateHandle) throws WorkflowException {
		// Takes characters 16 through 19 of every listed handle as a hexadecimal number and keeps
		// the largest. Example: segments "000A" and "0003" give 10 and 3, so the result is 10. A
		// null array or no handles yields 0; a handle shorter than 20 characters makes substring
		// throw, and non-hex characters make parseInt throw.
		String[] tplteHandles = dataService.listTemplateHandles(packageHandle, templateHandle);
		String templateHandle1 = null;
		int mainVersion = 0;
		if (tplteHandles != null) {
			for (int j = 0; j < tplteHandles.length; j++) {
				templateHandle1 = tplteHandles[j];
				String ver = templateHandle1.substring(16, 20);
				if (mainVersion < Integer.parseInt(ver, 16)) mainVersion = Integer.parseInt(ver, 16);
			}
		}
		return mainVersion;
	}
	
	public boolean hasProcesses(String templateHandle) throws WorkflowException {
		// This is the guard used by deleteTemplate, deleteTemplateData, undeployTemplate and
		// undeployTemplateData.
		return dataService.isTemplateReferenced(templateHandle);
	}

	public int getLatestVersion(String packageHandle, String templateHandle) throws WorkflowException {
		// Same scan as getLatestVersionNumber; getTemplateContent and saveNewVersionTemplateFile
		// rely on this one, for example 0 found gives 1 as the next version there.
		String[] tplteHandles = dataService.listTemplateHandles(packageHandle, templateHandle);
		String templateHandle1 = null;
		int mainVersion = 0;
		if (tplteHandles != null) {
			for (int j = 0; j < tplteHandles.length; j++) {
				templateHandle1 = tplteHandles[j];
				String ver = templateHandle1.substring(16, 20);
				if (mainVersion < Integer.parseInt(ver, 16)) mainVersion = Integer.parseInt(ver, 16);
			}
		}
		return mainVersion;
	}

	public List listPackageVersions(String packageHandle)
		throws WorkflowException {
			// The ancestry of the given package, virtual packages removed.
			return PackageFilter.removeVirtualPackages(dataService.listPackageAncestry(packageHandle));
	}

	public WfUnitVO getOrgUnit(String userHandle) throws WorkflowException {
		return dataService.getStaffOrgUnit(userHandle);
	}

	public WfPositionVO[] getPositions(String userHandle) throws WorkflowException {
		return dataService.getStaffPositions(userHandle);
	}

	public HashMap getStudioConfig() throws WorkflowException {
		// Five configuration values stored under their own parameter names, each being whatever
		// ConfigInfo returns for it; getStudioAdapterConfig builds the same map.
		HashMap map = new HashMap();
		map.put("EnableModifyGlobalVariable", ConfigInfo.getConfigParameterValue("EnableModifyGlobalVariable"));
		map.put("EnableDeleteGlobalVariable", ConfigInfo.getConfigParameterValue("EnableDeleteGlobalVariable"));
		map.put("StudioScmAdapter", ConfigInfo.getConfigParameterValue("StudioScmAdapter"));
		map.put("StudioLoginAdapter", ConfigInfo.getConfigParameterValue("StudioLoginAdapter"));
		map.put("StudioPackageFilterAdapter", ConfigInfo.getConfigParameterValue("StudioPackageFilterAdapter"));
		return map;
	}

	public HashMap getStudioAdapterConfig() throws WorkflowException {

		// Same five keys and values as getStudioConfig.
		HashMap map = new HashMap();
		map.put("EnableModifyGlobalVariable", ConfigInfo.getConfigParameterValue("EnableModifyGlobalVariable"));
		map.put("EnableDeleteGlobalVariable", ConfigInfo.getConfigParameterValue("EnableDeleteGlobalVariable"));
		map.put("StudioScmAdapter", ConfigInfo.getConfigParameterValue("StudioScmAdapter"));
		map.put("StudioLoginAdapter", ConfigInfo.getConfigParameterValue("StudioLoginAdapter"));
		map.put("StudioPackageFilterAdapter", ConfigInfo.getConfigParameterValue("StudioPackageFilterAdapter"));
		return map;
	}
//get shared xml definition by handle
	public String getSharedDefinition(String handle) throws WorkflowException
	{
	  // Every Throwable, errors included, is logged and swallowed, so null means either no
	  // definition or a failed read; a successful read logs the full content at debug level.
	  try
	  {
		String def = dataService.getSharedDefinition(handle);
		WorkflowLog.debug("StudioBean.getSharedDefinition"+def);
		return def;
	  }
	  catch(Throwable t)
	  {
		WorkflowLog.debug("StudioBean.getSharedDefinition获取文件异常");
		t.printStackTrace();
	  }

	  return null;
	}

	public void saveSharedDefinition(String handle, String content) throws WorkflowException
	{
   // Passed straight to the data service; the content is neither parsed nor checked here.
   dataService.saveSharedDefinition(handle, content);
   
	}

	public void removeSharedDefinition(String handle) throws WorkflowException
	{
	  dataService.deleteSharedDefinition(handle);
	}


	private static String quoteLiteral(String value) {
		// Doubles each single quote so a value can sit inside a quoted literal of the condition
		// strings built below; for example a'b becomes a''b. Null stays null, and string
		// concatenation then writes it as the text null.
		return value == null ? null : value.replaceAll("'", "''");
	}

	private boolean containsString(String s, String[] a) {
		// A null string or a null array gives false; otherwise an exact, case-sensitive equals
		// against each element.
		if (s != null && a != null) {
			for (int i = 0; i < a.length; i++) {
				if (s.equals(a[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public HashMap saveTemplateFile(String fileName) throws WorkflowException {
		// Codes under "key1": "0" a template failed validation, "1" an undeployed design template
		// already exists, "2" a template is already deployed, "3" the package was imported and
		// sits under "key2", "4" importPackage returned false, "-1" nothing recorded, as after a
		// caught read or parse failure. A WorkflowException from lookups or import still
		// propagates.
		HashMap hm = new HashMap();

		FileInputStream fi = null;
		InputStreamReader in = null;
		try {
			fi = new FileInputStream(fileName);
			in = new InputStreamReader(fi, "GB18030");
			WfPackage wfPackage = (WfPackage)EngineXmlParser.unmarshal(WfPackage.class, in, false);
			WorkflowLog.debug("StudioBean.saveTemplate WfPackage(Name:" + wfPackage.getName() + "!");
			boolean validate = true;
			// Validation stops at the first template with format or syntax errors, and nothing is
			// imported then.
			for (int i = 0; i < wfPackage.getTemplates().getTemplatesItemCount(); i++){
				Template template = wfPackage.getTemplates().getTemplatesItem(i).getTemplate();
				WorkflowLog.debug("StudioBean.saveTemplate Template(Name:" + template.getName() + "!");
				WorkflowValidator validator = new WorkflowValidator(template);
				validator.validate();
				Set formatErrors = validator.getFormatErrors();
				Set syntaxErrors = validator.getSyntaxErrors();
				if ((formatErrors != null && formatErrors.size() > 0)|| (syntaxErrors != null && syntaxErrors.size() > 0)) {
					WorkflowLog.debug("StudioBean.saveTemplate 模板(handle:" + template.getHandle() + "  Id:" + 
						template.getId() + ")存在语法错误.");
					hm.put("key1", "0");
					validate = false;
					break;
				}
			}
			if (validate) {
				// canUpdate keeps the result for the template where the scan stopped; the import
				// below runs only when that value is false, which covers an empty package and a
				// package with no existing design template.
				boolean canUpdate = false;
				for (int i = 0; i < wfPackage.getTemplates().getTemplatesItemCount(); i++) {
					Template template = wfPackage.getTemplates().getTemplatesItem(i).getTemplate();
					canUpdate = hasDesignTemplate(template.getHandle());
					boolean isDeployed = isDeployed(template.getHandle());
					// A template with a design row that is not deployed reports "1"; a deployed
					// one reports "2" whether or not it has a design row; either ends the scan.
					if (canUpdate && (!isDeployed)) {
						WorkflowLog.debug("StudioBean.saveTemplate 模板(handle:" + template.getHandle() + "  Id:" + 
							template.getId() + ")已存在.");
						hm.put("key1", "1");
						break;
					} else if (isDeployed) {
						WorkflowLog.debug("StudioBean.saveTemplate 模板(handle:" + template.getHandle() + "  Id:" + 
							template.getId() + ")已部署.");
						hm.put("key1", "2");
						break;
					}
				}
				// If the scan stopped on a deployed template with no design row, canUpdate is
				// false, so the import still runs and "3" or "4" replaces the "2".
				if (!canUpdate) {
					if (importPackage(wfPackage)) {
						hm.put("key1", "3");
						hm.put("key2", wfPackage);
					} else
						hm.put("key1", "4");
				}
			}
		}
		catch(IOException e) {
			e.printStackTrace();
			WorkflowLog.debug("StudioBean.saveTemplate 读取模板文件(路径为：" + fileName + ")出错.");
			WorkflowLog.debug("StudioBean.saveTemplate:" + e.toString());
		}
		catch(MarshalException e) {
			e.printStackTrace();
			WorkflowLog.debug("StudioBean.saveTemplate 解析模板文件(路径为：" + fileName + ")出错.");
			WorkflowLog.debug("StudioBean.saveTemplate:" + e.toString());
		}
		catch(ValidationException e) {
			e.printStackTrace();
			WorkflowLog.debug("StudioBean.saveTemplate 模板文件(路径为：" + fileName + ")格式出错.");
			WorkflowLog.debug("StudioBean.saveTemplate:" + e.toString());
		}
		finally {
			if (fi != null) {
				try {
					fi.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("StudioBean.saveTemplate 保存模版文件(路径为：" + fileName + ")出错：" + e.toString());
				}
			}
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("StudioBean.saveTemplate 保存模版文件(路径为：" + fileName + ")出错：" + e.toString());
				}
			}
		}
		// After validation every branch stores a code, so "-1" appears only after a caught read or
		// parse failure.
		if (hm.size() == 0) hm.put("key1", "-1");
		return hm;
	}

	public HashMap overrideTemplateFile(String fileName) throws WorkflowException {
		// No validation or existence checks: the parsed package is imported, which updates
		// existing design templates and inserts the rest, then "key1" is "0" with the package
		// under "key2"; "-1" means a read or parse failure.
		HashMap hm = new HashMap();

		FileInputStream fi = null;
		InputStreamReader in = null;
		try {
			fi = new FileInputStream(fileName);
			in = new InputStreamReader(fi, "GB18030");
			WfPackage wfPackage = (WfPackage)EngineXmlParser.unmarshal(WfPackage.class, in, false);
			WorkflowLog.debug("StudioBean.overrideTemplate WfPackage(Name:" + wfPackage.getName() + "!");
			importPackage(wfPackage);
			hm.put("key1", "0");
			hm.put("key2", wfPackage);
		}
		catch(IOException e) {
			e.printStackTrace();
			WorkflowLog.debug("StudioBean.overrideTemplate 读取模板文件(路径为：" + fileName + ")出错.");
			WorkflowLog.debug("StudioBean.overrideTemplate:" + e.toString());
		}
		catch(MarshalException e) {
			e.printStackTrace();
			WorkflowLog.debug("StudioBean.overrideTemplate 解析模板文件(路径为：" + fileName + ")出错.");
			WorkflowLog.debug("StudioBean.overrideTemplate:" + e.toString());
		}
		catch(ValidationException e) {
			e.printStackTrace();
			WorkflowLog.debug("StudioBean.overrideTemplate 模板文件(路径为：" + fileName + ")格式出错.");
			WorkflowLog.debug("StudioBean.overrideTemplate:" + e.toString());
		}
		finally {
			if (fi != null) {
				try {
					fi.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("StudioBean.overrideTemplate 覆盖模版文件(路径为：" + fileName + ")出错：" + e.toString());
				}
			}
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("StudioBean.overrideTemplate 覆盖模版文件(路径为：" + fileName + ")出错：" + e.toString());
				}
			}
		}
		if (hm.size() == 0) hm.put("key1", "-1");
		return hm;
	}

	public HashMap saveNewVersionTemplateFile(String fileName) throws WorkflowException {
		HashMap hm = new HashMap();

		FileInputStream fi = null;
		InputStreamReader in = null;
		try {
			fi = new FileInputStream(fileName);
			in = new InputStreamReader(fi, "GB18030");
			WfPackage wfPackage = (WfPackage)EngineXmlParser.unmarshal(WfPackage.class, in, false);
			WorkflowLog.debug("StudioBean.saveNewVersionTemplate WfPackage(Name:" + wfPackage.getName() + "!");
			// Every template is renumbered to one above the highest version getLatestVersion finds
			// for the package id and template id before the single import; for example a highest
			// of 3 gives 4, and none found gives 1.
			for (int i = 0; i < wfPackage.getTemplates().getTemplatesItemCount(); i++) {
				Template template = wfPackage.getTemplates().getTemplatesItem(i).getTemplate();
				WorkflowLog.debug("StudioBean.saveNewVersionTemplate Template(Name:" + template.getName() + "!");
				int nowVersion = getLatestVersion(wfPackage.getId(),
					template.getId());
				int neVersion = nowVersion + 1;
				TemplateVersioner.renumberTemplate(template, neVersion);
			}

			// "0" with the package under "key2" after the import, "1" if importPackage returns
			// false, "-1" after a caught read or parse failure.
			if (importPackage(wfPackage)) {
				hm.put("key1", "0");
				hm.put("key2", wfPackage);
			} else
				hm.put("key1", "1");
		}
		catch(IOException e) {
			e.printStackTrace();
			WorkflowLog.debug("StudioBean.saveNewVersionTemplate 读取模板文件(路径为：" + fileName + ")出错.");
			WorkflowLog.debug("StudioBean.saveNewVersionTemplate:" + e.toString());
		}
		catch(MarshalException e) {
			e.printStackTrace();
			WorkflowLog.debug("StudioBean.saveNewVersionTemplate 解析模板文件(路径为：" + fileName + ")出错.");
			WorkflowLog.debug("StudioBean.saveNewVersionTemplate:" + e.toString());
		}
		catch(ValidationException e) {
			e.printStackTrace();
			WorkflowLog.debug("StudioBean.saveNewVersionTemplate 模板文件格式(路径为：" + fileName + ")出错.");
			WorkflowLog.debug("StudioBean.saveNewVersionTemplate:" + e.toString());
		}
		finally {
			if (fi != null) {
				try {
					fi.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("StudioBean.saveNewVersionTemplate 升级模版文件(路径为：" + fileName + ")出错：" + e.toString());
				}
			}
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("StudioBean.saveNewVersionTemplate 升级模版文件(路径为：" + fileName + ")出错：" + e.toString());
				}
			}
		}
		if (hm.size() == 0) hm.put("key1", "-1");
		return hm;
	}

	public void saveAssignPolicies(AssignPolicies assignPolicies)
		throws WorkflowException {
			// Stores the whole AssignPolicies document as one design-policy row keyed by package
			// id, template id, main and sub version and owner unit id, always as not deployed with
			// an empty remark; the entries the engine reads are written separately by
			// saveAssignPolicyEntries.
			String policyString = new String();
			try {
				policyString = EngineXmlParser.marshal(assignPolicies, false);
			} catch (MarshalException e1) {
				throw new WorkflowException(e1);
			} catch (ValidationException e1) {
				throw new WorkflowException(e1);
			} catch (IOException e1) {
				throw new WorkflowException(e1);
			}
			
			DesignPolicyVO designPolicy = new DesignPolicyVO();
			
			designPolicy.setContent(policyString);
	
			designPolicy.setPackageId(assignPolicies.getPackageId());
			designPolicy.setTemplateId(assignPolicies.getTemplateId());
			designPolicy.setMainVersion(assignPolicies.getMainVersion());
			designPolicy.setSubVersion(assignPolicies.getSubVersion());
	
			designPolicy.setOwnerOrgId(assignPolicies.getOwnerUnitId());
	
			designPolicy.setOwnerOrgName(assignPolicies.getOwnerUnitName());
	
			String remark = "";
			designPolicy.setRemark(remark);
	
			designPolicy.setDeployed(false);
			
			// getDesignPolicyValue finds an existing row for the same key; null means insert under
			// a fresh UUID handle, otherwise the content replaces that row under its existing
			// handle.
			String handle = designService.getDesignPolicyValue(designPolicy.getPackageId(), 
					designPolicy.getTemplateId(), designPolicy.getMainVersion(), 
					designPolicy.getSubVersion(), designPolicy.getOwnerOrgId());
			if (handle == null) { // design policy does not exist in the db
				String orgHandle = UUIDGenerator.generate(null);
				designPolicy.setHandle(orgHandle);
				designService.addDesignPolicy(designPolicy);
			} else {
				// design policy exists in the db
				boolean allow = 
					designService.isDesignPolicyAllowed(designPolicy.getPackageId(), 
							designPolicy.getTemplateId(), designPolicy.getMainVersion(), 
							designPolicy.getSubVersion(), designPolicy.getOwnerOrgId());
				if (allow) {
					designPolicy.setHandle(handle);
					designService.updateDesignPolicy(designPolicy);				
				} else {
					designPolicy.setHandle(handle);
					designService.updateDesignPolicy(designPolicy);
				}
			}
		
		
	}

	public void saveDesignPolicy(DesignPolicyVO dpvo) throws WorkflowException {
			// Same insert-or-update rule as saveAssignPolicies, applied to a ready-built
			// DesignPolicyVO whose handle is set or overwritten here.
			String handle =
				designService.getDesignPolicyValue(dpvo.getPackageId(), dpvo.getTemplateId(),
				dpvo.getMainVersion(), dpvo.getSubVersion(), dpvo.getOwnerOrgId());
			if (handle == null) {// design policy does not exist in the db
				String orgHandle = UUIDGenerator.generate(null);
				dpvo.setHandle(orgHandle);
				designService.addDesignPolicy(dpvo);
			} else {
				dpvo.setHandle(handle);
				designService.updateDesignPolicy(dpvo);
			}
	}

	public Vector listDesignPolicyNames(String packageId, String templateId,
	int mainVersion, int subVersion) throws WorkflowException {
		// A WorkflowException from the service is printed and passed on to the caller.
		Vector vec = null;
		try {
			  vec = designService.listDesignPolicyNames(packageId, templateId,
				mainVersion, subVersion);

		} catch (WorkflowException e) {
			e.printStackTrace();
			throw e;
		}
		return vec;
	}
		
	public WfUnitVO[] getRootOrgUnits(String loginId) throws WorkflowException {
		 // The organization lookups below go straight to the default org engine and use neither
		 // service field.
		 return OrgEngineFactory.getDefaultOrgEngine()
		  .getRootOrg(loginId);
	}
	
	public WfUnitVO[] getSubUnits(String loginId, String superUnitId)
		throws WorkflowException {
			return OrgEngineFactory.getDefaultOrgEngine()
			  .getSubUnit(loginId, superUnitId, null);
	}

	public WfPositionVO[] getPositionsOfOrgUnit(String ouId)
		throws WorkflowException {
			return OrgEngineFactory.getDefaultOrgEngine()
		  .getPositionOfUnit(ouId);
	}

	public WfStaffVO[] getStaffOfUnit2(String ouId)
		throws WorkflowException {
			return OrgEngineFactory.getDefaultOrgEngine()
			  .getStaffOfUnit(ouId);

	}

		public WfGroupVO[] getAllGroups() throws WorkflowException {
			return OrgEngineFactory.getDefaultOrgEngine()
			  .getAllGroup();
	}

		public WfStaffVO[] getGroupMembers(String groupId)
		throws WorkflowException {
					return OrgEngineFactory.getDefaultOrgEngine()
			  .getGroupMember(groupId);
	}

		public DesignPolicyVO getDesignPolicy(String packageId, String templateId,
	int mainVersion, int subVersion, String ownerOrgId)
			throws WorkflowException {
	   DesignPolicyVO vo = designService.getDesignPolicy(packageId,
		templateId, mainVersion, subVersion, ownerOrgId);
				return vo;
	}

	public ArrayList listDesignPolicies(String packageId, String templateId,
	int mainVersion, int subVersion) throws WorkflowException {
	  // The cast requires the policy service to return an ArrayList; any other List type fails
	  // with ClassCastException.
	  List cvo = designService.listDesignPolicies(packageId, templateId,
		mainVersion, subVersion);
		return (ArrayList) cvo;
	}

	public void deployAssignPolicies(String packageId, String templateId,
	int mainVersion, int subVersion) throws WorkflowException {

	  // Rebuilds the assignment entries from every design policy of the template version, one
	  // owner per row; rows with null or blank content are skipped. A parse failure stops the loop
	  // with earlier owners already rewritten.
	  List list = designService.listDesignPolicies(packageId, templateId,
		mainVersion, subVersion);

		for (int i = 0; i < list.size(); i++) {
			DesignPolicyVO vo = (DesignPolicyVO) list.get(i);

			String content = vo.getContent();
			if (content == null || content.trim().equals("")) {
				continue;
			}
			StringReader in= new StringReader( content);

			try {
				AssignPolicies assignPolicies =
					(AssignPolicies)EngineXmlParser.unmarshal(AssignPolicies.class, in, true);
				// Each owner's entries are replaced, not merged, by saveAssignPolicyEntries.
				saveAssignPolicyEntries(assignPolicies);
			} catch (MarshalException e) {
				throw new WorkflowException(e);
			} catch (ValidationException e) {
				throw new WorkflowException(e);
			}
		}
		
	}

	public void deployDesignPolicy(String pkgHandle, String tplteHandle,
	int mainVersion, int subVersion, String ownerUnitHandle)
		throws WorkflowException {
	 
	  DesignPolicyVO vo = designService.getDesignPolicy(pkgHandle,
		tplteHandle, mainVersion, subVersion, ownerUnitHandle);
		// One pass of deployAssignPolicies for a single owner, but with no blank-content check, so
		// the stored content must be present.
		String content = vo.getContent();
		StringReader in= new StringReader( content);
		try {
			AssignPolicies assignPolicies =
				(AssignPolicies)EngineXmlParser.unmarshal(AssignPolicies.class, in, true);
			saveAssignPolicyEntries(assignPolicies);
		} catch (MarshalException e) {
			throw new WorkflowException(e);
		} catch (ValidationException e) {
			throw new WorkflowException(e);
		}
	}

	public void saveAssignPolicyEntries(AssignPolicies assignPolicies)
		throws WorkflowException{
		String packageId = assignPolicies.getPackageId(); 
		String templateId = assignPolicies.getTemplateId(); 
		int mainVersion = assignPolicies.getMainVersion();
		int subVersion = assignPolicies.getSubVersion();
		String ownerOrgId = assignPolicies.getOwnerUnitId();
		String remark = "Remark";
		
		// Entries are identified by package id, template id, the document's main and sub version
		// and owner unit id; every matching row is removed before the new ones are written, so
		// rerunning the same document leaves a single copy.
		String cindition = " PackageId='" + quoteLiteral(packageId) + "' and TemplateId='"+ quoteLiteral(templateId) + "' and MainVersion=" + mainVersion
			+ " and SubVersion=" + subVersion + " and OwnerUnitId='"+ quoteLiteral(ownerOrgId) + "'";
		List list = designService.listAssignPolicies(cindition);
		for (int i = 0; i < list.size(); i++) {
			AssignPolicyVO vo = (AssignPolicyVO) list.get(i);

			String handle = vo.getPOID();
			// Descriptions pointing at the policy through AssignPolicyPOID are deleted before the
			// policy row itself.
			designService.deleteAssignPoliciesByHandle(" AssignPolicyPOID='"+quoteLiteral(handle)+"'");

			designService.deleteAssignPolicy(vo);
		}

		AssignPolicy[] policies = assignPolicies.getAssignPolicy();

		AssignDescriptionVO assignDescriptionVO = new AssignDescriptionVO();
		// One policy VO and one description VO are refilled for every row written, so each field
		// that varies per row is set again in each pass; package id, template id and owner are set
		// once here.
		AssignPolicyVO assignPolicyVO = new AssignPolicyVO();

		assignPolicyVO.setPackageId(packageId);
		assignPolicyVO.setTemplateId(templateId);
		assignPolicyVO.setOwnerUnitId(ownerOrgId);

		for (int i = 0; i < policies.length; i++) {
			AssignPolicy policy = policies[i];
			String nodeId = policy.getNodeId();
			int muinV = policy.getMainVersion();
			int suV = policy.getSubVersion();
			int assignMode = policy.getAssignMode();
			int exitCount = policy.getExitCount();
			String exitCondition = policy.getExitCondition();
			String handle = UUIDGenerator.generate(null);
			// Each policy gets a new UUID, which the descriptions below carry in AssignPolicyPOID
			// to link back to it.
			assignPolicyVO.setPOID(handle);
			assignPolicyVO.setNodeId(nodeId);
			// The stored row takes the versions of the individual AssignPolicy, while the delete
			// condition above used the document's versions.
			assignPolicyVO.setMainVersion(muinV);
			assignPolicyVO.setSubVersion(suV);
			assignPolicyVO.setAssignMode(assignMode);
			assignPolicyVO.setExitCount(exitCount);
			assignPolicyVO.setExitCondition(exitCondition);
			assignPolicyVO.setRemark(remark);
			AssignDescriptions assignDescriptions =	policy.getAssignDescriptions();

			// A policy row is stored only when it has at least one description; with a null or
			// empty description list nothing is left for that node.
			if (assignDescriptions != null) {
				if (assignDescriptions.getAssignDescriptionCount() > 0){
				//save assignPolicyVO
					designService.addAssignPolicy(assignPolicyVO);
				}
				for (int j = 0; j < assignDescriptions.getAssignDescriptionCount(); j++) {
					AssignDescription assignDescription = assignDescriptions.getAssignDescription(j);
					String con = assignDescription.getCondition();
					String ploicyScript = assignDescription.getPolicyScript();
					String newRemark = assignDescription.getRemark();

					int state = assignDescription.getEnabled();
					String dHandle = UUIDGenerator.generate(null);
					assignDescriptionVO.setPOID(dHandle);
					assignDescriptionVO.setAssignPolicyPOID(handle);
					assignDescriptionVO.setCondition(con);
					assignDescriptionVO.setPolicyScript(ploicyScript);
					assignDescriptionVO.setRemark(newRemark);
					// Any positive value counts as enabled: 1 gives true, 0 or a negative value
					// gives false.
					assignDescriptionVO.setEnabled(state > 0);
					//save assignDescriptionVO
					designService.addAssignDescription(assignDescriptionVO);
				}
			}

		}
	}
	
	/**
	 * delete a assignpolicy
	 * @param packId
	 * @param tplteId
	 * @param versionNo
	 * @param minVer
	 * @param ownerOrgId
	 * @return success?
	 * @throws WorkflowException
	 */
	public boolean deleteAssignPolicy(String packId, String tplteId, 
			int versionNo, int minVer, String ownerOrgId)
		throws WorkflowException {
		// The owner's design-policy row goes first, then the entries derived from it, each
		// policy's descriptions before the policy; the method returns true or throws.
		designService.deleteDesignPolicy(packId, tplteId, versionNo, minVer, ownerOrgId);
		
		String cindition = " PackageId='" + quoteLiteral(packId)
		+ "' and TemplateId='" + quoteLiteral(tplteId)
		+ "' and MainVersion=" + versionNo
		+ " and SubVersion=" + minVer
		+ " and OwnerUnitId='" + quoteLiteral(ownerOrgId) + "'";
	List list = designService.listAssignPolicies(cindition);
	for (int i = 0; i < list.size(); i++) {
		AssignPolicyVO apvo = (AssignPolicyVO) list.get(i);
		String handle = apvo.getPOID();
		designService.deleteAssignPoliciesByHandle(" AssignPolicyPOID='"
				+ quoteLiteral(handle) + "'");

		designService.deleteAssignPolicy(apvo);
	}
	
		return true;
	}

	public void deleteAllAssignPolicies(String packageId,
		String templateId, int mainVersion, int subVersion) throws WorkflowException {
		// Unlike the owner-specific conditions, this one has no OwnerUnitId term, so entries of
		// every owner for the template version are removed, followed by all its design policies.
		String condition = " PackageId='" + quoteLiteral(packageId)
			+ "' and TemplateId='" + quoteLiteral(templateId)
			+ "' and mainVersion=" + mainVersion
			+ " and subVersion=" + subVersion ;

		List list = designService.listAssignPolicies(condition);

		for (int i = 0; i < list.size(); i++) {
			AssignPolicyVO vo = (AssignPolicyVO) list.get(i);
			String handle = vo.getPOID();
			designService.deleteAssignPoliciesByHandle(" AssignPolicyPOID='"+quoteLiteral(handle)+"'");
			designService.deleteAssignPolicy(vo);
		}
		designService.deleteDesignPolicies(packageId, templateId, mainVersion,
			subVersion);
	}

	private boolean validateAssignPolicies(AssignPolicies assignPolicies, Template template) {
		try {
			// Returns false when any description has a blank policy script or uses a variable that
			// is neither a template variable nor a local name the parser reports; any exception, a
			// null AssignDescriptions included, is logged and also yields false.
			List templateVarNameList = null;
			List missingVarNameList = new ArrayList();

			// 获取模板变量列表
			templateVarNameList = new ArrayList();
			if (template.getVariables() != null) {
				for (int i = 0; i < template.getVariables()
						.getVariableCount(); i++) {
					templateVarNameList.add(template.getVariables().getVariable(
							i).getName());
				}
			}
			missingVarNameList = new ArrayList();
			AssignPolicyParser parser = new AssignPolicyParser();
			String[] varNames = null;
			// 检查分派策略脚本中的变量是否已经被定义
			for (int i = 0; i < assignPolicies.getAssignPolicyCount(); i++) {
				AssignDescriptions assignDescriptions = assignPolicies
						.getAssignPolicy(i).getAssignDescriptions();
				for (int j = 0; j < assignDescriptions
						.getAssignDescriptionCount(); j++) {
					String policyScript = assignDescriptions
							.getAssignDescription(j).getPolicyScript();
					if (policyScript == null || policyScript.trim().equals("")) {
						WorkflowLog.debug("AssignMgmtBean.validateAssignPolicy 该分派策略为空.");
						return false;
					}
					varNames = parser.getPolicyScriptVarNames(policyScript);
					// Taken from the parser right after it parsed this script, alongside varNames.
					String[] localVarNames = parser.getLocalVarNames();
					for (int k = 0; k < varNames.length; k++) {
						if (!templateVarNameList.contains(varNames[k])
								&& !containsString(varNames[k], localVarNames)) {
							missingVarNameList.add(varNames[k]);
						}
					}
					// 记录检验信息
					if (missingVarNameList.size() > 0) {
						String formatErrors = "以下模板变量没有定义：";
						for (int k = 0; k < missingVarNameList.size(); k++) {
							formatErrors += "\n\t"
									+ missingVarNameList.get(k);
						}
						WorkflowLog.debug("AssignMgmtBean.validateAssignPolicy 分派策略存在错误("
								+ formatErrors + ").");
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			WorkflowLog.debug("AssignMgmtBean.validateAssignPolicy 该分派策略存在错误.");
			WorkflowLog.debug("AssignMgmtBean.validateAssignPolicy："
					+ e.toString());
			return false;
		}
		return true;
	}

	public int saveAndDeployAssignPolicy(String packageId, String templateId,
		int mainVersion, int subVersion, String fileName) throws WorkflowException{
		AssignPolicies assignPolicies;
		// Returns 1 when entries and design policy were saved, 2 when validation failed, 0 when
		// the file's package or template id differs from the arguments, and -1 after a caught read
		// or parse failure; version numbers in the file are not compared with the arguments.
		int flag = -1;

		FileInputStream fi = null;
		InputStreamReader in = null;
		Reader in2 = null;
		try {
			fi = new FileInputStream(fileName);
			in = new InputStreamReader(fi, "GB18030");
			assignPolicies = (AssignPolicies)EngineXmlParser.unmarshal(AssignPolicies.class, in, true);

			Template template = null;

			List elementList = null;
			// The template version's design content is parsed to get the variable list that
			// validateAssignPolicies checks the scripts against.
			String content = dataService.findDesignTemplate(packageId, templateId,
			mainVersion, subVersion).getContent();

			in2 = new StringReader(content);
			template = (Template) EngineXmlParser.unmarshal(Template.class, in2, true);

			// Both ids must match exactly, with case-sensitive equals.
			if (assignPolicies.getPackageId().equals(packageId)
					&& assignPolicies.getTemplateId().equals(templateId)) {

				if (validateAssignPolicies(assignPolicies, template)) {

					// The entries are written first, with the scripts as the file has them, so the
					// policies take effect at once; then the document is stored as a design policy
					// (its marshal escapes the scripts of the object in place).
					saveAssignPolicyEntries(assignPolicies);

					saveAssignPolicies(assignPolicies);

					WorkflowLog.debug("AssignMgmtBean.saveAndDeployDesignPolicy 上传部署分派策略文件(路径为："
									+ fileName + ")成功.");
					flag = 1;
				} else {
					WorkflowLog.debug("AssignMgmtBean.saveAndDeployDesignPolicy 分派策略文件(路径为："
									+ fileName + ")存在语法错误或有结点的分派策略为空.");
					flag = 2;
				}
			} else {
				WorkflowLog.debug("AssignMgmtBean.saveAndDeployAssignPolicy 该分派策略不是与模板(Id："
						+ templateId + ")匹配的策略.");
				flag = 0;
			}
		}
		catch(IOException e) {
			e.printStackTrace();
			WorkflowLog.debug("AssignMgmtBean.saveAndDeployAssignPolicy 读取分派策略文件(路径为："
							+ fileName + ")出错.");
			WorkflowLog.debug("AssignMgmtBean.saveAndDeployAssignPolicy:" + e.toString());
		}
		catch(MarshalException e) {
			e.printStackTrace();
			WorkflowLog.debug("AssignMgmtBean.saveAndDeployAssignPolicy 解析分派策略文件(路径为："
							+ fileName + ")出错.");
			WorkflowLog.debug("AssignMgmtBean.saveAndDeployAssignPolicy:" + e.toString());
		}
		catch(ValidationException e) {
			e.printStackTrace();
			WorkflowLog.debug("AssignMgmtBean.saveAndDeployAssignPolicy 分派策略文件(路径为："
							+ fileName + ")格式出错.");
			WorkflowLog.debug("AssignMgmtBean.saveAndDeployAssignPolicy:" + e.toString());
		}
		finally {
			// Each reader is closed on its own, so a failed close is logged and the next one is
			// still attempted.
			if (in2 != null) {
				try {
					in2.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("AssignMgmtBean.saveAndDeployAssignPolicy 校验分派策略文件(路径为："
											+ fileName + ")出错：" + e.toString());
				}
			}
			if (fi != null) {
				try {
					fi.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("AssignMgmtBean.saveAndDeployAssignPolicy 校验分派策略文件(路径为："
											+ fileName + ")出错：" + e.toString());
				}
			}
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("AssignMgmtBean.saveAndDeployAssignPolicy 校验分派策略文件(路径为："
											+ fileName + ")出错：" + e.toString());
				}
			}
		}
		return flag;
	}

	public boolean isMatchTemplatePolicy(String packageId, String templateId,
	String fileName)
	throws WorkflowException {
		// True only when the file parses and both its package id and template id equal the
		// arguments; any read or parse failure leaves false.
		boolean flag = false;

		FileInputStream fi = null;
		InputStreamReader in = null;
		try {
			fi = new FileInputStream(fileName);
			in = new InputStreamReader(fi, "GB18030");
			AssignPolicies assignPolicies = (AssignPolicies)EngineXmlParser.unmarshal(AssignPolicies.class, in, false);
			if (assignPolicies.getPackageId().equals(packageId)
					&& assignPolicies.getTemplateId().equals(templateId)) {
				flag = true;
			}
		}
		catch(IOException e) {
			e.printStackTrace();
			WorkflowLog.debug("AssignMgmtBean.isMatchTemplatePolicy 读取分派策略文件(路径为："
					+ fileName + ")出错：");
			WorkflowLog.debug("AssignMgmtBean.isMatchTemplatePolicy:" + e.toString());
		}
		catch(MarshalException e) {
			e.printStackTrace();
			WorkflowLog.debug("AssignMgmtBean.isMatchTemplatePolicy 解析分派策略文件(路径为："
					+ fileName + ")出错：");
			WorkflowLog.debug("AssignMgmtBean.isMatchTemplatePolicy:" + e.toString());
		}
		catch(ValidationException e) {
			e.printStackTrace();
			WorkflowLog.debug("AssignMgmtBean.isMatchTemplatePolicy 分派策略文件(路径为："
					+ fileName + ")格式出错：");
			WorkflowLog.debug("AssignMgmtBean.isMatchTemplatePolicy:" + e.toString());
		}
		finally {
			if (fi != null) {
				try {
					fi.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("AssignMgmtBean.isMatchTemplatePolicy 校验分派策略文件(路径为："
											+ fileName + ")出错：" + e.toString());
				}
			}
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					e.printStackTrace();
					WorkflowLog.debug("AssignMgmtBean.isMatchTemplatePolicy 校验分派策略文件(路径为："
											+ fileName + ")出错：" + e.toString());
				}
			}
		}
		return flag;

	}

	public WfFile exportTemplateArchive(String packageId, String templateId,
			int mainVersion, int subVersion) throws WorkflowException {
		WfFile wfFile = new WfFile();
		// The handle is built from the four key parts by HandleGenerator, and the package is found
		// by its generated handle; a missing package or design template throws.
		String handle = HandleGenerator.getTemplateHandle(packageId, templateId,
				mainVersion, subVersion);

		PackageVO packVo = getPackage(HandleGenerator
				.getPackageHandle(packageId));
		if (packVo == null) {
			throw new WorkflowException("Cannot find the package " + packageId);
		}

		DesignTemplateVO dt = getDesignTemplate(handle);
		if (dt == null) {
			throw new WorkflowException("Cannot find the template "
					+ packageId + "." + templateId + " v" + mainVersion + "."
					+ subVersion);
		}
		List parentPackages = new ArrayList();
		PackageVO temp = packVo;
		// Walks up through super-package handles until one is null or blank, collecting ancestors
		// nearest first. Example: a package c under b under a gives the list [b, a].
		while (temp.getSuperPkgHandle() != null
				&& !temp.getSuperPkgHandle().trim().equals("")) {
			temp = getPackage(temp.getSuperPkgHandle());
			parentPackages.add(temp);
		}

		//package
		WfPackage wfPackage = new WfPackage();
		wfPackage.setHandle(dt.getPackageHandle());
		wfPackage.setId(packVo.getId());
		wfPackage.setName(packVo.getName());
		wfPackage.setRemark(packVo.getRemark());
		if (parentPackages.size() > 0) {
			TemplatePackage[] tps = new TemplatePackage[parentPackages.size()] ;
			int i = 0;
			// Copied in reverse so the path starts at the root: the list [b, a] becomes the array
			// [a, b]. With no ancestors no ParentPackagePath is set.
			for (int numInserted = parentPackages.size(); numInserted > 0; numInserted--) {
				PackageVO pv = (PackageVO) parentPackages.get(numInserted - 1);
				TemplatePackage tp = new TemplatePackage();
				tp.setHandle(pv.getHandle());
				tp.setId(pv.getId());
				tp.setName(pv.getName());
				tp.setRemark(pv.getRemark());
				tps[i]= tp;
				i++;
			}
			ParentPackagePath ppp = new ParentPackagePath();
			ppp.setTemplatePackage(tps);
			wfPackage.setParentPackagePath(ppp);
		}
		//Templates
		try {
			// The stored design content becomes the single template item of the exported package.
			Template template = (Template) EngineXmlParser.unmarshal(
					Template.class, dt.getContent(), false);
			TemplatesItem i = new TemplatesItem();
			i.setTemplate(template);
			TemplatesItem[] items = new TemplatesItem[1];
			items[0] = i;
			Templates templates = new Templates();
			templates.setTemplatesItem(items);
			wfPackage.setTemplates(templates);
		} catch (Exception e) {
			throw new WorkflowException(e);
		}
		wfFile.setWfPackage(wfPackage);

		

		// Each design policy, one per owner, is parsed into its own AssignPolicies entry; with
		// none, no policy array is set.
		List policies = listDesignPolicies(packageId, templateId, mainVersion,
				subVersion);
		if (policies.size() > 0) {
			AssignPolicies[] allPolicies = new AssignPolicies[policies.size()];
			for (int i = 0; i < policies.size(); i++) {
				DesignPolicyVO pv = (DesignPolicyVO) policies.get(i);
				try {
					AssignPolicies ap = (AssignPolicies) EngineXmlParser
							.unmarshal(AssignPolicies.class, pv.getContent(),
									false);
					allPolicies[i] = ap;
				} catch (Exception e) {
					throw new WorkflowException(e);
				}
			}
			wfFile.setAssignPolicies(allPolicies);
		}
		
		
		try {
			MappingService mappingService = new MappingService();
			// The design mapping is fetched through getDesignMappingOrRestore with false as its
			// last argument; a null result leaves the file without mappings.
			DesignMappingVO map = mappingService.getDesignMappingOrRestore(packageId,
					 templateId,  mainVersion, subVersion, false);
			if (map != null){
				ActionMappings actionMappings = ((ActionMappings) EngineXmlParser.unmarshal(ActionMappings.class, 
					map.getContent(), false));
				wfFile.setActionMappings(actionMappings);
			}
		} catch (Exception e) {
			throw new WorkflowException(e);
		}

		// The archive carries the design row's deployed flag and is always marked as an archive.
		wfFile.setDeployed(dt.isIsDeployed());
		wfFile.setArchive(true);
		return wfFile;
	}	
}
