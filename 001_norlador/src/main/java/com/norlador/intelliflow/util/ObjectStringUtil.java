/*
 * Turns objects into Base64 text of their Java serialization and back. Writing uses
 * ObjectOutputStream and Base64.encodeToString. Reading decodes with Base64.decodeFast and reads
 * through ObjectSerializationUtil.filteredInputStream, which accepts only that class's listed
 * classes. Null or blank input gives null, write errors are logged and give null, and read errors
 * are thrown as WorkflowException.
 */
package com.norlador.intelliflow.util;

import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象转换为字符串工具类，Base64算法实现
 */
public class ObjectStringUtil 
{
	/**
	 * 将对象转换为字符串
	 * @param obj 对象
	 * @param urlpaste 是否编码为url可接收的形式
	 * @return 字符串
	 */
	public static String objectToString(Object obj, boolean urlpaste)
	{
		if(obj != null)
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			try 
			{
				String ostr = null;
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(obj);
				byte[] bar = bos.toByteArray();
				bos.close();
				// urlpaste is passed unchanged to the encoder.
				ostr =  Base64.encodeToString(bar, urlpaste);
				return ostr;
			}
			catch (IOException e) 
			{
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				return null;
			}
		}
		else
		{
			return null;
		}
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
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			try 
			{
				String ostr = null;
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(obj);
				byte[] bar = bos.toByteArray();
				bos.close();
				// This is the same as objectToString(obj, true).
				ostr =  Base64.encodeToString(bar, true);
				return ostr;
			}
			catch (IOException e) 
			{
				WorkflowLog.error(ExceptionMsgUtil.getStacktrace(e));
				return null;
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
	 * @throws WorkflowException 还原对象出现异常
	 */
	public static Object stringToObject(String b64str) throws WorkflowException
	{
		// A blank string such as "  " returns null without decoding.
		if(b64str != null && !b64str.trim().equals(""))
		{
			byte[] bar = Base64.decodeFast(b64str);
			ByteArrayInputStream bin = new ByteArrayInputStream(bar);
			Object obj = null;
			try 
			{
				// An object of a class outside the accepted list fails with InvalidClassException,
				// an IOException, so it surfaces as the IO error below.
				ObjectInputStream ois = ObjectSerializationUtil.filteredInputStream(bin);
				obj = ois.readObject();
				ois.close();
			}
			catch (IOException e) 
			{
				throw new WorkflowException("Deserialization object IO error: " + ExceptionMsgUtil.getStacktrace(e));
			}
			catch (ClassNotFoundException e1) 
			{
				throw new WorkflowException("Deserialization object class not found error: " + ExceptionMsgUtil.getStacktrace(e1));
			}
			return obj;
		}
		else
		{
			return null;
		}
	}
	
}
