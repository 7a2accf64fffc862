-- MariaDB schema of the tables that the dao3 and org SQL use
--
-- Loaded by scripts/db.sh into the database intelliflow (utf8mb4). Table names are written exactly as the
-- code names them (Wf_Xxx): MariaDB on Linux compares table names case-sensitively.
-- Column types follow the JDBC calls of the MySQL DAOs (package dao3, dao/mysql, dao/impl/mysql, dao/mapping):
--   setString/getString  -> VARCHAR (ids and names) or TEXT/LONGTEXT (free text, XML definitions and content)
--   setInt/getInt        -> INT;  setLong/getLong -> BIGINT (epoch milliseconds in the timer tables)
--   setBoolean/getBoolean -> TINYINT(1);  setTimestamp/getTimestamp -> DATETIME(3) (keeps the milliseconds)
-- Keys are the ids the DAOs look rows up by (UUID strings; no sequences or auto-increment are used).
-- The org tables (Wf_Unit ... Wf_StaffWorkload) are read by 004_org; it casts every value to String, so all
-- their columns are VARCHAR. DelFlag 'n' marks a live row, 'y' a deleted one.

SET NAMES utf8mb4;

-- ---------------------------------------------------------------------------------------------------
-- Engine settings (read only in the code; ConfigInfo loads ConfigKey/ConfigValue)
-- ---------------------------------------------------------------------------------------------------

CREATE TABLE Wf_ConfigCategory (
	POID VARCHAR(128) NOT NULL,
	Type VARCHAR(255),
	UpperCategoryPOID VARCHAR(128),
	Category VARCHAR(255),
	Remark TEXT,
	PRIMARY KEY (POID),
	KEY IX_ConfigCategory_Upper (UpperCategoryPOID)
);

CREATE TABLE Wf_Config (
	POID VARCHAR(128) NOT NULL,
	CategoryPOID VARCHAR(128),
	ConfigName VARCHAR(255),
	ConfigKey VARCHAR(255) NOT NULL,
	ConfigValue TEXT,
	Remark TEXT,
	PRIMARY KEY (POID),
	UNIQUE KEY UX_Config_ConfigKey (ConfigKey),
	KEY IX_Config_Category (CategoryPOID)
);

CREATE TABLE Wf_DistributedServer (
	ServerId VARCHAR(128) NOT NULL,
	IsHTTPS INT,
	NetAddress VARCHAR(255),
	HttpPort INT,
	IsLocal INT,
	Remark TEXT,
	PRIMARY KEY (ServerId)
);

CREATE TABLE Wf_EngineManagement (
	Id VARCHAR(128) NOT NULL,
	Name VARCHAR(255),
	IsHTTPS INT,
	NetAddress VARCHAR(255),
	HttpPort INT,
	IsMainEngine INT,
	Remark TEXT,
	PRIMARY KEY (Id)
);

-- ---------------------------------------------------------------------------------------------------
-- Deployed flow model
-- ---------------------------------------------------------------------------------------------------

CREATE TABLE Wf_Package (
	Handle VARCHAR(128) NOT NULL,
	Id VARCHAR(255),
	RelativeId VARCHAR(255),
	Name VARCHAR(255),
	SuperPkgHandle VARCHAR(128),
	Remark TEXT,
	PRIMARY KEY (Handle),
	KEY IX_Package_Id (Id),
	KEY IX_Package_Super (SuperPkgHandle)
);

CREATE TABLE Wf_Template (
	Handle VARCHAR(128) NOT NULL,
	PackageHandle VARCHAR(128),
	PackageId VARCHAR(255),
	Id VARCHAR(255),
	Name VARCHAR(255),
	Remark TEXT,
	SchemaVersion VARCHAR(64),
	MainVersion INT,
	SubVersion INT,
	Duration VARCHAR(255),
	OvertimePolicies LONGTEXT,
	CancelActions LONGTEXT,
	CreatorId VARCHAR(255),
	CreatorName VARCHAR(255),
	CreatedDatetime DATETIME(3),
	LastModifierId VARCHAR(255),
	LastModifierName VARCHAR(255),
	LastModifiedDatetime DATETIME(3),
	DeployedDatetime DATETIME(3),
	Enabled TINYINT(1),
	ValidFrom DATETIME(3),
	ValidTo DATETIME(3),
	PRIMARY KEY (Handle),
	KEY IX_Template_Package (PackageHandle),
	KEY IX_Template_Id (PackageId, Id, MainVersion, SubVersion)
);

CREATE TABLE Wf_TemplateGraphics (
	TemplateHandle VARCHAR(128) NOT NULL,
	GraphicsDefinition LONGTEXT,
	Svg LONGTEXT,
	ImageKind VARCHAR(64),
	RasterImage LONGTEXT,
	PRIMARY KEY (TemplateHandle)
);

CREATE TABLE Wf_TemplateVariable (
	POID VARCHAR(128) NOT NULL,
	TemplateHandle VARCHAR(128),
	Name VARCHAR(255),
	Kind INT,
	BizKey TINYINT(1),
	Value LONGTEXT,
	Remark TEXT,
	BizName VARCHAR(255),
	PRIMARY KEY (POID),
	KEY IX_TemplateVariable_Template (TemplateHandle)
);

CREATE TABLE Wf_Node (
	Handle VARCHAR(128) NOT NULL,
	TemplateHandle VARCHAR(128),
	TemplateName VARCHAR(255),
	Id VARCHAR(255),
	Name VARCHAR(255),
	Kind INT,
	MatchId VARCHAR(255),
	Remark TEXT,
	ExecMode INT,
	IsSecret TINYINT(1),
	IsReversable TINYINT(1),
	PRIMARY KEY (Handle),
	KEY IX_Node_Template (TemplateHandle)
);

CREATE TABLE Wf_NodeAction (
	POID VARCHAR(128) NOT NULL,
	NodeHandle VARCHAR(128),
	ActionCategory INT,
	Seq INT,
	_Condition TEXT,
	ActionKind INT,
	TransactionKind INT,
	Remark TEXT,
	ActionDefinition LONGTEXT,
	PRIMARY KEY (POID),
	KEY IX_NodeAction_Node (NodeHandle)
);

CREATE TABLE Wf_NodeEventWatch (
	POID VARCHAR(128) NOT NULL,
	NodeHandle VARCHAR(128),
	EventTitle VARCHAR(255),
	EventWatchDefinition LONGTEXT,
	PRIMARY KEY (POID),
	KEY IX_NodeEventWatch_Node (NodeHandle)
);

CREATE TABLE Wf_NodeTimer (
	NodeHandle VARCHAR(128) NOT NULL,
	TimerDefinition LONGTEXT,
	PRIMARY KEY (NodeHandle)
);

CREATE TABLE Wf_NodeVariable (
	POID VARCHAR(128) NOT NULL,
	NodeHandle VARCHAR(128),
	Name VARCHAR(255),
	Kind INT,
	Remark TEXT,
	Value LONGTEXT,
	PRIMARY KEY (POID),
	KEY IX_NodeVariable_Node (NodeHandle)
);

CREATE TABLE Wf_Route (
	Handle VARCHAR(128) NOT NULL,
	_Condition TEXT,
	Notation TEXT,
	Remark TEXT,
	TemplateHandle VARCHAR(128),
	FromNodeHandle VARCHAR(128),
	ToNodeHandle VARCHAR(128),
	IsDefault TINYINT(1),
	IsVisible TINYINT(1),
	PRIMARY KEY (Handle),
	KEY IX_Route_Template (TemplateHandle),
	KEY IX_Route_From (FromNodeHandle),
	KEY IX_Route_To (ToNodeHandle)
);

CREATE TABLE Wf_SubFlowCall (
	NodeHandle VARCHAR(128) NOT NULL,
	SubFlowCallType INT,
	SubFlowCallMode INT,
	RemoteServerId VARCHAR(255),
	CalledTemplate LONGTEXT,
	CallMappings LONGTEXT,
	ReturnMappings LONGTEXT,
	PRIMARY KEY (NodeHandle)
);

CREATE TABLE Wf_TaskVarMapping (
	POID VARCHAR(128) NOT NULL,
	NodeHandle VARCHAR(128),
	Kind INT,
	VariableName VARCHAR(255),
	UserExtColumnName VARCHAR(255),
	PRIMARY KEY (POID),
	KEY IX_TaskVarMapping_Node (NodeHandle)
);

CREATE TABLE Wf_SharedDefinition (
	Name VARCHAR(255) NOT NULL,
	Definition LONGTEXT,
	PRIMARY KEY (Name)
);

-- ---------------------------------------------------------------------------------------------------
-- Studio design data, assignment policies, page mappings, calendars
-- ---------------------------------------------------------------------------------------------------

CREATE TABLE Wf_DesignTemplate (
	Handle VARCHAR(128) NOT NULL,
	PackageHandle VARCHAR(128),
	Id VARCHAR(255),
	Name VARCHAR(255),
	SchemaVersion VARCHAR(64),
	MainVersion INT,
	SubVersion INT,
	Remark TEXT,
	Content LONGTEXT,
	IsDeployed TINYINT(1),
	PRIMARY KEY (Handle),
	KEY IX_DesignTemplate_Package (PackageHandle)
);

CREATE TABLE Wf_DesignPolicy (
	Handle VARCHAR(128) NOT NULL,
	PackageId VARCHAR(255),
	TemplateId VARCHAR(255),
	MainVersion INT,
	SubVersion INT,
	OwnerOrgId VARCHAR(255),
	OwnerOrgName VARCHAR(255),
	Content LONGTEXT,
	IsDeployed TINYINT(1),
	Remark TEXT,
	PRIMARY KEY (Handle),
	KEY IX_DesignPolicy_Template (PackageId, TemplateId, MainVersion, SubVersion)
);

CREATE TABLE Wf_DesignMapping (
	Handle VARCHAR(128) NOT NULL,
	PkgId VARCHAR(255),
	TemplateId VARCHAR(255),
	MainVersion INT,
	SubVersion INT,
	Content LONGTEXT,
	IsDeployed TINYINT(1),
	Remark TEXT,
	SchemaVersion VARCHAR(64),
	PRIMARY KEY (Handle),
	KEY IX_DesignMapping_Template (PkgId, TemplateId, MainVersion, SubVersion)
);

CREATE TABLE Wf_NodeConfig (
	POID VARCHAR(128) NOT NULL,
	PackageId VARCHAR(255),
	TemplateId VARCHAR(255),
	MainVersion INT,
	SubVersion INT,
	NodeId VARCHAR(255),
	NodeName VARCHAR(255),
	BizCodeChain TEXT,
	_Condition TEXT,
	TaskPage TEXT,
	TaskHandler TEXT,
	CommitAdapter TEXT,
	DoneTaskPage TEXT,
	PRIMARY KEY (POID),
	KEY IX_NodeConfig_Template (PackageId, TemplateId, MainVersion, SubVersion, NodeId)
);

CREATE TABLE Wf_AssignPolicy (
	POID VARCHAR(128) NOT NULL,
	PackageId VARCHAR(255),
	TemplateId VARCHAR(255),
	MainVersion INT,
	SubVersion INT,
	NodeId VARCHAR(255),
	AssignMode INT,
	ExitCount INT,
	ExitCondition TEXT,
	OwnerUnitId VARCHAR(255),
	Remark TEXT,
	PRIMARY KEY (POID),
	KEY IX_AssignPolicy_Node (PackageId, TemplateId, MainVersion, SubVersion, NodeId)
);

CREATE TABLE Wf_AssignDescription (
	POID VARCHAR(128) NOT NULL,
	AssignPolicyPOID VARCHAR(128),
	_Condition TEXT,
	PolicyScript LONGTEXT,
	Enabled TINYINT(1),
	Remark TEXT,
	PRIMARY KEY (POID),
	KEY IX_AssignDescription_Policy (AssignPolicyPOID)
);

CREATE TABLE Wf_Calendar (
	CalendarId VARCHAR(128) NOT NULL,
	CalendarName VARCHAR(255),
	CreatorId VARCHAR(255),
	CreatorName VARCHAR(255),
	CreatedDatetime DATETIME(3),
	LastModifierId VARCHAR(255),
	LastModifierName VARCHAR(255),
	LastModifiedDatetime DATETIME(3),
	Enabled TINYINT(1),
	UnitId VARCHAR(255),
	Ext1 VARCHAR(255),
	Ext2 VARCHAR(255),
	Ext3 VARCHAR(255),
	Content LONGTEXT,
	Remark TEXT,
	PRIMARY KEY (CalendarId),
	KEY IX_Calendar_Unit (UnitId)
);

-- ---------------------------------------------------------------------------------------------------
-- Running processes
-- ---------------------------------------------------------------------------------------------------

CREATE TABLE Wf_Process (
	POID VARCHAR(128) NOT NULL,
	MPID VARCHAR(128),
	TemplateHandle VARCHAR(128),
	PackageId VARCHAR(255),
	PackageName VARCHAR(255),
	TemplateId VARCHAR(255),
	TemplateName VARCHAR(255),
	MainVersion INT,
	SubVersion INT,
	LocalServerId VARCHAR(255),
	StartMode INT,
	TriggerSource VARCHAR(255),
	ExecMode INT,
	ParentProcPOID VARCHAR(128),
	ParentActivityPOID VARCHAR(128),
	Subject TEXT,
	InitiatorId VARCHAR(255),
	InitiatorName VARCHAR(255),
	InitiatorPositionId VARCHAR(255),
	OwnerOrgId VARCHAR(255),
	Status INT,
	Flag INT,
	BackupStatus VARCHAR(255),
	Overdue INT,
	StartDatetime DATETIME(3),
	Deadline DATETIME(3),
	DoneDatetime DATETIME(3),
	Ref1 VARCHAR(255),
	Ref2 VARCHAR(255),
	Ref3 VARCHAR(255),
	Ref4 VARCHAR(255),
	Ref5 VARCHAR(255),
	PRIMARY KEY (POID),
	KEY IX_Process_MPID (MPID),
	KEY IX_Process_Template (TemplateHandle),
	KEY IX_Process_Parent (ParentProcPOID),
	KEY IX_Process_ParentActivity (ParentActivityPOID)
);

CREATE TABLE Wf_ProcessLock (
	MPID VARCHAR(128) NOT NULL,
	LockFlag INT NOT NULL DEFAULT 0,
	PRIMARY KEY (MPID)
);

CREATE TABLE Wf_Activity (
	POID VARCHAR(128) NOT NULL,
	MPID VARCHAR(128),
	ProcessPOID VARCHAR(128),
	NodeHandle VARCHAR(128),
	PackageId VARCHAR(255),
	TemplateId VARCHAR(255),
	MainVersion INT,
	SubVersion INT,
	NodeId VARCHAR(255),
	NodeName VARCHAR(255),
	NodeKind INT,
	ExecMode INT,
	CallMode INT,
	LocalServerId VARCHAR(255),
	RemoteServerId VARCHAR(255),
	Status INT,
	Flag INT,
	BackupStatus VARCHAR(255),
	Overdue INT,
	PreActionCursor INT,
	TaskAssignActionCursor INT,
	TaskActionCursor INT,
	PostActionCursor INT,
	Valve INT,
	StartDatetime DATETIME(3),
	Deadline DATETIME(3),
	DoneDatetime DATETIME(3),
	IsReversable TINYINT(1),
	IsAssertBackable TINYINT(1),
	HoleFlag INT,
	AssignExecType INT,
	PRIMARY KEY (POID),
	KEY IX_Activity_MPID (MPID),
	KEY IX_Activity_Process (ProcessPOID),
	KEY IX_Activity_Node (NodeHandle)
);

CREATE TABLE Wf_Transition (
	POID VARCHAR(128) NOT NULL,
	MPID VARCHAR(128),
	ProcessPOID VARCHAR(128),
	RouteHandle VARCHAR(128),
	Kind INT,
	CreatedDatetime DATETIME(3),
	FromActivityPOID VARCHAR(128),
	ToActivityPOID VARCHAR(128),
	PRIMARY KEY (POID),
	KEY IX_Transition_MPID (MPID),
	KEY IX_Transition_Process (ProcessPOID),
	KEY IX_Transition_From (FromActivityPOID),
	KEY IX_Transition_To (ToActivityPOID)
);

CREATE TABLE Wf_Task (
	POID VARCHAR(128) NOT NULL,
	ProcessPOID VARCHAR(128),
	MPID VARCHAR(128),
	ActivityPOID VARCHAR(128),
	NodeId VARCHAR(255),
	NodeName VARCHAR(255),
	NodeKind INT,
	PackageId VARCHAR(255),
	PackageName VARCHAR(255),
	TemplateId VARCHAR(255),
	TemplateName VARCHAR(255),
	MainVersion INT,
	SubVersion INT,
	OwnerServerId VARCHAR(255),
	CreateMode INT,
	TriggerSource VARCHAR(255),
	Subject TEXT,
	AssignMode INT,
	AssignTargetId VARCHAR(255),
	AssignTargetType INT,
	AssignTargetRandom INT,
	OwnerId VARCHAR(255),
	OwnerName VARCHAR(255),
	OwnerPositionId VARCHAR(255),
	OwnerUnitId VARCHAR(255),
	OwnerOrgId VARCHAR(255),
	OwnerGroupId VARCHAR(255),
	ExecutorId VARCHAR(255),
	ExecutorName VARCHAR(255),
	ExecutorPositionId VARCHAR(255),
	Priority INT,
	Weight INT,
	Status INT,
	Flag INT,
	BackupStatus VARCHAR(255),
	Overdue INT,
	IsAssertBackable TINYINT(1),
	CreatedDatetime DATETIME(3),
	StartDatetime DATETIME(3),
	Deadline DATETIME(3),
	DoneDatetime DATETIME(3),
	Memo TEXT,
	RejectMemo TEXT,
	TaskSequence INT,
	TaskKind INT,
	OriginalTaskPOID VARCHAR(128),
	UserExtString1 VARCHAR(255),
	UserExtString2 VARCHAR(255),
	UserExtString3 VARCHAR(255),
	UserExtString4 VARCHAR(255),
	UserExtString5 VARCHAR(255),
	UserExtString6 VARCHAR(255),
	UserExtString7 VARCHAR(255),
	UserExtString8 VARCHAR(255),
	PRIMARY KEY (POID),
	KEY IX_Task_MPID (MPID),
	KEY IX_Task_Process (ProcessPOID),
	KEY IX_Task_Activity (ActivityPOID),
	KEY IX_Task_Owner (OwnerId),
	KEY IX_Task_Executor (ExecutorId),
	KEY IX_Task_OwnerPosition (OwnerPositionId)
);

CREATE TABLE Wf_TaskContext (
	TaskPOID VARCHAR(128) NOT NULL,
	MPID VARCHAR(128),
	ProcessPOID VARCHAR(128),
	Context LONGTEXT,
	PRIMARY KEY (TaskPOID),
	KEY IX_TaskContext_MPID (MPID),
	KEY IX_TaskContext_Process (ProcessPOID)
);

CREATE TABLE Wf_AssignContext (
	ActivityPOID VARCHAR(128) NOT NULL,
	MPID VARCHAR(128),
	ProcessPOID VARCHAR(128),
	ExitCount INT,
	ExitCondition TEXT,
	AssignMode INT,
	PRIMARY KEY (ActivityPOID),
	KEY IX_AssignContext_MPID (MPID),
	KEY IX_AssignContext_Process (ProcessPOID)
);

CREATE TABLE Wf_ProcessVariable (
	POID VARCHAR(128) NOT NULL,
	MPID VARCHAR(128),
	ProcessPOID VARCHAR(128),
	Name VARCHAR(255),
	Kind INT,
	BizKey TINYINT(1),
	Remark TEXT,
	ExtStore TINYINT(1),
	Value TEXT,
	BizName VARCHAR(255),
	PRIMARY KEY (POID),
	KEY IX_ProcessVariable_MPID (MPID),
	KEY IX_ProcessVariable_Process (ProcessPOID, Name)
);

CREATE TABLE Wf_ProcessVariableObject (
	ObjectUUID VARCHAR(128) NOT NULL,
	MPID VARCHAR(128),
	Value LONGTEXT,
	PRIMARY KEY (ObjectUUID),
	KEY IX_ProcessVariableObject_MPID (MPID)
);

CREATE TABLE Wf_ProcessException (
	POID VARCHAR(128) NOT NULL,
	ProcessPOID VARCHAR(128),
	MPID VARCHAR(128),
	ActivityPOID VARCHAR(128),
	NodeId VARCHAR(255),
	NodeName VARCHAR(255),
	NodeKind INT,
	PackageId VARCHAR(255),
	PackageName VARCHAR(255),
	TemplateId VARCHAR(255),
	TemplateName VARCHAR(255),
	MainVersion INT,
	SubVersion INT,
	Subject TEXT,
	InitiatorId VARCHAR(255),
	InitiatorName VARCHAR(255),
	InitiatorPositionId VARCHAR(255),
	OwnerOrgId VARCHAR(255),
	InitiateDatetime DATETIME(3),
	Ref1 VARCHAR(255),
	Ref2 VARCHAR(255),
	Ref3 VARCHAR(255),
	Ref4 VARCHAR(255),
	Ref5 VARCHAR(255),
	ExpCode INT,
	ExpMessage LONGTEXT,
	Status INT,
	CreatedDatetime DATETIME(3),
	ResolverId VARCHAR(255),
	ResolverName VARCHAR(255),
	ResolvedDatetime DATETIME(3),
	PRIMARY KEY (POID),
	KEY IX_ProcessException_MPID (MPID),
	KEY IX_ProcessException_Process (ProcessPOID),
	KEY IX_ProcessException_Activity (ActivityPOID)
);

CREATE TABLE Wf_ProcessTimerCtrl (
	POID VARCHAR(128) NOT NULL,
	MPID VARCHAR(128),
	ProcessPOID VARCHAR(128),
	OperatorId VARCHAR(255),
	OperatorName VARCHAR(255),
	NodeHandle VARCHAR(128),
	Status INT,
	LoopKind INT,
	LoopInterval VARCHAR(255),
	Times INT,
	Duration VARCHAR(255),
	CreatedTime DATETIME(3),
	EndTime VARCHAR(255),
	DurationKind INT,
	IntervalKind INT,
	PRIMARY KEY (POID),
	KEY IX_ProcessTimerCtrl_MPID (MPID),
	KEY IX_ProcessTimerCtrl_Process (ProcessPOID)
);

-- Timer registrations; the times are epoch milliseconds (setLong/getLong).
CREATE TABLE Wf_TimerInfo (
	POID VARCHAR(128) NOT NULL,
	MPID VARCHAR(128),
	ProcessPOID VARCHAR(128),
	ActivityPOID VARCHAR(128),
	TargetPOID VARCHAR(128),
	TargetType INT,
	Status INT,
	LoopKind INT,
	LoopInterval BIGINT,
	Times INT,
	Duration BIGINT,
	RegisteredTime BIGINT,
	TriggerTime BIGINT,
	EndTime BIGINT,
	PolicyName VARCHAR(255),
	RemainPercent INT,
	RemainTime VARCHAR(255),
	AdapterName VARCHAR(255),
	ExceptionHandler VARCHAR(255),
	DurationKind INT,
	IntervalKind INT,
	PRIMARY KEY (POID),
	KEY IX_TimerInfo_MPID (MPID),
	KEY IX_TimerInfo_Process (ProcessPOID),
	KEY IX_TimerInfo_Activity (ActivityPOID),
	KEY IX_TimerInfo_Target (TargetPOID),
	KEY IX_TimerInfo_Trigger (Status, TriggerTime)
);

-- Same columns as Wf_TimerInfo: finished timers are moved here.
CREATE TABLE Wf_TimerInfoHistory LIKE Wf_TimerInfo;

CREATE TABLE Wf_Log (
	POID VARCHAR(128) NOT NULL,
	MPID VARCHAR(128),
	TargetId VARCHAR(255),
	TargetType INT,
	ActionName VARCHAR(255),
	ActionDatetime DATETIME(3),
	OperatorId VARCHAR(255),
	OperatorName VARCHAR(255),
	Remark TEXT,
	PRIMARY KEY (POID),
	KEY IX_Log_MPID (MPID),
	KEY IX_Log_Target (TargetId),
	KEY IX_Log_Datetime (ActionDatetime)
);

-- ---------------------------------------------------------------------------------------------------
-- Events and mail
-- ---------------------------------------------------------------------------------------------------

CREATE TABLE Wf_EventQueue (
	POID VARCHAR(128) NOT NULL,
	Title VARCHAR(255),
	EventKeys TEXT,
	EventValues TEXT,
	CreateDatetime DATETIME(3),
	InvalidateDatetime DATETIME(3),
	Event LONGTEXT,
	PRIMARY KEY (POID),
	KEY IX_EventQueue_Title (Title)
);

CREATE TABLE Wf_EventWatch (
	POID VARCHAR(128) NOT NULL,
	TemplateHandle VARCHAR(128),
	ProcessPOID VARCHAR(128),
	EventActivityPOID VARCHAR(128),
	EventTitle VARCHAR(255),
	EventKeys TEXT,
	EventValues TEXT,
	PRIMARY KEY (POID),
	KEY IX_EventWatch_Title (EventTitle),
	KEY IX_EventWatch_Process (ProcessPOID),
	KEY IX_EventWatch_Activity (EventActivityPOID)
);

CREATE TABLE Wf_ConsumedEvent (
	POID VARCHAR(128) NOT NULL,
	ConsumerId VARCHAR(255),
	ConsumerKind INT,
	Title VARCHAR(255),
	EventKeys TEXT,
	EventValues TEXT,
	ReceivedDatetime DATETIME(3),
	ConsumedDatetime DATETIME(3),
	Event LONGTEXT,
	Status INT,
	PRIMARY KEY (POID),
	KEY IX_ConsumedEvent_Consumer (ConsumerId)
);

CREATE TABLE Wf_Mail (
	MailNo VARCHAR(128) NOT NULL,
	Sender VARCHAR(255),
	SenderName VARCHAR(255),
	Receiver TEXT,
	CcReceiver TEXT,
	BccReceiver TEXT,
	Subject TEXT,
	Content LONGTEXT,
	CreatedDate DATETIME(3),
	Flag VARCHAR(32),
	TryCount INT,
	SendDate DATETIME(3),
	PRIMARY KEY (MailNo),
	KEY IX_Mail_Flag (Flag)
);

-- ---------------------------------------------------------------------------------------------------
-- Organisation (read by 004_org: OrgEngineSQL, OrgEngineImpl, OrgCache, AbstractOrgEngine)
-- ---------------------------------------------------------------------------------------------------

-- Kind ORG|DEPT|TEAM; Status 1 applied, 2 running, 3 paused, 4 cancelled. A root unit has SuperUnitId1
-- and SuperUnitId2 null or ''.
CREATE TABLE Wf_Unit (
	UnitId VARCHAR(128) NOT NULL,
	UnitName VARCHAR(255),
	SuperUnitId1 VARCHAR(128),
	SuperUnitId2 VARCHAR(128),
	OwnerUnitId VARCHAR(128),
	UnitLevel VARCHAR(32),
	Kind VARCHAR(32),
	AreaCode VARCHAR(64),
	BizType VARCHAR(64),
	Email VARCHAR(255),
	Status VARCHAR(8),
	Remark TEXT,
	ServerId VARCHAR(128),
	DelFlag CHAR(1) NOT NULL DEFAULT 'n',
	PRIMARY KEY (UnitId),
	KEY IX_Unit_Super1 (SuperUnitId1),
	KEY IX_Unit_Super2 (SuperUnitId2)
);

-- Kind 1 manager, 2 vice-manager, 3 normal; Type C concrete, V virtual; Category A admin, B business.
CREATE TABLE Wf_Position (
	PositionId VARCHAR(128) NOT NULL,
	UnitId VARCHAR(128),
	RoleId VARCHAR(128),
	Kind VARCHAR(8),
	Type VARCHAR(8),
	Category VARCHAR(8),
	PositionLevel VARCHAR(32),
	PositionName VARCHAR(255),
	Email VARCHAR(255),
	Status VARCHAR(8),
	Remark TEXT,
	Ext1 VARCHAR(255),
	Ext2 VARCHAR(255),
	Ext3 VARCHAR(255),
	Ext4 VARCHAR(255),
	Ext5 VARCHAR(255),
	DelFlag CHAR(1) NOT NULL DEFAULT 'n',
	PRIMARY KEY (PositionId),
	KEY IX_Position_Unit (UnitId),
	KEY IX_Position_Role (RoleId)
);

-- Birthday is text: OrgEngineImpl.toStaffVO casts every value to String.
CREATE TABLE Wf_Staff (
	StaffId VARCHAR(128) NOT NULL,
	LoginName VARCHAR(255),
	StaffName VARCHAR(255),
	OwnerUnitId VARCHAR(128),
	UnitId VARCHAR(128),
	Email VARCHAR(255),
	AdminLevel VARCHAR(32),
	Address VARCHAR(255),
	Birthday VARCHAR(32),
	IdNumber VARCHAR(64),
	Sex VARCHAR(8),
	Tel VARCHAR(64),
	Ext1 VARCHAR(255),
	Ext2 VARCHAR(255),
	Ext3 VARCHAR(255),
	Ext4 VARCHAR(255),
	Ext5 VARCHAR(255),
	Ext6 VARCHAR(255),
	Ext7 VARCHAR(255),
	Ext8 VARCHAR(255),
	Ext9 VARCHAR(255),
	DelFlag CHAR(1) NOT NULL DEFAULT 'n',
	PRIMARY KEY (StaffId),
	KEY IX_Staff_LoginName (LoginName),
	KEY IX_Staff_Unit (UnitId)
);

CREATE TABLE Wf_Role (
	RoleId VARCHAR(128) NOT NULL,
	RoleName VARCHAR(255),
	UnitId VARCHAR(128),
	Category VARCHAR(8),
	IsDefault VARCHAR(8),
	Status VARCHAR(8),
	Remark TEXT,
	DelFlag CHAR(1) NOT NULL DEFAULT 'n',
	PRIMARY KEY (RoleId)
);

-- Only groups with Status '1' are listed.
CREATE TABLE Wf_Group (
	GroupId VARCHAR(128) NOT NULL,
	GroupName VARCHAR(255),
	UnitId VARCHAR(128),
	Kind VARCHAR(32),
	Remark TEXT,
	Status VARCHAR(8),
	DelFlag CHAR(1) NOT NULL DEFAULT 'n',
	PRIMARY KEY (GroupId)
);

CREATE TABLE Wf_GroupMember (
	GroupId VARCHAR(128) NOT NULL,
	StaffId VARCHAR(128) NOT NULL,
	DelFlag CHAR(1) NOT NULL DEFAULT 'n',
	PRIMARY KEY (GroupId, StaffId),
	KEY IX_GroupMember_Staff (StaffId)
);

-- Which staff member holds which position; IsDefault '1' marks the default position of the staff member.
CREATE TABLE Wf_Duty (
	PositionId VARCHAR(128) NOT NULL,
	StaffId VARCHAR(128) NOT NULL,
	IsDefault VARCHAR(8),
	DelFlag CHAR(1) NOT NULL DEFAULT 'n',
	PRIMARY KEY (PositionId, StaffId),
	KEY IX_Duty_Staff (StaffId)
);

-- Report paths that override the unit tree when looking up managers, per business type.
CREATE TABLE Wf_ExplicitReportPath (
	FromPositionId VARCHAR(128),
	FromStaffId VARCHAR(128),
	ToPositionId VARCHAR(128),
	ToStaffId VARCHAR(128),
	BizType VARCHAR(64),
	DelFlag CHAR(1) NOT NULL DEFAULT 'n',
	KEY IX_ExplicitReportPath_FromPosition (FromPositionId),
	KEY IX_ExplicitReportPath_FromStaff (FromStaffId),
	KEY IX_ExplicitReportPath_ToPosition (ToPositionId)
);

-- Delegations: the From position/staff is stood in for by the To position/staff, in SequenceNumber order.
-- Only rows with Status '1' are in force.
CREATE TABLE Wf_Devolve (
	FromPositionId VARCHAR(128),
	FromStaffId VARCHAR(128),
	ToPositionId VARCHAR(128),
	ToStaffId VARCHAR(128),
	SequenceNumber INT,
	Status VARCHAR(8),
	DelFlag CHAR(1) NOT NULL DEFAULT 'n',
	KEY IX_Devolve_FromPosition (FromPositionId),
	KEY IX_Devolve_FromStaff (FromStaffId),
	KEY IX_Devolve_ToPosition (ToPositionId),
	KEY IX_Devolve_ToStaff (ToStaffId)
);

-- Read by the StaffWorkloadDao classes (workload assignment) and named in OrgEngineSQL.
CREATE TABLE Wf_StaffWorkload (
	StaffId VARCHAR(128) NOT NULL,
	StaffName VARCHAR(255),
	Workload INT,
	PRIMARY KEY (StaffId)
);

-- ---------------------------------------------------------------------------------------------------
-- Socket task notification (server/flowengine/task/socket/StoredMessageDb): messages kept for services
-- that are not connected. The column names are the message tags of socket/Constants.
-- ---------------------------------------------------------------------------------------------------

CREATE TABLE SOCKETROUTEMESSAGE (
	TAG_SERVICE_ID VARCHAR(255),
	TAG_TARGET_SERVICE_ID VARCHAR(255),
	TAG_MSG_EXPIRATION DATE,
	TAG_MSG_BODY LONGBLOB,
	TAG_MSG_BODY_LENGTH INT,
	KEY IX_SocketRouteMessage_Target (TAG_TARGET_SERVICE_ID)
);

-- ---------------------------------------------------------------------------------------------------
-- Start settings (issue 6, the start of the program; appended after the tables)
-- The engine settings that util/ConfigInfo reads at start and while running (Wf_Config), and the
-- local engine that EngineStartServer starts through <NetAddress>:<HttpPort>/intelliflow/EngineCtrlServlet.
-- Keys left out read as null: the code then takes its defaults (no adapters except the studio's and the
-- global variables manager, default org engine, default work calendar, no distributed environment).
-- ---------------------------------------------------------------------------------------------------
INSERT INTO Wf_Config (POID, CategoryPOID, ConfigName, ConfigKey, ConfigValue, Remark) VALUES
('CFG_SchedulerNumber', NULL, 'Schedulers', 'SchedulerNumber', '5', 'Number of scheduler threads of the engine'),
('CFG_SchedulerMonitorScanInterval', NULL, 'Scheduler monitor scan interval', 'SchedulerMonitorScanInterval', '30000', 'Milliseconds'),
('CFG_SchedulerMonitorTransactionOvertime', NULL, 'Scheduler transaction overtime', 'SchedulerMonitorTransactionOvertime', '90000', 'Milliseconds'),
('CFG_FlowModelCacheSize', NULL, 'Flow model cache size', 'FlowModelCacheSize', '40', NULL),
('CFG_AssignCacheSize', NULL, 'Assignment policy cache size', 'AssignCacheSize', '400', NULL),
('CFG_ProcessCacheType', NULL, 'Process cache type', 'ProcessCacheType', 'LocalCache', 'LocalCache or NoCache'),
('CFG_ProcessCacheSize', NULL, 'Process cache size', 'ProcessCacheSize', '1000', NULL),
('CFG_LogSwitch', NULL, 'Business log', 'LogSwitch', '1', '1 on, 0 off'),
('CFG_SaveConsumedEvent', NULL, 'Save consumed events', 'SaveConsumedEvent', '1', '1 save, 0 do not save'),
('CFG_DeleteAssignContext', NULL, 'Delete assignment context', 'DeleteAssignContext', '0', '1 delete when the task is done, 0 keep'),
('CFG_IsMailNotify', NULL, 'Mail notification', 'IsMailNotify', 'FALSE', 'TRUE or FALSE'),
('CFG_IsNeedMessageNode', NULL, 'Message node', 'IsNeedMessageNode', 'FALSE', 'TRUE or FALSE'),
('CFG_MsgListenInterval', NULL, 'Mail listen interval', 'MsgListenInterval', '1', 'Minutes'),
('CFG_MsgSendTryCount', NULL, 'Mail send tries', 'MsgSendTryCount', '3', NULL),
('CFG_SmtpServerIP', NULL, 'SMTP host', 'SmtpServerIP', 'localhost', NULL),
('CFG_SmtpServerPort', NULL, 'SMTP port', 'SmtpServerPort', '3025', NULL),
('CFG_SmtpServerUserId', NULL, 'Mail sender address', 'SmtpServerUserId', 'intelliflow@localhost', NULL),
('CFG_SmtpServerUserName', NULL, 'Mail sender name', 'SmtpServerUserName', 'intelliFlow', NULL),
('CFG_SystemAdminEmail', NULL, 'Administrator mail', 'SystemAdminEmail', 'admin@localhost', NULL),
('CFG_StudioLoginAdapter', NULL, 'Studio log-in adapter', 'StudioLoginAdapter', 'com.norlador.intelliflow.studio.adapter.DefaultLogin', 'Checks the studio user (/studioServlet validateUser)'),
('CFG_StudioScmAdapter', NULL, 'Studio SCM adapter', 'StudioScmAdapter', 'com.norlador.intelliflow.studio.adapter.DefaultScm', NULL),
('CFG_StudioPackageFilterAdapter', NULL, 'Studio package filter', 'StudioPackageFilterAdapter', 'com.norlador.intelliflow.studio.adapter.DefaultFilter', 'Filters the packages the studio lists'),
('CFG_GlobalVariablesManagementAdapter', NULL, 'Global variables manager', 'GlobalVariablesManagementAdapter', 'com.norlador.intelliflow.server.flowengine.adapter.DefaultGlobalVariablesManager', 'Holds the global variables of worklistService');

INSERT INTO Wf_EngineManagement (Id, Name, IsHTTPS, NetAddress, HttpPort, IsMainEngine, Remark) VALUES
('localEngine', 'Local engine', 0, 'localhost', 8080, 1, 'The engine of this web application (scripts/start.sh)');
