/*
 * Runs the command-line programs in process and checks their printed results, and their effect on
 * the tables, against the sample data loaded by LocalHBase.
 */
package com.cydezo.bigtable.scan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cydezo.bigtable.scan.api.CardholderTransScan;

public class ProgramsTest {

	public interface Main {
		void run() throws Throwable;
	}

	@BeforeClass
	public static void startHBase() throws Exception {
		LocalHBase.start();
	}

	/** Runs a program's main and returns what it printed. */
	public static synchronized String output(Main main) throws Throwable {
		// output swaps the process-wide System.out, so it is synchronized to keep concurrent
		// callers from capturing each other's text. The finally restores the stream even when main
		// throws, and the captured text is then echoed to the real output.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		System.out.print(text);
		return text;
	}

	@Test
	public void runInsertDataLoadsTheSampleRows() throws Throwable {
		// RunInsertData must report one passing test. Afterwards the account's data rows from 1 to
		// 8 December must number as many as InsertTest.DATES.
		String printed = output(() -> RunInsertData.main(null));
		assertTrue(printed, printed.contains("OK (1 test)"));
		assertEquals(InsertTest.DATES.length,
				CardholderTransScan.scanIndexData(InsertTest.ACCT_NOS[1], "20261201", "20261208", null, null).size());
	}

	@Test
	public void runTestScanPassesOnTheSampleData() throws Throwable {
		String printed = output(() -> RunTestScan.main(null));
		assertTrue(printed, printed.contains("OK (2 tests)"));
	}
}
