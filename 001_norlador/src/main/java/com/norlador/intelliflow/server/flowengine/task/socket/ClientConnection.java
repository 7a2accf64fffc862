/*
 * Serves one accepted client socket on its own thread. The constructor opens object streams and
 * starts the thread, and run() reads SocketMessage objects in a loop and acts on each one's
 * command attribute. A login puts this connection into the sessions map, which the manager and
 * every other connection share, under a service id, then asks the manager to push that service's
 * stored messages. A route message is written back to this same client or handed to the manager
 * for another session. A logout, or a read error, closes the streams and takes this connection's
 * entry out of the map.
 */
package com.norlador.intelliflow.server.flowengine.task.socket;

import com.norlador.intelliflow.util.ObjectSerializationUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Map;

/**
 * 接受socket链接，并进行解析处理
 */
public class ClientConnection extends Thread {
    private Socket socket;
    /**
     * Map from service id to ClientConnection, shared with MessageServerManager and all other
     * connections; register() adds entries, and logout or a read failure removes them.
     */
    private Map sessions;
    private MessageServerManager manager; //manager to DeliveryStoredMessage and lookup ServiceType.

    private String serviceClassId = null; //this field is just used for deliverStoredMessage to manager.
    private ObjectInputStream input;
    private ObjectOutputStream output;

    /**
     * Taken from the login message, or from nextServiceIdValue() when the message carries none; it
     * stays null until a login arrives, so earlier log lines and removals use null.
     */
    private String serviceId = null;   //Assist Key.

    private boolean running = true;

    public ClientConnection(Socket so, Map manager, MessageServerManager serveManager) {
        try {
            //1. create streams.
            socket = so;
            sessions = manager;
            this.manager = serveManager;

            // The output stream is created and flushed before the input stream is built because an
            // ObjectInputStream constructor blocks until it reads the peer's stream header;
            // MessageSender and SelfStartService do the same, so neither side waits on the other.
            output = new ObjectOutputStream(socket.getOutputStream());
            output.flush();
            input = ObjectSerializationUtil.filteredInputStream(socket.getInputStream());
            //2. begin to read msgs from socket.

            this.start();
        } catch (Exception e1) {
            // The failure is only logged and the socket closed; no reader thread is started for
            // this connection.
            DebugLog.info("SocketMessageServer construct exception:" + e1.toString());
            try {
                so.close();
            } catch (Exception e2) {
                DebugLog.info("SocketMessageServer closing exception:" + e2.toString());
            }
        }

    }

    @Override
    public synchronized void run() {
        Object o = null;
        SocketMessage msg = null;
        try {
            while (running) {
                try {
                    // Blocks until the client writes its next object; an IOException here (peer
                    // closed or reset) leaves the loop through the outer catch.
                    o = input.readObject();  //block

                    msg = (SocketMessage) o;

                    //route msg to its target
                    String command = (String) msg.getAttribute(Constants.tagCommand);

                    DebugLog.info("SocketMessageServer [" + serviceId + "]" + " get a object, COMMAND:" + command + ", Msg info(Follow...):");
                    if (command.equals(Constants.cmdLogin)) { //REGISTER
                        String _svcId = (String) msg.getAttribute(Constants.tagServiceId);
                        // With no id in the message, a unique numeric id is used; for example, two
                        // logins in the same millisecond 1000 get "1000" and "1001".
                        if (_svcId != null)
                            serviceId = _svcId;
                        else  // ensure svcId
                            serviceId = String.valueOf(nextServiceIdValue());  //UNIQUE SVCID

                        serviceClassId = (String) msg.getAttribute(Constants.tagTargetServiceClassId);
                        // register() must run before routeToTarget(), because stored messages are
                        // delivered through manager.routeMessage, which only sends when it finds
                        // this connection in the sessions map.
                        this.register();
                        this.routeToTarget();
                    } else if (command.equals(Constants.cmdLogout)) {
                        String _svcId = (String) msg.getAttribute(Constants.tagServiceId);  //which service_id want to disConnect.
                        // Any non-null service id triggers the disconnect; the value is not
                        // compared with this connection's own id.
                        if (_svcId != null) this.disconnect(); //procedure unRegister.
                    } else if (command.equals(Constants.cmdRouteMsg)) {
                        String tid = (String) msg.getAttribute(Constants.tagTargetServiceId);
                        // A message with no target, or one aimed at this connection's own id, is
                        // written back to the same client; any other target goes to the manager,
                        // which sends it, stores it or drops it.
                        if (tid == null || tid.equals(serviceId)) { //msg is response msg of last Send.
                            DebugLog.info("SocketMessageServer [" + serviceId + "]" + " route a msg to Client for response.");
                            output.writeObject(msg);
                            output.flush();
                        } else {
                            manager.routeMessage(msg, tid);
                        }
                    } else if (command.equals(Constants.cmdShutdownServer) && socket.getInetAddress().isLoopbackAddress()) {
                        manager.shutdown();

                    }

                } catch (ClassNotFoundException e2) {
                    //objects of unknown classes are ignored.
                }


            }
        } catch (IOException e1) {
            closeStreams();
            // The two-argument remove deletes the entry only while it still maps to this
            // connection, so a newer connection that logged in under the same id keeps its entry.
            sessions.remove(serviceId, this); //for Clean ClientConnection Object--SocketMap.
            DebugLog.info("SocketMessageServer remove from socketmap, service_ID:" + serviceId);
            manager.printStatus();
            DebugLog.info("SocketMessageServer run exception:" + e1.toString() + " service_ID:" + serviceId);
        }
    }

    private static long lastServiceIdValue = 0;

    /**
     * Returns the current time in milliseconds, raised when needed so that each result exceeds the
     * one before. Static and synchronized so that all connections draw from one sequence.
     */
    private static synchronized long nextServiceIdValue() {
        long now = System.currentTimeMillis();
        if (now <= lastServiceIdValue) now = lastServiceIdValue + 1;
        lastServiceIdValue = now;
        return now;
    }

    private boolean closeStreams() {
        try {
            input.close();
            output.close();
            socket.close();
            // Reached only if all three closes succeed; when disconnect() is called from inside
            // run(), this flag ends the loop after the current message.
            running = false;   //stop reading msg from socket.
            return true;
        } catch (Exception e1) {
            DebugLog.info("SocketMessageServer closing exception:" + e1.toString());
            return false;
        }
    }


    public boolean register() {
        // Replaces any earlier connection under the same id; the replaced connection keeps its
        // socket open but can no longer be reached by routing.
        sessions.remove(serviceId);
        sessions.put(serviceId, this);
        DebugLog.info("SocketMessageServer [" + serviceId + "]" + " connectioned!");

        return true;
    }

    private void routeToTarget() {
        manager.deliverStoredMessages(serviceClassId, serviceId);
    }


    public boolean disconnect() {
        try {
            closeStreams();
            sessions.remove(serviceId, this);
            DebugLog.info("SocketMessageServer [" + serviceId + "]" + " disConnectioned!");
            return true;
        } catch (Exception e1) {
            DebugLog.info("SocketMessageServer [" + serviceId + "]" + " disConnection exception:" + e1.toString());
            return false;
        }
    }

    /**
     * Called by MessageServerManager.routeMessage, often on another connection's thread; it
     * returns false when the write fails.
     */
    public boolean sendToClient(Object msg) {
        try {
            // A message sent again after a change (one task to owner and executor) must go out with
            // its current attributes, not as a back-reference to the copy written before.
            output.reset();
            output.writeObject(msg);
            output.flush();
            DebugLog.info("SocketMessageServer  [" + serviceId + "]" + " got a notify from manager (Following...)-------");
            return true;
        } catch (Exception e1) {
            DebugLog.info("SocketMessageServer  [" + serviceId + "]" + " notify a task exception:" + e1.toString());
            e1.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        String s = "Service_ID:" + "'" + serviceId + "'";
        s += " is Running Status:" + "'" + running + "'";
        return s;
    }
}
