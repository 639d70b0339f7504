/*
 * Splits the sampled account lines into one group per configured thread, runs one QueryThread per
 * group on a cached thread pool, and blocks until the shared QueryStatistics latch opens. Exactly
 * threadNum groups are built, matching the latch count RunScanMain gives QueryStatistics, so the
 * wait ends once every task has called markDone.
 */
package com.cydezo.bigtable.scan.test.thread;

import com.cydezo.bigtable.scan.api.IndexScanner;
import com.cydezo.bigtable.scan.utils.RandomReadFileRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class QueryDispatcher {
	
	private RandomReadFileRecord fileRecord;

	private QueryStatistics statistics;
	
	private ScanConfig config;
	
	private IndexScanner scanner;
	
	public QueryDispatcher(RandomReadFileRecord fileRecord, QueryStatistics statistics, ScanConfig config, IndexScanner scanner){
		this.fileRecord = fileRecord;
		this.statistics = statistics;
		this.config = config;
		this.scanner = scanner;
	}

	public final void dispatch() {
		ExecutorService executorService = Executors.newCachedThreadPool();
		List groups = splitAcctnoBySize(config.getThreadNum());
		for (int i = 0; i < groups.size(); ++i) {
			List accounts = (List) groups.get(i);
			executorService.execute(new QueryThread(i, accounts, scanner, config, statistics));
			
		}

		try {
			// Waits on the latch rather than on the pool; workers count down in a finally block,
			// so empty or failed groups still release it.
			statistics.awaitDone();
			executorService.shutdown();
		} catch (InterruptedException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	private List splitAcctnoBySize(int threadNum) {
		List acctnos = fileRecord.getRecords();
		List groups = new ArrayList(threadNum);
		if (threadNum == 1) {
			groups.add(fileRecord.getRecords());
			return groups;
		}
		int size = acctnos.size();
		// Ceiling division: 10 records over 3 threads gives span 4, so the groups hold indexes
		// 0-3, 4-7 and 8-9; with 2 records and 3 threads the last group is empty.
		int span = size % threadNum > 0 ? size / threadNum + 1
				: size / threadNum;
		for (int i = 0; i < threadNum; i++) {
			List acctNoPart = new ArrayList();
			copyRange(acctnos, i * span, acctNoPart, span);
			groups.add(acctNoPart);
		}
		return groups;
	}

	private static void copyRange(List src, int startPos, List dest, int rangeSize) {
		int maxIndex = startPos + rangeSize;
		if (maxIndex > src.size()) {
			maxIndex = src.size();
		}
		for (int i = startPos; i < maxIndex; i++) {
			dest.add(src.get(i));
		}
	}
	
}
