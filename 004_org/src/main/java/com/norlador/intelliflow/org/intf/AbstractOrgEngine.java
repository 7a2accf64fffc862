/*
 * Builds workflow participants and process-related org lookups on top of organisation queries that
 * subclasses supply. Core lookups for staff, units, positions, roles and the cache refresh are
 * abstract. Optional ones throw WorkflowException unless a subclass overrides them. The
 * getParticipantBy... methods turn a unit, position, group, staff member or process record into
 * Participant objects through the private createParticipant overloads, which in turn call getUnit,
 * getOwnerOrg and the server-id resolvers. Process-based lookups read the Wf_Process, Wf_Activity
 * and Wf_Task tables through query, which returns each row as a HashMap keyed by lower-cased
 * column label. The cache reference and the use-cache flag are static, so every engine instance
 * shares them.
 */
package com.norlador.intelliflow.org.intf;

import com.norlador.intelliflow.assign.Participant;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.org.cache.IOrgCache;
import com.norlador.intelliflow.org.vo.WfGroupVO;
import com.norlador.intelliflow.org.vo.WfPositionVO;
import com.norlador.intelliflow.org.vo.WfRoleVO;
import com.norlador.intelliflow.org.vo.WfStaffVO;
import com.norlador.intelliflow.org.vo.WfUnitVO;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.DBConnection;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.sql.DataSource;

/**
 * The concrete methods here call the abstract getUnit, getPosition, getStaff, getStaffOfPosition,
 * getPositionOfUnit, getPositionOfStaff, getDefaultPositionOfStaff and getSuperUnit, and check
 * several of their results for null as the "not found" case.
 */
public abstract class AbstractOrgEngine implements OrgEngine {
	
	/**
	 * Static, so one cache is shared by all engine instances; nothing in this class assigns it,
	 * and clearOrgCache tolerates it being null.
	 */
	protected static IOrgCache orgCache = null;

    /**
     * Static like orgCache, so the flag set through any instance is seen by every instance.
     */
    protected static boolean useCache = false;
   
    /**
     * Package-private process context, read and written only through getProcess and setProcess.
     */
    ProcessVO process = null;

    /**
     * When this is null, query(String) takes its connection from DBConnection.getConnection()
     * instead.
     */
    protected DataSource dataSource = null;


    /**
     * Set this before any query runs if connections should come from this pool rather than from
     * DBConnection.
     */
    public void setDataSource(DataSource ds ) {
        this.dataSource = ds;
    }
    
    /**
     * Reads the static flag through the instance, so every engine reports the same value.
     */
    public boolean isUseCache() {
        return this.useCache;
    }
    
    /**
     * Assigns the class-wide field, so one call switches caching for every engine instance at
     * once.
     */
    public void setUseCache(boolean useCache) {
    	AbstractOrgEngine.useCache = useCache;
    }
    
    public IOrgCache getOrgCache() {
        return orgCache;
    }
    
    abstract public void refreshOrgCache() throws WorkflowException;

    /**
     * Does nothing when no cache has been assigned, so it is harmless to call before caching is
     * set up.
     */
    public void clearOrgCache() throws WorkflowException {
        if(orgCache != null) {
            orgCache.clearOrgCache();
        }
    }
    abstract public WfStaffVO getStaffByLoginName(String loginName) throws
            WorkflowException;
   
    abstract public WfUnitVO[] getRootOrg(String orgId) throws WorkflowException;

    abstract public WfUnitVO getUnit(String unitId) throws WorkflowException; 
    
    abstract public WfUnitVO getSuperUnit(java.lang.String unitId,String kind,String bizType) throws WorkflowException;
    
    abstract public WfUnitVO[] getSubUnit(String unitId,String kind,String bizType) throws WorkflowException;
    
    /**
     * The default throws WorkflowException. createParticipant(WfPositionVO) and
     * createParticipant(WfUnitVO) both call this, so position-level and unit-level participants
     * fail unless a subclass overrides it.
     */
    public WfUnitVO getOwnerOrg(String unitId) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getOwnerUnitOf(String unitId)");
    }
    
    /**
     * Like the other non-abstract org queries below, this throws WorkflowException until a
     * subclass overrides it.
     */
    public WfUnitVO getSuperOrg(String orgId) throws WorkflowException{
        throw new WorkflowException("Not implemented OrgEngine method: getSuperOrg(String orgId)");
    }
   
    public WfUnitVO[] getSubOrg(String orgId) throws WorkflowException{
        throw new WorkflowException("Not implemented OrgEngine method: getSubOrg(String orgId)");
    }
    
    abstract public WfUnitVO getUnitOfStaff(String staffId) throws WorkflowException;
    
    abstract public WfUnitVO getOwnerOrgOfStaff(String staffId) throws WorkflowException;

    /**
     * Throws WorkflowException unless overridden; nothing in this class calls it.
     */
    public WfUnitVO[] getTopUnit(List unitIdList) throws WorkflowException {
        throw new WorkflowException("Not implemented OrgEngine method: getTopUnit(List unitIdList)");
    }

    public WfUnitVO[] getAllSuperUnit(String unitId) throws WorkflowException {
        throw new WorkflowException("Not implemented OrgEngine method: getAllSuperUnit(String unitId)");
    }
	
    /**
     * Reads the Wf_Process row for the POID and prefers the unit of the initiator's recorded
     * position. It falls back to getUnitOfStaff(initiatorId) when the position id is blank or its
     * unit is not found. It returns null for a null POID or when no process row exists.
     */
    public WfUnitVO getUnitOfProcessInitiator(String processPoid) throws WorkflowException {
        if (null == processPoid) {
            return null;
        }
        try {
            ArrayList records = null;
            records = this.query("select InitiatorId, InitiatorPositionId from Wf_Process where POID='" + escapeSql(processPoid) + "'");
            if (records == null || records.size() == 0) {
                return null;
            }
            // Keys are lower-case because query lower-cases every column label; only the first row
            // is used.
            HashMap record = (HashMap)records.get(0);
            String initiatorId = (String)record.get("initiatorid");
            String initiatorPositionId = (String)record.get("initiatorpositionid");
            System.out.println("record: "+record);
            
            WfUnitVO unit = null;
            // Example: position id " P1 " is trimmed to "P1"; if getUnitOfPosition("P1") returns
            // null, the staff's unit is used instead. The staff id itself is passed untrimmed.
            if (initiatorPositionId != null && initiatorPositionId.trim().length() != 0) {
                unit = this.getUnitOfPosition(initiatorPositionId.trim());
                if (null != unit) {
                    return unit;
                }
                else {
                    unit = this.getUnitOfStaff(initiatorId);
                    return unit;
                }
            }
            else {
                unit = this.getUnitOfStaff(initiatorId);
                return unit;
            }
        }
        catch (WorkflowException we) {
            throw we;
        }
        catch (Exception oe) {
            throw new WorkflowException(oe);
        }
    }
    
    /**
     * getParticipantByUnit reads the length of this result without a null check.
     */
    abstract public WfPositionVO[] getPositionOfUnit(String unitId) throws WorkflowException;
    
    /**
     * The management, subordinate and role-mapping position queries from here down to
     * getRoleOfPosition all throw WorkflowException by default.
     */
    public WfPositionVO[] getMgmtPositionOfUnit(String unitId) throws WorkflowException {
        throw new WorkflowException("Not implemented OrgEngine method: getMgmtPositionOfUnit(String unitId)");
    }
    
    public WfPositionVO[] getViceMgmtPositionOfUnit(String unitId) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getViceMgmtPositionOfUnit(String unitId)");
    }
    
    public WfPositionVO[] getAllMgmtPositionOfUnit(String unitId) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getAllMgmtPositionOfUnit(String unitId)");
    }
    
    public WfPositionVO[] getNormalPositionOfUnit(String unitId) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getNormalPositionOfUnit(String unitId)");
    }
    
    public WfPositionVO[] getManagerPosition(String positionId, String type) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getManagerPosition(String positionId)");
    }

    public WfPositionVO[] getSubordinatePosition(String positionId, String type) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getSubordinatePosition(String positionId)");
    }
    
    /**
     * Returns null for a null POID, a missing process row or a blank InitiatorPositionId.
     * Otherwise it returns getPosition of the trimmed id, which may itself be null.
     */
    public WfPositionVO getPositionOfProcessInitiator(
            String processPoid) throws WorkflowException {
        if (null == processPoid) {
            return null;
        }
        try {
            ArrayList records = null;
            records = this.query("select InitiatorId, InitiatorPositionId from Wf_Process where POID='" + escapeSql(processPoid) + "'");
            if (null == records || records.size() == 0) {
                return null;
            }
            HashMap record = (HashMap) records.get(0);
            String initiatorPositionId = (String) record.get("initiatorpositionid");

            if (null == initiatorPositionId || initiatorPositionId.trim().length() == 0) {
                return null;
            }
            else {
                WfPositionVO position = null;
                position = this.getPosition(initiatorPositionId.trim());
                return position;
            }
        }
        catch (WorkflowException we) {
            throw we;
        }
        catch (Exception oe) {
            throw new WorkflowException(oe);
        }
    }
    
    public WfPositionVO getPositionByRoleInUnit(String unitId, String roleId) throws WorkflowException {
    	throw new WorkflowException("Not implemented OrgEngine method: getPositionByRoleInUnit(String unitId, String roleId)");
    }

    public WfRoleVO getRoleOfPosition(String positionId) throws WorkflowException {
    	throw new WorkflowException("Not implemented OrgEngine method: getRoleOfPosition(String positionId)");
    }
    
    /**
     * getUnitOfProcessInitiator checks this for null and then falls back to the staff's unit.
     */
    abstract public WfUnitVO getUnitOfPosition(String positionId) throws WorkflowException;

    abstract public WfPositionVO getPosition(String positionId) throws WorkflowException;

    abstract public WfStaffVO getStaff(String staffId) throws WorkflowException;

    /**
     * getParticipantByStaff reads the length of this result directly; a zero-length result still
     * yields one participant with a blank position.
     */
    abstract public WfPositionVO[] getPositionOfStaff(String staffId) throws WorkflowException;
    
    /**
     * getParticipantByGroup replaces a null result here with an empty WfPositionVO.
     */
    abstract public WfPositionVO getDefaultPositionOfStaff(String staffId) throws WorkflowException;

    /**
     * Both participant-by-unit and participant-by-position iterate this result directly, once per
     * position.
     */
    abstract public WfStaffVO[] getStaffOfPosition(String positionId) throws WorkflowException;

    /**
     * The manager and subordinate staff lookups throw WorkflowException by default.
     */
    public WfStaffVO[] getManager(String staffId, String type) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getManagerPosition(String staffId)");
    }

    public WfStaffVO[] getSubordinate(String staffId, String type) throws WorkflowException {
    	throw new WorkflowException("Not implemented OrgEngine method: getSubordinatePosition(String staffId)");
    }    

    abstract public WfStaffVO[] getStaffOfUnit(String unitId) throws WorkflowException;
    
    /**
     * getParticipantByGroup depends on getGroupMember and getGroup, so group participants need
     * these overridden.
     */
    public WfGroupVO[] getAllGroup() throws WorkflowException {
    	throw new WorkflowException("Not implemented OrgEngine method: getAllGroup()");
    }
    
    public WfGroupVO getGroup(String groupId) throws WorkflowException {
    	throw new WorkflowException("Not implemented OrgEngine method: getGroup(String groupId)");
    }

    public WfStaffVO[] getGroupMember(String groupId) throws WorkflowException {
    	throw new WorkflowException("Not implemented OrgEngine method: getGroupMember(String groupId)");
    }
    
    public WfGroupVO[] getGroupOfStaff(String staffId) throws WorkflowException {
    	throw new WorkflowException("Not implemented OrgEngine method: getGroupOfStaff(String staffId)");
    }
    
    abstract public WfRoleVO[] getAllRole() throws WorkflowException;
    
    abstract public WfRoleVO getRole(String roleId) throws WorkflowException;
    
    public WfPositionVO[] getPositionOfRole(String roleId) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getPositionOfRole(String roleId)");
    }
    

    /**
     * The agent lookups return ids as strings rather than value objects and throw
     * WorkflowException by default.
     */
    public String getAgentPosition(String fromPositionId) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getAgentPosition(String fromPositionId)");
    }
    
    public String getAgentStaff(String fromStaffId) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getAgentStaff(String fromStaffId)");
    }

    public String[] getAllAgentPosition(String fromPositionId) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getAllAgentPosition(String fromPositionId)");
    }

    public String[] getAllAgentStaff(String fromStaffId) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getAllAgentStaff(String fromStaffId)");
    }

    public String[] getAllAgentedPosition(String [] toPositionIdArray) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getAllAgentedPosition(String[] toPositionIdArray)");
    }

    public String[] getAllAgentedStaff(String [] toStaffIdArray) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getAllAgentedStaff(String[] toStaffIdArray)");
    }

    public String getFirstAgentPosition(String fromPositionId) throws WorkflowException{
    	throw new WorkflowException("Not implemented OrgEngine method: getFirstAgentPosition(String fromPositionId)");
    }
    
    public String getFirstAgentStaff(String fromStaffId) throws WorkflowException {
    	throw new WorkflowException("Not implemented OrgEngine method: getFirstAgentStaff(String fromStaffId)");
    }


    
    /**
     * With asUnit true, returns a single unit-level participant (target type 3). Otherwise it
     * returns one staff participant per position and staff pair in the unit, so someone holding
     * two positions there appears twice. Example: positions A with 3 staff and B with 1 staff give
     * 4 participants. A null unitId returns an empty array.
     */
    public Participant[] getParticipantByUnit(String unitId,boolean asUnit) throws WorkflowException {
        if (null == unitId) {
            return new Participant[]{
            };
        }
        try {
            ArrayList participantList = new ArrayList();
            if(! asUnit) {
	            WfPositionVO[] positions = this.getPositionOfUnit(unitId);
	            for(int i=0;i<positions.length;i++) {
	            	WfStaffVO[] staffs = this.getStaffOfPosition(positions[i].getPositionId());
	            	for(int j=0;j<staffs.length;j++) {
				        // Each staff participant also costs two getUnit calls and a server-id
				        // lookup inside createParticipant.
				        Participant part = createParticipant(staffs[j],positions[i],this.getStaffWorkload(staffs[j].getStaffId()));
		                participantList.add(part);	            		
	            	}	            	
	            }
            }
            else {
            	Participant part = createParticipant(this.getUnit(unitId));
            	participantList.add(part);
            }

            return convertParticipantList2Array(participantList);
        }
        catch (WorkflowException we) {
            throw we;
        }
        catch (Exception oe) {
            throw new WorkflowException(oe);
        }        
    }

    /**
     * Returns an empty array for a null id or an unknown position. With asPosition true, it
     * returns one position-level participant (target type 2). Otherwise it returns one participant
     * per staff member holding the position.
     */
    public Participant[] getParticipantByPosition(String positionId,boolean asPosition) throws WorkflowException {
        if (null == positionId) {
            return new Participant[]{
            };
        }
        try {
            WfPositionVO position = this.getPosition(positionId);
	        if (position == null) {
	            return new Participant[]{
	            };
	        }

            ArrayList participantList = new ArrayList();
            if(! asPosition) {
	            WfStaffVO[] staffs = this.getStaffOfPosition(position.getPositionId());
	            for(int i=0;i<staffs.length;i++) {
			        Participant part = createParticipant(staffs[i],position,this.getStaffWorkload(staffs[i].getStaffId()));
	                participantList.add(part);	            	
	            }
            }
            else {
            	Participant part = createParticipant(position);
            	participantList.add(part);
            }            
            return convertParticipantList2Array(participantList);
        }
        catch (WorkflowException we) {
            throw we;
        }
        catch (Exception oe) {
            throw new WorkflowException(oe);
        }
    }
    
    
    /**
     * With asGroup false, each member becomes a staff participant paired with their default
     * position. With asGroup true, it returns one group-level participant (target type 4). A null
     * groupId returns an empty array.
     */
    public Participant[] getParticipantByGroup(String groupId,boolean asGroup) throws WorkflowException {
        if (null == groupId) {
            return new Participant[]{
            };
        }
        try {
            ArrayList participantList = new ArrayList();
            if(! asGroup) {
	            WfStaffVO[] staffs = this.getGroupMember(groupId);
	            for(int i=0;i<staffs.length;i++) {
	                WfPositionVO position = getDefaultPositionOfStaff(staffs[i].getStaffId());
	                if (position == null) {
	                    // An empty position still goes through createParticipant, which looks up
	                    // getUnit with its unit id and copies its empty name and kind fields.
	                    position = new WfPositionVO();
	                }
			        Participant part = createParticipant(staffs[i],position,this.getStaffWorkload(staffs[i].getStaffId()));
	                participantList.add(part);	            	
	            }
            }
            else {
            	Participant part2 = this.createParticipant(this.getGroup(groupId));
            	participantList.add(part2);
            }            
            return convertParticipantList2Array(participantList);      
        }
        catch (WorkflowException we) {
            throw we;
        }
        catch (Exception oe) {
            throw new WorkflowException(oe);
        }
    }

    /**
     * Returns one participant per position the staff member holds, or exactly one with an empty
     * position when they hold none. Example: a staff member with positions P1 and P2 gives 2
     * participants sharing the same workload value. A null id or unknown staff member gives an
     * empty array.
     */
    public Participant[] getParticipantByStaff(String staffId) throws WorkflowException {
        if (null == staffId) {
            return new Participant[]{
            };
        }
		try {
	        WfStaffVO staff = getStaff(staffId);
	        if (staff == null) {
	            return new Participant[]{
	            };
	        }

	        WfPositionVO[] positions = getPositionOfStaff(staffId);
	        // Workload is fetched once and reused for every position of this staff member.
	        int workload = getStaffWorkload(staffId);
            ArrayList participantList = new ArrayList();
            if (positions.length == 0) {
		        Participant part = createParticipant(staff, new WfPositionVO(),workload);
                participantList.add(part);            	
            }
            else {
	            for (int i = 0; i < positions.length; i++) {
			        Participant part = createParticipant(staff, positions[i],workload);
	                participantList.add(part);	            	
		        }
            }
            return convertParticipantList2Array(participantList);           
        }
        catch (WorkflowException we) {
            throw we;
        }
        catch (Exception oe) {
            throw new WorkflowException(oe);
        }
    }
    
    /**
     * Unlike the other participant methods, this returns null rather than an empty array for a
     * null POID, a missing process row, a blank InitiatorId or an unknown staff member. Otherwise
     * it returns a one-element array.
     */
    public Participant[] getParticipantByProcessInitiator(String processPoid) throws WorkflowException {
        if (null == processPoid) {
            return null;
        }
        
        try {
            ArrayList records = null;
            records = this.query("select InitiatorId, InitiatorPositionId, OwnerOrgId from Wf_Process where POID='" + escapeSql(processPoid) + "'");
            if (null == records || records.size() == 0) {
                return null;
            }
            HashMap record = (HashMap) records.get(0);
            String initiatorId = (String) record.get("initiatorid");

            if (null == initiatorId || initiatorId.trim().length() == 0) {
                return null;
            }
            else {
		        // The staff lookup uses the trimmed id, while the workload lookup below uses
		        // InitiatorId as read.
		        WfStaffVO staff = getStaff(initiatorId.trim());
		        if (staff == null) {
		            return null;
		        }

                String initiatorPositionId = (String) record.get("initiatorpositionid");
    	        WfPositionVO position = null;

                // A blank or unknown initiator position still yields a participant, built with an
                // empty WfPositionVO.
                if (null == initiatorPositionId || initiatorPositionId.trim().length() == 0) {
                    position = new WfPositionVO();
                }
                else {
        	        position = this.getPosition(initiatorPositionId.trim());
        	        if (position == null) {
        	            position = new WfPositionVO();
        	        }
                }

                Participant part = createParticipant(staff, position,this.getStaffWorkload(initiatorId));
                
                Participant[] result = new Participant[1];
                result[0] = part;

                return result;      
	        }
        }
        catch (WorkflowException we) {
            throw we;
        }
        catch (Exception oe) {
        	oe.printStackTrace();
            throw new WorkflowException(oe);
        }
    }
    
    /**
     * Finds the latest Wf_Activity row for this process and node: the query keeps HoleFlag 0 and
     * sorts by DoneDatetime descending, and only the first row is kept. It then collects the
     * executor of each task of that activity whose Status is 16. Task rows whose staff id is not
     * found are skipped, so the result may be shorter than the task list.
     */
    public Participant[] getExecutorParticipantByProcessNode(String processPoid, String activityId) throws WorkflowException {
        if (null == processPoid || null == activityId) {
            return new Participant[]{
            };
        }
        
        try {
            ArrayList records = null;
            
            records = query("select POID from Wf_Activity  where ProcessPOID='" + escapeSql(processPoid) + "' and NodeId='" + escapeSql(activityId)
            		+ "' and HoleFlag=" + 0 + " order by DoneDatetime Desc");

            if (null == records || records.size() == 0) {
                return new Participant[]{
                };
            }

            HashMap record = (HashMap) records.get(0);
            // toString gives a string POID whichever Java type query mapped the column to, since a
            // NUMERIC key comes back as Integer or Long.
            String actePoid = record.get("poid").toString();
            // The columns are aliased to staffid and positionid, and query lower-cases labels, so
            // the loop below reads them by those names.
            records = query("select ExecutorId as staffid, ExecutorPositionId as positionid from Wf_Task where ActivityPOID='" + escapeSql(actePoid) + "'" 
            		+ " and Status=" + 16);
            
            if (null == records || records.size() == 0) {
                return new Participant[]{};
            }
            
            Participant part = null;
            ArrayList participantList = new ArrayList();
            WfStaffVO staff = null;
            String roleName = null;
            String staffId = null;
            
            for(int i=0;i<records.size();i++) {
                // Despite its name, roleName holds the position id. getPosition may return null
                // for it, and createParticipant then substitutes an empty position.
                roleName = (String) ((HashMap)records.get(i)).get("positionid");
                staffId = (String) ((HashMap)records.get(i)).get("staffid");
                
                staff = getStaff(staffId);
                if(staff != null){
                	part = createParticipant(staff, getPosition(roleName),this.getStaffWorkload(staffId));
                	participantList.add(part);
                } 
            }

            return convertParticipantList2Array(participantList);           
        }
        catch (WorkflowException we) {
            throw we;
        }
        catch (Exception oe) {
            throw new WorkflowException(oe);
        }
    }
    
    /**
     * Same two-step lookup as getExecutorParticipantByProcessNode, but it reads each Status 16
     * task's OwnerId and OwnerPositionId instead of its executor columns.
     */
    public Participant[] getOwnerParticipantByProcessNode(String processPoid, String activityId) throws WorkflowException {
        if (null == processPoid || null == activityId) {
            return new Participant[]{
            };
        }
        
        try {
            ArrayList records = null;
            
            records = query("select POID from Wf_Activity  where ProcessPOID='" + escapeSql(processPoid) + "' and NodeId='" + escapeSql(activityId)
            		+ "' and HoleFlag=" + 0 + " order by DoneDatetime Desc");

            if (null == records || records.size() == 0) {
                return new Participant[]{
                };
            }

            HashMap record = (HashMap) records.get(0);
            String poid = record.get("poid").toString();
            
            records = query("select OwnerId as staffid, OwnerPositionId as positionid from Wf_Task where ActivityPOID='" + escapeSql(poid) + "'"
                + " and Status=" + 16);
            if (null == records || records.size() == 0) {
                return new Participant[]{};
            }

            Participant part = null;
            List participantList = new ArrayList();
            WfStaffVO staff = null;
            String roleName = null;
            String staffId = null;

            for (int i = 0; i < records.size(); i++) {
                roleName = (String) ((HashMap) records.get(i)).get("positionid");
                staffId = (String) ((HashMap) records.get(i)).get("staffid");

                staff = this.getStaff(staffId);
                if (staff != null) {
                    part = this.createParticipant(staff, this.getPosition(roleName),this.getStaffWorkload(staffId));
                    participantList.add(part);
                }
            }

            return convertParticipantList2Array(participantList);
        }
        catch (WorkflowException we) {
            throw we;
        }
        catch (Exception oe) {
            throw new WorkflowException(oe);
        }
    }    
    
    /**
     * Same as getOwnerParticipantByProcessNode except that the task query has no Status condition,
     * so every task of the latest activity contributes its owner.
     */
    public Participant[] getAssignmentParticipantByProcessNode(String processPoid, String activityId) throws WorkflowException {
        if (null == processPoid || null == activityId) {
            return new Participant[]{
            };
        }
        
        try {
            ArrayList records = null;
            
            records = query("select POID from Wf_Activity  where ProcessPOID='" + escapeSql(processPoid) + "' and NodeId='" + escapeSql(activityId)
            		+ "' and HoleFlag=" + 0 + " order by DoneDatetime Desc");

            if (null == records || records.size() == 0) {
                return new Participant[]{
                };
            }

            HashMap record = (HashMap) records.get(0);
            String poid = record.get("poid").toString();
            
            records = query("select OwnerId as staffid, OwnerPositionId as positionid from Wf_Task where ActivityPOID='" + escapeSql(poid) + "'");
            if (null == records || records.size() == 0) {
                return new Participant[]{};
            }

            Participant part = null;
            List participantList = new ArrayList();
            WfStaffVO staff = null;
            String roleName = null;
            String staffId = null;

            for (int i = 0; i < records.size(); i++) {
                roleName = (String) ((HashMap) records.get(i)).get("positionid");
                staffId = (String) ((HashMap) records.get(i)).get("staffid");

                staff = this.getStaff(staffId);
                if (staff != null) {
                    part = this.createParticipant(staff, this.getPosition(roleName),this.getStaffWorkload(staffId));
                    participantList.add(part);
                }
            }

            return convertParticipantList2Array(participantList);
        }
        catch (WorkflowException we) {
            throw we;
        }
        catch (Exception oe) {
            throw new WorkflowException(oe);
        }
    }     
    
	/**
	 * Returns null unless the DistributedEnv setting is present and not "0". Otherwise it starts
	 * at the staff member's owner org and climbs getSuperUnit until a unit with a non-blank server
	 * id is found, returning that id trimmed. Example: owner org has null, its parent has " S1 ",
	 * so the result is "S1". It returns null when the chain ends first.
	 */
	public String getServerIdByStaffId(String staffId) throws WorkflowException {
    	
    	String distributedEnv = ConfigInfo.getConfigParameterValue("DistributedEnv");
    	if(distributedEnv== null ||"0".equals(distributedEnv))
    		return null;
    	WfUnitVO unit = this.getOwnerOrgOfStaff(staffId);
    	String serverId = null;
    	if(unit != null){
    		serverId = unit.getServerId();
    		// If the starting unit's id is blank but non-null and it has no super unit, the loop
    		// breaks before serverId is reset. The trimmed blank, an empty string, is then
    		// returned.
    		while(serverId == null || serverId.trim().equals("")){
    			unit = this.getSuperUnit(unit.getUnitId(),null,null);
    			if(unit == null)
    				break;
    			serverId = unit.getServerId();
        		if(serverId != null && serverId.trim().length() >0){    	        	    	
        	    	break;
        		}  
        		// Resetting a blank id to null keeps the loop condition true and stops a blank
        		// from a higher unit being returned when the chain ends.
        		serverId = null;
    		}
    	}
    	
    	return serverId == null ? null : serverId.trim();
    }
    
    /**
     * Same climb as getServerIdByStaffId, but it starts from the given unit itself rather than a
     * staff member's owner org. createParticipant uses it for position-level and unit-level
     * participants.
     */
    public String getServerIdByUnitId(String unitId) throws WorkflowException {
    	
    	String distributedEnv = ConfigInfo.getConfigParameterValue("DistributedEnv");
    	if(distributedEnv== null ||"0".equals(distributedEnv))
    		return null;
    	WfUnitVO unit = this.getUnit(unitId);
    	String serverId = null;
    	if(unit != null){
    		serverId = unit.getServerId();
    		while(serverId == null || serverId.trim().equals("")){
    			unit = this.getSuperUnit(unit.getUnitId(),null,null);
    			if (unit==null)    				
    				break;
    			serverId = unit.getServerId();
        		if(serverId != null && serverId.trim().length() >0){    	        	    	
        	    	break;
        		}  
        		serverId = null;
    		}
    	}
    	
    	return serverId == null ? null : serverId.trim();
    }   

    /**
     * Returns 0 for any input; every staff participant built here stores this value through
     * setWorkload.
     */
    public  int getStaffWorkload(String staffId) throws WorkflowException {
    	if (staffId == null)
    		return 0;
    	
    	return 0;
    	
        
    }
    
    public ProcessVO getProcess() {
        return process;
    }

    public void setProcess(ProcessVO process) {
        this.process = process;
    }

    // Doubles single quotes so a value can be embedded in a quoted SQL literal
    protected static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Builds a staff-level participant (target type 1). The owner org comes from the staff
     * member's own owner unit, while the owner unit comes from the position's unit. A unit name is
     * an empty string when getUnit finds nothing. The default flag is set only when the position's
     * IsDefault is exactly "1".
     */
    private Participant createParticipant(WfStaffVO staff,WfPositionVO position,int workload) throws WorkflowException {
        Participant result = new Participant();
        
        // Substituting an empty position lets callers pass getPosition results that may be null.
        if (position == null) {
            position = new WfPositionVO();
        }
        
        result.setStaffId(staff.getStaffId());
        result.setStaffName(staff.getStaffName());
        String unitId = staff.getOwnerUnitId();
        WfUnitVO unit = getUnit(unitId);
        result.setOwnerOrgId(unitId);
        result.setOwnerOrgName(unit!=null ? unit.getUnitName() : "");
        unitId = position.getUnitId();
        unit = getUnit(unitId);
        result.setOwnerUnitId(unitId);
        result.setOwnerUnitName(unit!=null ? unit.getUnitName() : ""); 
        result.setPositionId(position.getPositionId());
        result.setPositionName(position.getPositionName());
        result.setPositionKind(position.getKind());
        String serverId=null;
        // The server id follows the staff member's org chain, not the position's unit.
        serverId = getServerIdByStaffId(staff.getStaffId());
        
        result.setServerId(serverId);                
        result.setWorkload(workload);
        
        String defaultPosition = position.getIsDefault();
        if ((defaultPosition!=null) && defaultPosition.equals("1")) {
            result.setDefault(true);
        }

        // assign target type 1: staff
        result.setAssignTargetType(1);
        result.setAssignTargetId(staff.getStaffId());
        
        return result;
    }
    
    /**
     * Builds a position-level participant. Its owner org comes from getOwnerOrg, which throws
     * unless overridden, and its server id comes from the position's unit chain.
     */
    private Participant createParticipant(WfPositionVO position) throws WorkflowException {
        Participant result = new Participant();
        
        
        String unitId = position.getUnitId();
        WfUnitVO unit = getUnit(unitId);
        result.setOwnerUnitId(unitId);
        result.setOwnerUnitName((unit!=null)?(unit.getUnitName()):(""));
        
        unit = getOwnerOrg(unitId);        
        result.setOwnerOrgId((unit!=null)?(unit.getUnitId()):(""));
        result.setOwnerOrgName((unit!=null)?(unit.getUnitName()):(""));
        
        result.setPositionId(position.getPositionId());
        result.setPositionName(position.getPositionName());
        result.setPositionKind(position.getKind());
        String serverId = getServerIdByUnitId(unitId);
        
        result.setServerId(serverId);
        // assign target type 2: position
        result.setAssignTargetType(2);
        result.setAssignTargetId(position.getPositionId());

        return result;
    }
    
    /**
     * Builds a unit-level participant from a unit that is read without a null check. Its owner org
     * comes from getOwnerOrg and its server id from the unit chain.
     */
    private Participant createParticipant(WfUnitVO unit) throws WorkflowException {
        Participant result = new Participant();
        
        
        String unitId = unit.getUnitId();
        result.setOwnerUnitId(unitId);
        result.setOwnerUnitName(unit.getUnitName());
        
        // The unit variable is reused here, so from this point on it refers to the owner org and
        // no longer to the original unit.
        unit = getOwnerOrg(unitId);        
        result.setOwnerOrgId((unit!=null)?(unit.getUnitId()):(""));
        result.setOwnerOrgName((unit!=null)?(unit.getUnitName()):(""));
        
        String serverId = getServerIdByUnitId(unitId);
        
        result.setServerId(serverId);
        // assign target type 3: unit
        result.setAssignTargetType(3);
        result.setAssignTargetId(unitId);

        return result;
    }
    
    /**
     * Builds a group-level participant with empty org fields and no server id. It makes no
     * lookups, so it cannot throw WorkflowException.
     */
    private Participant createParticipant(WfGroupVO group) {
        Participant result = new Participant();
        
        result.setOwnerGroupId(group.getGroupId());
        result.setOwnerGroupName(group.getGroupName());       
        result.setOwnerOrgId("");
        result.setOwnerOrgName("");        
        // assign target type 4: group
        result.setAssignTargetType(4);
        result.setAssignTargetId(group.getGroupId());

        return result;
    }
    
	/**
	 * Borrows a connection from dataSource when one is set, else from DBConnection, and delegates
	 * to query(Connection, String). The connection is always handed back through
	 * DBConnection.releaseConnection, whichever source supplied it. Errors from the release are
	 * ignored, while errors from the query propagate to the caller.
	 */
	public ArrayList query(String sql) throws Exception {
        Connection conn = null;
        ArrayList result = null;

        try {
        	if (this.dataSource == null)
        		conn = DBConnection.getConnection();
        	else
        		conn = this.dataSource.getConnection();
            result = query(conn,sql);
            return result;
        }
        finally {
            try {
            	if (null != conn) {
            		DBConnection.releaseConnection(conn);
            		conn = null;
            	}
            }
            catch (Exception ere) {
            }
        }
	}


    /**
     * Runs the SQL on the caller's connection, which it does not close, and returns one HashMap
     * per row in result-set order. Columns whose JDBC type is not handled in the switch are stored
     * with a null value.
     */
    public ArrayList query(Connection conn, String sql) throws Exception {
        Statement stmt = null;
        ResultSet rset = null;
        ArrayList result = null;
        try {
            stmt = conn.createStatement();
            rset = stmt.executeQuery(sql);

            ResultSetMetaData meta = rset.getMetaData();
            int colCnt = meta.getColumnCount();
            String[] colName = new String[colCnt];
            int[] type = new int[colCnt];
            int[] scale = new int[colCnt];
            for (int i = 1; i <= colCnt; i++) {
                // Lower-casing labels is why callers read keys like "initiatorid" and why aliases
                // such as "as staffid" are looked up in lower case.
                colName[i - 1] = meta.getColumnLabel(i).toLowerCase();
                type[i - 1] = meta.getColumnType(i);
                // Scale is read only for DECIMAL and NUMERIC; the other columns keep the default
                // 0, which the switch never consults for them.
                if (type[i - 1] == java.sql.Types.DECIMAL ||
                    type[i - 1] == java.sql.Types.NUMERIC) {
                    scale[i - 1] = meta.getScale(i);
                }
            }

            result = new ArrayList();
            while (rset.next()) {
                HashMap map = new HashMap();
                for (int i = 1; i <= colCnt; i++) {
                    Object tmpVal=null;
                    switch(type[i-1]){
                        // The three string types are trimmed, which removes the padding of
                        // fixed-width CHAR columns so ids compare as written.
                        case java.sql.Types.CHAR:
                            tmpVal = rset.getString(i);
                            if(tmpVal != null)
                                tmpVal = ((String)tmpVal).trim();
                            break;
                        case java.sql.Types.VARCHAR:
                            tmpVal = rset.getString(i);
                            if(tmpVal != null)
                                tmpVal = ((String)tmpVal).trim();
                            break;
                        case java.sql.Types.LONGVARCHAR:
                            tmpVal = rset.getString(i);
                            if(tmpVal != null)
                                tmpVal = ((String)tmpVal).trim();
                            break;
                        case java.sql.Types.TIMESTAMP:
                        {
                            // Converting to java.util.Date keeps milliseconds and drops any
                            // sub-millisecond part of the Timestamp.
                            Timestamp v=rset.getTimestamp(i);
                            if(v!=null){
                                tmpVal=new java.util.Date(v.getTime());
                            }
                            break;
                        }
                        case java.sql.Types.DATE:
                        {
                            Date v=rset.getDate(i);
                            if(v!=null){
                        	tmpVal=new java.util.Date(v.getTime());
                            }
                            break;
                        }
                        case java.sql.Types.INTEGER:
                            // getInt returns 0 for SQL NULL, so a NULL INTEGER is stored as 0
                            // rather than null; the same holds for the other numeric and boolean
                            // cases below.
                            tmpVal=new Integer(rset.getInt(i));
                            break;
                        case java.sql.Types.DOUBLE:
                            tmpVal=new Double(rset.getDouble(i));
                            break;
                        case java.sql.Types.NUMERIC:
                        case java.sql.Types.DECIMAL:
                            // A scale of 0 means a whole number and maps to Integer, or to Long
                            // beyond the int range; any other scale maps to Double. For example,
                            // NUMERIC(10,0) 42 becomes Integer 42, while NUMERIC(10,2) 3.50 becomes Double 3.5.
                            if(scale[i-1]==0){
                                long lValue=rset.getLong(i);
                                if(lValue>=Integer.MIN_VALUE && lValue<=Integer.MAX_VALUE)
                                    tmpVal=new Integer((int)lValue);
                                else
                                    tmpVal=new Long(lValue);
                            }
                            else
                                tmpVal=new Double(rset.getDouble(i));
                            break;
                        case java.sql.Types.FLOAT:
                            tmpVal=new Double(rset.getDouble(i));
                            break;
                        case java.sql.Types.BOOLEAN:
                            tmpVal=new Boolean(rset.getBoolean(i));
                            break;
                    }
                    map.put(colName[i - 1], tmpVal);
                }
                result.add(map);
            }
        }
        finally {
            // The result set and the statement are closed in separate try blocks, so a failure
            // closing one still lets the other close. Both failures are ignored.
            try {
                if (null != rset) {
                    rset.close();
                    rset = null;
                }
            }
            catch (Exception ere) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception ere) {
            }
        }

        return result;
    }    

    /**
     * Copies the list into an array in list order; an empty list gives a zero-length array.
     */
    protected Participant[] convertParticipantList2Array(List participantList) {
        final int size = participantList.size();
        Participant[] parts = new Participant[size];
        for (int i = 0; i < size; i++) {
            parts[i] = (Participant) participantList.get(i);
        }

        return parts;
    }
    
    
}
