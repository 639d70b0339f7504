/*
 * Entry point for a multithreaded scan benchmark: it reads settings from a properties file, opens
 * the HBase index table and, if one is configured, a data table, samples account lines from a
 * file, then dispatches the scans and prints the summary and the total elapsed time.
 * QueryStatistics must be built with the same threadNum as ScanConfig, because the dispatcher
 * creates that many workers and each one counts down the latch once.
 */
package com.cydezo.bigtable.scan.test.thread;

import com.cydezo.bigtable.scan.api.IndexScanner;
import com.cydezo.bigtable.scan.utils.ParseWhereUtils;
import com.cydezo.bigtable.scan.utils.RandomReadFileRecord;

import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.HTable;

public class RunScanMain {
	
	public static void main(String[] args) throws Throwable{
		
		Configuration conf = HBaseConfiguration.create();
		String proPath = "./config/scanApi.properties";
		// The first argument, when present, replaces the default properties path.
		if(args!=null && args.length>0){
			proPath = args[0];
		}
		Properties prop = new Properties();
		FileInputStream in = new FileInputStream(proPath);
		prop.load(in);
		in.close();
		String indexTable = prop.getProperty("indexTable", "");
		String dataTable = prop.getProperty("dataTable", "");
		String dataFilePath = prop.getProperty("dataFilePath", "");
		int threadNum = Integer.valueOf(prop.getProperty("threadNum", "1"));
		String startDate = prop.getProperty("startDate", "");
		String endDate = prop.getProperty("endDate", "");
		String queryCondition = prop.getProperty("queryCondition", "");
		int queryNumber = Integer.valueOf(prop.getProperty("queryNumber", "1"));
		prop.clear();
		// A blank dataTable selects index-only mode: the scanner gets a null data table and
		// workers call scanIndexOnly.
		boolean isDualTable = StringUtils.isNotBlank(dataTable);
		IndexScanner tableScanner;
		if(isDualTable){
			tableScanner = new IndexScanner(new HTable(conf, indexTable), new HTable(conf, dataTable));
		}else{
			tableScanner = new IndexScanner(new HTable(conf, indexTable), null);
		}
		List whereList = ParseWhereUtils.parseWhere(queryCondition);
		ScanConfig config = new ScanConfig();
		config.setEndDate(endDate);
		config.setStartDate(startDate);
		config.setDualTable(isDualTable);
		config.setThreadNum(threadNum);
		config.setWhereList(whereList);
		QueryStatistics queryStatistics = new QueryStatistics(threadNum);
		// Timing starts before sampling, so the reported total includes loading the random records
		// as well as running the queries.
		long start = System.currentTimeMillis();
		RandomReadFileRecord fileRecord = new RandomReadFileRecord(dataFilePath, queryNumber);
		System.out.println(" ---------  开始，初始化随机数据   ---------");
		fileRecord.loadRandomRecords();
		System.out.println(" ---------  结束，初始化随机数据   ---------");
		System.out.println(" ---------  启动多线程查询   ---------");
		QueryDispatcher dispatcher = new QueryDispatcher(fileRecord, queryStatistics, config, tableScanner);
		dispatcher.dispatch();
		// dispatch returns only after the latch opens, so the summary sees every logged query.
		queryStatistics.printSummary();
		long end = System.currentTimeMillis();
		System.out.println("运行查询总时间："+(end-start)+
				"    总查询记录数："+queryStatistics.getTotalRecords()+
				"   开始时间："+ start+
				"   结束时间："+end);
		tableScanner.close();
		
	}

}
