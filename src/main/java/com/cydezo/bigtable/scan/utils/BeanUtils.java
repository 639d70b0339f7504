/*
 * Maps an HBase Result onto a new bean by reflection, matching each cell's qualifier to a setter
 * name. Setters are looked up once per class and cached by class name, and names on both sides are
 * compared upper-cased, with underscores removed from qualifiers.
 */
package com.cydezo.bigtable.scan.utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.hbase.KeyValue;
import org.apache.hadoop.hbase.client.Result;

public class BeanUtils {

	private static Map setterCache = new HashMap();
	
	private static synchronized void cacheSetters(Class beanClass) {
		String className = beanClass.getName();
		if (setterCache.get(className) != null) {
			return;
		}
		Map setterMap = new HashMap();
		for (Method method : beanClass.getMethods()) {
			String methodName = method.getName();
			if (!methodName.startsWith("set"))
				continue;
			methodName = methodName.substring(3);
			// The key is the name after "set", upper-cased, so setAcctNo is stored as ACCTNO; one
			// Method is kept per key.
			setterMap.put(methodName.toUpperCase(), method);
		}

		setterCache.put(className, setterMap);
	}

	public static Object resultToBean(Result result, Class beanClass) throws Exception {
		if (setterCache.get(beanClass.getName()) == null) {
			cacheSetters(beanClass);
		}
		Map setters = (Map) setterCache.get(beanClass.getName());
		Object instance = beanClass.newInstance();
		// The row key goes through the same lookup as ROWKEY, so only a bean with a matching
		// setter receives it.
		invokeSetter(setters, instance, "rowKey", HbUtils.bytesToString(result
				.getRow()));
		for (KeyValue kv : result.raw()) {
			if (kv.getValue() != null) {
				invokeSetter(setters, instance, HbUtils.bytesToString(kv
						.getQualifier()), HbUtils.bytesToString(kv.getValue()));
			}
		}

		return instance;
	}

	private static void invokeSetter(Map setters, Object instance,
			String fieldName, String value) throws Exception {
		// For example, qualifier acct_no becomes ACCTNO; a name with no matching setter is
		// ignored, and each setter is invoked with the String value as its single argument.
		fieldName = StringUtils.replace(fieldName, "_", "").toUpperCase();
		Method setter;
		if ((setter = (Method) setters.get(fieldName)) == null)
			return;
		setter.invoke(instance, new Object[] { value });
	}
	
	/**
	 * True only when the whole string is one or more ASCII digits; an empty string gives false.
	 */
	public static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher isNum = pattern.matcher(str);
		if(!isNum.matches() ){
			return false;
		}
		return true;
	}
	
	public static void main(String[] args) {
		
	}
}
