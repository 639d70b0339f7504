/*
 * Thread that calls acquire on the shared BoundedCounter, holds it for five seconds, then releases
 * it and prints getCount. release sits in finally, so it also runs when the sleep is interrupted.
 */
package com.cydezo.bigtable.scan.test;

import com.cydezo.bigtable.scan.utils.BoundedCounter;

final class LimitWorker1 extends Thread {
	 private final BoundedCounter limiter;

	   LimitWorker1(BoundedCounter limiter) {
	        this.limiter = limiter;
	    }

	    @Override
	    public final void run() {
	        try {
	            System.out.println(" 1111  start");
	            limiter.acquire();
	            
	            Thread.sleep(5000L);
	            System.out.println(" 1111  end");
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        } finally {
	            limiter.release();
	            System.out.println("  NUmber   "+limiter.getCount());
	        }

	    }
}
