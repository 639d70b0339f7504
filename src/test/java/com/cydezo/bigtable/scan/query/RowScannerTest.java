/*
 * Tests the two row scanners directly against the local index and data tables. BaseScanner returns
 * the index rows themselves, while DelimitedRowScanner, given both tables, returns the data row
 * that an index row leads to. Each scan is narrowed to one index row. The result maps hold a
 * rowKey entry plus the requested columns, or every column when none are added.
 */
package com.cydezo.bigtable.scan.query;

import static com.cydezo.bigtable.scan.test.InsertTest.indexRowKey;
import static com.cydezo.bigtable.scan.test.InsertTest.transId;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.HTable;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cydezo.bigtable.scan.api.CardholderTransScan;
import com.cydezo.bigtable.scan.test.LocalHBase;

public class RowScannerTest {
	/**
	 * Both tables are opened once for the class on the table names CardholderTransScan uses, and
	 * closed after all tests.
	 */
	private static HTable indexTable;
	private static HTable dataTable;

	@BeforeClass
	public static void openTables() throws Exception {
		LocalHBase.start();
		Configuration conf = HBaseConfiguration.create();
		indexTable = new HTable(conf, CardholderTransScan.indexTableName);
		dataTable = new HTable(conf, CardholderTransScan.transTableName);
	}

	@AfterClass
	public static void closeTables() throws Exception {
		indexTable.close();
		dataTable.close();
	}

	/** Scans the third account's index row of 3 December. */
	private static Map onlyRow(BaseScanner scanner, String column) throws Exception {
		// HBase treats the stop row as exclusive, so starting at transaction 1 and stopping at
		// transaction 2 of account 2 yields exactly one row.
		scanner.setStartRow(indexRowKey(2, 1));
		scanner.setStopRow(indexRowKey(2, 2));
		// With no column added, the scanner returns every column of the row.
		if (column != null) {
			scanner.addColumn("d", column);
		}
		List rows = scanner.scanRows();
		assertEquals(1, rows.size());
		return (Map) rows.get(0);
	}

	private static DelimitedRowScanner dataScanner() {
		DelimitedRowScanner scanner = new DelimitedRowScanner(indexTable, dataTable);
		scanner.configureKey(",", 3);
		return scanner;
	}

	@Test
	public void baseScannerRowsHoldTheAddedColumnsOrAll() throws Exception {
		Map some = onlyRow(new BaseScanner(indexTable), "trans_at");
		assertEquals(new HashSet(Arrays.asList("rowKey", "trans_at")), some.keySet());
		assertEquals(indexRowKey(2, 1), some.get("rowKey"));
		assertEquals("250", some.get("trans_at"));
		Map all = onlyRow(new BaseScanner(indexTable), null);
		assertEquals(new HashSet(Arrays.asList("rowKey", "trans_at", "trans_chnl", "mchnt_tp")), all.keySet());
	}

	@Test
	public void delimitedRowScannerFetchesTheDataRowWithTheAddedColumnsOrAll() throws Exception {
		Map some = onlyRow(dataScanner(), "mchnt_tp");
		assertEquals(new HashSet(Arrays.asList("rowKey", "mchnt_tp")), some.keySet());
		// The row key is the data row's transaction id, not the index key that was scanned, which
		// shows the data row was fetched.
		assertEquals(transId(2, 1), some.get("rowKey"));
		assertEquals("5812", some.get("mchnt_tp"));
		Map all = onlyRow(dataScanner(), null);
		assertEquals(11, all.size());
		assertEquals(transId(2, 1), all.get("trans_id"));
	}
}
