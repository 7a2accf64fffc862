package com.norlador.intelliflow.flowmodel.xml;

import java.io.Serializable;

/**
 * One entry of BizAdapterSet, holding a single BizAdapter. A new item holds null.
 */
public class BizAdapterSetItem implements Serializable {

	private static final long serialVersionUID = 1693703214115835609L;

	private BizAdapter bizAdapter;

	public BizAdapterSetItem() {
		super();
	}

	/**
	 * @return the value of field 'BizAdapter'.
	 */
	public BizAdapter getBizAdapter() {
		return this.bizAdapter;
	}

	/**
	 * @param bizAdapter
	 *            the value of field 'bizAdapter'.
	 */
	public void setBizAdapter(final BizAdapter bizAdapter) {
		this.bizAdapter = bizAdapter;
	}

}
