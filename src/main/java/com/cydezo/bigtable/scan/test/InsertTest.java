package com.cydezo.bigtable.scan.test;

/**
 * Holds no members; RunInsertData hands this class to JUnit4TestAdapter.
 */
public class InsertTest {
}
