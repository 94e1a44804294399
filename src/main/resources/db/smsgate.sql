-- 短信网关的数据库（SQL Server，H2 以 MSSQLServer 模式代替；库为空时由 ConnectionManager 执行）
-- 表由 SmsGateDBHelper 读写；网关（替身 stubs/smsgate）取走新的发送任务，写状态报告，收上行短信

-- 发送任务：平台每个号码写一行（SendState 0 为网关未处理）
CREATE TABLE tbl_smsendtask (
	ID INT IDENTITY(1,1) PRIMARY KEY,
	CreatorID VARCHAR(50),
	TaskName VARCHAR(50),
	SmSendedNum INT,
	OperationType VARCHAR(10),
	SuboperationType VARCHAR(10),
	SendType INT,
	OrgAddr VARCHAR(30),
	DestAddr VARCHAR(2000),
	SM_Content VARCHAR(2000),
	NeedStateReport INT,
	ServiceID VARCHAR(30),
	FeeType VARCHAR(10),
	FeeCode VARCHAR(10),
	MsgID VARCHAR(50),
	SMType INT,
	MessageID VARCHAR(50),
	DestAddrType INT,
	TaskStatus INT,
	SendLevel INT,
	SendState INT,
	TryTimes INT,
	Count INT,
	SuccessID INT,
	sendtime DATETIME,
	subtime DATETIME
);

-- 上行短信（readed 0 未读；Reserve1 平台的处理结果：1 已匹配，2 未匹配）
CREATE TABLE tbl_SMReceived (
	SM_ID INT IDENTITY(1,1) PRIMARY KEY,
	OrgAddr VARCHAR(30),
	SM_Content VARCHAR(2000),
	RecvTime DATETIME DEFAULT CURRENT_TIMESTAMP,
	readed INT DEFAULT 0,
	droped INT DEFAULT 0,
	Reserve1 INT
);

-- 状态报告表的式样：网关每天一张 tbl_SMResult_MMdd（如 tbl_SMResult_0315），按此表的结构建立；
-- Msg_Status、Recv_Status 均为 0 表示手机接收成功；Reserve2 为发送任务名，Reserve1 为平台的处理结果
CREATE TABLE tbl_SMResult (
	ID INT,
	DestAddr VARCHAR(30),
	MsgID VARCHAR(50),
	Msg_Status VARCHAR(10),
	Recv_Status VARCHAR(10),
	SubTime DATETIME,
	DoneTime DATETIME,
	Reserve1 INT,
	Reserve2 VARCHAR(50)
);
