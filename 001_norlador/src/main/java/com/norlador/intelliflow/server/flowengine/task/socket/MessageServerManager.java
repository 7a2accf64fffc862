/*
 * Accepts client sockets on one port and owns the session map that every ClientConnection thread
 * shares, routing messages between sessions by service id. A message for a service that is not
 * connected goes to StoredMessageDb when ServiceRegistry marks the message's target class as a
 * service. Such messages are pushed out when that service logs in again. getInstance creates a
 * single instance lazily; the constructor starts the accept thread, then connects
 * HttpSocketNotificationSelfStartServer to it.
 */
package com.norlador.intelliflow.server.flowengine.task.socket;

import com.norlador.intelliflow.server.flowengine.task.notify.http.HttpSocketNotificationSelfStartServer;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理socket话（互通的接受和分发消息）
 */
public class MessageServerManager extends Thread {
    private static MessageServerManager instance = null;

    private ServerSocket serverSocket;
    /**
     * Plain HashMap read and written by the manager and by every connection thread.
     */
    private Map sessions;   //<String(svcId),ClientConnection>
    private boolean running = true;

    private StoredMessageDb storeDb = null;
    private ServiceRegistry registry = null;


    public MessageServerManager() {
        this(Constants.defaultPort);
    }

    public MessageServerManager(int port) {
        try {
            serverSocket = new ServerSocket(port);
            DebugLog.info("Server start.." + serverSocket);
            sessions = new HashMap();
            storeDb = new StoredMessageDb();
            registry = new ServiceRegistry();
            // The accept thread is started before initRegistry so that the built-in service's
            // connection is taken by a loop that is already running.
            this.start();  //start receive client.
            initRegistry();
        } catch (Exception e1) {
            DebugLog.recordException(e1);
            DebugLog.info("SocketMessageServerManager construct exception:" + e1.toString());
            // If the constructor failed before its fields were set, shutdown() throws on a null
            // field, catches that and returns false.
            this.shutdown();
        }

    }

    @Override
    public void run() {
        Socket s = null;
        while (running) {
            try {
                s = null;
                s = serverSocket.accept();   //block
                DebugLog.info("Connection accept:" + s);
                // Each ClientConnection starts its own reader thread in its constructor, so this
                // loop goes straight back to accept().
                new ClientConnection(s, sessions, this); //transfer this (chief)
            } catch (Exception e1) {
                // After shutdown() closes serverSocket, accept throws, this catch runs once, and
                // the loop ends because running is now false.
                DebugLog.info("SocketMessageServerManager run exception:" + e1.toString());
                try {
                    s.close();
                } catch (Exception e2) {
                }
            }

        }

    }


    public boolean shutdown() {
        try {
            running = false;
            Iterator it = sessions.keySet().iterator();
            String key = null;
            ClientConnection con = null;
            while (it != null && it.hasNext()) {
                key = (String) it.next();
                con = (ClientConnection) sessions.get(key);
                con.disconnect();
            }
            serverSocket.close();
            storeDb.closeConnection();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public synchronized boolean routeMessage(Object msg, String svcId) {
        DebugLog.info(msg.toString());
        ClientConnection client = (ClientConnection) sessions.get(svcId);
        if (client != null) {
            ((SocketMessage) msg).removeAttribute(Constants.tagTargetServiceId);
            DebugLog.info("SocketMessageServerManager routed a msg to service_ID:" + svcId);

            return client.sendToClient(msg);
        } else {
            // For an offline target, the message is stored only if its TAG_TARGET_SERVICE_CLASS_ID
            // is typed svcTypeIsService, as "ClientSocketTaskNotificationConnecter" is in
            // ServiceRegistry's defaults; otherwise it is dropped. Both offline paths return
            // false.
            String _svcClassId = (String) ((SocketMessage) msg).getAttribute(Constants.tagTargetServiceClassId);
            String tp = null;
            if (_svcClassId != null) {
                tp = registry.lookupServiceType(_svcClassId);
                if (tp != null && tp.equals(Constants.svcTypeIsService)) {
                    storeDb.storeMessage(msg, svcId); //store msg for the offline service.

                    printStatus();
                    return false;
                }
            }
            DebugLog.info("SocketMessageServerManager can't find " + svcId + "'s server on line and NOT STORE msgs!");
            printStatus();
            return false;
        }
    }


    public synchronized void deliverStoredMessages(String svcClassId, String svcId) {
        if (svcClassId == null) return;
        String tp = registry.lookupServiceType(svcClassId);
        if (tp != null && tp.equals(Constants.svcTypeIsService)) {
            // pullStoredMessages calls routeMessage on this thread while it still holds this
            // manager's lock; Java monitors are reentrant, so that call does not block.
            storeDb.pullStoredMessages(svcId, this);
        }
    }


    public void printStatus() {
        DebugLog.info("---------------**Curr Servers**---------------");
        Iterator it = sessions.keySet().iterator();
        DebugLog.info("Curr servers total:" + sessions.size());
        while (it.hasNext()) {
            DebugLog.info(((ClientConnection) sessions.get(it.next())).toString());
        }
        DebugLog.info("---------------**End Curr Servers**---------------");
    }

    private void initRegistry() {
        HttpSocketNotificationSelfStartServer selfServer = new HttpSocketNotificationSelfStartServer();
        selfServer.connect();
    }

    public static void main(String[] args) {
    }

    public static MessageServerManager getDefaultInstance() {
        return getInstance(Constants.defaultPort);
    }

    public static MessageServerManager getInstance(int port) {
        // The port matters only on the first call; later calls return the existing instance
        // whatever port they pass.
        if (instance == null) {
            instance = new MessageServerManager(port);
        }
        return instance;
    }
}
