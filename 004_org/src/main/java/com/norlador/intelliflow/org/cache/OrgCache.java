/*
 * Keeps an in-memory copy of the workflow organisation data (units, positions, staff, roles and
 * groups) and the links among them, read from the database rows whose DelFlag is 'n'. loadOrgCache
 * first fills the entity maps keyed by id. It then builds the relation maps by querying each
 * cached id and looking the returned ids up in those entity maps, so the entity sections must run
 * before the relation sections. clearOrgCache empties the stored arrays and path maps in place and
 * then clears every map. refreshOrgCache runs clear and then load under the instance's monitor,
 * and all state lives in public synchronized maps that callers read directly.
 */
package com.norlador.intelliflow.org.cache;

import com.norlador.intelliflow.org.vo.WfGroupVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfRoleVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.DatetimeUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All three operations are synchronized on the instance, so a load, clear or refresh never
 * overlaps another one, but the maps are public and can still be read while one is in progress.
 */
public class OrgCache implements IOrgCache {

	/**
	 * Maps a unit id to its WfUnitVO. Its key set also supplies the unit ids iterated when
	 * building subUnitMap, unitPositionMap and unitStaffMap.
	 */
	public Map unitMap = Collections.synchronizedMap(new HashMap());

	public Map positionMap = Collections.synchronizedMap(new HashMap());

	public Map staffMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Maps a login name to the same WfStaffVO object stored in staffMap. Staff with a null login
	 * name are left out, and when two rows share a login name the later row wins.
	 */
	public Map loginNameStaffMap = Collections.synchronizedMap(new HashMap());

	public Map roleMap = Collections.synchronizedMap(new HashMap());

	public Map groupMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Maps a parent unit id (matched on SuperUnitId1) to an array of its direct child units; units
	 * without children have no entry.
	 */
	public Map subUnitMap = Collections.synchronizedMap(new HashMap());

	public Map unitPositionMap = Collections.synchronizedMap(new HashMap());

	public Map unitStaffMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Maps a position id to the staff holding it through Wf_Duty, ordered by staff name.
	 */
	public Map positionStaffMap = Collections.synchronizedMap(new HashMap());

	/**
	 * The four report-path maps index the same path HashMaps by each non-blank endpoint id. Each
	 * value is an ArrayList of maps with the keys frompositionid, fromstaffid, topositionid,
	 * tostaffid and biztype.
	 */
	public Map fromPosRptPathMap = Collections.synchronizedMap(new HashMap());

	public Map fromStaffRptPathMap = Collections.synchronizedMap(new HashMap());

	public Map toPosRptPathMap = Collections.synchronizedMap(new HashMap());

	public Map toStaffRptPathMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Maps a staff id to an Object[] whose elements are each an Object[2] of {WfPositionVO, duty
	 * IsDefault string}, in the order the duty query returns them.
	 */
	public Map staffPositionMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Maps a group id to the array of member WfStaffVO objects read from Wf_GroupMember.
	 */
	public Map groupMemberMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Adds entries with put and never removes any, so ids gone from the tables stay cached unless
	 * clearOrgCache runs first, as refreshOrgCache does. Progress is printed to standard output
	 * after each section.
	 */
	public synchronized void loadOrgCache() throws WorkflowException {
		long ss = System.currentTimeMillis();
		System.out.println("Begin loading OrgCache at " + DatetimeUtil.toDatetimeString(new Date(ss)));
		Connection con = null;
		Statement st = null;
		try {
			con = DBConnection.getConnection();
			// One Statement serves the five entity queries and the report-path query, and each
			// ResultSet is closed before the next executeQuery on it.
			st = con.createStatement();
			ResultSet rs = st
					.executeQuery("select UnitId,UnitName,SuperUnitId1,SuperUnitId2,OwnerUnitId,UnitLevel,Kind,AreaCode,BizType,Email,Status,Remark,ServerId from Wf_Unit where DelFlag='n'");
			while (rs.next()) {
				String unitId = rs.getString(1);
				WfUnitVO unit = new WfUnitVO();
				unit.setUnitId(unitId);
				unit.setUnitName(rs.getString(2));
				unit.setSuperUnitId(rs.getString(3));
				// Column 3 (SuperUnitId1) becomes superUnitId, which the child-unit query below
				// matches on. Column 4 (SuperUnitId2) is stored as superUnitIdByBiz and is not
				// used for relations here.
				unit.setSuperUnitIdByBiz(rs.getString(4));
				unit.setOwnerUnitId(rs.getString(5));
				unit.setUnitLevel(rs.getString(6));
				unit.setKind(rs.getString(7));
				unit.setAreaCode(rs.getString(8));
				unit.setBizType(rs.getString(9));
				unit.setEmail(rs.getString(10));
				unit.setStatus(rs.getString(11));
				unit.setRemark(rs.getString(12));
				unit.setServerId(rs.getString(13));
				this.unitMap.put(unitId, unit);
			}
			rs.close();

			System.out.println(".. load units");
			// Position
			rs = st
					.executeQuery("select PositionId,UnitId,RoleId,Kind,Type,PositionLevel,PositionName,Email,Status,Category,Remark,Ext1,Ext2,Ext3,Ext4,Ext5 from Wf_Position where DelFlag='n'");
			while (rs.next()) {
				String positionId = rs.getString(1);
				WfPositionVO position = new WfPositionVO();
				position.setPositionId(positionId);
				position.setUnitId(rs.getString(2));
				position.setRoleId(rs.getString(3));
				position.setKind(rs.getString(4));
				position.setType(rs.getString(5));
				position.setLevel(rs.getString(6));
				position.setPositionName(rs.getString(7));
				position.setEmail(rs.getString(8));
				position.setStatus(rs.getString(9));
				position.setCategory(rs.getString(10));
				position.setRemark(rs.getString(11));
				position.setExt1(rs.getString(12));
				position.setExt2(rs.getString(13));
				position.setExt3(rs.getString(14));
				position.setExt4(rs.getString(15));
				position.setExt5(rs.getString(16));
				this.positionMap.put(positionId, position);
			}
			rs.close();

			System.out.println(".. load positions");
			// Staff
			rs = st
					.executeQuery("select StaffId,LoginName,StaffName,OwnerUnitId,UnitId,Email,AdminLevel,Address,Birthday,IdNumber,Sex,Tel,Ext1,Ext2,Ext3,Ext4,Ext5,Ext6,Ext7,Ext8,Ext9 from Wf_Staff where DelFlag='n'");
			while (rs.next()) {
				String staffId = rs.getString(1);
				WfStaffVO staff = new WfStaffVO();
				staff.setStaffId(staffId);
				String loginName = rs.getString(2);
				staff.setLoginName(loginName);
				staff.setStaffName(rs.getString(3));
				staff.setOwnerUnitId(rs.getString(4));
				staff.setUnitId(rs.getString(5));
				staff.setEmail(rs.getString(6));
				staff.setAdminLevel(rs.getString(7));
				staff.setAddress(rs.getString(8));
				staff.setBirthday(rs.getString(9));
				staff.setIdNumber(rs.getString(10));
				staff.setSex(rs.getString(11));
				staff.setTel(rs.getString(12));
				staff.setExt1(rs.getString(13));
				staff.setExt2(rs.getString(14));
				staff.setExt3(rs.getString(15));
				staff.setExt4(rs.getString(16));
				staff.setExt5(rs.getString(17));
				staff.setExt6(rs.getString(18));
				staff.setExt7(rs.getString(19));
				staff.setExt8(rs.getString(20));
				staff.setExt9(rs.getString(21));
				this.staffMap.put(staffId, staff);
				if (loginName != null) this.loginNameStaffMap.put(loginName, staff);
			}
			rs.close();

			System.out.println(".. load staffs");
			// Role
			rs = st
					.executeQuery("select RoleId,RoleName,IsDefault,Status,UnitId,Category,Remark from Wf_Role where DelFlag='n'");
			while (rs.next()) {
				String roleId = rs.getString(1);
				WfRoleVO role = new WfRoleVO();
				role.setRoleId(roleId);
				role.setRoleName(rs.getString(2));
				role.setIsDefault(rs.getString(3));
				role.setStatus(rs.getString(4));
				role.setUnitId(rs.getString(5));
				role.setCategory(rs.getString(6));
				role.setRemark(rs.getString(7));
				this.roleMap.put(roleId, role);
			}
			rs.close();
			System.out.println(".. load roles");
			// Group
			rs = st
					.executeQuery("select GroupId,GroupName,UnitId,Kind,Remark from Wf_Group where DelFlag='n'");
			while (rs.next()) {
				String groupId = rs.getString(1);
				WfGroupVO group = new WfGroupVO();
				group.setGroupId(groupId);
				group.setGroupName(rs.getString(2));
				group.setUnitId(rs.getString(3));
				group.setKind(rs.getString(4));
				group.setRemark(rs.getString(5));
				this.groupMap.put(groupId, group);
			}
			rs.close();
			System.out.println(".. load groups");

			// build relation
			PreparedStatement ps = con
					.prepareStatement("select UnitId from Wf_Unit where SuperUnitId1=? and DelFlag='n'");
			// Relation building runs one parameterised query per cached id and looks each returned
			// id up in the entity maps filled above, so these steps depend on those maps already
			// being loaded.
			Iterator itunit = this.unitMap.keySet().iterator();
			ArrayList unitList = new ArrayList();
			while (itunit.hasNext()) {
				String unitId = (String) itunit.next();
				ps.setString(1, unitId);
				rs = ps.executeQuery();
				// The list is reused for every unit and cleared first. Its contents are copied
				// into a fresh typed array, so the stored array does not change when the list is
				// reused.
				unitList.clear();
				while (rs.next()) {
					String subUnitId = rs.getString(1);
					unitList.add(this.unitMap.get(subUnitId));
				}
				rs.close();
				// Only parents with at least one child get an entry. For example, a unit U1 whose
				// children are U2 and U3 maps to a two-element array, while U2, with no children,
				// is absent.
				if (unitList.size() > 0) {
					WfUnitVO[] subUnits = new WfUnitVO[unitList.size()];
					for (int i = 0; i < subUnits.length; i++)
						subUnits[i] = (WfUnitVO) unitList.get(i);
					this.subUnitMap.put(unitId, subUnits);
				}
			}
			ps.close();
			System.out.println(".. build unit-unit relations");

			ps = con
					.prepareStatement("select PositionId from Wf_Position where UnitId=? and DelFlag='n'");
			itunit = this.unitMap.keySet().iterator();
			ArrayList posList = new ArrayList();
			while (itunit.hasNext()) {
				String unitId = (String) itunit.next();
				ps.setString(1, unitId);
				rs = ps.executeQuery();
				posList.clear();
				while (rs.next()) {
					String posId = rs.getString(1);
					posList.add(this.positionMap.get(posId));
				}
				rs.close();
				if (posList.size() > 0) {
					WfPositionVO[] positions = new WfPositionVO[posList.size()];
					for (int i = 0; i < positions.length; i++)
						positions[i] = (WfPositionVO) posList.get(i);
					this.unitPositionMap.put(unitId, positions);
				}
			}
			ps.close();
			System.out.println(".. build unit-position relations");

			ps = con
					.prepareStatement("select StaffId from Wf_Staff where UnitId=? and DelFlag='n'");
			itunit = this.unitMap.keySet().iterator();
			ArrayList staffList = new ArrayList();
			while (itunit.hasNext()) {
				String unitId = (String) itunit.next();
				ps.setString(1, unitId);
				rs = ps.executeQuery();
				staffList.clear();
				while (rs.next()) {
					String staffId = rs.getString(1);
					staffList.add(this.staffMap.get(staffId));
				}
				rs.close();
				if (staffList.size() > 0) {
					WfStaffVO[] staffs = new WfStaffVO[staffList.size()];
					for (int i = 0; i < staffs.length; i++)
						staffs[i] = (WfStaffVO) staffList.get(i);
					this.unitStaffMap.put(unitId, staffs);
				}
			}
			ps.close();
			System.out.println(".. build unit-staff relations");

			ps = con
					.prepareStatement("select s.StaffId as StaffId from Wf_Duty d, Wf_Staff s where d.PositionId=? and d.StaffId=s.StaffId and d.DelFlag='n' and s.DelFlag='n' order by StaffName");
			// Staff for each position come from Wf_Duty joined to Wf_Staff, both filtered on
			// DelFlag, in StaffName order. The staffList declared for the unit-staff step is
			// reused here.
			Iterator itp = this.positionMap.keySet().iterator();
			while (itp.hasNext()) {
				String positionId = (String) itp.next();
				ps.setString(1, positionId);
				rs = ps.executeQuery();
				staffList.clear();
				while (rs.next()) {
					String staffId = rs.getString(1);
					staffList.add(this.staffMap.get(staffId));
				}
				rs.close();
				if (staffList.size() > 0) {
					WfStaffVO[] staffs = new WfStaffVO[staffList.size()];
					for (int i = 0; i < staffs.length; i++)
						staffs[i] = (WfStaffVO) staffList.get(i);
					this.positionStaffMap.put(positionId, staffs);
				}
			}
			ps.close();
			System.out.println(".. build position-staff relations");

			rs = st
					.executeQuery("select FromPositionId,FromStaffId,ToPositionId,ToStaffId,BizType from Wf_ExplicitReportPath where DelFlag='n'");
			// pathList is only a scratch reference to whichever index list the current row is
			// being appended to.
			ArrayList pathList = null;
			while (rs.next()) {
				String fromPosId = rs.getString(1);
				String fromStaffId = rs.getString(2);
				String toPosId = rs.getString(3);
				String toStaffId = rs.getString(4);
				String bizType = rs.getString(5);
				// One HashMap per row is shared by up to four index lists. For example, a row with
				// FromPositionId P1, a blank FromStaffId, ToPositionId P2 and ToStaffId S9 is
				// appended to fromPosRptPathMap[P1], toPosRptPathMap[P2] and
				// toStaffRptPathMap[S9].
				HashMap path = new HashMap();
				path.put("frompositionid", fromPosId);
				path.put("fromstaffid", fromStaffId);
				path.put("topositionid", toPosId);
				path.put("tostaffid", toStaffId);
				path.put("biztype", bizType);

				// Null or whitespace-only ids are not indexed, so a path can be found only through
				// its filled endpoints.
				if (fromPosId!=null && !fromPosId.trim().equals("")){
					pathList = (ArrayList) this.fromPosRptPathMap.get(fromPosId);
					if (pathList == null) {
						pathList = new ArrayList();
						this.fromPosRptPathMap.put(fromPosId, pathList);
					}
					pathList.add(path);
				}
				
				if (fromStaffId!=null && !fromStaffId.trim().equals("")){
					pathList = (ArrayList) this.fromStaffRptPathMap.get(fromStaffId);
					if (pathList == null) {
						pathList = new ArrayList();
						this.fromStaffRptPathMap.put(fromStaffId, pathList);
					}
					pathList.add(path);
				}
				
				if (toPosId!=null && !toPosId.trim().equals("")){
					pathList = (ArrayList) this.toPosRptPathMap.get(toPosId);
					if (pathList == null) {
						pathList = new ArrayList();
						this.toPosRptPathMap.put(toPosId, pathList);
					}
					pathList.add(path);
				}
				
				if (toStaffId!=null && !toStaffId.trim().equals("")){
					pathList = (ArrayList) this.toStaffRptPathMap.get(toStaffId);
					if (pathList == null) {
						pathList = new ArrayList();
						this.toStaffRptPathMap.put(toStaffId, pathList);
					}
					pathList.add(path);
				}
			}
			rs.close();

			System.out.println(".. build report paths of staffs");

			ps = con
					.prepareStatement("select p.PositionId as PositionId, d.IsDefault as IsDefault from Wf_Duty d, Wf_Position p where d.StaffId=? and d.PositionId=p.PositionId and d.DelFlag='n' and p.DelFlag='n' order by p.Type asc, d.IsDefault, p.Kind asc, p.PositionId desc");
			// For each staff id, duties are sorted by the position's Type ascending, then duty
			// IsDefault, then position Kind ascending, then PositionId descending, and the stored
			// array keeps that order.
			Iterator its = this.staffMap.keySet().iterator();
			ArrayList spList = new ArrayList();
			String isDefault;
			while (its.hasNext()) {
				String staffId = (String) its.next();
				ps.setString(1, staffId);
				rs = ps.executeQuery();
				spList.clear();
				while (rs.next()) {
					String positionId = rs.getString(1);
					isDefault = rs.getString(2);
					// each entry holds the position and the duty's default flag
					Object[] pd = new Object[2];
					pd[0] = this.positionMap.get(positionId);
					pd[1] = isDefault;
					spList.add(pd);
				}
				rs.close();
				if (spList.size() > 0) {
					Object[] positionAndDuties = new Object[spList.size()];
					for (int i = 0; i < positionAndDuties.length; i++)
						positionAndDuties[i] = spList.get(i);
					this.staffPositionMap.put(staffId, positionAndDuties);
				}
			}
			ps.close();
			System.out.println(".. build staff-position relations");

			ps = con
					.prepareStatement("select StaffId from Wf_GroupMember where GroupId=? and DelFlag='n'");
			// Group members are read from Wf_GroupMember by group id and resolved through
			// staffMap.
			for (Iterator itg = this.groupMap.keySet().iterator(); itg
					.hasNext();) {
				String groupId = (String) itg.next();
				ps.setString(1, groupId);
				rs = ps.executeQuery();
				staffList.clear();
				while (rs.next()) {
					String staffId = rs.getString(1);
					staffList.add(this.staffMap.get(staffId));
				}
				rs.close();
				if (staffList.size() > 0) {
					WfStaffVO[] members = new WfStaffVO[staffList.size()];
					for (int i = 0; i < members.length; i++)
						members[i] = (WfStaffVO) staffList.get(i);
					this.groupMemberMap.put(groupId, members);
				}
			}
			ps.close();
			System.out.println(".. build group-staff relations");

			// Elapsed milliseconds divided by 1000.00 give seconds as a double; for example, 2350
			// ms prints 2.35 seconds.
			System.out.println("End loading OrgCache for " + (System.currentTimeMillis() - ss)/1000.00 + " seconds.");
		} catch (WorkflowException we) {
			throw we;
		} catch (Exception e) {
			throw new WorkflowException(e);
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			if (con != null) {
				try {
					DBConnection.releaseConnection(con);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}
	}

	/**
	 * Empties the relation maps first and the entity maps last. Before each relation map is
	 * cleared, the arrays and path maps it holds are emptied in place, so a caller still holding
	 * an array or path list taken from the cache afterwards sees null elements or empty contents.
	 */
	public synchronized void clearOrgCache() throws WorkflowException {
		// groupMemberMap
		Iterator itgm = this.groupMemberMap.keySet().iterator();
		while (itgm.hasNext()) {
			String groupId = (String) itgm.next();
			WfStaffVO[] members = (WfStaffVO[]) this.groupMemberMap.get(groupId);
			for (int i = 0; i < members.length; i++)
				members[i] = null;
		}
		this.groupMemberMap.clear();

		// staffPositionMap
		Iterator itsp = this.staffPositionMap.keySet().iterator();
		while (itsp.hasNext()) {
			String staffId = (String) itsp.next();
			Object[] positionAndDuties = (Object[]) this.staffPositionMap.get(staffId);
			// Each element is itself an Object[2] pair, whose two slots are nulled before the
			// outer slot.
			if (positionAndDuties != null) {
				for (int i = 0; i < positionAndDuties.length; i++) {
					Object[] pd = (Object[]) positionAndDuties[i];
					pd[0] = null;
					pd[1] = null;
					positionAndDuties[i] = null;
				}
			}
		}
		this.staffPositionMap.clear();

		// toStaffRptPathMap
		itgm = this.toStaffRptPathMap.keySet().iterator();
		while (itgm.hasNext()) {
			String staffId = (String) itgm.next();
			ArrayList paths = (ArrayList) this.toStaffRptPathMap.get(staffId);
			Iterator itr = paths.iterator();
			while (itr.hasNext()) {
				HashMap path = (HashMap) itr.next();
				path.clear();
			}
			paths.clear();
		}
		this.toStaffRptPathMap.clear();

		// toPosRptPathMap
		itgm = this.toPosRptPathMap.keySet().iterator();
		while (itgm.hasNext()) {
			String positionId = (String) itgm.next();
			ArrayList paths = (ArrayList) this.toPosRptPathMap.get(positionId);
			Iterator itr = paths.iterator();
			while (itr.hasNext()) {
				HashMap path = (HashMap) itr.next();
				path.clear();
			}
			paths.clear();
		}
		this.toPosRptPathMap.clear();

		// fromStaffRptPathMap
		itgm = this.fromStaffRptPathMap.keySet().iterator();
		while (itgm.hasNext()) {
			String staffId = (String) itgm.next();
			ArrayList paths = (ArrayList) this.fromStaffRptPathMap.get(staffId);
			Iterator itr = paths.iterator();
			while (itr.hasNext()) {
				HashMap path = (HashMap) itr.next();
				path.clear();
			}
			paths.clear();
		}
		this.fromStaffRptPathMap.clear();

		// fromPosRptPathMap
		itgm = this.fromPosRptPathMap.keySet().iterator();
		while (itgm.hasNext()) {
			String positionId = (String) itgm.next();
			ArrayList paths = (ArrayList) this.fromPosRptPathMap.get(positionId);
			Iterator itr = paths.iterator();
			while (itr.hasNext()) {
				HashMap path = (HashMap) itr.next();
				path.clear();
			}
			paths.clear();
		}
		this.fromPosRptPathMap.clear();

		// positionStaffMap
		Iterator itps = this.positionStaffMap.keySet().iterator();
		while (itps.hasNext()) {
			String positionId = (String) itps.next();
			WfStaffVO[] staffs = (WfStaffVO[]) this.positionStaffMap.get(positionId);
			if (staffs != null) {
				for (int i = 0; i < staffs.length; i++)
					staffs[i] = null;
			}
		}
		this.positionStaffMap.clear();

		// unitStaffMap
		Iterator itus = this.unitStaffMap.keySet().iterator();
		while (itus.hasNext()) {
			String unitId = (String) itus.next();
			WfStaffVO[] staffs = (WfStaffVO[]) this.unitStaffMap.get(unitId);
			for (int i = 0; i < staffs.length; i++)
				staffs[i] = null;
		}
		this.unitStaffMap.clear();

		// unitPositionMap
		Iterator itup = this.unitPositionMap.keySet().iterator();
		while (itup.hasNext()) {
			String unitId = (String) itup.next();
			WfPositionVO[] positions = (WfPositionVO[]) this.unitPositionMap
					.get(unitId);
			for (int i = 0; i < positions.length; i++)
				positions[i] = null;
		}
		this.unitPositionMap.clear();

		// subUnitMap
		Iterator itsu = this.subUnitMap.keySet().iterator();
		while (itsu.hasNext()) {
			String unitId = (String) itsu.next();
			WfUnitVO[] units = (WfUnitVO[]) this.subUnitMap.get(unitId);
			for (int i = 0; i < units.length; i++)
				units[i] = null;
		}
		this.subUnitMap.clear();

		// The entity maps are cleared after every relation map has been emptied; loginNameStaffMap
		// holds the same staff objects as staffMap.
		this.groupMap.clear();
		this.roleMap.clear();
		this.staffMap.clear();
		this.loginNameStaffMap.clear();
		this.positionMap.clear();
		this.unitMap.clear();
	}

	/**
	 * Both calls run under the same monitor, which Java locks reentrantly, so no other
	 * synchronized operation on this cache can run between the clear and the reload. Readers of
	 * the public maps can still see them empty or partly filled in the meantime.
	 */
	public synchronized void refreshOrgCache() throws WorkflowException {
		this.clearOrgCache();
		this.loadOrgCache();
	}

}
