/*
 * Holds the scan settings that RunScanMain fills in and that QueryDispatcher and every QueryThread
 * read: the thread count, the date range and parsed conditions passed to each scan, and the table
 * mode.
 */
package com.cydezo.bigtable.scan.test.thread;

import java.util.List;

public final class ScanConfig {

	private int threadNum;
	private String startDate;
	private String endDate;
	private List whereList;
	/**
	 * True when a data table is configured; workers then call scanIndexAndData instead of
	 * scanIndexOnly.
	 */
	private boolean dualTable;

	public final int getThreadNum() {
		return threadNum;
	}

	public final void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	public final String getStartDate() {
		return startDate;
	}

	public final void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public final String getEndDate() {
		return endDate;
	}

	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public final List getWhereList() {
		return whereList;
	}

	public final void setWhereList(List whereList) {
		this.whereList = whereList;
	}

	public final boolean isDualTable() {
		return dualTable;
	}

	public final void setDualTable(boolean dualTable) {
		this.dualTable = dualTable;
	}
	
}
