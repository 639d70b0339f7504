/*
 * Prints one random double in [0, 1) and then three random integers, each drawn from 0 to 9
 * inclusive.
 */
package com.cydezo.bigtable.scan.test.insertdata;

import java.util.Random;

public class InserData2 {

	public static void main(String[] args) {
		double d = Math.random();
		Random ra = new Random();
		int first=ra.nextInt(10);
		int second=ra.nextInt(10);
		int third=ra.nextInt(10);
		System.out.println(d);
		System.out.println(first);
		System.out.println(second);
		System.out.println(third);
		
	}
	
}
