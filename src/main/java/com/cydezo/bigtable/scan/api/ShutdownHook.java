/*
 * Thread run at JVM exit that closes the singleton client's tables through shutdown.
 */
package com.cydezo.bigtable.scan.api;

/**
 * JVM钩子，关闭HBASE连接
 */
final class ShutdownHook extends Thread {
    
    ShutdownHook(final ScanClient client){
    }

    @Override
    public final void run() {
        ScanClient.getInstance().shutdown();
    }
}
