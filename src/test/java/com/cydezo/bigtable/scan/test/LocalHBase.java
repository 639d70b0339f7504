package com.cydezo.bigtable.scan.test;

import java.io.File;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.HConstants;
import org.apache.hadoop.hbase.LocalHBaseCluster;
import org.apache.hadoop.hbase.master.HMaster;
import org.apache.hadoop.hbase.zookeeper.MiniZooKeeperCluster;

/**
 * Starts, once per test JVM, the standalone HBase that HMaster's "start" runs: ZooKeeper on
 * localhost:2181 and one master and one region server, with the data under target/, then loads
 * InsertTest's sample rows.
 */
public final class LocalHBase {
	private static LocalHBaseCluster cluster;

	public static synchronized void start() throws Exception {
		if (cluster != null) {
			return;
		}
		File dir = new File("target/hbase-test").getAbsoluteFile();
		FileUtil.fullyDelete(dir);
		Configuration conf = HBaseConfiguration.create();
		conf.set(HConstants.HBASE_DIR, new File(dir, "root").toURI().toString());
		conf.set("hbase.tmp.dir", new File(dir, "tmp").getPath());
		MiniZooKeeperCluster zooKeeper = new MiniZooKeeperCluster(conf);
		zooKeeper.setDefaultClientPort(2181);
		if (zooKeeper.startup(new File(dir, "zk")) != 2181) {
			throw new IllegalStateException("localhost:2181 is taken; stop the HBase that holds it");
		}
		cluster = new LocalHBaseCluster(conf, 1, 1);
		cluster.startup();
		long deadline = System.currentTimeMillis() + 180000;
		HMaster master;
		while ((master = cluster.getActiveMaster()) == null || !master.isInitialized()) {
			if (System.currentTimeMillis() > deadline) {
				throw new IllegalStateException("HBase master did not start");
			}
			Thread.sleep(200);
		}
		new InsertTest().insertSampleData();
	}
}
