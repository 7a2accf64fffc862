package com.norlador.intelliflow.server.flowengine;

import com.norlador.intelliflow.flowmodel.vo.DistributedServerVO;
import com.norlador.intelliflow.server.flowengine.dao.EngineAndServerService;
import com.norlador.intelliflow.util.Base64;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class EngineInfo implements Serializable
{
	private static final long serialVersionUID = -3403762285890992246L;

	private static DistributedServerVO localServer = null;
	private static HashMap allServer = null;
	private static String engineDescription = "SW50ZWxsaUZsb3cgdjMuMw==";
	
	/**
	 * Retrieve informations of the local running server from database.
	 * 
	 * @return ServerVO of the local server.
	 */
	public static DistributedServerVO getLocalServer() {
		// Looked up once and then cached. If the lookup fails, an empty DistributedServerVO is
		// cached, so later calls return it instead of retrying.
		if (localServer == null) {
			try {
				localServer = (new EngineAndServerService()).getLocalServer();
			} catch (WorkflowException e) {
				localServer = new DistributedServerVO();
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			}
		}
		
		return localServer;
	}
	
	/**
	 * Get the ServerVO object of the specified server.
	 * 
	 * @param serverId the Id of the server.
	 * @return ServerVO of the specified server
	 */
	public static synchronized DistributedServerVO getServerInfo(String serverId) {
		// The map is assigned before loading. If loading fails, it stays empty, later calls do not
		// query again, and unknown ids return null. A duplicate server id keeps the last entry.
		if (allServer == null) {
			allServer = new HashMap();
			try {
				EngineAndServerService service = new EngineAndServerService();
				List serverList = service.getServers();
				if (serverList != null && serverList.size() > 0) {
					DistributedServerVO svo = null;
					int size = serverList.size();
					for (int i = 0; i < size; i ++) {
						svo = (DistributedServerVO)serverList.get(i);
						allServer.put(svo.getServerId(), svo);
					}
				}
			} catch (WorkflowException e) {
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
			}
		}
		
		return (DistributedServerVO)allServer.get(serverId);
	}
	
	/**
	 * Get the description information of the workflow engine
	 * 
	 * @return description information of the workflow engine
	 */
	public static String getEngineDescription() {
		// The Base64 text is decoded and turned into a String using the platform default charset.
		return new String(Base64.decode(engineDescription));
	}
}
