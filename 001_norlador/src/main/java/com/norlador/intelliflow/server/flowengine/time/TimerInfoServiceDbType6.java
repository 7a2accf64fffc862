/*
 * Implements TimerInfoService by delegating each call to TimerInfoDao. Timer records can be found,
 * listed or deleted by POID, target POID, process id or a free condition string, and paged and
 * counted queries are also offered. Methods that build a condition themselves double the single
 * quotes in the value before quoting it. WorkflowExceptions from the DAO reach the caller
 * unchanged.
 */
package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.dao3.TimerInfoDao;
import com.norlador.intelliflow.flowmodel.vo.TimerInfoVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * Every method creates a new TimerInfoDao for its call, so no DAO state carries over between
 * calls.
 */
public class TimerInfoServiceDbType6 implements TimerInfoService {
    public TimerInfoServiceDbType6() {
    }

    public void insertTimerInfo(TimerInfoVO vo) throws WorkflowException {
        try {
            TimerInfoDao dao = new TimerInfoDao();
            dao.insertTimerInfo(vo);
        } catch (WorkflowException e) {
            // The exception is rethrown as is, so the catch adds no handling and the caller sees
            // the DAO's own WorkflowException.
            throw e;
        }
    }

    public TimerInfoVO getTimerInfo(String poid) throws WorkflowException {
        return new TimerInfoDao().findTimerInfo(poid);
    }

    public void updateTimerInfo(TimerInfoVO vo) throws WorkflowException {
        try {
            TimerInfoDao dao = new TimerInfoDao();
            dao.updateTimerInfo(vo);
        } catch (WorkflowException e) {
            throw e;
        }
    }

    public void deleteTimerInfo(TimerInfoVO vo) throws WorkflowException {
        try {
            TimerInfoDao dao = new TimerInfoDao();
            // Only the POID is read from the VO, so vo must be non-null, and its other fields play
            // no part in the delete.
            dao.deleteTimerInfo(vo.getPOID());
        } catch (WorkflowException e) {
            throw e;
        }
    }

    public void deleteTimerInfoById(String poid) throws WorkflowException {
        try {
            TimerInfoDao dao = new TimerInfoDao();
            dao.deleteTimerInfo(poid);
        } catch (WorkflowException e) {
            throw e;
        }

    }

    public List listTimerInfoByTargetPoid(String targetPoid) throws WorkflowException {
        try {
            TimerInfoDao dao = new TimerInfoDao();
            String cond = null;
            // A null or empty target leaves cond null, so the DAO gets a null condition instead of
            // an empty quoted value.
            if (targetPoid != null && !targetPoid.equals(""))
                cond = "TargetPOID = '" + escapeSqlLiteral(targetPoid) + "'";
            return dao.queryTimerInfos(cond);
        } catch (WorkflowException e) {
            throw e;
        }
    }

    // 查询指定条件的定时器
    public List pageTimerInfos(String condition, int page, int maxRecords)
            throws WorkflowException {
        // The page and maxRecords values pass through unchanged, and their numbering and limits
        // are decided by the DAO.
        return new TimerInfoDao().queryTimerInfoPage(condition, page,
                maxRecords);
    }

    // 查询指定条件的定时器
    public int countTimerInfos(String condition) throws WorkflowException {
        return new TimerInfoDao().countTimerInfos(condition);
    }

    public List listTimerInfosByPoid(String poid) throws WorkflowException {
        try {
            // The POID is handed to the DAO's detail query as is, with no quoting or escaping done
            // here.
            return new TimerInfoDao().queryTimerInfoDetails(poid);
        } catch (WorkflowException e) {
            throw e;
        }
    }

    public List listTimerInfoByCondition(String condition)
            throws WorkflowException {
        try {
            return new TimerInfoDao().queryTimerInfos(condition);
        } catch (WorkflowException e) {
            throw e;
        }
    }

    public void deleteTimerInfosByMpid(String mpid) throws WorkflowException {
        // A null mpid becomes the literal condition MPID='null' through string concatenation.
        new TimerInfoDao().deleteByCondition("MPID='" + escapeSqlLiteral(mpid) + "'");
    }

    // 转义单引号，防止拼接条件时发生SQL注入
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
