/*
 * Process-wide entry point that lazily opens the index and data HTables and shares one
 * IndexScanner across callers. getInstance builds the singleton with its HBase configuration, a
 * concurrency limit and a JVM shutdown hook. No table is opened until the first query calls
 * initScanner. Each query takes a permit, makes sure the scanner exists, delegates to it and gives
 * the permit back in a finally block.
 */
package com.cydezo.bigtable.scan.api;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.util.Bytes;

import com.cydezo.bigtable.scan.exception.ConcurrencyLimitException;
import com.cydezo.bigtable.scan.utils.BoundedCounter;

/**
 * 扫描器客户端<br>
 * 可以按卡号查询索引表&数据表或者只查询索引表
 */
public class ScanClient {
    
    private Configuration config;
    private HTable indexTable;
    private HTable dataTable;
    private BoundedCounter limiter;
    /**
     * Volatile, so the unlocked null check in the query methods sees a fully built scanner along
     * with the tables assigned before it.
     */
    private volatile IndexScanner scanner;
    private static volatile ScanClient instance;
    
    private ScanClient() {}
    
    /**
     * The unlocked check keeps the common path lock-free. The inner check stops two racing first
     * callers from building two clients and registering two hooks.
     */
    public static ScanClient getInstance() {
        if(instance == null) {
            synchronized (ScanClient.class) {
                if(instance == null) {
                    ScanClient client = new ScanClient();
                    client.limiter = new BoundedCounter(50); // 限制最大并发数为50
                    client.config = HBaseConfiguration.create();
                    // 注册JVM钩子，关闭HBASE连接
                    Runtime.getRuntime().addShutdownHook(new ShutdownHook(client));
                    instance = client; // published only once ready, so no caller sees a half-built client
                }
            }
        }
        return instance;
    }
    
    // 首次使用时打开索引表、数据表并创建扫描器
    private synchronized void initScanner() throws IOException {
        // Rechecked under the lock, so threads that passed the outer null check together open the
        // tables only once.
        if(scanner == null) {
            indexTable = new HTable(config, Bytes.toBytes(CardholderTransScan.indexTableName));
            dataTable = new HTable(config, Bytes.toBytes(CardholderTransScan.transTableName));
            scanner = new IndexScanner(indexTable, dataTable, "d", ",", 3);
        }
    }
    
    public final List queryIndexAndData(String accNo, String beginDate, String endDate, List conditionsList, String fields) throws IOException {
        // Taken before the try, so release runs only after a permit was really acquired; a failed
        // acquire throws without releasing.
        acquireLimit();
        try {
            if(scanner == null) {
                initScanner();
            }
            return scanner.scanIndexAndData(accNo, beginDate, endDate, conditionsList, fields);
        } finally {
            limiter.release();
        }
    }
    
    /**
     * Same permit and lazy-init sequence as queryIndexAndData, delegating to the index-only scan.
     */
    public final List queryIndexOnly(String accNo, String beginDate, String endDate, List conditionsList, String fields) throws IOException {
        acquireLimit();
        try {
            if(scanner == null) {
                initScanner();
            }
            return scanner.scanIndexOnly(accNo, beginDate, endDate, conditionsList, fields);
        } finally {
            limiter.release();
        }
    }
    
    /**
     * Both tables stay null if no query ever ran, and then nothing is closed.
     */
    public final void shutdown() {
        if (indexTable != null) {
            try {
                indexTable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        if (dataTable != null) {
            try {
                dataTable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * An InterruptedException from the limiter is rethrown as the unchecked
     * ConcurrencyLimitException, so callers need not declare it.
     */
    private void acquireLimit() {
        try {
            limiter.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new ConcurrencyLimitException("Limit the number of concurrent error!", e);
        }
    }
}
