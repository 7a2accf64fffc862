/*
 * Forwards every log operation unchanged to the LogDao that LogDaoFactory chooses for the
 * configured database type. Callers such as LogService therefore never refer to a specific
 * implementation, and they build a new facade for each operation.
 */
package com.norlador.intelliflow.server.flowengine.log;

import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

public class LogDaoFacade {
	LogDao dao = null;
	
	public LogDaoFacade() {
		// The dao is resolved once, here; whatever the factory returns is stored, including null
		// for an unrecognised type, and every method below calls it directly.
		dao = LogDaoFactory.createDao();
	}
	
	// 保存LogVO对象
	public void save(LogVO vo) throws WorkflowException {
		dao.save(vo);
	}

	// 按ID查找LogVO对象
	public LogVO getById (String id) throws WorkflowException {
		return dao.getById(id);
	}
	
	// 统计记录数
	public int count(CriteriaImpl cb) throws WorkflowException {
		return dao.count(cb);
	}
	
	// 列表查询
	public List search(CriteriaImpl cb) throws WorkflowException {
		return dao.search(cb);
	}
	
	public void deleteBetween(Date start, Date end) throws WorkflowException {
		dao.deleteBetween(start, end);
	}
	public void deleteByMpid(String mpid) throws WorkflowException {
		dao.deleteByMpid(mpid);
	}
	
}
