package com.norlador.intelliflow.server.flowengine.task.socket;

/**
 * 自启服务连接正常的消息因子
 * Fields in SocketMessage
 * Values of some special SocketMessage Fields
 * Attribute Name of SocketMessage:
 */
public class Constants {
    /*
     * Fields in SocketMessage
     */
    // Command
    public static String tagCommand = "TAG_COMMAND";    //send/get both
    public static String cmdLogin = "CMD_LOGIN";
    public static String cmdLogout = "CMD_LOGOUT";
    public static String cmdShutdownServer = "CMD_SHUTDOWN_SERVER";  //from client connection.
    public static String cmdRouteMsg = "CMD_ROUTE_MSG";
    //ServiceId
    public static String tagServiceId = "TAG_SERVICE_ID";            //ROUTE
    public static String tagTargetServiceClassId = "TAG_TARGET_SERVICE_CLASS_ID";
    //Service Type
    public static String tagServiceType = "TAG_SERVICE_TYPE";
    public static String svcTypeNonService = "SVC_TYPE_NON_SERVICE";
    public static String svcTypeIsService = "SVC_TYPE_IS_SERVICE";
    //Msg Target ServiceName
    public static String tagTargetServiceId = "TAG_TARGET_SERVICE_ID";

    //msg body for store in db
    public static String tagMsgBody = "TAG_MSG_BODY";              //ROUTE
    public static String tagMsgBodyLength = "TAG_MSG_BODY_LENGTH";

    //msg expiration for store to db
    public static String tagMsgExpiration = "TAG_MSG_EXPIRATION";  //ROUTE

    //message redelivered mode
    public static String tagMsgRedeliveredMode = "TAG_MSG_REDELIVERED_MODE";
    //Msg type
    public static String tagMsgType = "TAG_MSG_TYPE";
    public static String msgNonPersistent = "MSG_NON_PERSISTENT";
    public static String msgPersistent = "MSG_PERSISTENT";

    //if msg need response
    public static String tagSendNeedResponse = "TAG_SEND_NEED_RESPONSE";  //send

    /*
     * Values of some special SocketMessage Fields
     */
    public static String actValueLogin = "ACT_V_LOGIN";
    public static String actValueLogout = "ACT_V_LOGOUT";
    public static String actValueGetMsg = "ACT_V_GET_MSG";
    public static String actValueNotifyMsg = "ACT_V_NOTIFY_MSG";
    public static String actValueNoneMsg = "ACT_V_NONE_MSG";

    /*
     * Attribute Name of SocketMessage:
     */
    public static String actCommand = "ACT_COMMAND";       //send/get both
    public static String adapterName = "HttpSocketTaskNotificationAdapter";
    public static String actValueSender = "ACT_V_SENDER";
    public static String actValueReceiver = "ACT_V_RECEIVER";

    public static int defaultPort = 2222;
    public static String defaultHost = "localhost";

    public static String selfStartServerName = "HttpSocketNotificationSelfStartServer";

    public static boolean defaultFlag = false;


}
