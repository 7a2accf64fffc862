package com.norlador.intelliflow.util;

import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.io.serialization.ValidatingObjectInputStream;

/**
 * 对象转换为字符串工具类，Base64算法实现
 */
public class ObjectSerializationUtil 
{
	/**
	 * The classes that the objects read from the network (studio, mapping and RFC requests and
	 * replies, socket and notification messages) may have: this system's own classes, the JDK's
	 * value and collection classes, the exceptions written back to clients, and arrays of these.
	 * An array class only makes the array; each element's class is checked when it is read.
	 */
	private static final String[] ACCEPTED_CLASSES = { "com.norlador.*", "java.lang.String", "java.lang.Boolean",
			"java.lang.Character", "java.lang.Number", "java.lang.Byte", "java.lang.Short", "java.lang.Integer",
			"java.lang.Long", "java.lang.Float", "java.lang.Double", "java.lang.Enum", "java.math.*", "java.util.*",
			"java.sql.*", "java.lang.Throwable", "java.lang.StackTraceElement", "java.*Exception", "java.*Error",
			"[?", "[Lcom.norlador.*", "[Ljava.lang.*", "[Ljava.math.*", "[Ljava.util.*", "[Ljava.sql.*" };

	/**
	 * An object stream on network bytes that reads objects of ACCEPTED_CLASSES only; an object of any
	 * other class fails with InvalidClassException
	 * @param in the bytes of a request, a reply or a socket
	 * @return the object stream
	 * @throws IOException the stream header could not be read
	 */
	public static ObjectInputStream filteredInputStream(InputStream in) throws IOException
	{
		return ValidatingObjectInputStream.builder().setInputStream(in).accept(ACCEPTED_CLASSES).get();
	}

	/**
	 * 将对象转换为字符串
	 * @param obj 对象
	 * @return 字符串
	 */
	public static String objectToString(Object obj)
	{
		if(obj != null)
		{
			ByteArrayOutputStream bos = null;
			ObjectOutputStream oos = null;
			try
			{
				String ostr = null;
				bos = new ByteArrayOutputStream(1024);
				oos = new ObjectOutputStream(bos);
				oos.writeObject(obj);
				oos.flush();
				oos.close();
				bos.close();
				byte[] bar = bos.toByteArray();
				ostr = Base64.encodeToString(bar, true);
				return ostr;
			}
			catch (IOException e)
			{
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				return null;
			}
			finally
			{
				bos = null;
				oos = null;
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 将对象转换为字节
	 * @param obj 对象
	 * @return 字节
	 */
	public static byte[] objectToByteArray(Object obj)
	{
		if(obj != null)
		{
			ByteArrayOutputStream bos = null;
			ObjectOutputStream oos = null;
			try
			{
				bos = new ByteArrayOutputStream(1024);
				oos = new ObjectOutputStream(bos);
				oos.writeObject(obj);
				oos.flush();
				oos.close();
				bos.close();
				byte[] bar = bos.toByteArray();
				return bar;
			}
			catch (IOException e)
			{
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				return null;
			}
			finally
			{
				bos = null;
				oos = null;
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 将字符串转换为对象
	 * @param b64str 字符串
	 * @return 对象
	 * @throws WorkflowException 还原对象时出现异常
	 */
	public static Object stringToObject(String b64str) throws WorkflowException
	{
		if(b64str != null && !b64str.trim().equals(""))
		{
			byte[] bar = Base64.decodeFast(b64str);
			ByteArrayInputStream bin = null;
			ObjectInputStream ois = null;
			try
			{
				bin = new ByteArrayInputStream(bar);
				ois = new ObjectInputStream(bin);
				Object obj = ois.readObject();
				ois.close();
				bin.close();
				return obj;
			}
			catch (IOException e)
			{
				throw new WorkflowException("Deserialization object IO error: " + ExceptionMsgUtil.getStacktrace(e));
			}
			catch (ClassNotFoundException e1)
			{
				throw new WorkflowException("Deserialization object class not found error: " + ExceptionMsgUtil.getStacktrace(e1));
			}
			finally
			{
				bin = null;
				ois = null;
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 将字节转换为对象
	 * @param btarray 字节
	 * @return 对象
	 * @throws WorkflowException 还原对象时出现异常
	 */
	public static Object byteArrayToObject(byte[] btarray) throws WorkflowException
	{
		if(btarray == null)
		{
			return null;
		}
		else
		{
			ByteArrayInputStream bin = null;
			ObjectInputStream ois = null;
			try
			{
				bin = new ByteArrayInputStream(btarray);
				ois = new ObjectInputStream(bin);
				Object obj = ois.readObject();
				ois.close();
				return obj;
			}
			catch (IOException e)
			{
				throw new WorkflowException("Deserialization object IO error: " + ExceptionMsgUtil.getStacktrace(e));
			}
			catch (ClassNotFoundException e1)
			{
				throw new WorkflowException("Deserialization object class not found error: " + ExceptionMsgUtil.getStacktrace(e1));
			}
			finally
			{
				bin = null;
				ois = null;
			}
		}
	}
	
}
