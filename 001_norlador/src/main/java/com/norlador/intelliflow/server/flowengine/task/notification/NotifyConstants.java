/*
 * Shared settings for the HTTP notification channel: the default server host, port and path, the
 * session timeout, and the command names clients send as request parameters.
 */
package com.norlador.intelliflow.server.flowengine.task.notification;

public class NotifyConstants {
  public static String tag   = "HTTP_TASKNOTIFY_TAG";
  public static String noTaskTag = "HTTP_TASKNOTIFY_NO_TASK";
  
  public static String host = "localhost";
  public static String port  = "8080";
  public static String path  = "/HttpTaskNotification/HttpSocketTaskNotificationAdapter";
  /**
   * MessageManager converts this to milliseconds when it checks idle sessions.
   */
  public static int sessionTimeoutMinutes = 5;
  public static int defaultDelay = 1;
  
  public static String readyListenCommand = "readylisten";
  public static String closeListenCommand = "closelisten";
  public static String getMessagesCommand = "getmessages";
  public static String beginTestCommand   = "begintest";
  public static String beginJmsTestCommand = "beginjmstest";
}
