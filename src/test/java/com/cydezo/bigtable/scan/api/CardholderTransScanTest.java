/*
 * Runs the scan API against the local HBase that LocalHBase fills with InsertTest's sample rows.
 * It checks which index and data rows come back for an account and date range, and how parsed
 * where lists and field lists narrow them. It also checks that the shared client survives
 * concurrent first use and that bad accounts, dates and operators are rejected. Expected results
 * are row keys built from InsertTest's account and transaction indexes, so they follow from that
 * sample data.
 */
package com.cydezo.bigtable.scan.api;

import static com.cydezo.bigtable.scan.test.InsertTest.ACCT_NOS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cydezo.bigtable.scan.bean.ReturnField;
import com.cydezo.bigtable.scan.bean.WhereBean;
import com.cydezo.bigtable.scan.exception.AcctNoFormatException;
import com.cydezo.bigtable.scan.exception.InvalidQueryException;
import com.cydezo.bigtable.scan.exception.UnsupportedOperatorException;
import com.cydezo.bigtable.scan.test.InsertTest;
import com.cydezo.bigtable.scan.test.LocalHBase;
import com.cydezo.bigtable.scan.utils.ParseWhereUtils;

public class CardholderTransScanTest {

	/**
	 * LocalHBase.start returns at once after its first call, so each test class can call it and
	 * the cluster and its rows are still built only once per JVM.
	 */
	@BeforeClass
	public static void startHBase() throws Exception {
		LocalHBase.start();
	}

	/**
	 * Sorts the keys so assertions do not depend on the order rows come back in. The lists from
	 * indexKeys are built in transaction order, which matches this sorted order only while
	 * indexRowKey sorts by transaction number.
	 */
	private static List<String> keys(List rows) {
		List<String> keys = new ArrayList<String>();
		for (Object row : rows) {
			keys.add(((ReturnField) row).getRowKey());
		}
		Collections.sort(keys);
		return keys;
	}

	private static List<String> indexKeys(int acct, int... transactions) {
		List<String> keys = new ArrayList<String>();
		for (int i : transactions) {
			keys.add(InsertTest.indexRowKey(acct, i));
		}
		return keys;
	}

	/** ACCT_NOS[0] is a prefix of ACCT_NOS[1], whose rows must not come back. */
	@Test
	public void scanIndexReturnsOnlyTheAccountsIndexRowsWithTheEndDateIncluded() throws Exception {
		List rows = CardholderTransScan.scanIndex(ACCT_NOS[0], "20261203", "20261208", null, null);
		assertEquals(indexKeys(0, 1, 2, 3), keys(rows));
		// The earliest transaction from 3 to 8 December is number 1, so the first returned row is
		// expected to carry CHNLS[1].
		assertEquals(InsertTest.CHNLS[1], ((ReturnField) rows.get(0)).getTransChnl());
	}

	@Test
	public void scanIndexDataReturnsTheDataRows() throws Exception {
		List rows = CardholderTransScan.scanIndexData(ACCT_NOS[2], "20261201", "20261203", null, null);
		assertEquals(2, rows.size());
		ReturnField first = (ReturnField) rows.get(0);
		assertEquals(InsertTest.transId(2, 0), first.getRowKey());
		assertEquals(InsertTest.AMOUNTS[0], first.getTransAt());
		assertEquals(ACCT_NOS[2], first.getPriAcctNoConv());
	}

	@Test
	public void whereListNarrowsTheRows() throws Exception {
		List where = ParseWhereUtils.parseWhere("trans_chnl = 07");
		// With channels 07 08 01 07, only transactions 0 and 3 match, and the data scan must agree
		// with two rows.
		assertEquals(indexKeys(0, 0, 3), keys(CardholderTransScan.scanIndex(ACCT_NOS[0], "20261201", "20261208", where, null)));
		assertEquals(2, CardholderTransScan.scanIndexData(ACCT_NOS[0], "20261201", "20261208", where, null).size());
	}

	@Test
	public void notInGreaterOrEqualAndNotEqualReachTheirFilters() throws Exception {
		// channels 07 08 01 07, amounts "100" "250" "1000" "50" (compared as text), mchnt_tp 5411 5812 5411 4111
		Object[][] cases = { { "trans_chnl NOT IN (07, 08)", new int[] { 2 } }, { "trans_chnl not in (07)", new int[] { 1, 2 } },
				{ "trans_at >= 250", new int[] { 1, 3 } }, { "mchnt_tp != 5411", new int[] { 1, 3 } } };
		for (Object[] where : cases) {
			// Each case is parsed and scanned over 1 to 8 December. Compared as text, trans_at >=
			// 250 keeps "250" and "50" but not "1000", because '1' sorts below '2'. That leaves
			// transactions 1 and 3.
			List rows = CardholderTransScan.scanIndex(ACCT_NOS[0], "20261201", "20261208", ParseWhereUtils.parseWhere((String) where[0]), null);
			assertEquals((String) where[0], indexKeys(0, (int[]) where[1]), keys(rows));
		}
	}

	@Test
	public void scanIndexDataReturnsOnlyTheRequestedFields() throws Exception {
		// Asking only for trans_at still fills the row key, and unrequested fields stay null; a
		// null field list fills them all.
		ReturnField some = (ReturnField) CardholderTransScan.scanIndexData(ACCT_NOS[1], "20261205", "20261205", null, "trans_at").get(0);
		assertEquals(InsertTest.AMOUNTS[2], some.getTransAt());
		assertEquals(InsertTest.transId(1, 2), some.getRowKey());
		assertEquals(null, some.getTransChnl());
		assertEquals(null, some.getSettleDt());
		ReturnField all = (ReturnField) CardholderTransScan.scanIndexData(ACCT_NOS[1], "20261205", "20261205", null, null).get(0);
		assertEquals(InsertTest.CHNLS[2], all.getTransChnl());
		assertEquals(InsertTest.DATES[2], all.getSettleDt());
	}

	/** Threads that find the client while the first caller still builds it must get a ready one. */
	@Test
	public void concurrentFirstCallsAllGetAReadyClient() throws Exception {
		// Clearing the private static instance through reflection makes the next scan the first
		// use of ScanClient again, even though earlier tests already built it.
		Field instance = ScanClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null); // back to first use
		// All eight threads block at the barrier and then call scanIndex together, so several of
		// them meet the unbuilt client at the same moment.
		final CyclicBarrier start = new CyclicBarrier(8);
		final List<Object> sizes = Collections.synchronizedList(new ArrayList<Object>());
		Thread[] threads = new Thread[8];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread() {
				public void run() {
					try {
						start.await();
						sizes.add(CardholderTransScan.scanIndex(ACCT_NOS[2], "20261201", "20261208", null, null).size());
					} catch (Exception e) {
						// An exception is stored in place of a size, so it makes the final
						// equality fail instead of being lost inside the thread.
						sizes.add(e);
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		// Account 2 has four index rows from 1 to 8 December, so every thread must report 4. Since
		// all entries are equal, the order in which threads finished does not matter.
		assertEquals(Collections.nCopies(8, 4), sizes);
	}

	@Test
	public void invalidQueriesAreRejected() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar day = Calendar.getInstance();
		// future is two days after today. The later steps turn the same calendar into today minus
		// three years and two days, just beyond three years back.
		day.add(Calendar.DAY_OF_MONTH, 2);
		String future = format.format(day.getTime());
		day.add(Calendar.YEAR, -3);
		day.add(Calendar.DAY_OF_MONTH, -4);
		String overThreeYears = format.format(day.getTime());
		try {
			CardholderTransScan.scanIndex("6222a", "20261201", "20261208", null, null);
			fail("non-numeric account");
		} catch (AcctNoFormatException expected) {
		}
		// Each range must raise InvalidQueryException: a non-date start, a malformed end, a start
		// after its end, a range in the future, and a start older than three years.
		String[][] dates = { { "dec01", "20261208" }, { "20261201", "2026x208" }, { "20261208", "20261201" },
				{ future, future }, { overThreeYears, "20261208" } };
		for (String[] range : dates) {
			try {
				CardholderTransScan.scanIndexData(ACCT_NOS[0], range[0], range[1], null, null);
				fail("accepted " + range[0] + " - " + range[1]);
			} catch (InvalidQueryException expected) {
			}
		}
		// A hand-built WhereBean carrying LIKE must be rejected with UnsupportedOperatorException.
		List like = Collections.singletonList(new WhereBean("LIKE", "trans_chnl", false, null, "07"));
		try {
			CardholderTransScan.scanIndex(ACCT_NOS[0], "20261201", "20261208", like, null);
			fail("LIKE");
		} catch (UnsupportedOperatorException expected) {
		}
	}
}
