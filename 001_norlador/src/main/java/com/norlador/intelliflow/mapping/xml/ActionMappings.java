/*
 * Castor-bound XML root that holds the ActionMapping entries of one package, template and version
 * pair, with a schema version that defaults to "1.0". The entries live in a Vector that the add,
 * get, set, remove and enumerate methods all share, and insertion order is kept. Main and sub
 * version each carry a flag that the setter raises and the delete method clears, so an explicitly
 * set 0 can be told apart from an unset value.
 */
package com.norlador.intelliflow.mapping.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class ActionMappings implements Serializable {
	
	private static final long serialVersionUID = 3794021582603959655L;
	private String schemaVersion = "1.0";
	private String packageId;
	private String templateId;
	private int mainVersion = 0;
	/**
	 * True only after setMainVersion is called. deleteMainVersion clears the flag but leaves
	 * mainVersion unchanged, so getMainVersion still returns the last number set.
	 */
	private boolean mainVersionSet;
	private int subVersion = 0;
	private boolean subVersionSet;
	/**
	 * A raw Vector; this class's methods only ever add ActionMapping values, which is what lets
	 * the casts in the getters and removeActionMappingAt succeed.
	 */
	private Vector actionMappings;

	public ActionMappings() {
		super();
		this.setSchemaVersion("1.0");
		this.actionMappings = new Vector();
	}

	public void addActionMapping(com.norlador.intelliflow.mapping.xml.ActionMapping vActionMapping) throws IndexOutOfBoundsException {
		this.actionMappings.addElement(vActionMapping);
	}

	public void addActionMapping(int index, com.norlador.intelliflow.mapping.xml.ActionMapping vActionMapping) throws IndexOutOfBoundsException {
		this.actionMappings.add(index, vActionMapping);
	}

	public void deleteMainVersion() {
		this.mainVersionSet = false;
	}

	public void deleteSubVersion() {
		this.subVersionSet = false;
	}

	public Enumeration enumerateActionMapping() {
		return this.actionMappings.elements();
	}

	/**
	 * Checks the range here so the message names this method. With 3 entries, index 3 fails with
	 * range [0..2]; with no entries the range reads [0..-1].
	 */
	public com.norlador.intelliflow.mapping.xml.ActionMapping getActionMapping(int index) throws IndexOutOfBoundsException {
		if (index < 0 || index >= this.actionMappings.size()) {
			throw new IndexOutOfBoundsException("getActionMapping: Index value '" + index + "' not in range [0.." + (this.actionMappings.size() - 1) + "]");
		}
		return (com.norlador.intelliflow.mapping.xml.ActionMapping) this.actionMappings.get(index);
	}

	/**
	 * Passing a zero-length array makes toArray allocate one of the right size, so the caller gets
	 * a snapshot that later adds or removes do not change.
	 */
	public com.norlador.intelliflow.mapping.xml.ActionMapping[] getActionMapping() {
		com.norlador.intelliflow.mapping.xml.ActionMapping[] array = new com.norlador.intelliflow.mapping.xml.ActionMapping[0];
		return (com.norlador.intelliflow.mapping.xml.ActionMapping[]) this.actionMappings.toArray(array);
	}

	public int getActionMappingCount() {
		return this.actionMappings.size();
	}

	public int getMainVersion() {
		return this.mainVersion;
	}

	public String getPackageId() {
		return this.packageId;
	}

	public String getSchemaVersion() {
		return this.schemaVersion;
	}

	public int getSubVersion() {
		return this.subVersion;
	}

	public String getTemplateId() {
		return this.templateId;
	}

	public boolean hasMainVersion() {
		return this.mainVersionSet;
	}

	public boolean hasSubVersion() {
		return this.subVersionSet;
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

	/**
	 * Removes the first equal entry. ActionMapping does not override equals, so only the same
	 * instance matches; any other object returns false.
	 */
	public boolean removeActionMapping(com.norlador.intelliflow.mapping.xml.ActionMapping vActionMapping) {
		return this.actionMappings.remove(vActionMapping);
	}

	/**
	 * Unlike the indexed getter and setter, this relies on Vector's own bounds check, so a bad
	 * index throws ArrayIndexOutOfBoundsException without this class's message.
	 */
	public com.norlador.intelliflow.mapping.xml.ActionMapping removeActionMappingAt(int index) {
		return (com.norlador.intelliflow.mapping.xml.ActionMapping) this.actionMappings.remove(index);
	}

	public void removeAllActionMapping() {
		this.actionMappings.clear();
	}

	public void setActionMapping(int index, com.norlador.intelliflow.mapping.xml.ActionMapping vActionMapping) throws IndexOutOfBoundsException {
		if (index < 0 || index >= this.actionMappings.size()) {
			throw new IndexOutOfBoundsException("setActionMapping: Index value '" + index + "' not in range [0.." + (this.actionMappings.size() - 1) + "]");
		}
		this.actionMappings.set(index, vActionMapping);
	}

	/**
	 * Clears the list and then copies each element, so the array itself is not kept. A null array
	 * throws NullPointerException after the list has already been emptied.
	 */
	public void setActionMapping(com.norlador.intelliflow.mapping.xml.ActionMapping[] vActionMappingArray) {
		this.actionMappings.clear();
		for (int i = 0; i < vActionMappingArray.length; i++) {
			this.actionMappings.add(vActionMappingArray[i]);
		}
	}

	/**
	 * Also marks the value as present; for example, setMainVersion(0) makes hasMainVersion true
	 * even though 0 is the default.
	 */
	public void setMainVersion(int mainVersion) {
		this.mainVersion = mainVersion;
		this.mainVersionSet = true;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setSchemaVersion(String schemaVersion) {
		this.schemaVersion = schemaVersion;
	}

	public void setSubVersion(int subVersion) {
		this.subVersion = subVersion;
		this.subVersionSet = true;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public static com.norlador.intelliflow.mapping.xml.ActionMappings unmarshal(Reader reader) throws MarshalException, ValidationException {
		return (com.norlador.intelliflow.mapping.xml.ActionMappings) Unmarshaller.unmarshal(com.norlador.intelliflow.mapping.xml.ActionMappings.class, reader);
	}

	public void validate() throws ValidationException {
		Validator validator = new Validator();
		validator.validate(this);
	}
}
