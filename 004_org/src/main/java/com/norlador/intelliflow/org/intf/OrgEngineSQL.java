/*
 * Builds SQL query text for the organization tables: units, positions, staff, duties, explicit
 * report paths, delegations (Wf_Devolve), groups, roles and processes. Each public builder starts
 * from a base SELECT fragment that fixes the column list, then appends a where clause by
 * concatenating caller-supplied ids or condition text, and sometimes an order by. Every
 * where-building method except getProcessSelectSQL adds a DelFlag='n' filter, so deleted rows are
 * left out. The methods are static and share no state, so they can be called in any order; the
 * returned strings are run by callers elsewhere.
 */
package com.norlador.intelliflow.org.intf;

import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A static-only holder: its constants are the Kind and Status literals written into the queries,
 * and the QRY_* codes are the search codes that getPositionOfUnitSQL maps onto stored Kind values.
 */
public class OrgEngineSQL {
    /** 岗位种类: 主管岗位  */
    public final static String POSITION_KIND_MGR = "1";
    /** 岗位种类: 副主管岗位  */
    public final static String POSITION_KIND_VICE_MGR = "2";
    /** 岗位种类: 普通岗位  */
    private final static String POSITION_KIND_NORMAL = "3";
    /** 单位种类: 组织  */
    public final static String UNIT_TYPE_IS_ORG = "O";
    /** 组团队标志,属于组织或部门  */
    public final static String TEAM_BELONG_TO_ORG = "O";


    /** 搜索岗位类型: 主管岗位  */
    public final static String QRY_MGR = "1";
    /** 搜索岗位类型: 副主管岗位  */
    public final static String QRY_VICE_MGR = "2";
    /** 搜索岗位类型: 普通岗位  */
    public final static String QRY_NORMAL = "3";
    /** 搜索岗位类型:普通岗位和副主管岗位  */
    public final static String QRY_NOT_MGR = "4";
    /** 搜索岗位类型:主管岗位和副主管岗位  */
    public final static String QRY_ALL_MGR = "5";

    /** 单位的状态 - 运行  */
    public final static String ORG_ACTIVE_STA = "2";
    /** 部门的状态 - 运行  */
    public final static String DPT_ACTIVE_STA = "2";
    /** 部门的层级 - 一级  */
    public final static String DPT_LEVEL_ONE = "1";
    /** 部门的层级 - 二级  */
    public final static String DPT_LEVEL_TWO = "2";

    /**
     * 取得根部门,根单位
     *
     * @param unitId
     * @return String
     */
    public static String getRootOrgSQL(String unitId) {
        // Finds root units. With unitId "U1" the result ends in "where  SuperUnitId1='U1' and
        // SuperUnitId2='U1' and Status='2' and DelFlag='n'", so both parent columns must name the
        // given id.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getUnitSelectSQL());

        buffer.append(" where ");
        // A null or empty id switches to units with no parent in either column; each column may
        // hold SQL NULL or an empty string, so both forms are tested.
        if (unitId != null && unitId.length() != 0) {
            buffer.append(" SuperUnitId1='");
            buffer.append(unitId);
            buffer.append("' and SuperUnitId2='" + unitId + "'");
        } else {
            buffer.append(" (SuperUnitId1 is null or SuperUnitId1='') and (SuperUnitId2 is null or SuperUnitId2='')");
        }
        // Only units in the running state are returned; ORG_ACTIVE_STA has the same value as
        // OrgEngine.UNIT_STATUS_RUNNING.
        buffer.append(" and Status='");
        buffer.append(ORG_ACTIVE_STA);
        buffer.append("' and DelFlag='n'");
        return buffer.toString();
    }

    /**
     * 取得直接下级部门,单位
     *
     * @param unitId
     * @param kind
     * @param bizType
     * @return String
     */
    public static String getSubUnitSQL(String unitId,
                                       String kind,
                                       String bizType) {
        // Direct children are matched on SuperUnitId1 alone; SuperUnitId2 is not consulted. unitId
        // is not checked, and StringBuffer appends a null as the text "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append(getUnitSelectSQL());
        buffer.append(" where ");

        buffer.append("SuperUnitId1 ='");
        buffer.append(unitId);
        buffer.append("'");

        // kind and bizType are independent optional filters: when both are non-empty, both
        // predicates are ANDed. For example, kind "DEPT" with bizType empty adds only Kind='DEPT'.
        if (kind != null && kind.length() > 0) {
            buffer.append(" and ");
            buffer.append("Kind='");
            buffer.append(kind);
            buffer.append("'");
        }

        if (bizType != null && bizType.length() > 0) {
            buffer.append(" and ");
            buffer.append("BizType='");
            buffer.append(bizType);
            buffer.append("'");
        }

        // Unlike getSuperUnitSQL, this query also requires the running status, so paused or
        // cancelled children are left out.
        buffer.append(" and Status='");
        buffer.append(ORG_ACTIVE_STA);
        buffer.append("'");

        buffer.append(" and DelFlag='n' ");

        // The space after DelFlag='n' separates it from "order", and the result is sorted by Kind,
        // then by UnitName.
        buffer.append("order  by Kind, UnitName");

        return buffer.toString();
    }

    /**
     * 取得上级单位部门,单位
     *
     * @param unitId
     * @param kind
     * @param bizType
     * @return String
     */
    public static String getSuperUnitSQL(String unitId,
                                         String kind,
                                         String bizType) {
        // The subquery reads the given unit's SuperUnitId1 and the outer query returns that parent
        // row. If the unit has no parent, the subquery yields NULL and UnitId = NULL matches
        // nothing, giving an empty result. kind and bizType filter the parent, not the child, and
        // there is no Status filter here.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getUnitSelectSQL());

        buffer.append(" where UnitId = (select SuperUnitId1 from Wf_Unit where UnitId='" +
                      unitId + "')");

        if (kind != null && kind.length() > 0) {
            buffer.append(" and Kind='" + kind + "'");
        }

        if (bizType != null && bizType.length() > 0) {
            buffer.append(" and BizType='" + bizType + "'");
        }

        buffer.append(" and DelFlag='n'");

        return buffer.toString();
    }

    /**
     * 取得部门的所有岗位
     *
     * @param unitId
     * @param kind
     * @return String
     */
    public static String getPositionOfUnitSQL(String unitId, String kind) {
        // kind here is a QRY_* search code, not a stored position Kind; a null or empty kind
        // returns every non-deleted position of the unit.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getPositionSelectSQL());
        buffer.append(" where ");

        buffer.append(" UnitId='");
        buffer.append(unitId);
        buffer.append("'");

        // Codes 1 to 3 each select one stored Kind, while code 4 expands to vice-manager or normal
        // and code 5 to manager or vice-manager. For example, kind "5" appends "(Kind='1' or
        // Kind='2')".
        if (kind != null && kind.length() > 0) {
            buffer.append(" and ");

            if (QRY_MGR.equals(kind)) {
                buffer.append("Kind='");
                buffer.append(POSITION_KIND_MGR);
                buffer.append("'");
            } else if (QRY_VICE_MGR.equals(kind)) {
                buffer.append("Kind='");
                buffer.append(POSITION_KIND_VICE_MGR);
                buffer.append("'");
            } else if (QRY_NORMAL.equals(kind)) {
                buffer.append("Kind='");
                buffer.append(POSITION_KIND_NORMAL);
                buffer.append("'");
            } else if (QRY_NOT_MGR.equals(kind)) {
                // The OR pair is wrapped in parentheses so that it is not split by the following
                // "and DelFlag='n'", which would otherwise bind only to the second Kind test.
                buffer.append("(Kind='");
                buffer.append(POSITION_KIND_VICE_MGR);
                buffer.append("' or ");
                buffer.append("Kind='");
                buffer.append(POSITION_KIND_NORMAL);
                buffer.append("')");
            } else if (QRY_ALL_MGR.equals(kind)) {
                buffer.append("(Kind='");
                buffer.append(POSITION_KIND_MGR);
                buffer.append("' or ");
                buffer.append("Kind='");
                buffer.append(POSITION_KIND_VICE_MGR);
                buffer.append("')");
            }
        }

        buffer.append(" and DelFlag='n' ");

        // Sorting by Kind puts manager positions ("1") before vice-manager ("2") and normal ("3")
        // positions, then by Type and name.
        buffer.append("order by Kind, Type, PositionName");
        return buffer.toString();
    }

    /**
     * 取得指定岗位
     *
     * @param positionId
     * @return String
     */
    public static String getPositionSQL(String positionId) {
        // Looks a position up by id; only the delete flag is checked, so a position in any Status
        // is still returned.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getPositionSelectSQL());
        buffer.append(" where ");

        buffer.append("PositionId='");
        buffer.append(positionId).append("'");

        buffer.append(" and DelFlag='n'");
        return buffer.toString();
    }

    /**
     * 取得岗位汇报的对象
     *
     * @param positionId
     * @return String
     */
    public static String getReportToByPositionSQL(String positionId) {
        // Reads explicit report-path rows where the given position is the reporting (From) side,
        // giving whom it reports to and, through BizType, in which business type.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getReportPathSelectSQL());
        buffer.append(" where ");

        buffer.append("FromPositionId='");
        buffer.append(positionId);
        buffer.append("'");
        buffer.append(" and DelFlag='n'");
        return buffer.toString();
    }

    /**
     * 取得汇报到指定岗位的对象
     *
     * @param positionId
     * @return String
     */
    public static String getReportFromByPositionSQL(String positionId) {
        // The reverse of getReportToByPositionSQL: rows whose To side is the position, that is,
        // the positions reporting to it.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getReportPathSelectSQL());
        buffer.append(" where ");

        buffer.append("ToPositionId='");
        buffer.append(positionId);
        buffer.append("'");
        buffer.append(" and DelFlag='n'");
        return buffer.toString();
    }

    /**
     * 取得员工汇报的对象
     *
     * @param staffId
     * @return String
     */
    public static String getReportToByStaffSQL(String staffId) {
        // Staff counterpart of getReportToByPositionSQL, matching on FromStaffId.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getReportPathSelectSQL());
        // There is no leading space before "where"; this works only because the report-path base
        // fragment ends with a space.
        buffer.append("where ");

        buffer.append("FromStaffId='");
        buffer.append(staffId);
        buffer.append("'");
        buffer.append(" and DelFlag='n'");

        return buffer.toString();
    }

    /**
     * 取得汇报给指定员工的对象
     *
     * @param staffId
     * @return String
     */
    public static String getReportFromByStaffSQL(String staffId) {
        // Staff counterpart of getReportFromByPositionSQL, matching on ToStaffId.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getReportPathSelectSQL());
        buffer.append(" where ");

        buffer.append("ToStaffId='");
        buffer.append(staffId);
        buffer.append("'");
        buffer.append(" and DelFlag='n'");
        return buffer.toString();
    }

    /**
     * 查询员工的兼任岗位
     *
     * @param staffId
     * @return String
     */
    public static String getSimplePostionOfStaffSQL(String staffId) {
        // Returns every Wf_Duty row of the staff member (PositionId, StaffId, IsDefault), one per
        // position held, including the IsDefault marker of each.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getDutySelectSQL());
        buffer.append(" where ");
        buffer.append("StaffId='");
        buffer.append(staffId).append("'");
        buffer.append(" and DelFlag='n'");
        return buffer.toString();
    }

    /**
     * 查询担任岗位的员工
     *
     * @param simplePositionList
     * @return String
     */
    public static String getStaffBySimplePositionSQL(ArrayList
            simplePositionList) {
        // Each list element must be a HashMap whose "positionid" entry is read via toString: a
        // non-HashMap element throws ClassCastException, and a missing key throws
        // NullPointerException. With an empty list, nothing is written between the IN parentheses.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getStaffDetailSelectSQL());
        buffer.append("where ");

        buffer.append("StaffId in (select StaffId from Wf_Duty where PositionId in (");

        int size = simplePositionList.size();
        String positionId = "";
        for (int i = 0; i < size; i++) {
            positionId = ((HashMap) simplePositionList.get(i)).get(
                    "positionid").toString();
            buffer.append("'").append(positionId).append("'");
            // A comma goes after every id but the last. For ids P1 and P2 this gives "PositionId
            // in ('P1','P2')".
            if (i < size - 1) {
                buffer.append(",");
            }
        }
        // The delete flag is applied twice: inside the subquery to the duty rows and outside to
        // the staff rows.
        buffer.append(") and DelFlag='n') and DelFlag='n'");

        return buffer.toString();
    }

    /**
     * 查询岗位的委托
     *
     * @param positionId
     * @return String
     */
    public static String getAgentSQL(String positionId) throws WorkflowException {
        // Delegations made from a position with Status '1', sorted ascending by SequenceNumber, so
        // the lowest sequence comes first. WorkflowException is declared, but nothing in this body
        // throws it.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getDevolveSelectSQL());
        buffer.append(" where ");

        buffer.append("FromPositionId='");
        buffer.append(positionId);
        buffer.append("' and Status ='1'");
        buffer.append(" and DelFlag='n'");

        buffer.append(" order by SequenceNumber ");

        return buffer.toString();
    }

    /**
     * @param condition 查询条件
     * @return String
     */
    public static String getAgentSelectSQL(String condition) throws
            WorkflowException {
        // The condition is inserted verbatim and must be a complete boolean expression over
        // Wf_Devolve columns; a null or empty condition leaves only the delete filter. Unlike
        // getAgentSQL, no Status test is added.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getDevolveSelectSQL());
        buffer.append(" where ");

        if (condition != null && condition.length() > 0) {
            buffer.append(condition);
            buffer.append(" and ");
        }

        buffer.append("DelFlag='n' ");

        buffer.append("order by SequenceNumber ");

        return buffer.toString();
    }

    /**
     * 取得员工的委托
     *
     * @param staffId
     * @return String
     */
    public static String getAgentStaffSQL(String staffId) throws
            WorkflowException {
        // Staff counterpart of getAgentSQL: it matches FromStaffId, keeps Status '1' rows and
        // sorts by SequenceNumber.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getDevolveSelectSQL());
        buffer.append(" where ");

        buffer.append("FromStaffId='");
        buffer.append(staffId);
        buffer.append("' and Status ='1' and DelFlag='n' ");

        buffer.append("order by SequenceNumber");

        return buffer.toString();
    }

    /**
     * 等到上级 岗位交托方指向该岗位的所有岗位
     *
     * @param positionId
     * @return String
     */
    public static String getSuperAgentSQL(String positionId) throws
            WorkflowException {
        // Matches the receiving side (ToPositionId), so the rows name the positions that delegated
        // to this one. Unlike getAgentSQL, there is no Status filter and no ordering.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getDevolveSelectSQL());
        buffer.append(" where ");

        buffer.append(" ToPositionId='");
        buffer.append(positionId);
        buffer.append("'");
        buffer.append(" and DelFlag='n'");

        return buffer.toString();
    }

    /**
     * 判断指定岗位或部门不隶属谁
     *
     * @param unitIds
     * @return String
     */
    public static String getTopUnitSQL(List unitIds) {
        // 部门/单位ID列表
        int size = unitIds.size();
        // Each element is cast to String and quoted into a comma list. For ['A','B','C'] the list
        // is 'A','B','C'; an element that is not a String throws ClassCastException.
        StringBuffer buffer = new StringBuffer();
        String unitId = "";
        for (int i = 0; i < size; i++) {
            unitId = (String) unitIds.get(i);
            buffer.append("'").append(unitId).append("'");
            if (i < size - 1) {
                buffer.append(",");
            }
        }
        // The list text is kept so that it can be used twice below: once to pick the candidates
        // and once to exclude parents inside the set.
        String unitlist = buffer.toString();

        // A new buffer is started so that the final query does not begin with the bare id list.
        buffer = new StringBuffer();
        buffer.append(getUnitSelectSQL());
        buffer.append(" where ");
        buffer.append("UnitId in (");
        buffer.append(unitlist).append(")");
        // A unit is kept when its parent is empty or lies outside the given set. With A a parent
        // of B and C under X, this returns A and C but not B. The explicit null test is needed
        // because SQL NOT IN on a NULL value is unknown, which would drop parentless units.
        buffer.append(" and (SuperUnitId1 is null or SuperUnitId1=''" +
                      " or (SuperUnitId1 not in  (" + unitlist + ")))");
        buffer.append(" and DelFlag='n'");

        return buffer.toString();
    }

    /**
     * 取得GROUP的所有成员
     *
     * @param groupId
     * @return String
     */
    public static String getStaffOfGroupSQL(String groupId) {
        // In the base fragment, alias g is Wf_GroupMember, not Wf_Group; the join is written here
        // as g.StaffId=s.StaffId, and both the membership and the staff row must be undeleted.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getStaffOfGroupBaseSQL());
        buffer.append(" where ");
        buffer.append("g.GroupId='");
        buffer.append(groupId).append("' and ");
        buffer.append("g.StaffId=s.StaffId");
        buffer.append(" and g.DelFlag='n' and s.DelFlag='n'");

        buffer.append(" order by s.StaffId");
        return buffer.toString();
    }

    /**
     * 员工参加组
     *
     * @param staffId
     * @return String
     */
    public static String getGroupOfStaffSQL(String staffId) {
        // Here gm is the membership table and g the group table. The where clause supplies the
        // join the base fragment lacks, and results are sorted by group name.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getGroupOfStaffBaseSQL());
        buffer.append(" where ");
        buffer.append("gm.StaffId='");
        buffer.append(staffId).append("'");
        buffer.append(" and gm.GroupId=g.GroupId and gm.DelFlag='n' and g.DelFlag='n' order by g.GroupName");
        return buffer.toString();
    }

    /////////////////////////////////////////////////////
    /**
     * 员工查询
     *
     * @param condition
     * @return String
     */
    public static String getStaffSelectSQL(String condition) {
        // Every condition-taking builder below follows the same pattern: the text goes in verbatim
        // and must name the table's own columns. For example, "UnitId='D1'" gives "... where
        // UnitId='D1' and DelFlag='n' order by StaffName".
        StringBuffer buffer = new StringBuffer();
        buffer.append(getStaffSelectSQL());
        buffer.append(" where ");

        // With a null or empty condition, only the delete filter remains, so the query returns
        // every undeleted row.
        if (condition != null && condition.length() > 0) {
            buffer.append(condition);
            buffer.append(" and ");
        }

        buffer.append("DelFlag='n' ");
        buffer.append("order by StaffName");
        return buffer.toString();
    }

    /**
     * 单位/部门查询
     *
     * @param condition
     * @return String
     */
    public static String getUnitSelectSQL(String condition) {
        // Unit search adds neither ordering nor a Status test, unlike getSubUnitSQL.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getUnitSelectSQL());
        buffer.append(" where ");

        if (condition != null && condition.length() > 0) {
            buffer.append(condition);
            buffer.append(" and ");
        }

        buffer.append("DelFlag='n'");
        return buffer.toString();
    }

    /**
     * 岗位查询
     *
     * @param condition 查询条件
     * @return String
     */
    public static String getPositionSelectSQL(String condition) {
        // Uses the same sort order as getPositionOfUnitSQL, so both list positions alike.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getPositionSelectSQL());
        buffer.append(" where ");

        if (condition != null && condition.length() > 0) {
            buffer.append(condition);
            buffer.append(" and ");
        }

        buffer.append("DelFlag='n' ");
        buffer.append("order by Kind, Type, PositionName");

        return buffer.toString();
    }

    /**
     * 岗位角色查询
     *
     * @param condition
     * @return String
     */
    public static String getRoleSelectSQL(String condition) {
        // Roles are sorted by IsDefault, then by RoleName.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getRoleSelectSQL());
        buffer.append(" where ");

        if (condition != null && condition.length() > 0) {
            buffer.append(condition);
            buffer.append(" and ");
        }

        buffer.append("DelFlag='n' ");
        buffer.append("order by IsDefault, RoleName");

        return buffer.toString();
    }

    /**
     * 组查询
     *
     * @param condition
     * @return String
     */
    public static String getGroupSelectSQL(String condition) {
        // Besides the delete flag, groups must also have Status '1'.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getGroupSelectSQL());
        buffer.append(" where ");

        if (condition != null && condition.length() > 0) {
            buffer.append(condition);
            buffer.append(" and ");
        }

        buffer.append("Status='1' and DelFlag='n' ");

        buffer.append("order by GroupName");

        return buffer.toString();
    }

    /**
     * 查询岗位的员工
     *
     * @param condition     查询条件
     *
     * @return String
     */
    public static String getStaffOfPositionSelectSQL(String condition) {
        // The condition goes inside the Wf_Duty subquery, so it must use duty columns such as
        // "PositionId='P1'". Each staff member with any matching duty appears once, sorted by
        // name.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getStaffDetailSelectSQL());
        buffer.append(" where ");

        buffer.append("StaffId in (select StaffId from Wf_Duty where ");
        if (condition != null && condition.length() > 0) {
            buffer.append(condition);
            buffer.append(" and ");
        }
        buffer.append("DelFlag='n') and DelFlag='n' order by StaffName");
        return buffer.toString();
    }

    /**
     * 取得员工的岗位
     *
     * @param condition 查询条件
     * @param order     排序条件
     * @return String
     */
    public static String getPositionOfStaffSelectSQL(String condition,
            String order) {
        // The condition may use aliases d (Wf_Duty) and p (Wf_Position); the order text, for
        // example "p.PositionName", is appended verbatim and omitted when null or empty.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getPositionOfStaffJoinSQL());
        buffer.append(" where ");

        if (condition != null && condition.length() > 0) {
            buffer.append(condition);
            buffer.append(" and ");
        }

        // The join predicate is always added, so even without a condition each row pairs a duty
        // with its own position instead of forming every duty-position combination.
        buffer.append(
                "d.PositionId=p.PositionId and d.DelFlag='n' and p.DelFlag='n'");

        if (order != null && order.length() > 0) {
            buffer.append(" order by ").append(order);
        }

        return buffer.toString();
    }

    /**
     * 流程查询
     *
     * @param condition
     * @return String
     */
    public static String getProcessSelectSQL(String condition) {
        // This is the only builder that adds "where" only when there is a condition and adds no
        // DelFlag filter; a null or empty condition returns every Wf_Process row.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getProcessBaseSQL());

        if (condition != null && condition.length() > 0) {
            buffer.append(" where ");
            buffer.append(condition);
        }

        return buffer.toString();
    }

    /**
     * 取得单位/部门列表
     *
     * @return String
     */
    public static String getUnitSelectSQL() {
        // Like every base fragment here, this ends with a space, so builders can append "where" or
        // " where " directly after it.
        return
                "select UnitId,UnitName,SuperUnitId1,SuperUnitId2,OwnerUnitId,UnitLevel," +
                "Kind,AreaCode,BizType,Email,Status,Remark,ServerId from Wf_Unit ";
    }

    /**
     * 取得岗位角色列表
     *
     * @return String
     */
    public static String getRoleSelectSQL() {
        // Column list of Wf_Role, used by getRoleSelectSQL(String).
        return "select RoleId,RoleName,UnitId,Category,IsDefault,Status,Remark from Wf_Role ";
    }

    /**
     * 查询岗位列表
     *
     * @return String
     */
    public static String getPositionSelectSQL() {
        // Includes Ext1 to Ext5, which the duty-position join of getPositionOfStaffJoinSQL does
        // not select.
        return
                "select PositionId,UnitId,RoleId,Kind,Type,Category," +
                "PositionLevel,PositionName,Email,Status," +
                "Remark,Ext1,Ext2,Ext3,Ext4,Ext5 from Wf_Position ";
    }

    /**
     * 员工信息查询
     *
     * @return String
     */
    private static String getStaffSelectSQL() {
        // Returns the same text as getStaffDetailSelectSQL; this one backs
        // getStaffSelectSQL(String), while the other backs the position-based staff queries.
        return
                "select StaffId,LoginName,StaffName,OwnerUnitId,UnitId," +
                "Email,AdminLevel,Address,Birthday," +
                "IdNumber,Sex,Tel,Ext1,Ext2,Ext3,Ext4,Ext5,Ext6,Ext7,Ext8,Ext9 from Wf_Staff ";
    }

    /**
     * 组查询
     *
     * @return  String
     */
    private static String getGroupSelectSQL() {
        // Column list of Wf_Group; getGroupSelectSQL(String) adds the Status and delete filters.
        return "select GroupId,GroupName,UnitId,Kind,Remark from Wf_Group ";
    }

    /**
     * 取得员工的所属组
     *
     * @return String
     */
    private static String getGroupOfStaffBaseSQL() {
        // The output columns are aliased to plain names so that these rows have the same column
        // names as the plain group query. The two tables are listed without a join;
        // getGroupOfStaffSQL adds it.
        return
                "select g.GroupId as GroupId,g.GroupName as GroupName,g.UnitId " +
                "as UnitId,g.Kind as Kind,g.Remark as Remark from Wf_GroupMember " +
                "gm, Wf_Group g ";
    }

    /**
     * 取得报告路径信息
     *
     * @return String
     */
    private static String getReportPathSelectSQL() {
        // Columns of the explicit report-path table shared by the four report queries.
        return
                "select FromPositionId,FromStaffId,ToPositionId,ToStaffId,BizType " +
                "from Wf_ExplicitReportPath ";
    }

    /**
     * 取得授权人委托信息
     *
     * @return String
     */
    private static String getDevolveSelectSQL() {
        // SequenceNumber is selected so that callers can see the delegation order that the agent
        // queries sort on.
        return
                "select FromPositionId,FromStaffId,ToPositionId,ToStaffId,SequenceNumber " +
                "from Wf_Devolve ";
    }

    /**
     * 员工详细信息
     *
     * @return String
     */
    private static String getStaffDetailSelectSQL() {
        // Backs getStaffBySimplePositionSQL and getStaffOfPositionSelectSQL.
        return
                "select StaffId,LoginName,StaffName,OwnerUnitId,UnitId," +
                "Email,AdminLevel,Address,Birthday," +
                "IdNumber,Sex,Tel,Ext1,Ext2,Ext3,Ext4,Ext5,Ext6,Ext7,Ext8,Ext9 from Wf_Staff ";
    }

    /**
     * 员工兼任岗位
     *
     * @return String
     */
    private static String getDutySelectSQL() {
        // Duty rows link a staff member to a position and carry the IsDefault marker.
        return "select PositionId,StaffId,IsDefault from Wf_Duty ";
    }

    /**
     * 员工工作量查询
     *
     * @return String
     */
    private static String getStaffWorkloadSelectSQL() {
        // Column list of Wf_StaffWorkload: staff id, name and workload.
        return "select StaffId, StaffName,Workload from Wf_StaffWorkload ";
    }

    /**
     * 查询员工所在的岗位
     *
     * @return String
     */
    private static String getPositionOfStaffJoinSQL() {
        // Joined rows carry the position columns under their plain names plus IsDefault from the
        // duty; the join condition is appended by getPositionOfStaffSelectSQL.
        return
                "select p.PositionId as PositionId, p.PositionName as PositionName, " +
                "p.UnitId as UnitId, p.RoleId as RoleId, p.Kind as Kind, " +
                "p.Type as Type, p.Category as Category, p.PositionLevel as PositionLevel, " +
                "p.Email as Email, p.Status as Status, p.Remark as Remark, d.IsDefault as " +
                "IsDefault from Wf_Duty d, Wf_Position p ";
    }

    /**
     * 组成员查询
     *
     * @return String
     */
    private static String getStaffOfGroupBaseSQL() {
        // Selects staff columns without the Ext fields. Alias g here is Wf_GroupMember, and the
        // join is supplied by getStaffOfGroupSQL.
        return
                "select s.StaffId as StaffId,s.LoginName as LoginName,s.StaffName as " +
                "StaffName,s.OwnerUnitId as OwnerUnitId,s.UnitId as UnitId,s.Email as " +
                "Email,s.AdminLevel as AdminLevel,s.Address as Address,s.Birthday as " +
                "Birthday,s.IdNumber as IdNumber,s.Sex as Sex,s.Tel as Tel from " +
                "Wf_GroupMember g, Wf_Staff s ";
    }

    /**
     * 流程查询基础语句
     *
     * @return String
     */
    private static String getProcessBaseSQL() {
        // Only the initiator, initiator position and owner organization columns of Wf_Process are
        // read.
        return
                "select InitiatorId,InitiatorPositionId " +
                ",OwnerOrgId from Wf_Process ";
    }

}
