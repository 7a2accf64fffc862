/*
 * Represents one data value for Castor XML binding as a text content string, an integer kind with
 * a presence flag, and five typed payload fields for list, map, object, record and simple data.
 * Each payload setter stores its value in its own field and also records it as the current choice,
 * so getChoiceValue returns whichever payload was set last. The constructor sets content to an
 * empty string before any setter runs.
 */
package com.norlador.intelliflow.flowmodel.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class DataObjectType implements Serializable {
	
	private static final long serialVersionUID = -6651451557851318024L;
	
	/**
	 * Starts as an empty string and is set to one again by the constructor, so content is null
	 * only after setContent(null).
	 */
	private String content = "";

	private int kind;

	private boolean kindSet;

	private ListData listData;

	private MapData mapData;

	private ObjectData objectData;

	private RecordData recordData;

	private SimpleData simpleData;

	/**
	 * Tracks the last payload set; earlier payload fields are not cleared, so after setListData(a)
	 * then setMapData(b), getListData still returns a while getChoiceValue returns b.
	 */
	private Object _choiceValue;

	public DataObjectType() {
		

		setContent("");
	}

	public void deleteKind() {
		this.kindSet = false;
	}

	public Object getChoiceValue() {
		return this._choiceValue;
	}

	public String getContent() {
		return this.content;
	}

	public int getKind() {
		return this.kind;
	}

	public ListData getListData() {
		return this.listData;
	}

	public MapData getMapData() {
		return this.mapData;
	}

	public ObjectData getObjectData() {
		return this.objectData;
	}

	public RecordData getRecordData() {
		return this.recordData;
	}

	public SimpleData getSimpleData() {
		return this.simpleData;
	}

	public boolean hasKind() {
		return this.kindSet;
	}

	public boolean isValid() {
		try {
			this.validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(Writer out) throws MarshalException, ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(ContentHandler handler) throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setKind(int kind) {
		this.kind = kind;
		this.kindSet = true;
	}

	/**
	 * Passing null also clears the choice value, even if another payload field is still set.
	 */
	public void setListData(ListData listData) {
		this.listData = listData;
		this._choiceValue = listData;
	}

	public void setMapData(MapData mapData) {
		this.mapData = mapData;
		this._choiceValue = mapData;
	}

	public void setObjectData(ObjectData objectData) {
		this.objectData = objectData;
		this._choiceValue = objectData;
	}

	public void setRecordData(RecordData recordData) {
		this.recordData = recordData;
		this._choiceValue = recordData;
	}

	public void setSimpleData(SimpleData simpleData) {
		this.simpleData = simpleData;
		this._choiceValue = simpleData;
	}

	public static DataObjectType unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (DataObjectType) Unmarshaller.unmarshal(DataObjectType.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}

}
