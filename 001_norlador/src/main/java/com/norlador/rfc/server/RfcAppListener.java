/*
 * Stops both monitor threads when the web application shuts down. Startup does nothing here,
 * because RfcServlet.init starts the monitors.
 */
package com.norlador.rfc.server;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * RFC App监听器，用于监听前台应用启动和关闭
 *
 */
public class RfcAppListener implements ServletContextListener {
    public RfcAppListener() {
    }

    public void contextInitialized(ServletContextEvent event) {
    }

    public void contextDestroyed(ServletContextEvent event) {
        RfcSessionMonitor.getInstance().stop();
        IdleSessionMonitor.getInstance().stop();
    }
}
