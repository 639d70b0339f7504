/*
 * Worker that scans each account in its group one after another, timing each scan and reporting
 * the result size to the shared statistics. Whatever happens, it calls markDone once when run
 * ends, which is what lets the dispatcher's latch reach zero.
 */
package com.cydezo.bigtable.scan.test.thread;

import com.cydezo.bigtable.scan.api.IndexScanner;

import java.io.IOException;
import java.util.List;

public final class QueryThread extends Thread {

	private String threadName;

	private IndexScanner tableScanner;

	private ScanConfig config;

	private QueryStatistics statistics;

	private List accounts;
	
	private boolean batchMode = false;

	public QueryThread(int threadIndex, List accounts,
			IndexScanner tableScanner, ScanConfig config,
			QueryStatistics statistics) {
		this.threadName = "thread-" + threadIndex;
		this.tableScanner = tableScanner;
		this.config = config;
		this.statistics = statistics;
		this.accounts = accounts;
		batchMode = true;
	}

	@Override
	public final void run() {
		try {
			if(batchMode){
				// An empty group runs no scans but still reaches the finally block.
				if(accounts == null || accounts.isEmpty()){
					return;
				}
				for (Object account : accounts) {
					String acctNoStr = (String) account;
					try {
						queryAccount(acctNoStr);
					} catch (Exception e) {
						// Any failure other than an IOException stops this worker's remaining
						// accounts and is rethrown with the thread name and account attached.
						throw new RuntimeException(threadName
								+ " error! acctNoStr:" + acctNoStr, e);
					}
				}
			}else{
				queryAccount(null);
			}	
		} finally {
			statistics.markDone();
		}
	}

	private void queryAccount(String acctNoStr) {
		try {
			long start = System.currentTimeMillis();
			List results;
			if (config.isDualTable()) {
				results = tableScanner.scanIndexAndData(acctNoStr, config
						.getStartDate(), config.getEndDate(), config
						.getWhereList(), null);
			} else {
				results = tableScanner.scanIndexOnly(acctNoStr, config
						.getStartDate(), config.getEndDate(), config
						.getWhereList(), null);
			}
			long end = System.currentTimeMillis();
			statistics.logQuery(threadName, results.size(), start, end,
					acctNoStr);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
