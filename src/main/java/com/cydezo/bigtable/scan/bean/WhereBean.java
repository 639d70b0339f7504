/*
 * Holds one where-condition: an optional joining word, an operator, a lower-cased field name and
 * either one value or an array of values, with isMultipleValueIsValue telling which of the two
 * applies.
 */
package com.cydezo.bigtable.scan.bean;

import org.apache.commons.lang.StringUtils;

public class WhereBean {
	private String where;// 连接,可为空
	private String op;//操作符号
	private String field;//操作字段
	private Boolean isMultipleValueIsValue=false;//是否多个值//默认为false
	private String[] values;//默认为null
	private String value;//值

	
	public WhereBean( ) {}
	
	/**
	 * Upper-cases a non-blank op and lower-cases the field, so ("in", "MCHNT_TP", ...) stores op
	 * IN and field mchnt_tp; fieldName must not be null or toLowerCase throws, and where is left
	 * unset.
	 */
	public WhereBean(String op,String fieldName,Boolean isMultipleValueIsValue,String[] values,String value) {
		if(StringUtils.isNotBlank(op)){
			op=op.toUpperCase();
		}
		this.op=op;
		this.field = fieldName.toLowerCase();
		this.isMultipleValueIsValue = isMultipleValueIsValue;
		this.values = values;
		this.value=value;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getOp() {
		// setOp stores the op unchanged, so the upper-casing is repeated here and written back to
		// the field.
		if(StringUtils.isNotBlank(op)){
			op=op.toUpperCase();
		}
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	

	public String getField() {
		return field;
	}

	public void setField(String fieldName) {
		this.field = fieldName.toLowerCase();
	}

	public Boolean getIsMultipleValueIsValue() {
		return isMultipleValueIsValue;
	}

	public void setIsMultipleValueIsValue(Boolean isMultipleValueIsValue) {
		this.isMultipleValueIsValue = isMultipleValueIsValue;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
