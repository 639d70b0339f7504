/*
 * Holds one row key as a string; ReturnField extends it to carry its key.
 */
package com.cydezo.bigtable.scan.bean;

public class RowKeyBean {
	private String rowKey;

	public String getRowKey() {
		return rowKey;
	}

	public void setRowKey(String rowKey) {
		this.rowKey = rowKey;
	}
}
