/*
 * Checks CardholderTransScan results against the InsertTest sample rows for account 1.
 */
package com.cydezo.bigtable.scan.test;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

import com.cydezo.bigtable.scan.api.CardholderTransScan;
import com.cydezo.bigtable.scan.bean.ReturnField;
import com.cydezo.bigtable.scan.utils.ParseWhereUtils;

/**
 * Scans the rows that InsertTest writes (run RunInsertData first); RunTestScan hands this class
 * to JUnit4TestAdapter.
 */
public class ScanTest {

	@Test
	public void scanIndex() throws IOException {
		// Dates 20261203 to 20261205 should return the rows for dates 1 and 2 in date order, so
		// both bounds count as inclusive, and no row of account 0, whose number is a prefix of
		// account 1's, appears.
		List rows = CardholderTransScan.scanIndex(InsertTest.ACCT_NOS[1], "20261203", "20261205", null, null);
		assertEquals(2, rows.size());
		assertEquals(InsertTest.indexRowKey(1, 1), ((ReturnField) rows.get(0)).getRowKey());
		assertEquals(InsertTest.indexRowKey(1, 2), ((ReturnField) rows.get(1)).getRowKey());
	}

	@Test
	public void scanIndexData() throws IOException {
		// Over all four dates only index 1 has merchant type 5812, so one row is expected: id
		// 2026120311, amount 250, settle date 20261203.
		List rows = CardholderTransScan.scanIndexData(InsertTest.ACCT_NOS[1], "20261201", "20261208",
				ParseWhereUtils.parseWhere("mchnt_tp = 5812"), null);
		assertEquals(1, rows.size());
		ReturnField row = (ReturnField) rows.get(0);
		assertEquals(InsertTest.transId(1, 1), row.getRowKey());
		assertEquals(InsertTest.AMOUNTS[1], row.getTransAt());
		assertEquals(InsertTest.DATES[1], row.getSettleDt());
	}
}
