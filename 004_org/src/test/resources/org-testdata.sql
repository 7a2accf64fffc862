-- A small organisation for the org engine tests (ids start with C2T_ so the rows can be told apart from others).
-- The tests run the statements one by one (split at ';' ending a line): first the deletes, then the inserts.
--
--   C2T_ORG  "Head office"   (ORG, root)     position C2T_P_DIR   Director  (manager)      staff Ann
--   C2T_DEPT "Sales"         (DEPT, under it) position C2T_P_HEAD  Sales head (manager)     staff Bob
--                                             position C2T_P_CLERK Sales clerk (normal, role C2T_R_CLERK) staff Cat, Dan, Bob (not default)
--   group C2T_G_REVIEW: Ann and Cat;  delegation: Bob (C2T_P_HEAD) is stood in for by Cat (C2T_P_CLERK)
--   report paths: for business type FIN C2T_P_CLERK (Cat) reports to C2T_P_DIR (Ann); for every business Dan reports
--   to Ann (staff to staff, no business type);  Eve is a deleted staff row (DelFlag 'y')

delete from Wf_Unit where UnitId like 'C2T\_%';
delete from Wf_Position where PositionId like 'C2T\_%';
delete from Wf_Staff where StaffId like 'C2T\_%';
delete from Wf_Duty where StaffId like 'C2T\_%';
delete from Wf_Role where RoleId like 'C2T\_%';
delete from Wf_Group where GroupId like 'C2T\_%';
delete from Wf_GroupMember where GroupId like 'C2T\_%';
delete from Wf_Devolve where FromPositionId like 'C2T\_%';
delete from Wf_ExplicitReportPath where FromPositionId like 'C2T\_%' or FromStaffId like 'C2T\_%';

insert into Wf_Unit (UnitId, UnitName, SuperUnitId1, SuperUnitId2, OwnerUnitId, UnitLevel, Kind, AreaCode, BizType, Email, Status, Remark, ServerId, DelFlag)
	values ('C2T_ORG', 'Head office', null, null, null, '1', 'ORG', '010', 'TRADE', 'office@c2t.example', '2', 'test organisation', null, 'n');
insert into Wf_Unit (UnitId, UnitName, SuperUnitId1, SuperUnitId2, OwnerUnitId, UnitLevel, Kind, AreaCode, BizType, Email, Status, Remark, ServerId, DelFlag)
	values ('C2T_DEPT', 'Sales', 'C2T_ORG', 'C2T_ORG', 'C2T_ORG', '2', 'DEPT', '010', 'TRADE', 'sales@c2t.example', '2', null, null, 'n');

insert into Wf_Role (RoleId, RoleName, UnitId, Category, IsDefault, Status, Remark, DelFlag)
	values ('C2T_R_CLERK', 'Clerk', 'C2T_ORG', 'B', '0', '1', null, 'n');

insert into Wf_Position (PositionId, UnitId, RoleId, Kind, Type, Category, PositionLevel, PositionName, Email, Status, Remark, DelFlag)
	values ('C2T_P_DIR', 'C2T_ORG', null, '1', 'C', 'A', '1', 'Director', 'director@c2t.example', '1', null, 'n');
insert into Wf_Position (PositionId, UnitId, RoleId, Kind, Type, Category, PositionLevel, PositionName, Email, Status, Remark, DelFlag)
	values ('C2T_P_HEAD', 'C2T_DEPT', null, '1', 'C', 'A', '2', 'Sales head', null, '1', null, 'n');
insert into Wf_Position (PositionId, UnitId, RoleId, Kind, Type, Category, PositionLevel, PositionName, Email, Status, Remark, DelFlag)
	values ('C2T_P_CLERK', 'C2T_DEPT', 'C2T_R_CLERK', '3', 'C', 'B', '3', 'Sales clerk', null, '1', null, 'n');

insert into Wf_Staff (StaffId, LoginName, StaffName, OwnerUnitId, UnitId, Email, AdminLevel, Address, Birthday, IdNumber, Sex, Tel, DelFlag)
	values ('C2T_S_ANN', 'c2t.ann', 'Ann Director', 'C2T_ORG', 'C2T_ORG', 'ann@c2t.example', '1', 'Main street 1', '1970-01-31', 'ID-ANN', 'F', '100', 'n');
insert into Wf_Staff (StaffId, LoginName, StaffName, OwnerUnitId, UnitId, Email, AdminLevel, Address, Birthday, IdNumber, Sex, Tel, DelFlag)
	values ('C2T_S_BOB', 'c2t.bob', 'Bob Head', 'C2T_ORG', 'C2T_DEPT', 'bob@c2t.example', '2', null, '1980-05-01', null, 'M', '200', 'n');
insert into Wf_Staff (StaffId, LoginName, StaffName, OwnerUnitId, UnitId, Email, AdminLevel, Address, Birthday, IdNumber, Sex, Tel, DelFlag)
	values ('C2T_S_CAT', 'c2t.cat', 'Cat Clerk', 'C2T_ORG', 'C2T_DEPT', 'cat@c2t.example', '3', null, null, null, 'F', '300', 'n');
insert into Wf_Staff (StaffId, LoginName, StaffName, OwnerUnitId, UnitId, Email, AdminLevel, Address, Birthday, IdNumber, Sex, Tel, DelFlag)
	values ('C2T_S_DAN', 'c2t.dan', 'Dan Clerk', 'C2T_ORG', 'C2T_DEPT', 'dan@c2t.example', '3', null, null, null, 'M', '301', 'n');
insert into Wf_Staff (StaffId, LoginName, StaffName, OwnerUnitId, UnitId, Email, AdminLevel, Address, Birthday, IdNumber, Sex, Tel, DelFlag)
	values ('C2T_S_EVE', 'c2t.eve', 'Eve Left', 'C2T_ORG', 'C2T_DEPT', 'eve@c2t.example', '3', null, null, null, 'F', '302', 'y');

insert into Wf_Duty (PositionId, StaffId, IsDefault, DelFlag) values ('C2T_P_DIR', 'C2T_S_ANN', '1', 'n');
insert into Wf_Duty (PositionId, StaffId, IsDefault, DelFlag) values ('C2T_P_HEAD', 'C2T_S_BOB', '1', 'n');
insert into Wf_Duty (PositionId, StaffId, IsDefault, DelFlag) values ('C2T_P_CLERK', 'C2T_S_BOB', '0', 'n');
insert into Wf_Duty (PositionId, StaffId, IsDefault, DelFlag) values ('C2T_P_CLERK', 'C2T_S_CAT', '1', 'n');
insert into Wf_Duty (PositionId, StaffId, IsDefault, DelFlag) values ('C2T_P_CLERK', 'C2T_S_DAN', '1', 'n');
insert into Wf_Duty (PositionId, StaffId, IsDefault, DelFlag) values ('C2T_P_CLERK', 'C2T_S_EVE', '1', 'n');

insert into Wf_Group (GroupId, GroupName, UnitId, Kind, Remark, Status, DelFlag)
	values ('C2T_G_REVIEW', 'Reviewers', 'C2T_ORG', '1', null, '1', 'n');
insert into Wf_GroupMember (GroupId, StaffId, DelFlag) values ('C2T_G_REVIEW', 'C2T_S_ANN', 'n');
insert into Wf_GroupMember (GroupId, StaffId, DelFlag) values ('C2T_G_REVIEW', 'C2T_S_CAT', 'n');

insert into Wf_Devolve (FromPositionId, FromStaffId, ToPositionId, ToStaffId, SequenceNumber, Status, DelFlag)
	values ('C2T_P_HEAD', 'C2T_S_BOB', 'C2T_P_CLERK', 'C2T_S_CAT', 1, '1', 'n');

insert into Wf_ExplicitReportPath (FromPositionId, FromStaffId, ToPositionId, ToStaffId, BizType, DelFlag)
	values ('C2T_P_CLERK', 'C2T_S_CAT', 'C2T_P_DIR', 'C2T_S_ANN', 'FIN', 'n');
insert into Wf_ExplicitReportPath (FromPositionId, FromStaffId, ToPositionId, ToStaffId, BizType, DelFlag)
	values (null, 'C2T_S_DAN', null, 'C2T_S_ANN', null, 'n');
