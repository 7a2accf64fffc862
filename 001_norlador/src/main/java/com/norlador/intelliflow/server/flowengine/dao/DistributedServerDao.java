/*
 * Declares the storage operations on distributed server records; DistributedServerService gets an
 * implementation from DistributedServerDaoFactory on each call and forwards to it.
 */
package com.norlador.intelliflow.server.flowengine.dao;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

public interface DistributedServerDao {
	public void addServer(DistributedServerVO serverVO) throws WorkflowException;
	public void updateServer(DistributedServerVO serverVO) throws WorkflowException;
	public void deleteServer(String serverId) throws WorkflowException;
	public DistributedServerVO getServer(String serverId) throws WorkflowException;
	/**
	 * Implementations return an empty VO rather than null when no local row exists, and throw
	 * WorkflowException code 21 when several exist.
	 */
	public DistributedServerVO getLocalServer() throws WorkflowException;
	public List getServers() throws WorkflowException;
	public List getRemoteServers() throws WorkflowException;
}
