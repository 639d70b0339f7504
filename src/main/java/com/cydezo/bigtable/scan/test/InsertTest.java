/*
 * Creates the index and data tables when absent, each with the single family d, then writes 12
 * sample transactions, one per account and date pair, into both. Each pass writes the index row,
 * then the data row keyed by the transaction id, then reads both back and asserts they landed.
 */
package com.cydezo.bigtable.scan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HBaseAdmin;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;
import org.junit.Test;

import com.cydezo.bigtable.scan.api.CardholderTransScan;

/**
 * 写入样例交易数据：索引表行键 卡号,交易日期,交易流水号，数据表行键 交易流水号。
 * RunInsertData hands this class to JUnit4TestAdapter; puts overwrite, so it may run again.
 */
public class InsertTest {
	/** The second account number starts with the first. */
	public static final String[] ACCT_NOS = { "6222021001112222", "62220210011122223", "6228480011113333" };
	/**
	 * DATES, CHNLS, AMOUNTS and MCHNT_TPS are parallel by index i; the loop runs over
	 * DATES.length, so the other three need at least as many entries.
	 */
	public static final String[] DATES = { "20261201", "20261203", "20261205", "20261208" };
	public static final String[] CHNLS = { "07", "08", "01", "07" };
	public static final String[] AMOUNTS = { "100", "250", "1000", "50" };
	public static final String[] MCHNT_TPS = { "5411", "5812", "5411", "4111" };

	private static final byte[] FAMILY = Bytes.toBytes("d");

	/** 交易流水号：交易日期 + 卡号序号 + 交易序号 */
	public static String transId(int acct, int i) {
		// E.g. transId(1, 2) is 20261205 + 1 + 2 = 2026120512; ids stay distinct here since the
		// date fixes i and acct is one digit.
		return DATES[i] + acct + i;
	}

	/**
	 * E.g. indexRowKey(1, 2) is 62220210011122223,20261205,2026120512, three comma-separated
	 * parts.
	 */
	public static String indexRowKey(int acct, int i) {
		return ACCT_NOS[acct] + "," + DATES[i] + "," + transId(acct, i);
	}

	@Test
	public void insertSampleData() throws IOException {
		Configuration conf = HBaseConfiguration.create();
		HBaseAdmin admin = new HBaseAdmin(conf);
		try {
			createTable(admin, CardholderTransScan.indexTableName);
			createTable(admin, CardholderTransScan.transTableName);
		} finally {
			admin.close();
		}
		HTable indexTable = new HTable(conf, CardholderTransScan.indexTableName);
		HTable dataTable = new HTable(conf, CardholderTransScan.transTableName);
		try {
			for (int a = 0; a < ACCT_NOS.length; a++) {
				for (int i = 0; i < DATES.length; i++) {
					// Index rows copy only channel, amount and merchant type from the transaction.
					Put index = new Put(Bytes.toBytes(indexRowKey(a, i)));
					add(index, "trans_chnl", CHNLS[i]);
					add(index, "trans_at", AMOUNTS[i]);
					add(index, "mchnt_tp", MCHNT_TPS[i]);
					indexTable.put(index);

					Put data = new Put(Bytes.toBytes(transId(a, i)));
					add(data, "trans_id", transId(a, i));
					add(data, "pri_acct_no_conv", ACCT_NOS[a]);
					add(data, "trans_at", AMOUNTS[i]);
					add(data, "trans_curr_cd", "156");
					add(data, "trans_chnl", CHNLS[i]);
					add(data, "mchnt_cd", "89831004899000" + i);
					add(data, "mchnt_tp", MCHNT_TPS[i]);
					// For i = 2 this stores 1205 and time 102000; the merchant code is the fixed
					// prefix followed by i.
					add(data, "loc_trans_dt", DATES[i].substring(4));
					add(data, "loc_trans_tm", "10" + i + "000");
					add(data, "settle_dt", DATES[i]);
					dataTable.put(data);

					// Read-back checks run per row, so a failure stops the test at the first pair
					// that did not persist.
					assertTrue(indexTable.exists(new Get(Bytes.toBytes(indexRowKey(a, i)))));
					byte[] at = dataTable.get(new Get(Bytes.toBytes(transId(a, i)))).getValue(FAMILY, Bytes.toBytes("trans_at"));
					assertEquals(AMOUNTS[i], Bytes.toString(at));
				}
			}
		} finally {
			indexTable.close();
			dataTable.close();
		}
	}

	private static void createTable(HBaseAdmin admin, String name) throws IOException {
		// An existing table is reused as it is, whatever families it already has.
		if (!admin.tableExists(name)) {
			HTableDescriptor desc = new HTableDescriptor(TableName.valueOf(name));
			desc.addFamily(new HColumnDescriptor(FAMILY));
			admin.createTable(desc);
		}
	}

	private static void add(Put put, String qualifier, String value) {
		put.addColumn(FAMILY, Bytes.toBytes(qualifier), Bytes.toBytes(value));
	}
}
