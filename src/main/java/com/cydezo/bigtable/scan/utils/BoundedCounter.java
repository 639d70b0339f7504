/*
 * Blocking counter capped at a capacity and guarded by one lock: acquire waits while the count has
 * reached capacity and then increments it, and release decrements it and wakes one waiter.
 */
package com.cydezo.bigtable.scan.utils;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class BoundedCounter {

	private int count = 0;

	private int capacity;

	private Lock lock;

	private Condition notFull;
	
	public BoundedCounter(int capacity){
		this.lock = new ReentrantLock();
		notFull = lock.newCondition();
		this.capacity = capacity;
	}

	public final void acquire() throws InterruptedException {
		lock.lock();
		try {
			// The loop checks the count again after every wakeup.
			while (count >= capacity) {
				notFull.await();
			}
			count++;
		} finally {
			lock.unlock();
		}
	}

	public final int getCount() {
		return count;
	}

	public final void release() {
		lock.lock();
		try {
			count--;
			notFull.signal();
		} finally {
			lock.unlock();
		}
	}

}
