/*
 * Runs InsertTest from a main method by wrapping the JUnit 4 class in a JUnit 3 suite and printing
 * results with the text runner.
 */
package com.cydezo.bigtable.scan.test;

import junit.framework.JUnit4TestAdapter;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class RunInsertData {
	public static void main(String[] args) {   
        TestSuite testSuite = new TestSuite("Test for InsetTest");   
        testSuite.addTest(new JUnit4TestAdapter(InsertTest.class));   
        TestRunner.run(testSuite);   
    }
}
