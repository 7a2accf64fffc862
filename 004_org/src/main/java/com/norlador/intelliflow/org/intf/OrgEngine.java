package com.norlador.intelliflow.org.intf;

import com.norlador.intelliflow.org.vo.WfGroupVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfRoleVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * OrgEngine
 */
public interface OrgEngine {
    // //////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////
    // Constant Define

    /**  单位种类: 组织 */
    static final String UNIT_KIND_ORG = "ORG";
    /**  单位种类: 部门 */
    static final String UNIT_KIND_DEPT = "DEPT";
    /**  单位种类: 团队 */
    static final String UNIT_KIND_TEAM = "TEAM";

    /**  单位状态: 已经申请 */
    static final String UNIT_STATUS_APPLY = "1";
    /**  单位状态: 开始运行 */
    static final String UNIT_STATUS_RUNNING = "2";
    /**  单位状态: 暂时停止 */
    static final String UNIT_STATUS_PAUSED = "3";
    /**  单位状态: 被撤消 */
    static final String UNIT_STATUS_CANCELLED = "4";

    /**  岗位种类: 主管 */
    static final String POSITION_KIND_MGR = "1";
    /**  岗位种类: 副主管 */
    static final String POSITION_KIND_VICE_MGR = "2";
    /**  岗位种类: 普通 */
    static final String POSITION_KIND_NORMAL = "3";

    /** 岗位属性: 具体岗位 */
    static final String POSITION_TYPE_CONCRETE = "C";
    /** 岗位属性: 假想岗位 */
    static final String POSITION_TYPE_VIRTUAL = "V";

    /** 岗位范畴: 管理 */
    static final String POSITION_CATEGORY_ADMIN = "A";
    /** 岗位范畴: 普通 */
    static final String POSITION_CATEGORY_BIZ = "B";

    /** 角色范畴: 管理 */
    static final String ROLE_CATEGORY_ADMIN = "A";
    /** 角色范畴: 普通 */
    static final String ROLE_CATEGORY_BIZ = "B";

    /**  状态: 正常状态  */
    static final String ACTIVE_STATUS = "1";
    /**  状态: 停止状态  */
    static final String INACTIVE_STATUS = "0";

    /**  删除标志: YES */
    static final String DELETE_FLAG_YES = "y";

    /**  删除标志: NO */
    static final String DELETE_FLAG_NO = "n";

    /**  性别: 女 */
    static final String FEMALE = "F";
    /**  性别: 男 */
    static final String MALE = "M";

    // //////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////
    // Unit API Define

    /**
     * 取得根部门,根单位
     *
     * @param unitId
     * @return  unit list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO[] getRootOrg(String unitId) throws WorkflowException;

    /**
     * 取得WfUnitVO信息
     *
     * @param unitId
     * @return  unit VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO getUnit(String unitId) throws WorkflowException;

    /**
     * 取得上级单位部门,单位
     *
     * @param unitId
     * @param kind
     * @param bizType
     * @return  unit VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO getSuperUnit(String unitId, String kind, String bizType) throws WorkflowException;

    /**
     * 取得直接下级部门,单位
     * 1.搜索方式为Kind参数优先,其次为BizType参数.
     *
     * @param unitId
     * @param kind
     * @param bizType
     * @return  unit list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO[] getSubUnit(String unitId, String kind, String bizType) throws WorkflowException;

    /**
     * 判断部门所归属的上级单位
     *
     * @param unitId
     * @return  unit VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO getOwnerOrg(String unitId) throws WorkflowException;

    /**
     * 取得上级单位
     *
     * @param unitId
     * @return  unit VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO getSuperOrg(String unitId) throws WorkflowException;

    /**
     * 取得下级单位
     *
     * @param unitId
     * @return  unit VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO[] getSubOrg(String unitId) throws WorkflowException;


    public WfUnitVO getUnitOfStaff(String staffId) throws WorkflowException;

    /**
     * 取得员工所归属的单位
     *
     * @param staffId
     * @return  unit VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO getOwnerOrgOfStaff(String staffId) throws WorkflowException;

    /**
     * 判断指定部门或岗位不隶属谁
     *
     * @param unitIds
     * @return  unit VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO[] getTopUnit(List unitIds) throws WorkflowException;

    /**
     * 取得所有上级部门,单位
     *
     * @param unitId
     * @return  unit VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO[] getAllSuperUnit(String unitId) throws WorkflowException;

    // //////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////
    // Position API Define

    /**
     * 取得所有的岗位
     *
     * @param unitId
     * @return  position VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO[] getPositionOfUnit(String unitId) throws WorkflowException;

    /**
     * 取得所有的主管岗位
     *
     * @param unitId
     * @return  position VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO[] getMgmtPositionOfUnit(String unitId) throws WorkflowException;

    /**
     * 取得所有的副主管岗位
     *
     * @param unitId
     * @return  position VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO[] getViceMgmtPositionOfUnit(String unitId) throws WorkflowException;

    /**
     * 取得所有的主管和副主管岗位
     *
     * @param unitId
     * @return  position VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO[] getAllMgmtPositionOfUnit(String unitId) throws WorkflowException;

    /**
     * 取得所有的普通岗位
     *
     * @param unitId
     * @return  position VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO[] getNormalPositionOfUnit(String unitId) throws WorkflowException;

    /**
     * 取得指定岗位
     *
     * @param positionId
     * @return  position VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO getPosition(String positionId) throws WorkflowException;

    /**
     * 取得上级主管岗位
     *
     * @param positionId
     * @param bizType
     * @return  position VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO[] getManagerPosition(String positionId, String bizType) throws WorkflowException;

    /**
     * 取得直接下属岗位
     *
     * @param positionId
     * @param kind
     * @return  position VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO[] getSubordinatePosition(String positionId, String kind) throws WorkflowException;

    /**
     * 在unitId部门下，roleId对应的岗位
     *
     * @param unitId
     * @param roleId
     * @return  position VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO getPositionByRoleInUnit(String unitId, String roleId) throws WorkflowException;

    /**
     * 取得岗位所属的角色
     *
     * @param positionId
     * @return  role VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfRoleVO getRoleOfPosition(String positionId) throws WorkflowException;

    /**
     * 取得岗位兼任所属的部门
     *
     * @param positionId
     * @return  unit VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfUnitVO getUnitOfPosition(String positionId) throws WorkflowException;

    // //////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////
    // Staff API Define

    /**
     * 取指定的员工
     *
     * @param staffId
     * @return  VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfStaffVO getStaff(String staffId) throws WorkflowException;

    /**
     * 取得某一员工所占有的岗位
     *
     * @param staffId
     * @return  position VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO[] getPositionOfStaff(String staffId) throws WorkflowException;

    /**
     * 取得某一员工所占有的默认岗位
     *
     * @param staffId
     * @return  position VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO getDefaultPositionOfStaff(String staffId) throws WorkflowException;

    /**
     * 查询担任某一岗位的所有员工
     *
     * @param positionId
     * @return  staff VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfStaffVO[] getStaffOfPosition(String positionId) throws WorkflowException;

    /**
     * 查询某一岗位的上级主管员工
     *
     * @param positionId
     * @param bizType
     * @return  staff VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfStaffVO[] getManager(String positionId, String bizType) throws WorkflowException;

    /**
     * 查询某一岗位的直接下属员工
     *
     * @param positionId
     * @param kind
     * @return  staff VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfStaffVO[] getSubordinate(String positionId, String kind) throws WorkflowException;

    /**
     * 取得某一部门的所有员工
     *
     * @param unitId
     * @return  staff VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfStaffVO[] getStaffOfUnit(String unitId) throws WorkflowException;

    // //////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////
    // Group API Define

    /**
     * 取得所有的组数据
     *
     * @return  group vo array
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfGroupVO[] getAllGroup() throws WorkflowException;

    /**
     * 取得某一GROUP的数据
     *
     * @param groupId
     * @return  group VO
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfGroupVO getGroup(String groupId) throws WorkflowException;

    /**
     * 取得Group的成员
     *
     * @param groupId
     * @return  staff VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfStaffVO[] getGroupMember(String groupId) throws WorkflowException;

    /**
     * 查询员工所属的GROUP
     *
     * @param staffId
     * @return  group VO list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfGroupVO[] getGroupOfStaff(String staffId) throws WorkflowException;

    // //////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////
    // Role API Define

    /**
     * 取得所有的岗位角色信息
     *
     * @return list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfRoleVO[] getAllRole() throws WorkflowException;

    /**
     * 取得指定的岗位角色信息
     *
     * @param roleId
     * @return  vo
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfRoleVO getRole(String roleId) throws WorkflowException;

    /**
     * 取出角色下的所有岗位
     *
     * @param roleId
     * @return  position vo list
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public WfPositionVO[] getPositionOfRole(String roleId) throws WorkflowException;

    // //////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////
    // Agent API Define
    /**
     * getAgent
     *
     * @param positionId
     * @return  String
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public String getAgentPosition(String positionId) throws WorkflowException;

    /**
     * getAgent
     *
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public String getAgentStaff(String positionId) throws WorkflowException;

    /**
     * 查询所有受该岗位委托的岗位顺序列表
     *
     * @param positionId
     * @return  字符串数组
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public String[] getAllAgentPosition(String positionId) throws WorkflowException;

    /**
     * 查询所有受该员工委托的员工顺序列表
     *
     * @param staffId
     * @return  字符串数组
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public String[] getAllAgentStaff(String staffId) throws WorkflowException;

    /**
     * 查询所有被委托的岗位列表
     *
     * @param positionIds
     * @return  字符串数组
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    String[] getAllAgentedPosition(String[] positionIds) throws WorkflowException;

    /**
     * 查询所有被委托的员工列表
     *
     * @param staffIds
     * @return  字符串数组
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    String[] getAllAgentedStaff(String[] staffIds) throws WorkflowException;

    /**
     * 取得第一个委托人岗位
     *
     * @param positionId
     * @return  字符串
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public String getFirstAgentPosition(String positionId) throws WorkflowException;

    /**
     * 取得第一个委托人员工
     *
     * @param staffId
     * @return  字符串
     * @throws com.norlador.intelliflow.util.exception.WorkflowException
     */
    public String getFirstAgentStaff(String staffId) throws WorkflowException;

}
