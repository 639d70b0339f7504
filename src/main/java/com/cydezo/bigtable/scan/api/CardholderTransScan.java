/*
 * Static facade over the ScanClient singleton that passes the account, the yyyyMMdd date range,
 * the conditions and the extra fields straight through to an index-only scan or an index-and-data
 * scan. ScanClient reads the two table names when it opens the tables.
 */
package com.cydezo.bigtable.scan.api;

import java.io.IOException;
import java.util.List;

public class CardholderTransScan {

    public static String transTableName = "tbl_common_his_trans"; 
    public static String indexTableName = "tbl_common_his_trans_card_index";
    
  	public static List scanIndex(String acctNo, String beginDate, String endDate, List whereList, String fields) throws IOException {
		return ScanClient.getInstance().queryIndexOnly(acctNo, beginDate, endDate, whereList, fields);
	}
    
	public static List scanIndexData(String acctNo, String beginDate, String endDate, List whereList, String fields) throws IOException {
		return ScanClient.getInstance().queryIndexAndData(acctNo, beginDate, endDate, whereList, fields);
	}
}
