package com.norlador.intelliflow.org.vo;

import java.io.Serializable;

/**
 * Staff member as stored in Wf_Staff.
 * <pre><code>WfStaffVO</code> holds every column as text.</pre>
 */
public class WfStaffVO implements Serializable{
	private static final long serialVersionUID = 8420529819796167272L;

	/**
	 * Staff id (StaffId)
	 */
	String staffId;
	
	/**
	 * Login name (LoginName)
	 */
	String loginName;
	
	/**
	 * Name (StaffName)
	 */
	String staffName;
	
	/**
	 * Id of the organisation the staff member belongs to (OwnerUnitId)
	 */
	String ownerUnitId;
	
	/**
	 * Id of the unit of the staff member (UnitId)
	 */
	String unitId;
	
	/**
	 * Mail address (Email)
	 */
	String email;
	
	/**
	 * Administrative level (AdminLevel)
	 */
	String adminLevel;
	
	/**
	 * Address (Address)
	 */
	String address;
	
	/**
	 * Birthday as text (Birthday)
	 */
	String birthday;
	
	/**
	 * Identity card number (IdNumber)
	 */
	String idNumber;
	
	/**
	 * Sex: F or M (Sex)
	 */
	String sex;
	
	/**
	 * Telephone (Tel)
	 */
	String tel;
	
	/**
	 * Extension 1 (Ext1)
	 */
	String ext1;
	
	/**
	 * Extension 2 (Ext2)
	 */
	String ext2;
	
	/**
	 * Extension 3 (Ext3)
	 */
	String ext3;
	
	/**
	 * Extension 4 (Ext4)
	 */
	String ext4;
	
	/**
	 * Extension 5 (Ext5)
	 */
	String ext5;
	
	/**
	 * Extension 6 (Ext6)
	 */
	String ext6;
	
	/**
	 * Extension 7 (Ext7)
	 */
	String ext7;
	
	/**
	 * Extension 8 (Ext8)
	 */
	String ext8;
	
	/**
	 * Extension 9 (Ext9)
	 */
	String ext9;
	
	public String getStaffId() {
		return staffId;
	}
	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public String getOwnerUnitId() {
		return ownerUnitId;
	}
	public void setOwnerUnitId(String ownerUnitId) {
		this.ownerUnitId = ownerUnitId;
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAdminLevel() {
		return adminLevel;
	}
	public void setAdminLevel(String adminLevel) {
		this.adminLevel = adminLevel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getExt1() {
		return ext1;
	}
	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
	public String getExt2() {
		return ext2;
	}
	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}
	public String getExt3() {
		return ext3;
	}
	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}
	public String getExt4() {
		return ext4;
	}
	public void setExt4(String ext4) {
		this.ext4 = ext4;
	}
	public String getExt5() {
		return ext5;
	}
	public void setExt5(String ext5) {
		this.ext5 = ext5;
	}
	public String getExt6() {
		return ext6;
	}
	public void setExt6(String ext6) {
		this.ext6 = ext6;
	}
	public String getExt7() {
		return ext7;
	}
	public void setExt7(String ext7) {
		this.ext7 = ext7;
	}
	public String getExt8() {
		return ext8;
	}
	public void setExt8(String ext8) {
		this.ext8 = ext8;
	}
	public String getExt9() {
		return ext9;
	}
	public void setExt9(String ext9) {
		this.ext9 = ext9;
	}
}
