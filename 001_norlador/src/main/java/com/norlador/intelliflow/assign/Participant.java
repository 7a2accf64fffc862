/*
 * Describes one party a task can be assigned to, together with the organization, work group, unit,
 * position and staff it belongs to. Which of those ids identifies it depends on assignTargetType.
 * equals and hashCode read only the id for that type plus the discriminator, so two participants
 * that differ only in names, workload, server, isDefault or assignTargetId collapse into one entry
 * of a HashSet such as ParticipantSet. clone copies all fields into a new instance, and
 * valuesEqual gives equals a comparison that accepts null.
 */
package com.norlador.intelliflow.assign;

import java.io.Serializable;

/**
 * 参与者信息
 * 
 */
public class Participant implements Serializable{
	
	private static final long serialVersionUID = 5279012681814728426L;
	
	//所在业务组织的ID
    private String ownerOrgId;
    //所在业务组织的名称
    private String ownerOrgName;
    //所在工作组Id
    private String ownerGroupId;
    //所在工作组名称
    private String ownerGroupName;
    //岗位的单位ID
    private String ownerUnitId;
    //岗位的单位名称
    private String ownerUnitName;
    //岗位ID
    private String positionId;
    //岗位名称
    private String positionName;
    //岗位的类别
    private String positionKind;
    //岗位的类型
    private String positionType;
    //用户ID
    private String staffId;
    //用户姓名
    private String staffName;
    //任务负载情况
    private int workload;
    //待配置属性
    private boolean isDefault = false;
    //该参与者所属的服务器
	private String serverId;
	/*参与者所属的任务分配目标类型
	  1 用户
	  2 岗位
	  3 单位工作组
	  4 业务工作组
	 */
	private int assignTargetType=1;
	//该参与者所属的任务分配目标标识(分配目标ID)
	private String assignTargetId;
	//该参与者的区分符  通过该字段可用以区分同一个用户不同种的任务  流程实例Id
	private String discriminator;
	
	/**
	 * A new instance has assignTargetType 1 and isDefault false; every other field stays null or 0
	 * until it is set.
	 */
	public Participant() {
	}
	public String getOwnerOrgId() {
		return ownerOrgId;
	}
	public void setOwnerOrgId(String ownerOrgId) {
		this.ownerOrgId = ownerOrgId;
	}
	public String getOwnerOrgName() {
		return ownerOrgName;
	}
	public void setOwnerOrgName(String ownerOrgName) {
		this.ownerOrgName = ownerOrgName;
	}
	public String getOwnerUnitId() {
		return ownerUnitId;
	}
	public void setOwnerUnitId(String ownerUnitId) {
		this.ownerUnitId = ownerUnitId;
	}
	public String getOwnerUnitName() {
		return ownerUnitName;
	}
	public void setOwnerUnitName(String ownerUnitName) {
		this.ownerUnitName = ownerUnitName;
	}
	public String getOwnerGroupId() {
		return ownerGroupId;
	}
	public void setOwnerGroupId(String ownerGroupId) {
		this.ownerGroupId = ownerGroupId;
	}
	public String getOwnerGroupName() {
		return ownerGroupName;
	}
	public void setOwnerGroupName(String ownerGroupName) {
		this.ownerGroupName = ownerGroupName;
	}
	public String getPositionId() {
		return positionId;
	}
	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public String getPositionKind() {
		return positionKind;
	}
	public void setPositionKind(String positionKind) {
		this.positionKind = positionKind;
	}
	public String getPositionType() {
		return positionType;
	}
	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}
	public String getStaffId() {
		return staffId;
	}
	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public int getWorkload() {
		return workload;
	}
	public void setWorkload(int workload) {
		this.workload = workload;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public void setDefault(boolean b) {
		this.isDefault = b;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public int getAssignTargetType() {
		return assignTargetType;
	}
	public void setAssignTargetType(int assignTargetType) {
		this.assignTargetType = assignTargetType;
	}
	
	public String getAssignTargetId() {
		return assignTargetId;
	}
	public void setAssignTargetId(String assignTargetId) {
		this.assignTargetId = assignTargetId;
	}
	public String getDiscriminator() {
		return discriminator;
	}
	public void setDiscriminator(String discriminator) {
		this.discriminator = discriminator;
	}

    /**
     * Builds the copy field by field through the setters rather than through Object.clone, so the
     * copy equals the original and shares its String references. A field added to the class must
     * also be copied here, or copies will drop it.
     */
    public Participant clone(){
		Participant p=new Participant();
		p.setAssignTargetId(this.assignTargetId);
		p.setAssignTargetType(this.assignTargetType);
		p.setDefault(this.isDefault);
		p.setDiscriminator(this.discriminator);
		p.setOwnerGroupId(this.ownerGroupId);
		p.setOwnerGroupName(this.ownerGroupName);
		p.setOwnerOrgId(this.ownerOrgId);
		p.setOwnerOrgName(this.ownerOrgName);
		p.setOwnerUnitId(this.ownerUnitId);
		p.setOwnerUnitName(this.ownerUnitName);
		p.setPositionId(this.positionId);
		p.setPositionKind(this.positionKind);
		p.setPositionName(this.positionName);
		p.setPositionType(this.positionType);
		p.setServerId(this.serverId);
		p.setStaffId(this.staffId);
		p.setStaffName(this.staffName);
		p.setWorkload(this.workload);
    	return p;
    }
    /**
     * Equality needs the same assignTargetType and then matches only that type's key id and the
     * discriminator; names, workload, server, isDefault and assignTargetId never take part.
     */
    public boolean equals(Object obj){
    	    if(this ==obj) 
    	    	return true;
    	    if(!(obj instanceof  Participant))
    	    	return false;	
    		Participant p = (Participant)obj;
    		// Participants of different target types are never equal, even when all their ids
    		// match.
    		if(this.assignTargetType!=p.assignTargetType){
    			return false;
    		}
    		// For a staff target, both staffIds must be non-null and equal, and positionId and
    		// discriminator must also match, with two nulls counting as a match. Example: staff
    		// "u1" at position "p1" and staff "u1" at "p2" are different participants, so one
    		// person can appear once per position.
    		if(assignTargetType ==1){//用户的情况
       		  if (this.staffId != null && p.staffId != null) {
        		 if(!valuesEqual(this.staffId, p.staffId)){
        			 return false;
        		 }
        		 if(!valuesEqual(this.positionId, p.positionId)){
        			 return false;
        		 }
        		 if(!valuesEqual(this.discriminator, p.discriminator)){
        			 return false;
        		 }else{
        			 return true;
        		 }
        	  }
       		  // Reached when either staffId is null, so such a participant is equal only to itself
       		  // by reference through the this == obj check, not even to its own clone.
       		  return false;
        	}else if(assignTargetType ==2){//岗位的情况
        		// Positions are keyed by positionId and discriminator only, so different staff
        		// holding the same position collapse into one entry; a null positionId on either
        		// side makes them unequal.
        		if (this.positionId != null && p.positionId != null) {
        			if(!valuesEqual(this.positionId, p.positionId)){
       			     return false;
        			 }
        			 if(!valuesEqual(this.discriminator, p.discriminator)){
        			    return false;
        			 }else{
        				return true; 
        			 }
        		}
        		return false;
        	}else if(assignTargetType ==3){//单位工作组
        		// Unit work groups key on ownerUnitId, and the type-4 branch below keys on
        		// ownerGroupId, with the same null rule and discriminator check.
        		if (this.ownerUnitId != null && p.ownerUnitId != null) {
        			if(!valuesEqual(this.ownerUnitId, p.ownerUnitId)){
       			     return false;
        			 }
        			 if(!valuesEqual(this.discriminator, p.discriminator)){
        			    return false;
        			 }else{
        				return true; 
        			 }
        		}
        		return false;
        	}else if(assignTargetType ==4){//业务工作组的情况
        		if (this.ownerGroupId != null && p.ownerGroupId != null) {
        			if(!valuesEqual(this.ownerGroupId, p.ownerGroupId)){
       			     return false;
        			 }
        			 if(!valuesEqual(this.discriminator, p.discriminator)){
        			    return false;
        			 }else{
        				return true; 
        			 }
        		}
        		return false;
        	}
    		// A target type other than 1 to 4, such as 0 or 5, is never equal to a different
    		// instance.
    		return false;
    }
    /**
     * Mixes exactly the fields that equals reads for the same type, so equal participants always
     * hash alike. Each step is code = 29 * code + hash(field), with null counting as 0. Example
     * for type 2 with positionId hash 5 and discriminator hash 7: 29*0+5 = 5, then 29*5+7 = 152.
     * Overflow simply wraps.
     */
    public int hashCode() {
    	int multiplier = 29;
    	int code = 0;
        if(assignTargetType ==1){
        	code = multiplier * code + (staffId != null ? staffId.hashCode() : 0);
        	code = multiplier * code + (positionId != null ? positionId.hashCode() : 0);
        	code = multiplier * code + (discriminator != null ? discriminator.hashCode() : 0);
        }else if(assignTargetType ==2){
        	code = multiplier * code + (positionId != null ? positionId.hashCode() : 0);
        	code = multiplier * code + (discriminator != null ? discriminator.hashCode() : 0);
        }else if(assignTargetType ==3){
        	code = multiplier * code + (ownerUnitId != null ? ownerUnitId.hashCode() : 0);
        	code = multiplier * code + (discriminator != null ? discriminator.hashCode() : 0);
        }else if(assignTargetType ==4){
        	code = multiplier * code + (ownerGroupId != null ? ownerGroupId.hashCode() : 0);
        	code = multiplier * code + (discriminator != null ? discriminator.hashCode() : 0);
        }else{
        	// Types outside 1 to 4 mix every id; because equals never matches such instances, this
        	// cannot break the equals/hashCode contract.
        	code = multiplier * code + (staffId != null ? staffId.hashCode() : 0);
        	code = multiplier * code + (positionId != null ? positionId.hashCode() : 0);
        	code = multiplier * code + (ownerUnitId != null ? ownerUnitId.hashCode() : 0);
        	code = multiplier * code + (ownerOrgId != null ? ownerOrgId.hashCode() : 0);
        	code = multiplier * code + (ownerGroupId != null ? ownerGroupId.hashCode() : 0);
        	code = multiplier * code + (discriminator != null ? discriminator.hashCode() : 0);
        }
    	
       
        return code;
    }
    /**
     * Prints fields in a fixed order as [name = value], shows null as "null" through string
     * concatenation, and ends with a newline.
     */
    public String toString(){
        final StringBuffer sb = new StringBuffer();     
		sb.append("Participant{");
		sb.append("[ownerOrgId = " + ownerOrgId + "]");
		sb.append("[ownerOrgName = " + ownerOrgName + "]");
		sb.append("[ownerGroupId = " + ownerGroupId + "]");
		sb.append("[ownerGroupName = " + ownerGroupName + "]");
		sb.append("[ownerUnitId = " + ownerUnitId + "]");
		sb.append("[ownerUnitName = " + ownerUnitName + "]");
		sb.append("[positionId = " + positionId + "]");
		sb.append("[positionName = " + positionName + "]");
		sb.append("[positionKind = " + positionKind + "]");
		sb.append("[staffId = " + staffId + "]");
		sb.append("[staffName = " + staffName + "]");
		sb.append("[workload = " + workload + "]");
		sb.append("[isDefault = " + isDefault + "]");
		sb.append("[serverId = " + serverId + "]");
		sb.append("[assignTargetType = " + assignTargetType + "]");
		sb.append("[assignTargetId = " + assignTargetId + "]");
		sb.append("[discriminator = " + discriminator + "]");
		sb.append("}\n");
        return sb.toString();
    }
    
    /**
     * Two nulls match, exactly one null does not, and otherwise String.equals decides. Example:
     * (null, null) gives true, ("a", null) false, ("a", "a") true.
     */
    private boolean valuesEqual(String a, String b) {
        if (a == null && b == null) {
            return true;
        }
        if (a != null && b == null) {
            return false;
        }
        if (a == null && !(b == null)) {
            return false;
        }
        // Both values are non-null here, because the three checks above have already returned for
        // every case that involves a null.
        if (a.equals(b)) {
            return true;
        }
        return false;
    }
    
}
