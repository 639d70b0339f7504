/*
 * Shared tally for all query workers: each finished scan is logged and added to the time, count
 * and record totals, and each worker counts down a latch sized to the thread count when it ends.
 * The dispatcher awaits that latch before the summary is printed.
 */
package com.cydezo.bigtable.scan.test.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class QueryStatistics {

	private long totalTime = 0;

	private long queryCount = 0;
	
	private long totalRecords = 0;

	private int threadCount;

	private List logLines;

	private CountDownLatch doneLatch;

	public QueryStatistics(int threadCount) {
		this.threadCount = threadCount;
		this.doneLatch = new CountDownLatch(threadCount);
		this.logLines = new ArrayList(threadCount);
	}

	/**
	 * Synchronized so that concurrent workers update the totals consistently; the printed count is
	 * queryCount + 1 because the increment comes after it.
	 */
	public final synchronized void logQuery(String threadName,
			int size, long start, long end, String paramStr) {
		long runTime = end - start;
		StringBuilder builder = new StringBuilder();
		builder.append(threadName);
		builder.append(" | acctNO:");
		builder.append(paramStr);
		builder.append(" | sTime:");
		builder.append(start);
		builder.append(" | eTime:");
		builder.append(end);
		builder.append(" | runTime:");
		builder.append(runTime);
		builder.append(" | size:");
		builder.append(size);
		System.out.println("count: "+(queryCount+1)+"  "+builder);
		totalTime += runTime;
		queryCount++;
		totalRecords+=size;
	}

	public final void printSummary() {
		for (Object line : logLines) {
			System.out.println(line);
		}
		System.out.println("线程数：" + threadCount);
		System.out.println("查询次数：" + queryCount);
		// Integer division in milliseconds, e.g. 250 ms over 4 queries prints 62.
		System.out.println("平均耗时：" + totalTime / queryCount);
	}

	public final void markDone() {
		this.doneLatch.countDown();
	}

	public final void awaitDone() throws InterruptedException {
		this.doneLatch.await();
	}

	public final long getTotalRecords() {
		return totalRecords;
	}
	
}
