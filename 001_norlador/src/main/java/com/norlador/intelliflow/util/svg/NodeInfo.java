package com.norlador.intelliflow.util.svg;

/**
 * Node information: the common description (handle, kind code, id, name) SvgExporter makes of
 * every kind of flow node.
 * <p>kind is the node kind code that SvgExporter.toNodeInfo assigns; subKind is set only for
 * subflow nodes (1 local, otherwise remote).
 */
public class NodeInfo {

	private String handle;
	private int kind;
	private int subKind;
	private String id;
	private String name;

	public String getHandle() {
		return handle;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getSubKind() {
		return subKind;
	}

	public void setSubKind(int subKind) {
		this.subKind = subKind;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
