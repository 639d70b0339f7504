/*
 * Starts five worker threads that share one BoundedCounter built with 2; each acquires it, sleeps
 * five seconds and releases it, printing start, end and the count. Start order does not fix the
 * order in which their output appears.
 */
package com.cydezo.bigtable.scan.test;

import com.cydezo.bigtable.scan.utils.BoundedCounter;

public class LimitNumberTest {
    public static void main(String[] args) {
    	final BoundedCounter limiter = new BoundedCounter(2);
        LimitWorker1 worker1 = new LimitWorker1(limiter);
        worker1.start();
        LimitWorker2 worker2 = new LimitWorker2(limiter);
        worker2.start();
        LimitWorker3 worker3 = new LimitWorker3(limiter);
        worker3.start();
        LimitWorker4 worker4 = new LimitWorker4(limiter);
        worker4.start();
        LimitWorker5 worker5 = new LimitWorker5(limiter);
        worker5.start();
    }
}
