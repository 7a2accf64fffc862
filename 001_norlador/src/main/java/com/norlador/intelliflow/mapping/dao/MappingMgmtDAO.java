package com.norlador.intelliflow.mapping.dao;

import com.norlador.intelliflow.mapping.vo.ActionMappingVO;
import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.util.exception.MappingException;

import java.util.List;

public interface MappingMgmtDAO {

	/**
	 * 根据参数条件查询Action映射
	 * @param pkgId
	 * @param tmplId
	 * @param mainVersion
	 * @param subVersion
	 * @return
	 * @throws MappingException
	 */
	public java.util.List selectActionMappingVO(
			String pkgId, String tmplId, int mainVersion, int subVersion)
			throws MappingException;

	/**
	 * 根据参数条件删除Action映射
	 * @param ps_pmkPack
	 * @throws MappingException
	 */
	public void deleteActionMappingVO(String ps_pmkPack)
			throws MappingException;

	/**
	 * 根据参数条件删除Action映射
	 * @param vo
	 * @throws MappingException
	 */
	public void deleteActionMappingVO(ActionMappingVO vo)
			throws MappingException;

	/**
	 * 根据参数条件查询Action映射
	 * @param ms_handle
	 * @return
	 * @throws MappingException
	 */
	public java.util.List selectActionMappingVO(String ms_handle)
			throws MappingException;

	/**
	 * 插入Action映射
	 * @param vo_actionmapping
	 * @throws MappingException
	 */
	public void insertActionMappingVO(ActionMappingVO vo_actionmapping)
			throws MappingException;
	
	public void  updateActionMappingVO(ActionMappingVO vo_map) throws MappingException;
	

	/**
	 * 根据参数条件删除设计映射
	 * @param ps_pkgId
	 * @param ps_tmplId
	 * @param pi_mainVersion
	 * @param pi_subVersion
	 * @throws MappingException
	 */
	public void deleteDesignMapping(String ps_pkgId, String ps_tmplId,
			int pi_mainVersion, int pi_subVersion) throws MappingException;
	
	/**
	 * 删除设计映射
	 * @param ps_pmkPack
	 * @throws MappingException
	 */
	public void deleteDesignMappingByPK(String ps_pmkPack)
			throws MappingException;

	
	/**
	 * 根据参数条件查询设计映射
	 * @param ps_pkgId
	 * @param ps_tmplId
	 * @param pi_mainVersion
	 * @param pi_subVersion
	 * @return
	 * @throws MappingException
	 */
	public DesignMappingVO getDesignMapping(String ps_pkgId, String ps_tmplId,
			int pi_mainVersion, int pi_subVersion) throws MappingException;

	/**
	 * 根据参数条件查询设计映射. param packageId, templateId 
	 * @param ps_packageId
	 * @param pi_templeteId
	 * @return
	 * @throws MappingException
	 */
	public List getDesignMappingList(String ps_packageId, String pi_templeteId)
			throws MappingException;

	/**
	 * 判断设计映射信息是否上传
	 * @param ps_pkgId
	 * @param ps_tmplId
	 * @param pi_mainVersion
	 * @param pi_subVersion
	 * @return
	 * @throws MappingException
	 */
	public boolean isUploadDesignMapping(String ps_pkgId, String ps_tmplId,
			int pi_mainVersion, int pi_subVersion) throws MappingException;

	/**
	 * 判断设计映射信息是否部署
	 * @param ps_pkgId
	 * @param ps_tmplId
	 * @param pi_mainVersion
	 * @param pi_subVersion
	 * @return
	 * @throws MappingException
	 */
	public boolean isDepolyDesignMapping(String ps_pkgId, String ps_tmplId,
			int pi_mainVersion, int pi_subVersion) throws MappingException;

	/**
	 * 根据参数条件获取设计映射信息POID
	 * @param ps_pkgId
	 * @param ps_tmplId
	 * @param pi_mainVersion
	 * @param pi_subVersion
	 * @return
	 * @throws MappingException
	 */
	public String getHandleOfDesignMapping(String ps_pkgId, String ps_tmplId,
			int pi_mainVersion, int pi_subVersion) throws MappingException;

	/**
	 * 更新设计映射
	 * @param vo
	 * @throws MappingException
	 */
	public void updateDesignMapping(DesignMappingVO vo) throws MappingException;

	/**
	 * 插入设计映射
	 * @param vo
	 * @throws MappingException
	 */
	public void insertDesignMapping(DesignMappingVO vo) throws MappingException;
}
