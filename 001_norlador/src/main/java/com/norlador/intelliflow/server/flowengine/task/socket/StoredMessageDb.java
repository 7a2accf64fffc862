/*
 * Keeps SocketMessages for offline services in table SOCKETROUTEMESSAGE and hands them back when
 * the service logs in. storeMessage writes each message as a serialized blob next to its service
 * id, target id and expiration attributes. pullStoredMessages deletes expired rows, reads and
 * deletes the rows for one target id in a single transaction, then passes each message to
 * MessageServerManager.routeMessage. Both methods share the one JDBC connection opened in the
 * constructor and synchronize on this object; if that connection could not be opened, both return
 * at once.
 */
package com.norlador.intelliflow.server.flowengine.task.socket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * 将{@link SocketMessage}对象存储到数据库中
 */
public class StoredMessageDb {

    Connection connection;

    /**
     * Message attributes copied into columns of the same name, in this order; the body and length
     * parameters follow at positions columns.length+1 and columns.length+2, that is 4 and 5.
     */
    private String[] columns = {Constants.tagServiceId, Constants.tagTargetServiceId, Constants.tagMsgExpiration};

    private String tableName = "SOCKETROUTEMESSAGE"; //stores SocketMessage (in Blob field).


    public StoredMessageDb() {
        try {
            connection = ConnectionFactory.getConnection();
            DebugLog.info("SocketMessageServerDBManager construct got a DBConnection!");
        } catch (Exception e) {
            connection = null;
            DebugLog.info("SocketMessageServerDBManager construct -- get DBConnection Exception:" + e.toString());
        }

    }

    public synchronized void storeMessage(Object message, String svcId) {
        if (connection == null) return;

        SocketMessage msg = (SocketMessage) message;
        //messages waiting for a response are not stored.
        Boolean response_ = (Boolean) msg.getAttribute(Constants.tagSendNeedResponse);
        // Messages sent with sendAndReceive carry this flag and are never stored.
        if (response_ != null && response_.booleanValue()) return;

        Date expiration = (Date) msg.getAttribute(Constants.tagMsgExpiration);
        if (expiration == null) return;

        DebugLog.info("Current expiration :" + expiration.toString());
        // Only a java.sql.Date expiration later than now is stored; a missing expiration, or one
        // equal to the current time (compareTo gives 0), means the message is dropped.
        if (expiration.compareTo(new java.util.Date(System.currentTimeMillis())) <= 0) {
            return;
        }

        // With three columns this builds "insert into SOCKETROUTEMESSAGE
        // (TAG_SERVICE_ID,TAG_TARGET_SERVICE_ID,TAG_MSG_EXPIRATION,TAG_MSG_BODY,TAG_MSG_BODY_LENGTH
        // ) values (?,?,?,?,?)".
        String query = "insert into ";
        query += tableName;
        query += " (";
        for (int i = 0; i < columns.length; i++) query += columns[i] + ",";
        query += Constants.tagMsgBody + "," + Constants.tagMsgBodyLength;
        query += " ) ";
        query += "values (";
        for (int i = 0; i < columns.length; i++) query += "?,";
        query += "?,?)";

        PreparedStatement preparedStmt = null;
        try {
            // The insert runs in its own transaction, committed below or rolled back in the catch.
            connection.setAutoCommit(false);
            preparedStmt = connection.prepareStatement(query);

            //1. save columns
            for (int i = 0; i < columns.length; i++) {
                Object attrI = msg.getAttribute(columns[i]);
                preparedStmt.setObject(i + 1, attrI);
            }
            //2. save message body
            //2.1 get binary stream of message
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(msg);
            oos.close();

            // The byte count is both the stream length passed for the blob and the value of the
            // length column.
            int sizeReal = bos.size();
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray(), 0, sizeReal);

            oos.flush();
            oos.close();
            bos.close();
            //2.2 save message body
            preparedStmt.setBinaryStream(columns.length + 1, bis, bis.available());
            //2.3 save message body length
            preparedStmt.setInt(columns.length + 1 + 1, sizeReal);

            preparedStmt.executeUpdate();
            connection.commit();
            preparedStmt.close();
        } catch (Exception e) {
            DebugLog.info("SocketMessageServerDBManager storeMessage exception:" + e.toString());
            e.printStackTrace();
            try {
                connection.rollback();
            } catch (Exception e1) {
            }
        } finally {
            try {
                if (preparedStmt != null) preparedStmt.close();
            } catch (Exception e1) {
            }
        }

    }

    public void closeConnection() {
        try {
            if (connection != null) connection.close();
        } catch (Exception e) {
            DebugLog.info("SocketMessageServerDBManager closeConnection Exception:" + e.toString());
        }
    }

    public synchronized void pullStoredMessages(String svcId, MessageServerManager serverManager) {
        if (connection == null) return;
        Vector msgs = null;
        PreparedStatement selectStmt = null;
        ResultSet rs = null;
        PreparedStatement deleteStmt = null;
        //1. delete expired msgs
        String uStr = "delete from ";
        uStr += tableName;
        // Expired rows are deleted inside the same transaction as the select and delete below, so
        // all three are committed together.
        uStr += " where TAG_MSG_EXPIRATION < ?";

        try {
            connection.setAutoCommit(false);
            PreparedStatement preparedStmt = connection.prepareStatement(uStr);
            preparedStmt.setObject(1, new Date(System.currentTimeMillis()));
            preparedStmt.executeUpdate();
            preparedStmt.close();

            //2. pull valid msgs
            String query = "select ";
            query += Constants.tagMsgBody;
            query += ",";
            query += Constants.tagMsgBodyLength;
            query += " from ";
            query += tableName;
            query += " where TAG_TARGET_SERVICE_ID = ? ";

            selectStmt = connection.prepareStatement(query);
            selectStmt.setObject(1, svcId);
            rs = selectStmt.executeQuery();
            while (rs.next()) {
                if (msgs == null) msgs = new Vector();
                //1. get msg out of DB
                InputStream bis = rs.getBinaryStream(Constants.tagMsgBody);
                ObjectInputStream ois = new ObjectInputStream(bis);

                // Each blob is read back with a plain ObjectInputStream.
                Object _msg = ois.readObject();     //generate new message from InputStream!
                ois.close();

                msgs.add(_msg);  //adds new message to collection.
            }
            rs.close();
            selectStmt.close();

            //3. delete msgs from table
            uStr = "delete from ";
            uStr += tableName;
            uStr += " where TAG_TARGET_SERVICE_ID = ?";
            deleteStmt = connection.prepareStatement(uStr);
            deleteStmt.setObject(1, svcId);
            deleteStmt.executeUpdate();
            // The rows are deleted and committed before any message is routed. If the target is
            // offline again, routeMessage may call storeMessage on this thread; the reentrant lock
            // lets it insert a new row that this delete does not touch.
            connection.commit();
            deleteStmt.close();

            //4. route msgs to service
            if (msgs != null) {
                for (Object msg : msgs) {
                    serverManager.routeMessage(msg, svcId);
                }
            }
        } catch (Exception e) {
            DebugLog.info("SocketMessageServerDBManager pullStoredMessages exception:" + e.toString());
            e.printStackTrace();
            try {
                connection.rollback();
            } catch (Exception e1) {
            }
        } finally {
            try {
                if (rs != null) rs.close();
            } catch (Exception e1) {
            }
            try {
                if (selectStmt != null) selectStmt.close();
            } catch (Exception e1) {
            }
            try {
                if (deleteStmt != null) deleteStmt.close();
            } catch (Exception e1) {
            }
        }

    }

}
