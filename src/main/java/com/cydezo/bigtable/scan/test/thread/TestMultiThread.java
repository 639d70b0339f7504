/*
 * Entry point whose main method is empty, so running it does nothing.
 */
package com.cydezo.bigtable.scan.test.thread;

public class TestMultiThread {

	public static void main(String[] args) {
	}

}
