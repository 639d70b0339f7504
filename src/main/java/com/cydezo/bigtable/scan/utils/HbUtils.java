/*
 * Converts HBase Result rows into beans or String maps, decoding bytes as UTF-8 text, and builds a
 * java command line for the scan benchmark.
 */
package com.cydezo.bigtable.scan.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.hadoop.hbase.KeyValue;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;

public class HbUtils {

	/**
	 * Returns null if conversion throws; the exception is only printed.
	 */
	public static Object toBean(Result r, Class clazz){
		Object result = null;
		try {
			result = BeanUtils.resultToBean(r, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	} 
	
	public static Map toMap(Result r){
		Map result = new HashMap();
		result.put("rowKey", bytesToString(r.getRow()));
		for (KeyValue kv : r.raw()) {
			// Keys are qualifiers alone, so a qualifier present in two families keeps whichever
			// cell comes later.
			result.put(bytesToString(kv.getQualifier()), bytesToString(kv.getValue()));
		}
		return result;
	}
	
	public static Map toFamilyMap(Result r, String family, String[] qualifiers){
		Map result = new HashMap();
		result.put("rowKey", bytesToString(r.getRow()));
		for (String qualifier : qualifiers) {
			byte[] value = r.getValue(Bytes.toBytes(family), Bytes.toBytes(qualifier));
			// Missing or empty values become null, so every requested qualifier still appears as a
			// key.
			result.put(qualifier, value != null && value.length > 0 ? Bytes.toString(value) : null);
		}

		return result;
	}
	
	public static String bytesToString(byte[] bytes){
		if(bytes !=null){
			return Bytes.toString(bytes);
		}
		return null;
	}
	
	public static void main(String[] args) {
		String libPath ="./lib";
		String binPath = "./bin ";
		String mainCls = "com.cydezo.bigtable.scan.test.thread.RunScanMain";
		StringBuilder sb = new StringBuilder();
		sb.append("java -server -Xms512m -Xmx2048m -cp ");
		File libDir = new File(libPath);
		for( String s:libDir.list()){
			sb.append(libPath).append("/").append(s).append(":");
		}
		// binPath ends with a space that separates the classpath from the class name, e.g. -cp
		// ./lib/a.jar:./bin com.cydezo.bigtable.scan.test.thread.RunScanMain.
		sb.append(binPath).append(mainCls);
		System.out.println(sb.toString());
				
	}

}
