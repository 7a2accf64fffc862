/*
 * Wraps one SOJO JsonSerializer created per instance and delegates both directions to it.
 * serialize casts the result to String, and deserialize returns whatever object the library
 * builds.
 */
package com.norlador.intelliflow.util;

/**
 * Json序列化
 */
public class JsonSerializer {

	private net.sf.sojo.interchange.json.JsonSerializer serializer = null;
	
	
	public JsonSerializer() {
		super();
		this.serializer = new net.sf.sojo.interchange.json.JsonSerializer();
	}

	
	/**
	 * 将object对应的java对象转成json对象
	 * @param object
	 * @return
	 */
	public String  serialize(Object object) {
		return (String)this.serializer.serialize(object);
	}
	
	
	/**
	 * 将json对应的java象转成 object对象
	 * @param object
	 * @return
	 */
	public Object  deserialize(Object object) {
		return this.serializer.deserialize(object);
	}
	
}
