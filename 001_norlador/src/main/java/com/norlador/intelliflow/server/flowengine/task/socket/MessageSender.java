/*
 * Client end of the socket protocol. The constructor connects at once, send writes one object,
 * sendAndReceive writes one and blocks for the next object the server writes back, and close shuts
 * the streams and the socket. If connect fails, the streams stay null, so later sends fail, record
 * the exception in DebugLog and return false. main runs a whole session against the default host
 * and port: a login, a route message to the built-in service, a pause, a request that waits for a
 * reply, another route message and a logout.
 */
package com.norlador.intelliflow.server.flowengine.task.socket;

import com.norlador.intelliflow.util.ObjectSerializationUtil;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * 发送socket消息工具类
 */
public class MessageSender {
    private String host = Constants.defaultHost;
    private int port = Constants.defaultPort;
    private Socket socket;

    private ObjectInputStream input;
    private ObjectOutputStream output;

    public MessageSender() {
        this(Constants.defaultHost, Constants.defaultPort);
    }

    /**
     * Connecting happens inside the constructor and its boolean result is not kept, so a failure
     * shows only through DebugLog.getException() and failed sends.
     */
    public MessageSender(String host, int port) {
        this.host = host;
        this.port = port;
        connect();
    }

    public boolean send(Object msg) {
        try {
            // A message sent again after a change (one task to owner and executor) must go out with
            // its current attributes, not as a back-reference to the copy written before.
            output.reset();
            output.writeObject(msg);
            output.flush();
            return true;
        } catch (Exception e1) {
            DebugLog.recordException(e1);
            DebugLog.info("SocketSender run exception:" + e1.toString());
            return false;
        }
    }

    public Object sendAndReceive(Object msg) {
        Object object = null;
        try {
            ((SocketMessage) msg).setAttribute(Constants.tagSendNeedResponse, new Boolean(true));
            output.writeObject(msg);
            output.flush();
            // Returns whatever object the server writes next on this socket, so a message routed
            // to this client before the reply would be returned in its place.
            object = input.readObject();  //block
            return object;
        } catch (Exception e1) {
            DebugLog.recordException(e1);
            DebugLog.info("SocketSender run exception:" + e1.toString());
            return null;

        }

    }

    /**
     * Output is created and flushed before input for the same reason as in ClientConnection: the
     * ObjectInputStream constructor waits for the server's stream header.
     */
    public boolean connect() {//get the OutputStream of socket.
        try {
            socket = new Socket(InetAddress.getByName(host), port);
            output = new ObjectOutputStream(socket.getOutputStream());
            output.flush();
            input = ObjectSerializationUtil.filteredInputStream(socket.getInputStream());
            return true;
        } catch (Exception e1) {
            DebugLog.recordException(e1);
            DebugLog.info("SocketSender startListen exception:" + e1.toString());
            // Closes the socket if one is set, ignoring any error from that close.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e2) {
                }
            }
            return false;
        }

    }

    /**
     * If one close throws, the later closes are skipped and false is returned.
     */
    public boolean close() {
        try {
            input.close();
            output.close();
            socket.close();
            DebugLog.info("SocketSender closing Successfull!");
            return true;
        } catch (Exception e1) {
            DebugLog.info("SocketSender closing exception:" + e1.toString());
            return false;
        }
    }


    public static void main(String[] args) {
        // The service id becomes Constants.adapterName plus this suffix, giving
        // "HttpSocketTaskNotificationAdapterefg".
        String suffix = "efg";
        try {
            MessageSender sender = new MessageSender(Constants.defaultHost, Constants.defaultPort);
            //register
            SocketMessage msgR = new SocketMessage();
            msgR.setAttribute(Constants.tagCommand, Constants.cmdLogin);
            msgR.setAttribute(Constants.tagServiceId, Constants.adapterName + suffix);
            sender.send(msgR);
            DebugLog.info(msgR.toString());


            SocketMessage msg3 = new SocketMessage();
            msg3.setAttribute(Constants.tagCommand, Constants.cmdRouteMsg);
            msg3.setAttribute(Constants.actCommand, Constants.actValueLogin);
            msg3.setAttribute(Constants.actValueSender, suffix);
            // Addressed by name to the built-in service; the server passes it on through
            // MessageServerManager.routeMessage.
            msg3.setAttribute(Constants.tagTargetServiceId, Constants.selfStartServerName); //LOGIN test
            sender.send(msg3);
            DebugLog.info(msg3.toString());
            DebugLog.info("Thread is sleeping...");
            Thread.sleep(10000L);

            DebugLog.info("Thread finish sleeping!");
            //getMsgs
            SocketMessage msg1 = new SocketMessage();
            msg1.setAttribute(Constants.tagCommand, Constants.cmdRouteMsg);
            msg1.setAttribute(Constants.actCommand, Constants.actValueGetMsg);
            msg1.setAttribute(Constants.actValueSender, suffix);
            msg1.setAttribute(Constants.tagServiceId, Constants.adapterName + suffix);
            msg1.setAttribute(Constants.tagTargetServiceId, Constants.selfStartServerName);
            DebugLog.info("Get messages...");
            // Blocks until the server writes an object back on this socket, or returns null if the
            // exchange fails.
            Object results = sender.sendAndReceive(msg1);
            DebugLog.info("Fishing reading!--Out is following---");

            DebugLog.info(String.valueOf(results));
            DebugLog.info("Finish get messages");
            //SEND
            SocketMessage msg = new SocketMessage();
            msg.setAttribute(Constants.tagCommand, Constants.cmdRouteMsg);
            msg.setAttribute(Constants.actValueSender, suffix);
            msg.setAttribute(Constants.actCommand, Constants.actValueLogout);
            msg.setAttribute(Constants.tagServiceId, Constants.adapterName + suffix);
            msg.setAttribute(Constants.tagTargetServiceId, Constants.selfStartServerName);
            sender.send(msg);
            DebugLog.info(msg.toString());
            //LOGOUT
            SocketMessage msgL = new SocketMessage();
            // On the server this makes the connection close its streams and leave the sessions
            // map.
            msgL.setAttribute(Constants.tagCommand, Constants.cmdLogout);
            msgL.setAttribute(Constants.tagServiceId, Constants.adapterName + suffix);
            sender.send(msgL);
            DebugLog.info(msgL.toString());
            DebugLog.info("Logout!");

            sender.close();
        } catch (Exception e1) {
            DebugLog.recordException(e1);
            DebugLog.info("MessageSender main exception:" + e1.toString());
        }

    }
}
