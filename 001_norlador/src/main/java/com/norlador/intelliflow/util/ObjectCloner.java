/*
 * Deep-copies an object by writing it with Java serialization into an in-memory byte array and
 * reading it back, so the copy shares no objects reachable through serialized fields. A null input
 * returns null. A non-serializable member or a class that cannot be resolved is rethrown as
 * WorkflowException carrying the stack trace.
 */
package com.norlador.intelliflow.util;

import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * The object clone
 */
public class ObjectCloner 
{

	/**
	 * 通过序列化实现对象的克隆
	 * @param obj 原始对象
	 * @return 克隆后 的对象
	 * @throws WorkflowException 克隆对象时出现异常
	 */
  public static Object clone(Object obj) throws WorkflowException
  {
  	if(obj != null)
  	{
  		Object st = null;
  		ByteArrayOutputStream bos = null;
  		ByteArrayInputStream bin = null;
  		ObjectOutputStream oos = null;
  		ObjectInputStream ois = null;
  		try 
  		{
  			bos = new ByteArrayOutputStream(1024);
  			oos = new ObjectOutputStream(bos);
  			oos.writeObject(obj);
  			oos.flush();
  			oos.close();
  			bos.close();
  			// ByteArrayOutputStream keeps its contents after close, so reading the bytes after
  			// closing is valid.
  			byte[] ostr = bos.toByteArray();
  			bin = new ByteArrayInputStream(ostr);
  			ois = new ObjectInputStream(bin);
  			st = ois.readObject();
  			ois.close();
  			return st;
  		}
  		catch (IOException e) 
  		{
  			throw new WorkflowException("克隆对象时出错，详细描述：" + ExceptionMsgUtil.getStacktrace(e));
  		}
  		catch (ClassNotFoundException e1) 
  		{
  			throw new WorkflowException("克隆对象时出错，详细描述：" + ExceptionMsgUtil.getStacktrace(e1));
  		}
  		finally
  		{
  			bos = null;
  			bin = null;
  			oos = null;
  			ois = null;
  		}
  	}
  	else
  	{
  		return null;
  	}
  }
  
  public static void main(String[] args) 
  {
    try 
    {
      // Date is serializable, so this prints a copy equal to the current time.
      System.out.println(ObjectCloner.clone(new Date()));
    }
    catch (WorkflowException e) 
    {
    	e.printStackTrace();
    }
  }
  
}
