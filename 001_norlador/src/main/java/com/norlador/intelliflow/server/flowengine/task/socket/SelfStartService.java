/*
 * Base for in-process services that join the message server as ordinary socket clients. connect()
 * opens the streams, sends a login carrying serviceId, then starts this thread, whose run() a
 * subclass supplies to read incoming messages. disconnect() sends the matching logout and closes
 * the socket. Subclasses set serviceId, and host and port if the defaults don't fit, before
 * calling connect().
 */
package com.norlador.intelliflow.server.flowengine.task.socket;

import com.norlador.intelliflow.util.ObjectSerializationUtil;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * 自启服务
 */
public abstract class SelfStartService extends Thread {
    protected String host = Constants.defaultHost;
    protected int port = Constants.defaultPort;
    protected Socket socket;
    protected ObjectInputStream input;
    protected ObjectOutputStream output;
    /**
     * If this is null at connect(), the server gives the connection a generated id that this side
     * never learns.
     */
    protected String serviceId; //KEY.

    protected boolean running = true;

    public boolean connect() {
        try {
            socket = new Socket(InetAddress.getByName(host), port);
            output = new ObjectOutputStream(socket.getOutputStream());
            output.flush();
            input = ObjectSerializationUtil.filteredInputStream(socket.getInputStream());

            //login self start service
            SocketMessage msg = new SocketMessage();
            msg.setAttribute(Constants.tagCommand, Constants.cmdLogin);
            msg.setAttribute(Constants.tagServiceId, serviceId);
            // The login is written before start(). A Thread can be started only once, so a second
            // connect() throws, closes the socket and returns false.
            output.writeObject(msg);
            output.flush();
            //start receive msgs from socket.
            start();
            DebugLog.info("SocketSelfStartServer start a service named:" + serviceId);
            return true;
        } catch (Exception e1) {
            DebugLog.info("Exception *** SocketSelfStartServer start a service named:" + serviceId);
            closeSocket();
            return false;
        }

    }

    public boolean disconnect() {
        try {
            SocketMessage msg = new SocketMessage();
            msg.setAttribute(Constants.tagCommand, Constants.cmdLogout);
            msg.setAttribute(Constants.tagServiceId, serviceId);
            output.writeObject(msg);
            output.flush();
            // Tells the subclass's read loop to stop; closing the socket also ends any read that
            // is blocked.
            running = false;
            socket.close();
            DebugLog.info("SocketSelfStartServer stop a service named:" + serviceId);
            return true;
        } catch (Exception e1) {
            DebugLog.info("Exception *** SocketSelfStartServer stop a service named:" + serviceId);
            running = false;
            closeSocket();
            return false;
        }
    }

    // closes the socket after a failure, keeping that failure
    protected void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e2) {
            }
        }
    }

}
