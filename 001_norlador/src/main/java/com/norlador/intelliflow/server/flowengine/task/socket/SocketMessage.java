/*
 * Serializable attribute map sent over the sockets and stored as a blob by StoredMessageDb; its
 * keys are the tag and action names from Constants.
 */
package com.norlador.intelliflow.server.flowengine.task.socket;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 消息传递对象
 */
public class SocketMessage implements Serializable {
    /**
     * Stored blobs are read back against this value, so changing it makes messages stored earlier
     * unreadable.
     */
    private static final long serialVersionUID = -8424574943489441352L;
    private HashMap attributes = null;

    public SocketMessage() {
        attributes = new HashMap();   //<Object,Object>
    }

    @Override
    public String toString() {
        String s = "\n**-------------SocketMessage----------------**\n";
        Iterator it = attributes.keySet().iterator();
        Object key = null;
        Object value = null;
        while (it.hasNext()) {
            key = it.next();
            value = attributes.get(key);
            // Each key is cast to String, so a key of any other type makes toString throw.
            s += " **Key**:" + (String) key + " \t\t\t**Value**:" + String.valueOf(value) + "\n";

        }
        s += "**-------------SocketMessage----------------**";
        return s;

    }

    private Object putAttribute(Object key, Object value) {
        // Removing first means the map keeps the new key object; HashMap.put alone would keep the
        // old key object.
        attributes.remove(key);               //For does not contain Duplicate Object.
        return attributes.put(key, value);
    }

    public void clear() {
        attributes.clear();
    }

    public void setAttribute(Object key, Object value) {
        putAttribute(key, value);
    }

    public Object getAttribute(Object key) {
        return attributes.get(key);
    }

    public void removeAttribute(Object key) {
        attributes.remove(key);
    }
}
