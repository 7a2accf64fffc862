/*
 * Makes a deep copy by writing the object graph with Java serialization into a byte buffer and
 * reading it back. Every object in the graph must be serializable. A null argument returns null
 * without opening any stream.
 */
package com.norlador.rfc.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用于复制对象
 */
public class Cloner {

    public static Object clone(Object ojb) throws IOException, ClassNotFoundException {
        Object value = null;
        if (ojb != null) {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
            ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
            objOut.writeObject(ojb);
            byte[] bytes = byteOut.toByteArray();
            byteOut.close();
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            ObjectInputStream objIn = new ObjectInputStream(byteIn);
            value = objIn.readObject();
            objIn.close();
        }
        return value;
    }
}
