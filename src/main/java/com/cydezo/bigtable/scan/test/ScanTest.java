package com.cydezo.bigtable.scan.test;

/**
 * Holds no members; RunTestScan hands this class to JUnit4TestAdapter.
 */
public class ScanTest {
}
