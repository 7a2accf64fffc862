/*
 * Answers organization lookups for units, positions, staff, roles, groups and delegations, either
 * from an in-memory OrgCache or by SQL through the inherited query method; most lookups pick the
 * path on each call from the inherited useCache flag. Query rows arrive as HashMaps with
 * lower-case keys and become value objects through the private to*VO helpers. Manager and
 * subordinate lookups follow explicit report paths filtered by bizType and, for a blank bizType,
 * also draw on the unit tree by position kind. The static cache stays null until refreshOrgCache
 * builds it, so cache-mode lookups need that call first.
 */
package com.norlador.intelliflow.org.intf;

import com.norlador.intelliflow.org.cache.OrgCache;
import com.norlador.intelliflow.org.vo.WfGroupVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfRoleVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.util.ObjectCloner;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class OrgEngineImpl extends AbstractOrgEngine {
    /**
     * Static, so every instance of this class shares it. It is built by the first refreshOrgCache
     * call that runs with caching on, and the cache branches below read its maps directly. If a
     * cache-mode lookup runs while it is still null, the NullPointerException is caught by that
     * method's generic handler and rethrown as a WorkflowException.
     */
    private static OrgCache cache = null;

    /**
     * With caching off, it clears through the inherited clearOrgCache and leaves the static cache
     * untouched. With caching on, the static OrgCache is created only when it is still null and is
     * bound to this instance's orgCache at that moment. The refresh itself then goes through
     * orgCache.
     */
    @Override
    public void refreshOrgCache() throws WorkflowException {
        if (!this.useCache) {
            clearOrgCache();
            return;
        }
        if (cache == null) {
            cache = new OrgCache();
            this.orgCache = cache;
        }
        this.orgCache.refreshOrgCache();
    }

    /**
     * In cache mode, the loginNameStaffMap entry is returned as the cache's own object, without
     * ObjectCloner, and an unknown login gives null. Otherwise the login name passes through the
     * inherited escapeSql before being quoted into the condition, and only the first matching row
     * is kept. Unlike most lookups here, a null or empty login name is not rejected up front.
     */
    @Override
    public WfStaffVO getStaffByLoginName(String loginName) throws WorkflowException {
        try {
            if (this.useCache) {
                return (WfStaffVO) cache.loginNameStaffMap.get(loginName);
            }
            WfStaffVO[] result = toStaffArray(query(OrgEngineSQL.getStaffSelectSQL("LoginName='" + escapeSql(loginName) + "'")));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Always goes to the database, even with caching on. unitId is handed to
     * OrgEngineSQL.getRootOrgSQL without a blank check. No matching rows give an empty array, not
     * null.
     */
    @Override
    public WfUnitVO[] getRootOrg(String unitId) throws WorkflowException {
        try {
            return toUnitArray(query(OrgEngineSQL.getRootOrgSQL(unitId)));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * A blank id gives null. The cache branch returns ObjectCloner's clone of the unitMap entry.
     * The SQL branch appends its own where clause with DelFlag='n' and keeps only the first row.
     * getOwnerOrg, getSuperOrg, getSubOrg and the staff-to-unit lookups resolve every unit through
     * this method.
     */
    @Override
    public WfUnitVO getUnit(String unitId) throws WorkflowException {
        if (unitId == null || unitId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                WfUnitVO unit = (WfUnitVO) cache.unitMap.get(unitId);
                if (unit != null) {
                    return (WfUnitVO) ObjectCloner.clone(unit);
                }
                return null;
            }
            WfUnitVO[] result = toUnitArray(query(OrgEngineSQL.getUnitSelectSQL() + " where UnitId = '" + unitId + "' and DelFlag='n'"));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the direct parent of unitId, or null when either the unit or its parent is unknown.
     * kind and bizType each act as a filter only when non-empty, and then the parent's value must
     * equal them exactly. Example: with kind "ORG" and a parent whose kind is "DEPT", the result
     * is null even though the parent exists. The SQL branch passes both filters to getSuperUnitSQL
     * and keeps the first row.
     */
    @Override
    public WfUnitVO getSuperUnit(String unitId, String kind, String bizType) throws WorkflowException {
        if (null == unitId || unitId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                WfUnitVO unit = (WfUnitVO) cache.unitMap.get(unitId);
                if (unit == null) {
                    return null;
                }
                // The parent is found through the child's superUnitId. superUnitIdByBiz is not
                // consulted here.
                WfUnitVO superUnit = (WfUnitVO) cache.unitMap.get(unit.getSuperUnitId());
                if (superUnit == null) {
                    return null;
                }
                if (kind != null && kind.length() > 0 && !kind.equals(superUnit.getKind())) {
                    return null;
                }
                if (bizType == null || bizType.length() <= 0 || bizType.equals(superUnit.getBizType())) {
                    return (WfUnitVO) ObjectCloner.clone(superUnit);
                }
                return null;
            }
            WfUnitVO[] result = toUnitArray(query(OrgEngineSQL.getSuperUnitSQL(unitId, kind, bizType)));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the direct children of unitId, each kept only if it passes non-empty kind and
     * bizType filters by exact, untrimmed match. A blank unitId returns null. In cache mode, a
     * unit with no subUnitMap entry returns an empty array, so callers must handle both. Filtered
     * children keep the order of the cached array.
     */
    @Override
    public WfUnitVO[] getSubUnit(String unitId, String kind, String bizType) throws WorkflowException {
        if (null == unitId || unitId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                WfUnitVO[] allVOs = (WfUnitVO[]) cache.subUnitMap.get(unitId);
                if (allVOs == null) {
                    return new WfUnitVO[0];
                }
                // Matches are cloned into a raw list and then copied into a typed array, because
                // the method must return WfUnitVO[] and the list holds plain Objects.
                ArrayList list = new ArrayList();
                for (int i = 0; i < allVOs.length; i++) {
                    WfUnitVO unitVO = allVOs[i];
                    if ((kind == null || kind.length() <= 0 || kind.equals(unitVO.getKind())) && (bizType == null || bizType.length() <= 0 || bizType.equals(unitVO.getBizType()))) {
                        list.add(ObjectCloner.clone(unitVO));
                    }
                }
                WfUnitVO[] result = new WfUnitVO[list.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = (WfUnitVO) list.get(i);
                }
                return result;
            }
            return toUnitArray(query(OrgEngineSQL.getSubUnitSQL(unitId, kind, bizType)));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Resolves the organization that owns a unit. An explicit ownerUnitId wins and is returned
     * through getUnit without checking its kind. Otherwise the loop climbs superUnitId links and
     * returns the first ancestor whose kind is "ORG"; the starting unit's own kind is not tested
     * while it has a parent. Example: D with parent C (kind "DEPT") and grandparent B (kind "ORG")
     * gives B, and an "ORG" unit whose parent is also "ORG" gives the parent. An ancestor id that
     * getUnit cannot resolve ends the search with null.
     */
    @Override
    public WfUnitVO getOwnerOrg(String unitId) throws WorkflowException {
        if (unitId == null || unitId.length() == 0) {
            return null;
        }
        try {
            // The unit goes through getUnit, so in SQL mode a unit excluded by getUnit's
            // DelFlag='n' condition ends the search at once with null.
            WfUnitVO unit = getUnit(unitId);
            if (unit == null) {
                return null;
            }
            String ownerId = unit.getOwnerUnitId();
            if (ownerId != null && ownerId.length() != 0) {
                return getUnit(ownerId);
            }
            String superId = unit.getSuperUnitId();
            while (superId != null && superId.length() != 0) {
                unit = getUnit(superId);
                if (unit == null) {
                    return null;
                }
                if ("ORG".equals(unit.getKind())) {
                    return unit;
                }
                superId = unit.getSuperUnitId();
            }
            // This is reached either when the climb ran out of parents without meeting an "ORG"
            // unit, or when the loop never ran. Only the second case can succeed: it returns the
            // starting unit itself when that unit is an "ORG" with no parent and no owner.
            if (unit != null && "ORG".equals(unit.getKind()) && (superId == null || superId.length() == 0)) {
                return unit;
            }
            return null;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * First finds the organization for the unit: the unit itself when its kind is "ORG", otherwise
     * getOwnerOrg. It then returns that organization's direct parent through getSuperUnit with no
     * filters, so the result is not required to be an "ORG". The result is null whenever the unit,
     * its organization or that parent cannot be found.
     */
    @Override
    public WfUnitVO getSuperOrg(String unitId) throws WorkflowException {
        if (unitId == null || unitId.length() == 0) {
            return null;
        }
        try {
            WfUnitVO unit = getUnit(unitId);
            if (unit == null) {
                return null;
            }
            String orgUnitId = null;
            // getOwnerOrg is called with the original id, so the unit is looked up once more
            // inside it.
            if (!"ORG".equals(unit.getKind())) {
                WfUnitVO ownerOrg = getOwnerOrg(unitId);
                if (ownerOrg == null) {
                    return null;
                }
                orgUnitId = ownerOrg.getUnitId();
            } else {
                orgUnitId = unit.getUnitId();
            }
            return getSuperUnit(orgUnitId, null, null);
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Resolves the organization in the same way as getSuperOrg. It then asks getSubUnit for direct
     * children of kind "ORG" only, so deeper descendants are not included. A blank id, an unknown
     * unit or an unresolvable organization gives null, not an empty array.
     */
    @Override
    public WfUnitVO[] getSubOrg(String unitId) throws WorkflowException {
        if (unitId == null || unitId.length() == 0) {
            return null;
        }
        try {
            WfUnitVO unit = getUnit(unitId);
            if (unit == null) {
                return null;
            }
            String orgUnitId = null;
            if (!"ORG".equals(unit.getKind())) {
                WfUnitVO ownerOrg = getOwnerOrg(unitId);
                if (ownerOrg == null) {
                    return null;
                }
                orgUnitId = ownerOrg.getUnitId();
            } else {
                orgUnitId = unit.getUnitId();
            }
            return getSubUnit(orgUnitId, "ORG", null);
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Looks up the staff member's unitId, either from staffMap or from a one-column query on
     * Wf_Staff restricted to DelFlag='n'. It then resolves that id through getUnit, so getUnit's
     * own rules, including its DelFlag filter in SQL mode, still apply. An unknown staff id gives
     * null.
     */
    @Override
    public WfUnitVO getUnitOfStaff(String staffId) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                WfStaffVO staff = (WfStaffVO) cache.staffMap.get(staffId);
                if (staff == null) {
                    return null;
                }
                return getUnit(staff.getUnitId());
            }
            ArrayList result = query("select UnitId from Wf_Staff where StaffId='" + staffId + "' and DelFlag='n'");
            if (result == null || result.size() == 0) {
                return null;
            }
            // The row map is keyed in lower case, so the selected UnitId column is read as
            // "unitid".
            return getUnit((String) ((HashMap) result.get(0)).get("unitid"));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the unit named by the staff member's ownerUnitId, through getUnit. Unlike
     * getOwnerOrg, it does not climb the hierarchy. A staff record without an owner unit therefore
     * gives null, because getUnit rejects a blank id.
     */
    @Override
    public WfUnitVO getOwnerOrgOfStaff(String staffId) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                WfStaffVO staff = (WfStaffVO) cache.staffMap.get(staffId);
                if (staff == null) {
                    return null;
                }
                return getUnit(staff.getOwnerUnitId());
            }
            ArrayList result = query("select OwnerUnitId from Wf_Staff where StaffId='" + staffId + "' and DelFlag='n'");
            if (null == result || result.size() == 0) {
                return null;
            }
            return getUnit((String) ((HashMap) result.get(0)).get("ownerunitid"));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Database only, even with caching on. A null or empty list short-circuits to an empty array
     * without running a query; otherwise the whole list goes to OrgEngineSQL.getTopUnitSQL.
     */
    @Override
    public WfUnitVO[] getTopUnit(List unitIdList) throws WorkflowException {
        if (unitIdList == null || unitIdList.size() == 0) {
            return new WfUnitVO[0];
        }
        try {
            return toUnitArray(query(OrgEngineSQL.getTopUnitSQL(unitIdList)));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Collects every ancestor by calling getSuperUnit repeatedly, nearest first. It then reverses
     * the list, so the root comes first and the starting unit is left out. Example: for C whose
     * parent is B, whose parent is A, the loop gathers [B, A] and the result is [A, B]. A blank
     * id, or a unit without a parent, gives an empty array.
     */
    @Override
    public WfUnitVO[] getAllSuperUnit(String unitId) throws WorkflowException {
        if (unitId == null || unitId.length() == 0) {
            return new WfUnitVO[0];
        }
        try {
            ArrayList list = new ArrayList();
            // This placeholder instance only lets the first loop test pass. The first getSuperUnit
            // result overwrites it before anything is added to the list.
            WfUnitVO superUnit = new WfUnitVO();
            while (superUnit != null) {
                superUnit = getSuperUnit(unitId, null, null);
                if (superUnit != null) {
                    list.add(superUnit);
                    unitId = superUnit.getUnitId();
                }
            }
            if (list == null || list.size() == 0) {
                return new WfUnitVO[0];
            }
            int size = list.size();
            WfUnitVO[] result = new WfUnitVO[size];
            for (int i = 0; i < size; i++) {
                // The index size - i - 1 fills the array back to front. With size 2, list[0] goes
                // to result[1] and list[1] goes to result[0].
                result[(size - i) - 1] = (WfUnitVO) list.get(i);
            }
            return result;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns every position of a unit regardless of kind. The cache branch clones the whole
     * unitPositionMap array in one ObjectCloner call; the SQL branch filters on UnitId. A blank or
     * unknown id gives an empty array.
     */
    @Override
    public WfPositionVO[] getPositionOfUnit(String unitId) throws WorkflowException {
        if (unitId == null || unitId.length() == 0) {
            return new WfPositionVO[0];
        }
        try {
            if (this.useCache) {
                WfPositionVO[] result = (WfPositionVO[]) cache.unitPositionMap.get(unitId);
                if (result == null) {
                    return new WfPositionVO[0];
                }
                return (WfPositionVO[]) ObjectCloner.clone(result);
            }
            return toPositionArray(query(OrgEngineSQL.getPositionSelectSQL(" UnitId='" + unitId + "'")));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Keeps only the unit's positions whose kind is "1". Only null is rejected up front, so an
     * empty id still reaches the cache lookup or the query. The cache branch clones each match in
     * array order; the SQL branch uses OrgEngineSQL.QRY_MGR. The unit-tree climbs call this on
     * each unit in turn, and an empty result here is what moves a climb up one level.
     */
    @Override
    public WfPositionVO[] getMgmtPositionOfUnit(String unitId) throws WorkflowException {
        if (null == unitId) {
            return new WfPositionVO[0];
        }
        try {
            if (this.useCache) {
                WfPositionVO[] posArray = (WfPositionVO[]) cache.unitPositionMap.get(unitId);
                if (posArray == null || posArray.length == 0) {
                    return new WfPositionVO[0];
                }
                ArrayList list = new ArrayList();
                for (int i = 0; i < posArray.length; i++) {
                    // Kinds are compared as exact strings.
                    if ("1".equals(posArray[i].getKind())) {
                        list.add(ObjectCloner.clone(posArray[i]));
                    }
                }
                WfPositionVO[] result = new WfPositionVO[list.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = (WfPositionVO) list.get(i);
                }
                return result;
            }
            return toPositionArray(query(OrgEngineSQL.getPositionOfUnitSQL(unitId, OrgEngineSQL.QRY_MGR)));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Same shape as getMgmtPositionOfUnit, but keeps kind "2" (QRY_VICE_MGR in SQL mode).
     * getSubordinatePositions uses it to gather the kind-"2" positions for a kind-"1" position.
     */
    @Override
    public WfPositionVO[] getViceMgmtPositionOfUnit(String unitId) throws WorkflowException {
        if (null == unitId) {
            return new WfPositionVO[0];
        }
        try {
            if (this.useCache) {
                WfPositionVO[] posArray = (WfPositionVO[]) cache.unitPositionMap.get(unitId);
                if (posArray == null || posArray.length == 0) {
                    return new WfPositionVO[0];
                }
                ArrayList list = new ArrayList();
                for (int i = 0; i < posArray.length; i++) {
                    if ("2".equals(posArray[i].getKind())) {
                        list.add(ObjectCloner.clone(posArray[i]));
                    }
                }
                WfPositionVO[] result = new WfPositionVO[list.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = (WfPositionVO) list.get(i);
                }
                return result;
            }
            return toPositionArray(query(OrgEngineSQL.getPositionOfUnitSQL(unitId, OrgEngineSQL.QRY_VICE_MGR)));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Keeps kinds "1" and "2" together (QRY_ALL_MGR in SQL mode). The unit-tree searches use it
     * for positions of any kind other than "1" and "2", so such a position climbs to the nearest
     * unit that has a position of either kind.
     */
    @Override
    public WfPositionVO[] getAllMgmtPositionOfUnit(String unitId) throws WorkflowException {
        if (null == unitId) {
            return new WfPositionVO[0];
        }
        try {
            if (this.useCache) {
                WfPositionVO[] posArray = (WfPositionVO[]) cache.unitPositionMap.get(unitId);
                if (posArray == null || posArray.length == 0) {
                    return new WfPositionVO[0];
                }
                ArrayList list = new ArrayList();
                for (int i = 0; i < posArray.length; i++) {
                    if ("1".equals(posArray[i].getKind()) || "2".equals(posArray[i].getKind())) {
                        list.add(ObjectCloner.clone(posArray[i]));
                    }
                }
                WfPositionVO[] result = new WfPositionVO[list.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = (WfPositionVO) list.get(i);
                }
                return result;
            }
            return toPositionArray(query(OrgEngineSQL.getPositionOfUnitSQL(unitId, OrgEngineSQL.QRY_ALL_MGR)));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Keeps kind "3" positions (QRY_NORMAL in SQL mode). getSubordinatePositions draws on it for
     * both kind-"1" and kind-"2" positions.
     */
    @Override
    public WfPositionVO[] getNormalPositionOfUnit(String unitId) throws WorkflowException {
        if (null == unitId) {
            return new WfPositionVO[0];
        }
        try {
            if (this.useCache) {
                WfPositionVO[] posArray = (WfPositionVO[]) cache.unitPositionMap.get(unitId);
                if (posArray == null || posArray.length == 0) {
                    return new WfPositionVO[0];
                }
                ArrayList list = new ArrayList();
                for (int i = 0; i < posArray.length; i++) {
                    if ("3".equals(posArray[i].getKind())) {
                        list.add(ObjectCloner.clone(posArray[i]));
                    }
                }
                WfPositionVO[] result = new WfPositionVO[list.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = (WfPositionVO) list.get(i);
                }
                return result;
            }
            return toPositionArray(query(OrgEngineSQL.getPositionOfUnitSQL(unitId, OrgEngineSQL.QRY_NORMAL)));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns a single position by id: a clone of the positionMap entry, or the first row of a
     * PositionId query. A blank or unknown id gives null. getReportToPositions and
     * getSubordinatePositions resolve cached report-path ids through this method, so they get
     * cloned objects.
     */
    @Override
    public WfPositionVO getPosition(String positionId) throws WorkflowException {
        if (positionId == null || positionId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                WfPositionVO position = (WfPositionVO) cache.positionMap.get(positionId);
                if (position == null) {
                    return null;
                }
                return (WfPositionVO) ObjectCloner.clone(position);
            }
            WfPositionVO[] result = toPositionArray(query(OrgEngineSQL.getPositionSelectSQL("PositionId='" + positionId + "'")));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Public entry to getManagerPositions. A blank id gives an empty array. Everything else is
     * passed straight through, including the null that getManagerPositions returns for a kind-"1"
     * position whose unit has no parent.
     */
    @Override
    public WfPositionVO[] getManagerPosition(String positionId, String bizType) throws WorkflowException {
        if (positionId == null || positionId.length() == 0) {
            return new WfPositionVO[0];
        }
        try {
            return getManagerPositions(positionId, bizType);
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Public entry to getSubordinatePositions, which does not return null. A blank id gives an
     * empty array without any lookup.
     */
    @Override
    public WfPositionVO[] getSubordinatePosition(String positionId, String bizType) throws WorkflowException {
        if (positionId == null || positionId.length() == 0) {
            return new WfPositionVO[0];
        }
        try {
            return getSubordinatePositions(positionId, bizType);
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the first position in the unit that carries roleId. Nulls are rejected, but empty
     * strings are not. When several positions in the unit share the role, the cache branch returns
     * the earliest in unitPositionMap order and the SQL branch returns the first row of its query.
     */
    @Override
    public WfPositionVO getPositionByRoleInUnit(String unitId, String roleId) throws WorkflowException {
        if (null == unitId || null == roleId) {
            return null;
        }
        try {
            if (this.useCache) {
                WfPositionVO[] allPosition = (WfPositionVO[]) cache.unitPositionMap.get(unitId);
                if (allPosition == null) {
                    return null;
                }
                for (int i = 0; i < allPosition.length; i++) {
                    if (roleId.equals(allPosition[i].getRoleId())) {
                        return (WfPositionVO) ObjectCloner.clone(allPosition[i]);
                    }
                }
                return null;
            }
            WfPositionVO[] result = toPositionArray(query(OrgEngineSQL.getPositionSelectSQL(" UnitId='" + unitId + "' and RoleId = '" + roleId + "'")));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Follows a position to its role. In cache mode, the role comes from roleMap through the
     * position's roleId. In SQL mode, two queries run: the first reads the position row's roleid,
     * and the second selects the role by that id. An unknown position gives null.
     */
    @Override
    public WfRoleVO getRoleOfPosition(String positionId) throws WorkflowException {
        if (positionId == null || positionId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                WfPositionVO position = (WfPositionVO) cache.positionMap.get(positionId);
                if (position == null) {
                    return null;
                }
                String roleId = position.getRoleId();
                return (WfRoleVO) ObjectCloner.clone((WfRoleVO) cache.roleMap.get(roleId));
            }
            // An empty result from this first query means the position is unknown, so the role
            // query is not run.
            ArrayList positionMessage = query(OrgEngineSQL.getPositionSelectSQL(" PositionId='" + positionId + "'"));
            if (positionMessage.size() <= 0) {
                return null;
            }
            String roleId = (String) ((HashMap) positionMessage.get(0)).get("roleid");
            WfRoleVO[] result = toRoleArray(query(OrgEngineSQL.getRoleSelectSQL(" RoleId='" + roleId + "'")));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Uses the same two-step pattern as getRoleOfPosition, this time from position to unit. The
     * SQL branch reads the position row with getPositionSQL and then selects the unit through
     * getUnitSelectSQL with a UnitId condition, not through getUnit. getUnit's explicit
     * DelFlag='n' clause is therefore not appended here.
     */
    @Override
    public WfUnitVO getUnitOfPosition(String positionId) throws WorkflowException {
        if (positionId == null || positionId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                WfPositionVO position = (WfPositionVO) cache.positionMap.get(positionId);
                if (position == null) {
                    return null;
                }
                String unitId = position.getUnitId();
                return (WfUnitVO) ObjectCloner.clone((WfUnitVO) cache.unitMap.get(unitId));
            }
            ArrayList positionRows = query(OrgEngineSQL.getPositionSQL(positionId));
            if (positionRows == null || positionRows.size() == 0) {
                return null;
            }
            String unitId = (String) ((HashMap) positionRows.get(0)).get("unitid");
            WfUnitVO[] result = toUnitArray(query(OrgEngineSQL.getUnitSelectSQL(" UnitId = '" + unitId + "'")));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns one staff record by id. The cache branch passes the staffMap entry to ObjectCloner;
     * the SQL branch keeps the first row of a StaffId query. In cache mode, getManager resolves
     * each directly reported-to staff id through here.
     */
    @Override
    public WfStaffVO getStaff(String staffId) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                return (WfStaffVO) ObjectCloner.clone((WfStaffVO) cache.staffMap.get(staffId));
            }
            WfStaffVO[] result = toStaffArray(query(OrgEngineSQL.getStaffSelectSQL("StaffId='" + staffId + "'")));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns every position the staff member holds, each with its isDefault flag set. The SQL
     * branch orders rows by p.Type, then d.IsDefault, then p.Kind, then PositionId descending. The
     * cache branch keeps the order of the staffPositionMap entries instead.
     */
    @Override
    public WfPositionVO[] getPositionOfStaff(String staffId) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return new WfPositionVO[0];
        }
        try {
            if (this.useCache) {
                // each entry holds the position and its isDefault flag
                Object[] entries = (Object[]) cache.staffPositionMap.get(staffId);
                if (entries == null) {
                    return new WfPositionVO[0];
                }
                WfPositionVO[] result = new WfPositionVO[entries.length];
                for (int i = 0; i < result.length; i++) {
                    WfPositionVO position = (WfPositionVO) ObjectCloner.clone(((Object[]) entries[i])[0]);
                    // The flag is stored beside the position in the entry, not on the positionMap
                    // object, so it is set on the object ObjectCloner returns.
                    position.setIsDefault((String) ((Object[]) entries[i])[1]);
                    result[i] = position;
                }
                return result;
            }
            return toPositionArray(query(OrgEngineSQL.getPositionOfStaffSelectSQL("d.StaffId='" + staffId + "'", "p.Type asc, d.IsDefault, p.Kind asc, p.PositionId desc")));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the staff member's position whose isDefault flag is "1". If several carry the flag,
     * the first in staffPositionMap order, or the first row of the query, wins. With no flagged
     * position the result is null, even when the staff member holds other positions.
     */
    @Override
    public WfPositionVO getDefaultPositionOfStaff(String staffId) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                Object[] entries = (Object[]) cache.staffPositionMap.get(staffId);
                if (entries == null) {
                    return null;
                }
                for (int i = 0; i < entries.length; i++) {
                    if ("1".equals(((Object[]) entries[i])[1])) {
                        WfPositionVO position = (WfPositionVO) ObjectCloner.clone(((Object[]) entries[i])[0]);
                        // The test above has already shown the flag is "1", so it is set directly
                        // rather than read from the entry.
                        position.setIsDefault("1");
                        return position;
                    }
                }
                return null;
            }
            WfPositionVO[] result = toPositionArray(query(OrgEngineSQL.getPositionOfStaffSelectSQL("d.StaffId='" + staffId + "' and d.IsDefault='1'", null)));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the staff holding a position: in cache mode a clone of the whole positionStaffMap
     * array, otherwise the rows of getStaffOfPositionSelectSQL. A blank or unknown id gives an
     * empty array.
     */
    @Override
    public WfStaffVO[] getStaffOfPosition(String positionId) throws WorkflowException {
        if (positionId == null || positionId.length() == 0) {
            return new WfStaffVO[0];
        }
        try {
            if (this.useCache) {
                WfStaffVO[] result = (WfStaffVO[]) cache.positionStaffMap.get(positionId);
                if (result == null) {
                    return new WfStaffVO[0];
                }
                return (WfStaffVO[]) ObjectCloner.clone(result);
            }
            return toStaffArray(query(OrgEngineSQL.getStaffOfPositionSelectSQL(" PositionId='" + positionId + "'")));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Builds the managers of a staff member for bizType in up to three stages, then removes
     * duplicate staff ids. Stage one reads the staff member's own report-to rows (tostaffid,
     * biztype) and keeps those whose biztype matches. Stage two takes the explicit report-to
     * positions of each of the staff member's positions, through collectReportToPositions, and
     * adds everyone holding them. Stage three runs only when both stages find nobody and bizType
     * is blank: it walks the unit tree through collectManagerPositions. A non-blank bizType with
     * no explicit match gives an empty array.
     */
    @Override
    public WfStaffVO[] getManager(String staffId, String bizType) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return new WfStaffVO[0];
        }
        try {
            ArrayList reportTo = null;
            if (this.useCache) {
                reportTo = (ArrayList) cache.fromStaffRptPathMap.get(staffId);
            } else {
                reportTo = query(OrgEngineSQL.getReportToByStaffSQL(staffId));
            }
            // These positions are collected before the staff rows are processed but read only
            // after them. Each of the staff member's positions contributes its matching explicit
            // report-to positions, duplicates included.
            ArrayList reportToPositions = collectReportToPositions(staffId, bizType);
            ArrayList reportToStaff = new ArrayList();
            if (null != reportTo && reportTo.size() != 0) {
                int reportToCount = reportTo.size();
                String toStaffId = "";
                String toBiz = "";
                if (this.useCache) {
                    for (int i = 0; i < reportToCount; i++) {
                        HashMap toMap = (HashMap) reportTo.get(i);
                        toStaffId = toMap.get("tostaffid").toString();
                        toBiz = (String) toMap.get("biztype");
                        // A row matches when bizType and the row's biztype are both null or blank,
                        // or when both are non-null and equal after trimming. Example: bizType " A
                        // " matches a row with "A", but bizType "A" never matches a row with no
                        // biztype.
                        if (((bizType == null || bizType.trim().equals("")) && (toBiz == null || toBiz.trim().equals(""))) || (bizType != null && toBiz != null && bizType.trim().equals(toBiz.trim()))) {
                            // Each manager comes through getStaff, so it is whatever ObjectCloner
                            // returns. An id that resolves to null is skipped by the check below.
                            WfStaffVO manager = getStaff(toStaffId);
                            if (manager != null) {
                                reportToStaff.add(manager);
                            }
                        }
                    }
                } else {
                    // The SQL branch applies the same match rule, but builds one quoted IN list
                    // instead of looking managers up one by one. Example: rows s1 (no biztype), s2
                    // (biztype "X") and s3 (no biztype), with a blank bizType, produce
                    // "('s1','s3')".
                    int realToCount = 0;
                    StringBuffer sb = new StringBuffer();
                    sb.append("(");
                    for (int i = 0; i < reportToCount; i++) {
                        HashMap toMap = (HashMap) reportTo.get(i);
                        toStaffId = toMap.get("tostaffid").toString();
                        toBiz = (String) toMap.get("biztype");
                        if ((bizType == null || bizType.trim().equals("")) && (toBiz == null || toBiz.trim().equals(""))) {
                            sb.append("'");
                            sb.append(toStaffId);
                            sb.append("'");
                            if (i < reportToCount - 1) {
                                sb.append(",");
                            }
                            realToCount++;
                        } else if (bizType != null && toBiz != null && bizType.trim().equals(toBiz.trim())) {
                            sb.append("'");
                            sb.append(toStaffId);
                            sb.append("'");
                            if (i < reportToCount - 1) {
                                sb.append(",");
                            }
                            realToCount++;
                        }
                    }
                    // A comma follows each match that is not on the last row, so when the last
                    // rows do not match the list ends in a comma, which is removed here. Example:
                    // if only s1 of rows s1 and s2 matches, "('s1'," becomes "('s1'".
                    if (sb.charAt(sb.length() - 1) == ',') {
                        sb.setLength(sb.length() - 1);
                    }
                    sb.append(")");
                    // With no match, the buffer holds just "()", so the query is skipped instead
                    // of being run with an empty IN list.
                    if (realToCount > 0) {
                        ArrayList mgrStaffArray = query(OrgEngineSQL.getStaffSelectSQL(" StaffId in " + sb.toString()));
                        for (int i = 0; i < mgrStaffArray.size(); i++) {
                            reportToStaff.add(toStaffVO((HashMap) mgrStaffArray.get(i)));
                        }
                    }
                }
            }
            ArrayList reportToStaffByPosition = new ArrayList();
            if (null != reportToPositions && reportToPositions.size() != 0) {
                // In cache mode, the holders of each report-to position are added as the
                // positionStaffMap's own objects, without ObjectCloner.
                if (this.useCache) {
                    int positionCount = reportToPositions.size();
                    String positionId = "";
                    for (int i = 0; i < positionCount; i++) {
                        positionId = ((WfPositionVO) reportToPositions.get(i)).getPositionId();
                        WfStaffVO[] positionStaff = (WfStaffVO[]) cache.positionStaffMap.get(positionId);
                        if (positionStaff != null) {
                            for (int j = 0; j < positionStaff.length; j++) {
                                reportToStaffByPosition.add(positionStaff[j]);
                            }
                        }
                    }
                } else {
                    // Each position id goes in as a one-entry map keyed "positionid". This is the
                    // form in which this class passes ids to
                    // OrgEngineSQL.getStaffBySimplePositionSQL.
                    ArrayList params = new ArrayList();
                    for (int i = 0; i < reportToPositions.size(); i++) {
                        String mpid = ((WfPositionVO) reportToPositions.get(i)).getPositionId();
                        HashMap map = new HashMap(1);
                        map.put("positionid", mpid);
                        params.add(map);
                    }
                    if (params.size() > 0) {
                        ArrayList staffRows = query(OrgEngineSQL.getStaffBySimplePositionSQL(params));
                        for (int i = 0; i < staffRows.size(); i++) {
                            reportToStaffByPosition.add(toStaffVO((HashMap) staffRows.get(i)));
                        }
                    }
                }
            }
            // appendAll adds its first argument to the end of its second and returns the second.
            // Managers found through positions therefore come first, followed by directly
            // reported-to staff, and distinctStaff later keeps the first copy of each id.
            ArrayList returnList = appendAll(reportToStaff, reportToStaffByPosition);
            // This fallback runs only for a blank bizType. collectManagerPositions ignores
            // explicit report paths and looks for management positions up the unit tree from each
            // of the staff member's positions.
            if (returnList.size() == 0 && (bizType == null || bizType.trim().equals(""))) {
                ArrayList mgmtPositions = collectManagerPositions(staffId);
                if (mgmtPositions.size() > 0) {
                    if (this.useCache) {
                        for (int i = 0; i < mgmtPositions.size(); i++) {
                            String positionId = ((WfPositionVO) mgmtPositions.get(i)).getPositionId();
                            WfStaffVO[] positionStaff = (WfStaffVO[]) cache.positionStaffMap.get(positionId);
                            // Holders found by the unit-tree search are also added uncloned from
                            // positionStaffMap.
                            if (positionStaff != null && positionStaff != null) {
                                for (int j = 0; j < positionStaff.length; j++) {
                                    returnList.add(positionStaff[j]);
                                }
                            }
                        }
                    } else {
                        // In SQL mode, the fallback positions are resolved to their holders in a
                        // single getStaffBySimplePositionSQL query.
                        ArrayList params = new ArrayList();
                        for (int i = 0; i < mgmtPositions.size(); i++) {
                            String managerPositionId = ((WfPositionVO) mgmtPositions.get(i)).getPositionId();
                            HashMap map = new HashMap();
                            map.put("positionid", managerPositionId);
                            params.add(map);
                        }
                        if (params.size() > 0) {
                            ArrayList mgmtStaffArray = query(OrgEngineSQL.getStaffBySimplePositionSQL(params));
                            for (int i = 0; i < mgmtStaffArray.size(); i++) {
                                returnList.add(toStaffVO((HashMap) mgmtStaffArray.get(i)));
                            }
                        }
                    }
                }
            }
            // An empty result returns a new array; otherwise duplicates by staffId are removed in
            // list order.
            if (returnList.size() == 0) {
                return new WfStaffVO[0];
            }
            return distinctStaff(returnList);
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Builds the subordinates of a staff member for bizType. One source is the report-from rows of
     * this staff member, each naming a fromstaffid, filtered by the same biztype rule as
     * getManager. The other is everyone holding the positions that collectSubordinatePositions
     * derives from the staff member's positions; for a blank bizType these include unit-based
     * positions as well as explicit ones. Both sources are merged, position-derived staff first,
     * and reduced to one entry per staffId.
     */
    @Override
    public WfStaffVO[] getSubordinate(String staffId, String bizType) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return new WfStaffVO[0];
        }
        try {
            ArrayList reportFromPositions = collectSubordinatePositions(staffId, bizType);
            ArrayList reportFromStfList = new ArrayList();
            if (this.useCache) {
                ArrayList reportFrom = (ArrayList) cache.toStaffRptPathMap.get(staffId);
                if (reportFrom != null) {
                    for (HashMap map : (ArrayList<HashMap>) reportFrom) {
                        String fromStaffId = map.get("fromstaffid").toString();
                        String type = (String) map.get("biztype");
                        // Written as a skip test, this is the same match rule as the SQL branch: a
                        // row is kept when bizType and the row's biztype are both blank, or both
                        // non-null and equal after trimming. Example: bizType null with row
                        // biztype "X" is skipped; bizType "X" with row " X " is kept.
                        if (((bizType != null && !bizType.trim().equals("")) || (type != null && !type.trim().equals(""))) && (bizType == null || !(type != null && bizType.trim().equals(type.trim())))) {
                            continue;
                        }
                        // The staffMap entry is added as it is, without ObjectCloner.
                        WfStaffVO subStf = (WfStaffVO) cache.staffMap.get(fromStaffId);
                        reportFromStfList.add(subStf);
                    }
                }
            } else {
                // The SQL branch builds a quoted IN list of matching fromstaffid values and
                // removes a trailing comma in the same way as getManager does for its report-to
                // rows. The staff query runs only when at least one row matched.
                ArrayList reportFrom = query(OrgEngineSQL.getReportFromByStaffSQL(staffId));
                if (null != reportFrom && reportFrom.size() != 0) {
                    int reportFromCount = reportFrom.size();
                    String fromStaffId = "";
                    String fromBiz = "";
                    int realToCount = 0;
                    StringBuffer sb = new StringBuffer();
                    sb.append("(");
                    for (int i = 0; i < reportFromCount; i++) {
                        HashMap fromMap = (HashMap) reportFrom.get(i);
                        fromStaffId = fromMap.get("fromstaffid").toString();
                        fromBiz = (String) fromMap.get("biztype");
                        if ((bizType == null || bizType.trim().equals("")) && (fromBiz == null || fromBiz.trim().equals(""))) {
                            sb.append("'");
                            sb.append(fromStaffId);
                            sb.append("'");
                            if (i < reportFromCount - 1) {
                                sb.append(",");
                            }
                            realToCount++;
                        } else if (bizType != null && fromBiz != null && bizType.trim().equals(fromBiz.trim())) {
                            sb.append("'");
                            sb.append(fromStaffId);
                            sb.append("'");
                            if (i < reportFromCount - 1) {
                                sb.append(",");
                            }
                            realToCount++;
                        }
                    }
                    if (sb.charAt(sb.length() - 1) == ',') {
                        sb.setLength(sb.length() - 1);
                    }
                    sb.append(")");
                    if (realToCount > 0) {
                        ArrayList rptToStaffArray = query(OrgEngineSQL.getStaffSelectSQL(" StaffId in " + sb.toString()));
                        for (int i = 0; i < rptToStaffArray.size(); i++) {
                            reportFromStfList.add(toStaffVO((HashMap) rptToStaffArray.get(i)));
                        }
                    }
                }
            }
            // When both sources are empty there is nothing to expand, so an empty array is
            // returned at once.
            if ((null == reportFromPositions || reportFromPositions.size() == 0) && (null == reportFromStfList || reportFromStfList.size() == 0)) {
                return new WfStaffVO[0];
            }
            ArrayList reportFromStaffByPosition = new ArrayList();
            if (null != reportFromPositions && reportFromPositions.size() != 0) {
                if (this.useCache) {
                    for (int i = 0; i < reportFromPositions.size(); i++) {
                        String positionId = ((WfPositionVO) reportFromPositions.get(i)).getPositionId();
                        WfStaffVO[] positionStaff = (WfStaffVO[]) cache.positionStaffMap.get(positionId);
                        if (positionStaff != null) {
                            for (int j = 0; j < positionStaff.length; j++) {
                                reportFromStaffByPosition.add(positionStaff[j]);
                            }
                        }
                    }
                } else {
                    ArrayList params = new ArrayList();
                    for (int i = 0; i < reportFromPositions.size(); i++) {
                        WfPositionVO p = (WfPositionVO) reportFromPositions.get(i);
                        HashMap map = new HashMap();
                        map.put("positionid", p.getPositionId());
                        params.add(map);
                    }
                    if (params.size() > 0) {
                        ArrayList array = query(OrgEngineSQL.getStaffBySimplePositionSQL(params));
                        for (int j = 0; j < array.size(); j++) {
                            reportFromStaffByPosition.add(toStaffVO((HashMap) array.get(j)));
                        }
                    }
                }
            }
            // Position-derived staff are placed ahead of the report-from staff before duplicates
            // by staffId are dropped. A staff member found both ways therefore keeps the
            // position-derived entry.
            return distinctStaff(appendAll(reportFromStfList, reportFromStaffByPosition));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the staff whose unit is the given unit. The cache branch passes the unitStaffMap
     * entry, which may be null, to ObjectCloner.clone and turns a null result into an empty array.
     * The SQL branch filters on UnitId.
     */
    @Override
    public WfStaffVO[] getStaffOfUnit(String unitId) throws WorkflowException {
        if (unitId == null || unitId.length() == 0) {
            return new WfStaffVO[0];
        }
        try {
            if (this.useCache) {
                WfStaffVO[] result = (WfStaffVO[]) ObjectCloner.clone(cache.unitStaffMap.get(unitId));
                if (result == null) {
                    return new WfStaffVO[0];
                }
                return result;
            }
            return toStaffArray(query(OrgEngineSQL.getStaffSelectSQL(" UnitId='" + unitId + "'")));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns every group. In cache mode, each groupMap value is cloned into an array sized from
     * the collection, in the map's iteration order. Otherwise all rows of an unconditioned group
     * select are converted.
     */
    @Override
    public WfGroupVO[] getAllGroup() throws WorkflowException {
        // The select is built even when the cache answers; it is run only when caching is off.
        String sql = OrgEngineSQL.getGroupSelectSQL(null);
        try {
            if (this.useCache) {
                Collection col = cache.groupMap.values();
                Iterator ite = col.iterator();
                WfGroupVO[] result = new WfGroupVO[col.size()];
                int i = 0;
                while (ite.hasNext()) {
                    result[i] = (WfGroupVO) ObjectCloner.clone(ite.next());
                    i++;
                }
                return result;
            }
            return toGroupArray(query(sql));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns one group by id: in cache mode ObjectCloner's result for the groupMap entry,
     * otherwise the first row of a GroupId query. A blank id gives null.
     */
    @Override
    public WfGroupVO getGroup(String groupId) throws WorkflowException {
        if (groupId == null || groupId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                return (WfGroupVO) ObjectCloner.clone(cache.groupMap.get(groupId));
            }
            WfGroupVO[] result = toGroupArray(query(OrgEngineSQL.getGroupSelectSQL("GroupId='" + groupId + "'")));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the members of a group, from groupMemberMap or getStaffOfGroupSQL. A blank or
     * unknown group gives an empty array.
     */
    @Override
    public WfStaffVO[] getGroupMember(String groupId) throws WorkflowException {
        if (groupId == null || groupId.length() == 0) {
            return new WfStaffVO[0];
        }
        try {
            if (this.useCache) {
                WfStaffVO[] result = (WfStaffVO[]) ObjectCloner.clone(cache.groupMemberMap.get(groupId));
                if (result == null) {
                    return new WfStaffVO[0];
                }
                return result;
            }
            return toStaffArray(query(OrgEngineSQL.getStaffOfGroupSQL(groupId)));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Database only, even with caching on. Returns the groups that contain the staff member.
     */
    @Override
    public WfGroupVO[] getGroupOfStaff(String staffId) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return new WfGroupVO[0];
        }
        try {
            return toGroupArray(query(OrgEngineSQL.getGroupOfStaffSQL(staffId)));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns every role, in the same way as getAllGroup: cloned roleMap values in iteration
     * order, or every row of the unconditioned role select.
     */
    @Override
    public WfRoleVO[] getAllRole() throws WorkflowException {
        try {
            if (this.useCache) {
                Collection col = cache.roleMap.values();
                Iterator ite = col.iterator();
                WfRoleVO[] result = new WfRoleVO[col.size()];
                int i = 0;
                while (ite.hasNext()) {
                    result[i] = (WfRoleVO) ObjectCloner.clone(ite.next());
                    i++;
                }
                return result;
            }
            return toRoleArray(query(OrgEngineSQL.getRoleSelectSQL(null)));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns one role by id, from roleMap through ObjectCloner or from the first row of a RoleId
     * query. A blank id gives null.
     */
    @Override
    public WfRoleVO getRole(String roleId) throws WorkflowException {
        if (roleId == null || roleId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                return (WfRoleVO) ObjectCloner.clone(cache.roleMap.get(roleId));
            }
            WfRoleVO[] result = toRoleArray(query(OrgEngineSQL.getRoleSelectSQL("RoleId='" + roleId + "'")));
            if (result.length == 0) {
                return null;
            }
            return result[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Database only. Returns every position carrying the role, in query order.
     */
    @Override
    public WfPositionVO[] getPositionOfRole(String roleId) throws WorkflowException {
        if (roleId == null || roleId.length() == 0) {
            return new WfPositionVO[0];
        }
        try {
            return toPositionArray(query(OrgEngineSQL.getPositionSelectSQL("RoleId='" + roleId + "'")));
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Picks the agent of a position from the rows of getAgentSQL. The check costs one extra query
     * per candidate, and chains are not followed: a candidate that has its own agent is skipped.
     * Example: P's rows name A then B, A has agent C, and B has none, so B is returned. If there
     * are no rows, or every candidate has its own agent, the result is null.
     */
    @Override
    public String getAgentPosition(String positionId) throws WorkflowException {
        if (positionId == null || positionId.length() == 0) {
            return null;
        }
        try {
            ArrayList al = query(OrgEngineSQL.getAgentSQL(positionId));
            if (al.size() == 0) {
                return null;
            }
            int alCount = al.size();
            String agentedPositionId = "";
            boolean bFound = false;
            // the first agent that has no agent of its own
            for (int i = 0; i < alCount; i++) {
                HashMap alMap = (HashMap) al.get(i);
                agentedPositionId = (String) alMap.get("topositionid");
                // A null or empty topositionid is passed over without running a query.
                if (agentedPositionId != null && agentedPositionId.length() > 0 && query(OrgEngineSQL.getAgentSQL(agentedPositionId)).size() == 0) {
                    bFound = true;
                    break;
                }
            }
            // bFound tells a real hit apart from the loop simply ending, when agentedPositionId
            // still holds the last candidate's id.
            if (bFound) {
                return agentedPositionId;
            }
            return null;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Same resolution as getAgentPosition, but for staff, reading tostaffid from getAgentStaffSQL
     * rows. Example: staff S has agents T then U, T has its own agent V, and U has none, so U is
     * returned.
     */
    @Override
    public String getAgentStaff(String staffId) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return null;
        }
        try {
            ArrayList al = query(OrgEngineSQL.getAgentStaffSQL(staffId));
            if (null == al || al.size() == 0) {
                return null;
            }
            int alCount = al.size();
            String agentStaffId = "";
            boolean bFound = false;
            // the first agent that has no agent of its own
            for (int i = 0; i < alCount; i++) {
                HashMap alMap = (HashMap) al.get(i);
                agentStaffId = (String) alMap.get("tostaffid");
                if (agentStaffId != null && agentStaffId.length() > 0 && query(OrgEngineSQL.getAgentStaffSQL(agentStaffId)).size() == 0) {
                    bFound = true;
                    break;
                }
            }
            if (bFound) {
                return agentStaffId;
            }
            return null;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns every topositionid from the rows whose FromPositionId equals positionId, in query
     * order. Unlike getAgentPosition, it does not check whether these have agents of their own. A
     * row with no topositionid leaves null in its slot.
     */
    @Override
    public String[] getAllAgentPosition(String positionId) throws WorkflowException {
        if (positionId == null || positionId.length() == 0) {
            return new String[0];
        }
        try {
            ArrayList al = query(OrgEngineSQL.getAgentSelectSQL("FromPositionId='" + positionId + "'"));
            if (null == al || al.size() == 0) {
                return new String[0];
            }
            int alCount = al.size();
            String agentedPositionId = "";
            String[] result = new String[alCount];
            for (int i = 0; i < alCount; i++) {
                HashMap alMap = (HashMap) al.get(i);
                result[i] = (String) alMap.get("topositionid");
            }
            return result;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Staff counterpart of getAllAgentPosition: every tostaffid from the rows whose FromStaffId
     * equals staffId, in query order, with no check for onward agents.
     */
    @Override
    public String[] getAllAgentStaff(String staffId) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return new String[0];
        }
        try {
            ArrayList al = query(OrgEngineSQL.getAgentSelectSQL("FromStaffId='" + staffId + "'"));
            if (null == al || al.size() == 0) {
                return new String[0];
            }
            int alCount = al.size();
            String agentedStaffId = "";
            String[] result = new String[alCount];
            for (int i = 0; i < alCount; i++) {
                HashMap alMap = (HashMap) al.get(i);
                result[i] = (String) alMap.get("tostaffid");
            }
            return result;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Reverse lookup: finds the positions that have delegated to any of myPositionIds. One query
     * with Status='1' and DelFlag='n' gives the candidates. Each candidate is kept only if
     * getAgentPosition resolves it to one of myPositionIds and it is not itself one of them.
     * Example: myPositionIds [P1] and rows X, Y and P1; X resolves to P1 and is kept, Y resolves
     * elsewhere and is dropped, P1 is dropped as the caller's own, giving [X]. Each candidate adds
     * getAgentPosition's own queries.
     */
    @Override
    public String[] getAllAgentedPosition(String[] myPositionIds) throws WorkflowException {
        if (myPositionIds == null || myPositionIds.length == 0) {
            return new String[0];
        }
        ArrayList positionIdList = new ArrayList();
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct FromPositionId from Wf_Devolve where ToPositionId in");
        sb.append("(");
        // Each id goes through escapeSql and the ids are joined as 'a','b'. The last id closes its
        // quote without a comma, so no trailing comma needs removing.
        for (int i = 0; i < myPositionIds.length; i++) {
            String p = myPositionIds[i];
            positionIdList.add(p);
            sb.append("'");
            sb.append(escapeSql(p));
            if (i < myPositionIds.length - 1) {
                sb.append("',");
            } else {
                sb.append("'");
            }
        }
        // The SQL is assembled before the try, so only the query and the filtering below are
        // covered by the exception handlers.
        sb.append(") and Status='1' and DelFlag='n'");
        try {
            ArrayList al = query(sb.toString());
            String fromPositionId = null;
            String agentToPosition = null;
            Iterator ite = al.iterator();
            while (ite.hasNext()) {
                fromPositionId = (String) ((HashMap) ite.next()).get("frompositionid");
                agentToPosition = getAgentPosition(fromPositionId);
                // Only the single agent that getAgentPosition chooses counts. A position whose
                // rows name one of myPositionIds, but which resolves first to another agent, is
                // dropped.
                if (agentToPosition == null || !positionIdList.contains(agentToPosition)) {
                    ite.remove();
                } else {
                    // A caller's own position is never reported as delegated to the caller, even
                    // when its agent is another of the caller's positions.
                    if (positionIdList.contains(fromPositionId)) {
                        ite.remove();
                    }
                }
            }
            // Removal went through the iterator, so al now holds only the kept rows and can be
            // copied out directly.
            String[] result = new String[al.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (String) ((HashMap) al.get(i)).get("frompositionid");
            }
            return result;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Staff counterpart of getAllAgentedPosition. It takes the FromStaffId rows for the given
     * ToStaffId values and keeps one only when getAgentStaff resolves it to one of myStaffIds and
     * it is not itself in myStaffIds.
     */
    @Override
    public String[] getAllAgentedStaff(String[] myStaffIds) throws WorkflowException {
        if (myStaffIds == null || myStaffIds.length == 0) {
            return new String[0];
        }
        ArrayList staffIdList = new ArrayList();
        StringBuffer sb = new StringBuffer();
        sb.append("select distinct FromStaffId from Wf_Devolve where ToStaffId in");
        sb.append("(");
        for (int i = 0; i < myStaffIds.length; i++) {
            String s = myStaffIds[i];
            staffIdList.add(s);
            sb.append("'");
            sb.append(escapeSql(s));
            if (i < myStaffIds.length - 1) {
                sb.append("',");
            } else {
                sb.append("'");
            }
        }
        sb.append(") and Status='1' and DelFlag='n'");
        try {
            ArrayList al = query(sb.toString());
            String fromStaffId = null;
            String agentToStaff = null;
            Iterator ite = al.iterator();
            while (ite.hasNext()) {
                fromStaffId = (String) ((HashMap) ite.next()).get("fromstaffid");
                agentToStaff = getAgentStaff(fromStaffId);
                if (agentToStaff == null || !staffIdList.contains(agentToStaff)) {
                    ite.remove();
                } else {
                    if (staffIdList.contains(fromStaffId)) {
                        ite.remove();
                    }
                }
            }
            String[] result = new String[al.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = (String) ((HashMap) al.get(i)).get("fromstaffid");
            }
            return result;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Takes the first row of getAllAgentPosition as it is. Unlike getAgentPosition, it can
     * therefore return a position that has an agent of its own.
     */
    @Override
    public String getFirstAgentPosition(String positionId) throws WorkflowException {
        if (positionId == null || positionId.length() == 0) {
            return null;
        }
        try {
            String[] allPositions = getAllAgentPosition(positionId);
            if (allPositions.length == 0) {
                return null;
            }
            return allPositions[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Takes the first row of getAllAgentStaff as it is, with no check for an onward agent, unlike
     * getAgentStaff.
     */
    @Override
    public String getFirstAgentStaff(String staffId) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return null;
        }
        try {
            String[] allStaffs = getAllAgentStaff(staffId);
            if (allStaffs.length == 0) {
                return null;
            }
            return allStaffs[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * For each of the staff member's positions, concatenates what getManagerPositions returns for
     * bizType: explicit report-to positions or the unit-tree fallback. A null from
     * getManagerPositions adds nothing, and a manager position shared by two of the staff member's
     * positions appears twice.
     */
    private ArrayList collectManagerPositionsOfStaff(String staffId, String bizType) throws WorkflowException {
        ArrayList allManagerPositions = new ArrayList();
        ArrayList positionList = getStaffPositionMaps(staffId);
        if (positionList == null || positionList.size() == 0) {
            return allManagerPositions;
        }
        int positionListCount = positionList.size();
        String positionId = "";
        for (int i = 0; i < positionListCount; i++) {
            HashMap map = (HashMap) positionList.get(i);
            positionId = (String) map.get("positionid");
            WfPositionVO[] result = getManagerPositions(positionId, bizType);
            if (null != result) {
                for (int j = 0; j < result.length; j++) {
                    allManagerPositions.add(result[j]);
                }
            }
        }
        return allManagerPositions;
    }

    /**
     * Like collectManagerPositionsOfStaff, but through getReportToPositions. Only explicit
     * report-to positions count and there is no unit-tree fallback. Duplicates are kept;
     * getManager removes duplicates later, at staff level, with distinctStaff.
     */
    private ArrayList collectReportToPositions(String staffId, String bizType) throws WorkflowException {
        ArrayList allReportToPositions = new ArrayList();
        ArrayList positionList = getStaffPositionMaps(staffId);
        if (positionList == null || positionList.size() == 0) {
            return allReportToPositions;
        }
        int positionListCount = positionList.size();
        String positionId = "";
        for (int i = 0; i < positionListCount; i++) {
            HashMap map = (HashMap) positionList.get(i);
            positionId = (String) map.get("positionid");
            WfPositionVO[] result = getReportToPositions(positionId, bizType);
            if (null != result) {
                for (int j = 0; j < result.length; j++) {
                    allReportToPositions.add(result[j]);
                }
            }
        }
        return allReportToPositions;
    }

    /**
     * For each of the staff member's positions, runs only the unit-tree search in
     * findManagerPositions, with no bizType and no explicit report paths. Null or empty results
     * add nothing.
     */
    private ArrayList collectManagerPositions(String staffId) throws WorkflowException {
        ArrayList allManagerPositions = new ArrayList();
        ArrayList positionList = getStaffPositionMaps(staffId);
        if (positionList == null || positionList.size() == 0) {
            return allManagerPositions;
        }
        int positionListCount = positionList.size();
        String positionId = "";
        for (int i = 0; i < positionListCount; i++) {
            HashMap map = (HashMap) positionList.get(i);
            positionId = (String) map.get("positionid");
            WfPositionVO[] result = findManagerPositions(positionId);
            if (null != result && result.length != 0) {
                for (int j = 0; j < result.length; j++) {
                    allManagerPositions.add(result[j]);
                }
            }
        }
        return allManagerPositions;
    }

    /**
     * Gives both modes the same shape, a list of maps read through the "positionid" key, so the
     * collect helpers need not know which mode is on. In cache mode, each map is built from a
     * staffPositionMap entry and also carries "staffid" and "isdefault". In SQL mode, the rows of
     * getSimplePostionOfStaffSQL are returned as they come. Unlike the public methods, this catch
     * wraps even a WorkflowException in a new WorkflowException.
     */
    private ArrayList getStaffPositionMaps(String staffId) throws WorkflowException {
        try {
            if (this.useCache) {
                Object[] entries = (Object[]) cache.staffPositionMap.get(staffId);
                ArrayList list = new ArrayList();
                if (entries == null) {
                    return list;
                }
                for (int i = 0; i < entries.length; i++) {
                    HashMap map = new HashMap();
                    map.put("positionid", ((WfPositionVO) ((Object[]) entries[i])[0]).getPositionId());
                    map.put("staffid", staffId);
                    map.put("isdefault", ((Object[]) entries[i])[1]);
                    list.add(map);
                }
                return list;
            }
            return query(OrgEngineSQL.getSimplePostionOfStaffSQL(staffId));
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the manager positions of one position for bizType. Explicit report-to rows are tried
     * first, and any matches are the result. A non-blank bizType with no match gives an empty
     * array. Otherwise the unit tree is searched by the position's kind: kind "2" looks for
     * kind-"1" positions in its own unit and then upward; kind "1" starts that search at the
     * parent unit; any other kind looks for kind "1" or "2" from its own unit upward. An unknown
     * position gives an empty array.
     */
    private WfPositionVO[] getManagerPositions(String positionId, String bizType) throws WorkflowException {
        try {
            ArrayList mgmtMapArrayList = getReportToByPosition(positionId);
            String toPositionId = "";
            WfPositionVO[] mgmtArray = null;
            String bizKind = "";
            if (this.useCache) {
                bizKind = "";
                if (mgmtMapArrayList != null && mgmtMapArrayList.size() > 0) {
                    int mCount = mgmtMapArrayList.size();
                    ArrayList positionList = new ArrayList();
                    for (int k = 0; k < mCount; k++) {
                        HashMap map = (HashMap) mgmtMapArrayList.get(k);
                        toPositionId = (String) map.get("topositionid");
                        String biz = (String) map.get("biztype");
                        // A blank bizType accepts only rows with a blank biztype. A non-blank
                        // bizType must equal the row's biztype exactly, with neither side trimmed,
                        // unlike getManager's rule. Example: bizType "A" does not match a row
                        // holding "A ".
                        if (bizType == null || bizType.trim().equals("")) {
                            if (biz == null || biz.trim().equals("")) {
                                // Ids missing from positionMap are skipped. If that leaves
                                // nothing, control falls through, so a blank bizType still reaches
                                // the unit-tree search.
                                WfPositionVO position = (WfPositionVO) cache.positionMap.get(toPositionId);
                                if (position != null) {
                                    positionList.add(ObjectCloner.clone(position));
                                }
                            }
                        } else if (biz != null && biz.equals(bizType)) {
                            WfPositionVO position = (WfPositionVO) cache.positionMap.get(toPositionId);
                            if (position != null) {
                                positionList.add(ObjectCloner.clone(position));
                            }
                        }
                    }
                    if (positionList.size() > 0) {
                        mgmtArray = new WfPositionVO[positionList.size()];
                        for (int m = 0; m < mgmtArray.length; m++) {
                            mgmtArray[m] = (WfPositionVO) positionList.get(m);
                        }
                        return mgmtArray;
                    }
                }
            } else {
                bizKind = "";
                if (mgmtMapArrayList != null && mgmtMapArrayList.size() > 0) {
                    int mCount = mgmtMapArrayList.size();
                    // Builds " PositionId in ('a','b')" from the matching ids, removing a trailing
                    // comma as getManager does. Unlike the cache branch, once any id matches, the
                    // query result is returned even if it has no rows, so the unit-tree search is
                    // not reached.
                    StringBuffer sb = new StringBuffer();
                    sb.append(" PositionId in (");
                    int mCount_real = 0;
                    for (int k = 0; k < mCount; k++) {
                        HashMap map = (HashMap) mgmtMapArrayList.get(k);
                        toPositionId = (String) map.get("topositionid");
                        String biz = (String) map.get("biztype");
                        if (bizType == null || bizType.trim().equals("")) {
                            if (biz == null || biz.trim().equals("")) {
                                sb.append("'");
                                sb.append(toPositionId);
                                if (k < mCount - 1) {
                                    sb.append("',");
                                } else {
                                    sb.append("'");
                                }
                                mCount_real++;
                            }
                        } else if (biz != null && biz.equals(bizType)) {
                            sb.append("'");
                            sb.append(toPositionId);
                            if (k < mCount - 1) {
                                sb.append("',");
                            } else {
                                sb.append("'");
                            }
                            mCount_real++;
                        }
                    }
                    if (sb.charAt(sb.length() - 1) == ',') {
                        sb.setLength(sb.length() - 1);
                    }
                    sb.append(")");
                    if (mCount_real > 0) {
                        ArrayList mgmtArrayList = query(OrgEngineSQL.getPositionSelectSQL(sb.toString()));
                        mgmtArray = toPositionArray(mgmtArrayList);
                        return mgmtArray;
                    }
                }
            }
            // A non-blank bizType limits the answer to explicit paths; the unit-tree search below
            // serves the blank case only.
            if (bizType != null && !bizType.trim().equals("")) {
                return new WfPositionVO[0];
            }
            // no explicit report-to path: walk up the unit tree for management positions
            String unitId = "";
            String kind = "";
            // getPositionRecords yields HashMap rows in SQL mode, and a one-element list holding
            // the cached WfPositionVO in cache mode, hence the instanceof test below.
            ArrayList positionRecords = getPositionRecords(positionId);
            if (positionRecords == null || positionRecords.size() == 0) {
                return new WfPositionVO[0];
            }
            Object obj = positionRecords.get(0);
            if (obj instanceof HashMap) {
                HashMap map = (HashMap) obj;
                unitId = map.get("unitid").toString();
                kind = map.get("kind").toString();
            } else {
                WfPositionVO position = (WfPositionVO) obj;
                unitId = position.getUnitId();
                kind = position.getKind();
            }
            // Example: a kind-"2" position in unit U2 with no kind-"1" position, whose parent U1
            // holds manager M, returns [M]. Reaching the root with nothing found returns the empty
            // array from the last unit tried.
            if ("2".equals(kind)) {
                mgmtArray = getMgmtPositionOfUnit(unitId);
                while (mgmtArray.length == 0) {
                    WfUnitVO superUnitVo = getSuperUnit(unitId, null, null);
                    if (superUnitVo == null) {
                        break;
                    }
                    unitId = superUnitVo.getUnitId();
                    mgmtArray = getMgmtPositionOfUnit(unitId);
                }
                return mgmtArray;
            }
            // A kind-"1" position starts at the parent unit, since its own unit's kind-"1" list
            // would contain the position itself. When the unit has no parent, this block is
            // skipped and the final return yields mgmtArray, which is still null.
            if (kind.equals("1")) {
                WfUnitVO superUnitVo = getSuperUnit(unitId, null, null);
                if (superUnitVo != null) {
                    String superUnitId = superUnitVo.getUnitId();
                    mgmtArray = getMgmtPositionOfUnit(superUnitId);
                    while (mgmtArray.length == 0) {
                        WfUnitVO upperUnitVo = getSuperUnit(superUnitId, null, null);
                        if (upperUnitVo == null) {
                            break;
                        }
                        superUnitId = upperUnitVo.getUnitId();
                        mgmtArray = getMgmtPositionOfUnit(superUnitId);
                    }
                    return mgmtArray;
                }
            } else {
                // Any other kind, "3" included, looks for kind "1" or "2" positions in its own
                // unit first and then climbs. At the root it returns the empty array it holds.
                mgmtArray = getAllMgmtPositionOfUnit(unitId);
                while (mgmtArray.length == 0) {
                    WfUnitVO superUnitVo = getSuperUnit(unitId, null, null);
                    if (superUnitVo == null) {
                        return mgmtArray;
                    }
                    unitId = superUnitVo.getUnitId();
                    mgmtArray = getAllMgmtPositionOfUnit(unitId);
                }
                return mgmtArray;
            }
            return mgmtArray;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns explicit report-to positions only, using the same match rule as getManagerPositions:
     * a blank bizType takes blank rows, otherwise exact equality without trimming. Cache mode
     * resolves each id through getPosition and skips unknown ones; SQL mode queries the ids with
     * one IN list. The result is never null: no rows, no match and no resolvable id all give an
     * empty array.
     */
    private WfPositionVO[] getReportToPositions(String positionId, String bizType) throws WorkflowException {
        try {
            ArrayList mgmtMapArrayList = getReportToByPosition(positionId);
            String toPositionId = "";
            WfPositionVO[] mgmtArray = null;
            String bizKind = "";
            if (this.useCache) {
                bizKind = "";
                ArrayList positionList = new ArrayList();
                if (mgmtMapArrayList != null && mgmtMapArrayList.size() > 0) {
                    int mCount = mgmtMapArrayList.size();
                    for (int k = 0; k < mCount; k++) {
                        HashMap map = (HashMap) mgmtMapArrayList.get(k);
                        toPositionId = (String) map.get("topositionid");
                        String biz = (String) map.get("biztype");
                        if (bizType == null || bizType.trim().equals("")) {
                            if (biz == null || biz.trim().equals("")) {
                                WfPositionVO position = getPosition(toPositionId);
                                if (position != null) {
                                    positionList.add(position);
                                }
                            }
                        } else if (biz != null && biz.equals(bizType)) {
                            WfPositionVO position = getPosition(toPositionId);
                            if (position != null) {
                                positionList.add(position);
                            }
                        }
                    }
                    if (positionList.size() > 0) {
                        mgmtArray = new WfPositionVO[positionList.size()];
                        for (int m = 0; m < mgmtArray.length; m++) {
                            mgmtArray[m] = (WfPositionVO) positionList.get(m);
                        }
                    } else {
                        mgmtArray = new WfPositionVO[0];
                    }
                } else {
                    mgmtArray = new WfPositionVO[0];
                }
            } else {
                bizKind = "";
                if (mgmtMapArrayList != null && mgmtMapArrayList.size() > 0) {
                    int mCount = mgmtMapArrayList.size();
                    int mCount_real = 0;
                    StringBuffer sb = new StringBuffer();
                    sb.append(" PositionId in (");
                    for (int k = 0; k < mCount; k++) {
                        HashMap map = (HashMap) mgmtMapArrayList.get(k);
                        toPositionId = (String) map.get("topositionid");
                        String biz = (String) map.get("biztype");
                        if (bizType == null || bizType.trim().equals("")) {
                            if (biz == null || biz.trim().equals("")) {
                                sb.append("'");
                                sb.append(toPositionId);
                                if (k < mCount - 1) {
                                    sb.append("',");
                                } else {
                                    sb.append("'");
                                }
                                mCount_real++;
                            }
                        } else if (biz != null && biz.equals(bizType)) {
                            sb.append("'");
                            sb.append(toPositionId);
                            if (k < mCount - 1) {
                                sb.append("',");
                            } else {
                                sb.append("'");
                            }
                            mCount_real++;
                        }
                    }
                    if (sb.charAt(sb.length() - 1) == ',') {
                        sb.setLength(sb.length() - 1);
                    }
                    sb.append(")");
                    if (mCount_real > 0) {
                        ArrayList mgmtArrayList = query(OrgEngineSQL.getPositionSelectSQL(sb.toString()));
                        mgmtArray = toPositionArray(mgmtArrayList);
                    } else {
                        mgmtArray = new WfPositionVO[0];
                    }
                } else {
                    mgmtArray = new WfPositionVO[0];
                }
            }
            return mgmtArray;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * The unit-tree half of getManagerPositions on its own, with the same kind rules and no
     * bizType. It returns null, not an empty array, for an unknown position and for a kind-"1"
     * position whose unit has no parent. collectManagerPositions treats null and empty alike.
     */
    private WfPositionVO[] findManagerPositions(String positionId) throws WorkflowException {
        try {
            ArrayList positionRecords = getPositionRecords(positionId);
            WfPositionVO[] mgmtArray = null;
            String unitId = "";
            String kind = "";
            if (positionRecords == null || positionRecords.size() == 0) {
                return null;
            }
            Object obj = positionRecords.get(0);
            if (obj instanceof HashMap) {
                HashMap map = (HashMap) obj;
                unitId = map.get("unitid").toString();
                kind = map.get("kind").toString();
            } else {
                WfPositionVO position = (WfPositionVO) obj;
                unitId = position.getUnitId();
                kind = position.getKind();
            }
            if ("2".equals(kind)) {
                mgmtArray = getMgmtPositionOfUnit(unitId);
                while (mgmtArray.length == 0) {
                    WfUnitVO superUnitVo = getSuperUnit(unitId, null, null);
                    if (superUnitVo == null) {
                        break;
                    }
                    unitId = superUnitVo.getUnitId();
                    mgmtArray = getMgmtPositionOfUnit(unitId);
                }
                return mgmtArray;
            }
            if (kind.equals("1")) {
                WfUnitVO superUnitVo = getSuperUnit(unitId, null, null);
                if (superUnitVo != null) {
                    String superUnitId = superUnitVo.getUnitId();
                    mgmtArray = getMgmtPositionOfUnit(superUnitId);
                    while (mgmtArray.length == 0) {
                        WfUnitVO upperUnitVo = getSuperUnit(superUnitId, null, null);
                        if (upperUnitVo == null) {
                            break;
                        }
                        superUnitId = upperUnitVo.getUnitId();
                        mgmtArray = getMgmtPositionOfUnit(superUnitId);
                    }
                    return mgmtArray;
                }
            } else {
                mgmtArray = getAllMgmtPositionOfUnit(unitId);
                while (mgmtArray.length == 0) {
                    WfUnitVO superUnitVo = getSuperUnit(unitId, null, null);
                    if (superUnitVo == null) {
                        break;
                    }
                    unitId = superUnitVo.getUnitId();
                    mgmtArray = getAllMgmtPositionOfUnit(unitId);
                }
                return mgmtArray;
            }
            return mgmtArray;
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the report-to rows of a position, each a map with "topositionid" and "biztype". In
     * cache mode, the fromPosRptPathMap list itself is returned, and every caller in this class
     * only reads it. An unknown position gives a new empty list, never null, so callers can call
     * size() directly.
     */
    private ArrayList getReportToByPosition(String positionId) throws WorkflowException {
        try {
            if (this.useCache) {
                ArrayList result = (ArrayList) cache.fromPosRptPathMap.get(positionId);
                if (result == null) {
                    return new ArrayList(1);
                }
                return result;
            }
            return query(OrgEngineSQL.getReportToByPositionSQL(positionId));
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns null for a blank or unknown id. The cache branch wraps the uncloned positionMap
     * entry in a new one-element list; the SQL branch returns the getPositionSQL rows. Callers
     * read only the unit id and kind and must test each element's type.
     */
    private ArrayList getPositionRecords(String positionId) throws WorkflowException {
        if (positionId == null || positionId.length() == 0) {
            return null;
        }
        try {
            if (this.useCache) {
                WfPositionVO position = (WfPositionVO) cache.positionMap.get(positionId);
                if (position == null) {
                    return null;
                }
                ArrayList positionRecords = new ArrayList();
                positionRecords.add(position);
                return positionRecords;
            }
            return query(OrgEngineSQL.getPositionSQL(positionId));
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Concatenates getSubordinatePositions for each of the staff member's positions. That method
     * does not return null, so no null check is needed. A position reached from two of the staff
     * member's positions appears twice until getSubordinate removes duplicate staff.
     */
    private ArrayList collectSubordinatePositions(String staffId, String bizType) throws WorkflowException {
        if (staffId == null || staffId.length() == 0) {
            return new ArrayList();
        }
        ArrayList positionList = getStaffPositionMaps(staffId);
        if (positionList.size() == 0) {
            return new ArrayList();
        }
        int positionListCount = positionList.size();
        String positionId = "";
        ArrayList allSubordinatePositions = new ArrayList();
        for (int i = 0; i < positionListCount; i++) {
            HashMap map = (HashMap) positionList.get(i);
            positionId = (String) map.get("positionid");
            WfPositionVO[] result = getSubordinatePositions(positionId, bizType);
            for (int j = 0; j < result.length; j++) {
                allSubordinatePositions.add(result[j]);
            }
        }
        return allSubordinatePositions;
    }

    /**
     * Returns the subordinate positions of one position for bizType. Matching report-from rows
     * ("frompositionid", "biztype") are collected first, using getManager's trimmed rule, and a
     * non-blank bizType returns just those. For a blank bizType, unit positions are appended by
     * the position's kind: kind "1" adds kinds "2" and "3" from its unit, and kind "2" adds kind
     * "3". An unknown position or any other kind returns an empty array, which drops the explicit
     * results gathered above.
     */
    private WfPositionVO[] getSubordinatePositions(String positionId, String bizType) throws WorkflowException {
        try {
            ArrayList mgtMapArrayList = getReportFromByPosition(positionId);
            String fromPositionId = "";
            WfPositionVO[] mgtPositionArray = null;
            String bizKind = "";
            ArrayList mgmtArrayList = new ArrayList();
            if (this.useCache) {
                bizKind = "";
                // In cache mode, getReportFromByPosition returns null for a position with no
                // report-from rows, hence this null test.
                if (mgtMapArrayList != null && mgtMapArrayList.size() > 0) {
                    int mCount = mgtMapArrayList.size();
                    for (int k = 0; k < mCount; k++) {
                        HashMap map = (HashMap) mgtMapArrayList.get(k);
                        fromPositionId = (String) map.get("frompositionid");
                        String biz = (String) map.get("biztype");
                        if (((bizType == null || bizType.trim().equals("")) && (biz == null || biz.trim().equals(""))) || (bizType != null && biz != null && bizType.trim().equals(biz.trim()))) {
                            // Each matched id goes through getPosition, so cached entries come
                            // back cloned.
                            mgmtArrayList.add(getPosition(fromPositionId));
                        }
                    }
                }
            } else {
                bizKind = "";
                if (mgtMapArrayList != null && mgtMapArrayList.size() > 0) {
                    int mCount = mgtMapArrayList.size();
                    int mCount_real = 0;
                    StringBuffer sb = new StringBuffer();
                    sb.append(" PositionId in (");
                    for (int k = 0; k < mCount; k++) {
                        HashMap map = (HashMap) mgtMapArrayList.get(k);
                        fromPositionId = (String) map.get("frompositionid");
                        String biz = (String) map.get("biztype");
                        if (((bizType == null || bizType.trim().equals("")) && (biz == null || biz.trim().equals(""))) || (bizType != null && biz != null && bizType.trim().equals(biz.trim()))) {
                            sb.append("'");
                            sb.append(fromPositionId);
                            if (k < mCount - 1) {
                                sb.append("',");
                            } else {
                                sb.append("'");
                            }
                            mCount_real++;
                        }
                    }
                    if (sb.charAt(sb.length() - 1) == ',') {
                        sb.setLength(sb.length() - 1);
                    }
                    sb.append(")");
                    if (mCount_real > 0) {
                        ArrayList positionArrayList = query(OrgEngineSQL.getPositionSelectSQL(sb.toString()));
                        for (int k = 0; k < positionArrayList.size(); k++) {
                            mgmtArrayList.add(toPositionVO((HashMap) positionArrayList.get(k)));
                        }
                    }
                }
            }
            // With a non-blank bizType, only the explicit results are returned, and the unit is
            // not consulted.
            if (bizType != null && !bizType.trim().equals("")) {
                mgtPositionArray = new WfPositionVO[mgmtArrayList.size()];
                for (int m = 0; m < mgtPositionArray.length; m++) {
                    mgtPositionArray[m] = (WfPositionVO) mgmtArrayList.get(m);
                }
                return mgtPositionArray;
            }
            String unitId = "";
            String kind = "";
            ArrayList positionRecords = getPositionRecords(positionId);
            if (positionRecords == null || positionRecords.size() == 0) {
                return new WfPositionVO[0];
            }
            Object obj = positionRecords.get(0);
            if (obj instanceof HashMap) {
                HashMap map = (HashMap) obj;
                // Plain casts are used here, not toString() as in getManagerPositions. A missing
                // unitid or kind therefore stays null instead of failing, and the kind tests below
                // then fall through to the empty result.
                unitId = (String) map.get("unitid");
                kind = (String) map.get("kind");
            } else {
                WfPositionVO position = (WfPositionVO) obj;
                unitId = position.getUnitId();
                kind = position.getKind();
            }
            if ("1".equals(kind)) {
                // a manager has the vice-management and normal positions of the unit below it,
                // except those already reporting to this position explicitly
                WfPositionVO[] mgtArray = getViceMgmtPositionOfUnit(unitId);
                // Both lists come from the position's own unitId.
                WfPositionVO[] normArray = getNormalPositionOfUnit(unitId);
                ArrayList tmpList = new ArrayList();
                for (int i = 0; i < mgtArray.length; i++) {
                    tmpList.add(mgtArray[i]);
                }
                for (int j = 0; j < normArray.length; j++) {
                    tmpList.add(normArray[j]);
                }
                Iterator ite = tmpList.iterator();
                while (ite.hasNext()) {
                    // Each candidate's own report-to rows are scanned for a "topositionid" equal
                    // to positionId; the row's biztype plays no part here. Example: when
                    // positionId is M, a candidate with rows naming Q and then M is removed.
                    ArrayList repArray = getReportToByPosition(((WfPositionVO) ite.next()).getPositionId());
                    boolean bContain = false;
                    int z = 0;
                    while (true) {
                        if (z >= repArray.size()) {
                            break;
                        } else if (((HashMap) repArray.get(z)).get("topositionid").equals(positionId)) {
                            bContain = true;
                            break;
                        } else {
                            z++;
                        }
                    }
                    if (bContain) {
                        ite.remove();
                    }
                }
                // Explicit results stay first, followed by the unit positions that remain after
                // filtering.
                mgmtArrayList.addAll(tmpList);
                WfPositionVO[] subordinateArray = new WfPositionVO[mgmtArrayList.size()];
                for (int i = 0; i < subordinateArray.length; i++) {
                    subordinateArray[i] = (WfPositionVO) mgmtArrayList.get(i);
                }
                return subordinateArray;
            } else if ("2".equals(kind)) {
                // A kind-"2" position gets only the kind-"3" positions of its own unit, filtered
                // in the same way as for kind "1".
                WfPositionVO[] delPosition = getNormalPositionOfUnit(unitId);
                ArrayList tmpList = new ArrayList();
                for (int i = 0; i < delPosition.length; i++) {
                    tmpList.add(delPosition[i]);
                }
                Iterator ite = tmpList.iterator();
                while (ite.hasNext()) {
                    ArrayList repArray = getReportToByPosition(((WfPositionVO) ite.next()).getPositionId());
                    boolean bContain = false;
                    int z = 0;
                    while (true) {
                        if (z >= repArray.size()) {
                            break;
                        } else if (((HashMap) repArray.get(z)).get("topositionid").equals(positionId)) {
                            bContain = true;
                            break;
                        } else {
                            z++;
                        }
                    }
                    if (bContain) {
                        ite.remove();
                    }
                }
                mgmtArrayList.addAll(tmpList);
                WfPositionVO[] subordinateArray = new WfPositionVO[mgmtArrayList.size()];
                for (int i = 0; i < subordinateArray.length; i++) {
                    subordinateArray[i] = (WfPositionVO) mgmtArrayList.get(i);
                }
                return subordinateArray;
            } else if ("3".equals(kind)) {
                return new WfPositionVO[0];
            }
            return new WfPositionVO[0];
        } catch (WorkflowException e) {
            throw e;
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Returns the report-from rows of a position. Unlike getReportToByPosition, the cache branch
     * returns the raw toPosRptPathMap value, which is null for a position with no rows, so callers
     * must test for null.
     */
    private ArrayList getReportFromByPosition(String positionId) throws WorkflowException {
        try {
            if (this.useCache) {
                return (ArrayList) cache.toPosRptPathMap.get(positionId);
            }
            return query(OrgEngineSQL.getReportFromByPositionSQL(positionId));
        } catch (Exception ex) {
            throw new WorkflowException(ex);
        }
    }

    /**
     * Converts query rows one to one into units. Null or empty input gives an empty array, which
     * the single-object lookups turn into null by checking the length.
     */
    private WfUnitVO[] toUnitArray(ArrayList source) {
        if (null == source || source.size() == 0) {
            return new WfUnitVO[0];
        }
        int count = source.size();
        WfUnitVO[] array = new WfUnitVO[count];
        for (int i = 0; i < count; i++) {
            array[i] = toUnitVO((HashMap) source.get(i));
        }
        return array;
    }

    /**
     * Copies each present key into the unit, and keys absent from the row leave the field unset.
     * Every value is cast to String, so a non-String column value raises ClassCastException, which
     * the calling lookup wraps in a WorkflowException.
     */
    private WfUnitVO toUnitVO(HashMap hash) {
        WfUnitVO unit = new WfUnitVO();
        Object unitId = hash.get("unitid");
        if (unitId != null) {
            unit.setUnitId((String) unitId);
        }
        Object unitName = hash.get("unitname");
        if (unitName != null) {
            unit.setUnitName((String) unitName);
        }
        Object remark = hash.get("remark");
        if (remark != null) {
            unit.setRemark((String) remark);
        }
        Object email = hash.get("email");
        if (email != null) {
            unit.setEmail((String) email);
        }
        Object ownerUnitId = hash.get("ownerunitid");
        if (ownerUnitId != null) {
            unit.setOwnerUnitId((String) ownerUnitId);
        }
        // The superunitid1 key fills superUnitId, the link that getSuperUnit and getOwnerOrg
        // climb. The superunitid2 key fills superUnitIdByBiz.
        Object superUnitId = hash.get("superunitid1");
        if (superUnitId != null) {
            unit.setSuperUnitId((String) superUnitId);
        }
        Object superUnitIdByBiz = hash.get("superunitid2");
        if (superUnitIdByBiz != null) {
            unit.setSuperUnitIdByBiz((String) superUnitIdByBiz);
        }
        Object unitLevel = hash.get("unitlevel");
        if (unitLevel != null) {
            unit.setUnitLevel((String) unitLevel);
        }
        Object bizType = hash.get("biztype");
        if (bizType != null) {
            unit.setBizType((String) bizType);
        }
        Object kind = hash.get("kind");
        if (kind != null) {
            unit.setKind((String) kind);
        }
        Object areaCode = hash.get("areacode");
        if (areaCode != null) {
            unit.setAreaCode((String) areaCode);
        }
        Object serverId = hash.get("serverid");
        if (serverId != null) {
            unit.setServerId((String) serverId);
        }
        return unit;
    }

    /**
     * Converts query rows one to one into positions. Null or empty input gives an empty array.
     */
    private WfPositionVO[] toPositionArray(ArrayList source) {
        if (null == source || source.size() == 0) {
            return new WfPositionVO[0];
        }
        int count = source.size();
        WfPositionVO[] array = new WfPositionVO[count];
        for (int i = 0; i < count; i++) {
            array[i] = toPositionVO((HashMap) source.get(i));
        }
        return array;
    }

    /**
     * Uses the same copy rule as toUnitVO. The positionlevel key feeds setLevel, and a row without
     * isdefault leaves the flag unset.
     */
    private WfPositionVO toPositionVO(HashMap hash) {
        WfPositionVO position = new WfPositionVO();
        Object positionId = hash.get("positionid");
        if (positionId != null) {
            position.setPositionId((String) positionId);
        }
        Object roleId = hash.get("roleid");
        if (roleId != null) {
            position.setRoleId((String) roleId);
        }
        Object unitId = hash.get("unitid");
        if (unitId != null) {
            position.setUnitId((String) unitId);
        }
        Object kind = hash.get("kind");
        if (kind != null) {
            position.setKind((String) kind);
        }
        Object type = hash.get("type");
        if (type != null) {
            position.setType((String) type);
        }
        Object category = hash.get("category");
        if (category != null) {
            position.setCategory((String) category);
        }
        Object level = hash.get("positionlevel");
        if (level != null) {
            position.setLevel((String) level);
        }
        Object positionName = hash.get("positionname");
        if (positionName != null) {
            position.setPositionName((String) positionName);
        }
        Object email = hash.get("email");
        if (email != null) {
            position.setEmail((String) email);
        }
        Object status = hash.get("status");
        if (status != null) {
            position.setStatus((String) status);
        }
        Object isDefault = hash.get("isdefault");
        if (isDefault != null) {
            position.setIsDefault((String) isDefault);
        }
        Object remark = hash.get("remark");
        if (remark != null) {
            position.setRemark((String) remark);
        }
        Object ext1 = hash.get("ext1");
        if (ext1 != null) {
            position.setExt1((String) ext1);
        }
        Object ext2 = hash.get("ext2");
        if (ext2 != null) {
            position.setExt2((String) ext2);
        }
        Object ext3 = hash.get("ext3");
        if (ext3 != null) {
            position.setExt3((String) ext3);
        }
        Object ext4 = hash.get("ext4");
        if (ext4 != null) {
            position.setExt4((String) ext4);
        }
        Object ext5 = hash.get("ext5");
        if (ext5 != null) {
            position.setExt5((String) ext5);
        }
        return position;
    }

    /**
     * Converts query rows one to one into staff objects. Null or empty input gives an empty array.
     */
    private WfStaffVO[] toStaffArray(ArrayList source) {
        if (null == source || source.size() == 0) {
            return new WfStaffVO[0];
        }
        int count = source.size();
        WfStaffVO[] array = new WfStaffVO[count];
        for (int i = 0; i < count; i++) {
            array[i] = toStaffVO((HashMap) source.get(i));
        }
        return array;
    }

    /**
     * Copies every present lower-case key into the staff object with a String cast. getManager and
     * getSubordinate also call it directly on single rows from their IN-list and position queries.
     */
    private WfStaffVO toStaffVO(HashMap hash) {
        WfStaffVO staff = new WfStaffVO();
        Object staffId = hash.get("staffid");
        if (staffId != null) {
            staff.setStaffId((String) staffId);
        }
        Object staffName = hash.get("staffname");
        if (staffName != null) {
            staff.setStaffName((String) staffName);
        }
        Object unitId = hash.get("unitid");
        if (unitId != null) {
            staff.setUnitId((String) unitId);
        }
        Object ownerUnitId = hash.get("ownerunitid");
        if (ownerUnitId != null) {
            staff.setOwnerUnitId((String) ownerUnitId);
        }
        Object email = hash.get("email");
        if (email != null) {
            staff.setEmail((String) email);
        }
        Object adminLevel = hash.get("adminlevel");
        if (adminLevel != null) {
            staff.setAdminLevel((String) adminLevel);
        }
        Object address = hash.get("address");
        if (address != null) {
            staff.setAddress((String) address);
        }
        Object birthday = hash.get("birthday");
        if (birthday != null) {
            staff.setBirthday((String) birthday);
        }
        Object idNumber = hash.get("idnumber");
        if (idNumber != null) {
            staff.setIdNumber((String) idNumber);
        }
        Object loginName = hash.get("loginname");
        if (loginName != null) {
            staff.setLoginName((String) loginName);
        }
        Object sex = hash.get("sex");
        if (sex != null) {
            staff.setSex((String) sex);
        }
        Object tel = hash.get("tel");
        if (tel != null) {
            staff.setTel((String) tel);
        }
        Object ext1 = hash.get("ext1");
        if (ext1 != null) {
            staff.setExt1((String) ext1);
        }
        Object ext2 = hash.get("ext2");
        if (ext2 != null) {
            staff.setExt2((String) ext2);
        }
        Object ext3 = hash.get("ext3");
        if (ext3 != null) {
            staff.setExt3((String) ext3);
        }
        Object ext4 = hash.get("ext4");
        if (ext4 != null) {
            staff.setExt4((String) ext4);
        }
        Object ext5 = hash.get("ext5");
        if (ext5 != null) {
            staff.setExt5((String) ext5);
        }
        Object ext6 = hash.get("ext6");
        if (ext6 != null) {
            staff.setExt6((String) ext6);
        }
        Object ext7 = hash.get("ext7");
        if (ext7 != null) {
            staff.setExt7((String) ext7);
        }
        Object ext8 = hash.get("ext8");
        if (ext8 != null) {
            staff.setExt8((String) ext8);
        }
        Object ext9 = hash.get("ext9");
        if (ext9 != null) {
            staff.setExt9((String) ext9);
        }
        return staff;
    }

    /**
     * Converts query rows one to one into roles. Null or empty input gives an empty array.
     */
    private WfRoleVO[] toRoleArray(ArrayList source) {
        if (null == source || source.size() == 0) {
            return new WfRoleVO[0];
        }
        int count = source.size();
        WfRoleVO[] array = new WfRoleVO[count];
        for (int i = 0; i < count; i++) {
            array[i] = toRoleVO((HashMap) source.get(i));
        }
        return array;
    }

    /**
     * Copies the role keys present in the row, each cast to String; absent keys leave the field
     * unset.
     */
    private WfRoleVO toRoleVO(HashMap hash) {
        WfRoleVO role = new WfRoleVO();
        Object roleId = hash.get("roleid");
        if (roleId != null) {
            role.setRoleId((String) roleId);
        }
        Object roleName = hash.get("rolename");
        if (roleName != null) {
            role.setRoleName((String) roleName);
        }
        Object unitId = hash.get("unitid");
        if (unitId != null) {
            role.setUnitId((String) unitId);
        }
        Object category = hash.get("category");
        if (category != null) {
            role.setCategory((String) category);
        }
        Object isDefault = hash.get("isdefault");
        if (isDefault != null) {
            role.setIsDefault((String) isDefault);
        }
        Object status = hash.get("status");
        if (status != null) {
            role.setStatus((String) status);
        }
        Object remark = hash.get("remark");
        if (remark != null) {
            role.setRemark((String) remark);
        }
        return role;
    }

    /**
     * Converts query rows one to one into groups. Null or empty input gives an empty array.
     */
    private WfGroupVO[] toGroupArray(ArrayList source) {
        if (null == source || source.size() == 0) {
            return new WfGroupVO[0];
        }
        int count = source.size();
        WfGroupVO[] array = new WfGroupVO[count];
        for (int i = 0; i < count; i++) {
            array[i] = toGroupVO((HashMap) source.get(i));
        }
        return array;
    }

    /**
     * Copies the group keys present in the row, each cast to String; absent keys leave the field
     * unset.
     */
    private WfGroupVO toGroupVO(HashMap hash) {
        WfGroupVO group = new WfGroupVO();
        Object groupId = hash.get("groupid");
        if (groupId != null) {
            group.setGroupId((String) groupId);
        }
        Object groupName = hash.get("groupname");
        if (groupName != null) {
            group.setGroupName((String) groupName);
        }
        Object unitId = hash.get("unitid");
        if (unitId != null) {
            group.setUnitId((String) unitId);
        }
        Object kind = hash.get("kind");
        if (kind != null) {
            group.setKind((String) kind);
        }
        Object remark = hash.get("remark");
        if (remark != null) {
            group.setRemark((String) remark);
        }
        return group;
    }

    /**
     * Appends source to the end of dest and returns dest itself, so dest is modified and its own
     * elements come first, while source is left as it was. Example: appendAll([a], [b, c]) returns
     * the dest list, now [b, c, a].
     */
    private ArrayList appendAll(ArrayList source, ArrayList dest) {
        int count = source.size();
        for (int i = 0; i < count; i++) {
            dest.add(source.get(i));
        }
        return dest;
    }

    /**
     * Keeps the first staff object seen for each staffId, removes later ones from source in place,
     * and copies what is left into an array. Example: [a1, b, a2], where a1 and a2 share an id,
     * gives [a1, b]. Every element must be non-null, because getStaffId is called on each one.
     */
    private WfStaffVO[] distinctStaff(ArrayList source) {
        if (null == source || source.size() == 0) {
            return new WfStaffVO[0];
        }
        int sourceCount = source.size();
        HashSet ids = new HashSet();
        Iterator ite = source.iterator();
        while (ite.hasNext()) {
            WfStaffVO staff = (WfStaffVO) ite.next();
            // HashSet.add returns false for an id already seen, and that triggers the removal
            // through the iterator.
            if (!ids.add(staff.getStaffId())) {
                ite.remove();
            }
        }
        WfStaffVO[] array = new WfStaffVO[source.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = (WfStaffVO) source.get(i);
        }
        return array;
    }
}
