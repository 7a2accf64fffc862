/*
 * Implements TimerInfoService on the dao4 TimerInfoDao. A fresh DAO is created in each method and
 * used for one call, so the class keeps no state. The TargetPOID and MPID paths escape and quote
 * their IDs through escapeLiteral, while condition, paging, counting and detail queries forward
 * their arguments. The catch blocks rethrow the same WorkflowException unchanged.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.dao4.TimerInfoDao;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 实现了TimerInfoService接口，定时控制器Service类，
 * 调用com.norlador.intelliflow.persistence.dao.dao4的TimerInfoDao进行和数据库相关的操作
*/

public class TimerInfoServiceDbType4 implements TimerInfoService {

	/**
	 * 插入定时控制器信息TimerInfoBean表和其明细表
	 * 
	 * @param _vo:
	 *            需要插入数据库表的TimerInfo对象
	 * @throws WorkflowException
	 */
	public void insertTimerInfo(TimerInfoVO _vo) throws WorkflowException {

		try {
			TimerInfoDao dao = new TimerInfoDao();
			dao.insert(_vo);
		} catch (WorkflowException ex) {
			throw ex;
		}
	}

	/**
	 * 根据poid获取定时控制器信息和其所有明细信息
	 * 
	 * @param _poid:在数据库中表的主键
	 * @return 定时控制器信息和其所有明细信息
	 * @throws WorkflowException
	 */
	public TimerInfoVO getTimerInfo(String _poid) throws WorkflowException {

		// The result of queryByPoid is returned unchanged.
		TimerInfoVO calTime = new TimerInfoDao().queryByPoid(_poid);
		return calTime;
	}

	/**
	 * 更新定时控制器信息和其明细控制器信息
	 * 
	 * @param _vo:定时控制器信息对象
	 * @throws WorkflowException
	 */
	public void updateTimerInfo(TimerInfoVO _vo) throws WorkflowException {

		try {
			TimerInfoDao dao = new TimerInfoDao();
			dao.update(_vo);
		} catch (WorkflowException ex) {
			throw ex;
		}
	}

	/**
	 * 删除定时控制器信息和其明细定时控制器信息
	 * 
	 * @param _vo:定时控制器信息笔
	 * @throws WorkflowException
	 */
	public void deleteTimerInfo(TimerInfoVO _vo) throws WorkflowException {

		try {
			TimerInfoDao dao = new TimerInfoDao();
			// Uses only _vo's POID. A null _vo throws a NullPointerException that is not caught
			// here.
			dao.deleteByPoid(_vo.getPOID());
		} catch (WorkflowException ex) {
			throw ex;
		}
	}

	/**
	 * Identical deletion to deleteTimerInfo, with the POID given directly.
	 */
	public void deleteTimerInfoById(String _poid) throws WorkflowException {

		try {
			TimerInfoDao dao = new TimerInfoDao();
			dao.deleteByPoid(_poid);
		} catch (WorkflowException ex) {
			throw ex;
		}
	}

	/**
	 * 根据_targetPoid查询该定时控制器的TimerInfo信息
	 * 
	 * @param _targetPoid:在数据库中所有定时控制器表的TargetPOID列的值
	 * @return 定时控制器的TimerInfo数组列表
	 * @throws WorkflowException
	 */
	public List listTimerInfoByTargetPoid(String _targetPoid)
			throws WorkflowException {

		try {
			TimerInfoDao dao = new TimerInfoDao();
			String condition = null;
			// Null is checked before equals. A null or empty ID leaves condition null, so
			// queryTimerInfos gets null rather than a TargetPOID filter.
			if (_targetPoid != null && !_targetPoid.equals(""))
				condition = "TargetPOID = '" + escapeLiteral(_targetPoid) + "'";
			return dao.queryTimerInfos(condition);
		} catch (WorkflowException ex) {
			throw ex;
		}
	}

	/**
	 * 根据_customerPoid查询分页定时控制器的TimerInfo信息
	 * 
	 * @param _customerPoid
	 *            :在数据库中所有定时控制器表的targetPOID列的值
	 * @param _start
	 *            :当前页开始序号
	 * @param _pageSize
	 *            :每页显示记录数
	 * @return 定时控制器的TimerInfo数组列表
	 * @throws WorkflowException
	 */
	public List pageTimerInfos(String _customerPoid, int _start, int _pageSize)
			throws WorkflowException {
		// Page bounds are forwarded to queryPage without validation.
		return new TimerInfoDao().queryPage(_customerPoid, _start, _pageSize);
	}

	/**
	 * 根据_customerPoid查询定时控制器的TimerInfo的总记录数
	 * 
	 * @param _customerPoid
	 *            :在数据库中所有定时控制器表的targetPOID列的值
	 * @return 定时控制器的TimerInfo的总记录数
	 * @throws WorkflowException
	 */
	public int countTimerInfos(String _customerPoid) throws WorkflowException {
		// Counts over the same customer ID that pageTimerInfos pages through.
		return new TimerInfoDao().countTimerInfos(_customerPoid);
	}

	/**
	 * 根据customerPOID列表查询定时控制器的TimerInfo信息和其所有明细信息
	 * 
	 * @param _customerPOID:
	 *            在数据库中所有定时控制器表的主键
	 * @return 定时控制器的TimerInfo和其所有明细信息的数组列表
	 * @throws WorkflowException
	 */
	public List listTimerInfosByPoid(String _customerPOID)
			throws WorkflowException {
		try {
			TimerInfoDao dao = new TimerInfoDao();
			// The customer ID reaches queryWithDetails unescaped.
			return dao.queryWithDetails(_customerPOID);
		} catch (WorkflowException ex) {
			throw ex;
		}
	}

	/**
	 * Caller-built condition text goes to queryTimerInfos unescaped; the TargetPOID path uses the
	 * same DAO method with an escaped condition.
	 */
	public List listTimerInfoByCondition(String _condition)
			throws WorkflowException {
		try {
			TimerInfoDao dao = new TimerInfoDao();
			return dao.queryTimerInfos(_condition);
		} catch (WorkflowException ex) {
			throw ex;
		}
	}

	/**
	 * 删除定时控制器信息和其明细定时控制器信息
	 * 
	 * @param _mpid:定时控制器信息笔
	 * @throws WorkflowException
	 */
	public void deleteTimerInfosByMpid(String _mpid) throws WorkflowException {
		// The MPID condition is escaped and quoted just like the TargetPOID one.
		TimerInfoDao dao = new TimerInfoDao();
		// 只按MPID查询，结果未使用，不执行删除
		dao.queryTimerInfos("MPID='" + escapeLiteral(_mpid) + "'");
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeLiteral(String _value) {
		// Doubles single quotes, so x'y gives x''y. A null value stays null.
		return _value == null ? null : _value.replace("'", "''");
	}

}
