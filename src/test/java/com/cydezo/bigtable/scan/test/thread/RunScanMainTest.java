/*
 * Tests the multi-threaded scan driver: RunScanMain reading a properties file, QueryDispatcher
 * sharing drawn accounts among threads, RandomReadFileRecord drawing accounts from a text file,
 * and BoundedCounter limiting how many holders run at once. The checks read the lines the code
 * prints, using regular expressions to pick out the acctNO and size fields.
 */
package com.cydezo.bigtable.scan.test.thread;

import static com.cydezo.bigtable.scan.test.InsertTest.ACCT_NOS;
import static com.cydezo.bigtable.scan.test.ProgramsTest.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.HTable;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cydezo.bigtable.scan.api.CardholderTransScan;
import com.cydezo.bigtable.scan.api.IndexScanner;
import com.cydezo.bigtable.scan.test.LocalHBase;
import com.cydezo.bigtable.scan.utils.BoundedCounter;
import com.cydezo.bigtable.scan.utils.RandomReadFileRecord;

public class RunScanMainTest {
	/**
	 * An account with no sample rows, listed between two accounts that have them, so every query
	 * on it must report size 0.
	 */
	private static final String NO_ROWS = "6222000000000001";
	private static File dir = new File("target/run-scan-main");
	private static File accounts = new File(dir, "acctNos.txt");

	@BeforeClass
	public static void startHBase() throws Exception {
		LocalHBase.start();
		// The account file is written once per class and is read by the first two tests.
		dir.mkdirs();
		write(accounts, ACCT_NOS[0] + "\n" + NO_ROWS + "\n" + ACCT_NOS[2] + "\n");
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * Collects the first group of each match and sorts the result. Duplicates are kept, so lists
	 * compare how many times each account appears, not only which accounts appear.
	 */
	private static List<String> sorted(Matcher matcher) {
		List<String> found = new ArrayList<String>();
		while (matcher.find()) {
			found.add(matcher.group(1));
		}
		Collections.sort(found);
		return found;
	}

	@Test
	public void runScanMainRunsQueryNumberQueriesOnTheAccountFile() throws Throwable {
		File settings = new File(dir, "scanApi.properties");
		write(settings, "indexTable=" + CardholderTransScan.indexTableName + "\ndataTable=" + CardholderTransScan.transTableName
				+ "\ndataFilePath=" + accounts.getPath() + "\nthreadNum=3\nstartDate=20261203\nendDate=20261208"
				+ "\nqueryCondition=trans_chnl IN (07, 08)\nqueryNumber=12\n");
		// The properties name both tables, the account file, a date range, a condition and
		// queryNumber=12. The test expects exactly twelve printed query lines.
		String printed = output(() -> RunScanMain.main(new String[] { settings.getPath() }));
		// on 3, 5 and 8 December the channels are 08, 01 and 07
		Matcher line = Pattern.compile("acctNO:(\\d+) .*size:(\\d+)").matcher(printed);
		int queries = 0;
		int total = 0;
		while (line.find()) {
			// Over 3, 5 and 8 December the channels 08, 01 and 07 leave 2 rows matching IN (07,
			// 08) for each account with data. Each line is checked against 0 or 2, and the sizes
			// are summed for the total line.
			int size = line.group(1).equals(NO_ROWS) ? 0 : 2;
			assertEquals(line.group(), size, Integer.parseInt(line.group(2)));
			queries++;
			total += size;
		}
		assertEquals(12, queries);
		// The summary lines must repeat the query count, 12, and the summed row count.
		assertTrue(printed, printed.contains("查询次数：12"));
		assertTrue(printed, printed.contains("总查询记录数：" + total));
	}

	@Test
	public void dispatcherHandsEveryDrawnAccountToExactlyOneThread() throws Throwable {
		// Ten accounts are drawn from a three-line file, so the drawn list must repeat some
		// accounts.
		RandomReadFileRecord records = new RandomReadFileRecord(accounts.getPath(), 10);
		records.loadRandomRecords();
		ScanConfig config = new ScanConfig();
		config.setThreadNum(4);
		config.setStartDate("20261201");
		config.setEndDate("20261208");
		IndexScanner scanner = new IndexScanner(new HTable(HBaseConfiguration.create(), CardholderTransScan.indexTableName), null);
		String printed = output(() -> new QueryDispatcher(records, new QueryStatistics(4), config, scanner).dispatch());
		scanner.close();
		List<String> drawn = new ArrayList<String>(records.getRecords());
		Collections.sort(drawn);
		// Both sides are sorted lists with duplicates, so each draw must be printed exactly once.
		// A dropped account, or one scanned twice, changes the list.
		assertEquals(drawn, sorted(Pattern.compile("acctNO:(\\d+)").matcher(printed)));
	}

	@Test
	public void randomRecordsSkipBlankLinesAndNineZeroEndings() throws Exception {
		File file = new File(dir, "mixed.txt");
		// Around the two real accounts, the file mixes empty lines, CRLF endings, a
		// whitespace-only line and two accounts ending in nine zeros.
		write(file, "\n6222000000000000\r\n" + ACCT_NOS[1] + "\r\n   \n6228000000000000\n\n" + ACCT_NOS[2] + "\n\n");
		RandomReadFileRecord records = new RandomReadFileRecord(file.getPath(), 200);
		records.loadRandomRecords();
		// Every one of the 200 draws must be one of the two real accounts.
		assertEquals(200, records.getRecords().size());
		for (Object record : records.getRecords()) {
			assertTrue(record + " drawn", record.equals(ACCT_NOS[1]) || record.equals(ACCT_NOS[2]));
		}
	}

	@Test
	public void boundedCounterBlocksAnAcquireAtCapacityUntilARelease() throws Exception {
		final BoundedCounter limiter = new BoundedCounter(2);
		limiter.acquire();
		limiter.acquire();
		Thread third = new Thread() {
			public void run() {
				try {
					limiter.acquire();
				} catch (InterruptedException e) {
				}
			}
		};
		third.start();
		// If the thread is still alive after 300 ms, the third acquire is blocked at capacity 2.
		third.join(300);
		assertTrue(third.isAlive());
		limiter.release();
		third.join(5000);
		assertFalse(third.isAlive());
		// After the release and the third acquire, the count is back at 2.
		assertEquals(2, limiter.getCount());
	}
}
