/*
 * Same steps as LimitWorker1 under tag 222: acquire, sleep five seconds, release in finally, print
 * the count. The count is read after release, so other threads may already have changed it.
 */
package com.cydezo.bigtable.scan.test;

import com.cydezo.bigtable.scan.utils.BoundedCounter;

final class LimitWorker2 extends Thread {
	 private final BoundedCounter limiter;

	 LimitWorker2(BoundedCounter limiter) {
   this.limiter = limiter;
}

@Override
public final void run() {
   try {
       System.out.println(" 222  start");
		limiter.acquire();
		
		Thread.sleep(5000L);
		System.out.println(" 222  end");
	} catch (InterruptedException e) {
		e.printStackTrace();
	} finally {
		limiter.release();
		System.out.println("  NUmber   " + limiter.getCount());
	}

}
}
