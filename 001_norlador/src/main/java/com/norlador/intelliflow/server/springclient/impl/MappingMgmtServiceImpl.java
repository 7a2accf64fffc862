/*
 * Manages action mappings for templates by passing each call to a new MappingService. The write
 * methods log a MappingException's stack trace through WorkflowLog.error and rethrow the same
 * object. The lookups, both getDesignMapping overloads and isMatchTemplatePolicy, call straight
 * through with no catch or logging. No state is kept between calls.
 */
package com.norlador.intelliflow.server.springclient.impl;

import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.server.flowengine.deploy.MappingService;
import com.norlador.intelliflow.server.springclient.MappingMgmt;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.List;

public class MappingMgmtServiceImpl  implements MappingMgmt {

	/**
	 * saveDesignMapping stores the mappings; deployDesignMapping below sends the same
	 * ActionMappings type to replaceActionMappings.
	 */
	public void updateDesignMapping(ActionMappings actionMappings) throws MappingException {
		try {
			new MappingService().saveDesignMapping(actionMappings);
		} catch (MappingException me) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(me));
			throw me;
		}
	}

	/**
	 * The two-argument overload returns a list for a design template id; the five-argument one
	 * returns a single VO.
	 */
	public List getDesignMapping(String designTemplateId, String servFlowId) throws MappingException {
		return new MappingService().getDesignMappingList(designTemplateId, servFlowId);
	}

	/**
	 * The create flag goes to getDesignMappingOrRestore as given, so whether a missing mapping is
	 * created is decided there.
	 */
	public DesignMappingVO getDesignMapping(String deployableTemplateId, String servFlowId, int majorVersion, int minorVersion, boolean create) throws MappingException {
		return new MappingService().getDesignMappingOrRestore(deployableTemplateId, servFlowId, majorVersion, minorVersion, create);
	}

	public void deployDesignMapping(ActionMappings actionMappings) throws MappingException {
		try {
			new MappingService().replaceActionMappings(actionMappings);
		} catch (MappingException me) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(me));
			throw me;
		}
	}

	/**
	 * Keyed by the deployable template id and calls resetMapping.
	 */
	public void deleteActionMapping(String deployableTemplateId, String servFlowId, int majorVersion, int minorVersion) throws MappingException {
		try {
			new MappingService().resetMapping(deployableTemplateId, servFlowId, majorVersion, minorVersion);
		} catch (MappingException me) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(me));
			throw me;
		}
	}

	/**
	 * Keyed by the design template id and calls deleteActionMappings.
	 */
	public void deleteNodeConfig(String designTemplateId, String servFlowId, int majorVersion, int minorVersion) throws MappingException {
		try {
			new MappingService().deleteActionMappings(designTemplateId, servFlowId, majorVersion, minorVersion);
		} catch (MappingException me) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(me));
			throw me;
		}
	}

	/**
	 * Returns the int that uploadMappingFile gives for the file, package and version pair.
	 */
	public int saveAndDeployActionMapping(String path, String packageId, int majorVersion, int minorVersion, String fileName) throws MappingException {
		try {
			return new MappingService().uploadMappingFile(path, packageId, majorVersion, minorVersion, fileName);
		} catch (MappingException me) {
			WorkflowLog.error(ExceptionMsgUtil.getStacktrace(me));
			throw me;
		}
	}

	/**
	 * Same parameters as the console's template check but calls checkMappingFile and can throw
	 * MappingException, which is not logged here.
	 */
	public boolean isMatchTemplatePolicy(String path, String packageId, String fileName) throws MappingException {
		return new MappingService().checkMappingFile(path, packageId, fileName);
	}
}
