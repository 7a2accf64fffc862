/*
 * Mapping data access that delegates design-mapping work to one DAO and action-mapping work to
 * another, both supplied by the constructor. Most lookup and delete methods build an SQL condition
 * from package id, template id and versions, escaping the ids with quote(). They pass the
 * condition to findList or deleteWhere. Methods that expect a single record take the first element
 * of the returned list.
 */
package com.norlador.intelliflow.mapping.dao;

import com.norlador.intelliflow.dao.mapping.ActionMappingDao;
import com.norlador.intelliflow.dao.mapping.DesignMappingDao;
import com.norlador.intelliflow.mapping.vo.ActionMappingVO;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.util.exception.MappingException;

import java.util.List;

/**
 * A data access object that encapsulates all of the coarse grain methods that
 * access the MAPPING database.
 * 
 */
public class MappingMgmtDAOImpl implements MappingMgmtDAO {
	
	/**
	 * Handles design-mapping records and is set once in the constructor. MappingMgmtDAOFactory
	 * picks the database-specific subtype.
	 */
	DesignMappingDao designMappingDAO;
	
	/**
	 * Handles action-mapping records and is set the same way as designMappingDAO.
	 */
	ActionMappingDao actionMappingDAO;

	/**
	 * Constructor for Mapping Management DAO Impl
	 */
	public MappingMgmtDAOImpl(DesignMappingDao designMappingDAO, ActionMappingDao actionMappingDAO) {
		super();
		this.designMappingDAO = designMappingDAO;
		this.actionMappingDAO = actionMappingDAO;
	}

	/**
	 * Doubles single quotes so a value cannot break out of its SQL string literal.
	 */
	private static String quote(String value) {
		// "a'b" becomes "a''b". A null stays null, and concatenation then writes the text null
		// into the condition, so it matches only the literal string "null".
		return value == null ? null : value.replace("'", "''");
	}

	/* (non-Javadoc)
	 * @see com.norlador.intelliflow.mapping.dao.MappingMgmtDAO#updateDesignMapping(com.norlador.intelliflow.mapping.vo.DesignMappingVO)
	 */
	public void updateDesignMapping(DesignMappingVO vo)
			throws MappingException {
		designMappingDAO.update(vo);
	}

	/* (non-Javadoc)
	 * @see com.norlador.intelliflow.mapping.dao.MappingMgmtDAO#insertDesignMapping(com.norlador.intelliflow.mapping.vo.DesignMappingVO)
	 */
	public void insertDesignMapping(DesignMappingVO vo)
			throws MappingException {
		designMappingDAO.insert(vo);
	}

	/* (non-Javadoc)
	 * @see com.norlador.intelliflow.mapping.dao.MappingMgmtDAO#isUploadDesignMapping(java.lang.String, java.lang.String, int, int)
	 */
	public boolean isUploadDesignMapping(String ps_pkgId, String ps_tmplId,
			int pi_mainVersion, int pi_subVersion) throws MappingException {
		// For "p1", "t'1", 2 and 0 this yields " PkgId='p1' and TemplateId='t''1' and
		// MainVersion=2 and SubVersion=0", and any matching row means true.
		String cond = " PkgId='" + quote(ps_pkgId) + "' and TemplateId='"
				+ quote(ps_tmplId) + "' and MainVersion=" + pi_mainVersion
				+ " and SubVersion=" + pi_subVersion;
		List results = designMappingDAO.findList(cond);
		return (results.size() > 0);
	}

	/* (non-Javadoc)
	 * @see com.norlador.intelliflow.mapping.dao.MappingMgmtDAO#isDepolyDesignMapping(java.lang.String, java.lang.String, int, int)
	 */
	public boolean isDepolyDesignMapping(String ps_pkgId, String ps_tmplId,
			int pi_mainVersion, int pi_subVersion) throws MappingException {
		// Same condition as isUploadDesignMapping plus IsDeployed=1, so an uploaded but undeployed
		// version returns false.
		String cond = " PkgId='" + quote(ps_pkgId) + "' and TemplateId='"
				+ quote(ps_tmplId) + "' and MainVersion=" + pi_mainVersion
				+ " and SubVersion=" + pi_subVersion + " and IsDeployed=1";
		List results = designMappingDAO.findList(cond);
		return (results.size() > 0);
	}

	/* (non-Javadoc)
	 * @see com.norlador.intelliflow.mapping.dao.MappingMgmtDAO#getHandleOfDesignMapping(java.lang.String, java.lang.String, int, int)
	 */
	public String getHandleOfDesignMapping(String ps_pkgId, String ps_tmplId,
			int pi_mainVersion, int pi_subVersion) throws MappingException {
		String handle = null;
		String cond = " PkgId='" + quote(ps_pkgId) + "' and TemplateId='"
				+ quote(ps_tmplId) + "' and MainVersion=" + pi_mainVersion
				+ " and SubVersion=" + pi_subVersion;
		List re = designMappingDAO.findList(cond);
		// With several matches, the first row in findList order supplies the handle; with none,
		// null is returned.
		if (re.size() > 0) {
			DesignMappingVO vo = (DesignMappingVO) re.get(0);
			handle = vo.getHandle();
		}
		return handle;
	}

	/* (non-Javadoc)
	 * @see com.norlador.intelliflow.mapping.dao.MappingMgmtDAO#getDesignMapping(java.lang.String, java.lang.String, int, int)
	 */
	public DesignMappingVO getDesignMapping(String ps_pkgId, String ps_tmplId,
			int pi_mainVersion, int pi_subVersion) throws MappingException {
		String cond = " PkgId='" + quote(ps_pkgId) + "' and TemplateId='"
				+ quote(ps_tmplId) + "' and MainVersion=" + pi_mainVersion
				+ " and SubVersion=" + pi_subVersion;
		List re = designMappingDAO.findList(cond);
		// Returns null, not an exception, when no row matches.
		if (re.size() > 0)
			return (DesignMappingVO) re.get(0);
		else
			return null;
	}

	/* (non-Javadoc)
	 * @see com.norlador.intelliflow.mapping.dao.MappingMgmtDAO#getDesignMappingList(java.lang.String, java.lang.String)
	 */
	public List getDesignMappingList(String packageId, String templateId)
			throws MappingException {

		// No version terms are added, so every version stored for the package and template is
		// returned.
		String cond = " PkgId='" + quote(packageId) + "' and TemplateId='"
				+ quote(templateId) + "'";
		return designMappingDAO.findList(cond);

	}

	public void deleteDesignMapping(String ps_pkgId, 
			String ps_tmplId,
			int pi_mainVersion, 
			int pi_subVersion) throws MappingException {
		String cond = " PkgId='" + quote(ps_pkgId) + "' and TemplateId='"
				+ quote(ps_tmplId) + "' and MainVersion=" + pi_mainVersion
				+ " and SubVersion=" + pi_subVersion;
		// Removes every row matching the condition, not just one.
		designMappingDAO.deleteWhere(cond);
	}

	public void deleteDesignMappingByPK(String handle) throws MappingException {
		designMappingDAO.deleteByHandle(handle);
	}


	
	/*****************************************************************************************************/
	/**
	 * Action 的
	 */
	
	public void insertActionMappingVO(ActionMappingVO vo_actionmapping)
			throws MappingException {
		actionMappingDAO.insert(vo_actionmapping);
	}

	public void deleteActionMappingVO(ActionMappingVO vo_actionmapping)
			throws MappingException {
		actionMappingDAO.deleteByVo(vo_actionmapping);
	}

	public void updateActionMappingVO(ActionMappingVO vo_actionmapping)
			throws MappingException {
		actionMappingDAO.update(vo_actionmapping);
	}

	/**
	 * The string goes to findList unchanged as the condition, so the caller must supply a
	 * complete, already escaped condition.
	 */
	public List selectActionMappingVO(String whereClause)
			throws MappingException {
		return actionMappingDAO.findList(whereClause);
	}

	public void deleteActionMappingVO(String ps_pmkPack)
			throws MappingException {
		actionMappingDAO.deleteByPoid(ps_pmkPack);
	}

	public List selectActionMappingVO(String ps_pkgId, String ps_tmplId,
			int pi_mainVersion, int pi_subVersion) throws MappingException {
		// Action mappings name the package column PackageId, while design mappings above use
		// PkgId.
		String cond = " PackageId='" + quote(ps_pkgId) + "' and TemplateId='"
				+ quote(ps_tmplId) + "' and MainVersion=" + pi_mainVersion
				+ " and SubVersion=" + pi_subVersion;
		return actionMappingDAO.findList(cond);
	}

}
