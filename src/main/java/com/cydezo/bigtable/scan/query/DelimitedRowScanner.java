/*
 * Scans one table for row keys made of three delimited parts, turns one part of each key into a
 * Get on a second table, then fetches those rows in one batch through BaseScanner's get helpers.
 * startRow, stopRow and filter bound the first scan; columns from addColumn restrict the Gets, not
 * the scan. configureKey must be called before scanning, since the delimiter and key position
 * drive every lookup.
 */
package com.cydezo.bigtable.scan.query;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.FirstKeyOnlyFilter;
import org.apache.hadoop.hbase.util.Bytes;

public final class DelimitedRowScanner extends BaseScanner {
	private HTable scanTable;

    private String delimiter;

    private int keyIndex;

    public DelimitedRowScanner(HTable scanTable, HTable table) {
        super(table);
        this.scanTable = scanTable;
    }

    public final void configureKey(String delimiter, int keyIndex) {
        this.delimiter = delimiter;
        // keyIndex is 1-based and stored 0-based; with three parts only 1 to 3 work, e.g.
        // configureKey(",", 3) picks the third part.
        this.keyIndex = (keyIndex - 1);
    }

    @Override
    public final List scanRows() throws IOException {
        return getRowsByKeys(scanMatchingRows());
    }

    @Override
    public final List scanBeans(Class beanClass) throws IOException {
        return getBeansByKeys(scanMatchingRows(), beanClass);
    }

    private List scanMatchingRows() throws IOException {
        ResultScanner scanner = null;
        try {
            Scan scan = new Scan();
            if (!(StringUtils.isBlank(this.startRow))) {
                scan.setStartRow(Bytes.toBytes(this.startRow));
            }

            if (!(StringUtils.isBlank(this.stopRow))) {
                scan.setStopRow(Bytes.toBytes(this.stopRow));
            }

            // A FirstKeyOnlyFilter returns one cell per row, enough to read the key; it is stored
            // in the shared filter field, so later calls reuse it.
            if (null == this.filter) {
                this.filter = new FilterList(FilterList.Operator.MUST_PASS_ALL);
                this.filter.addFilter(new FirstKeyOnlyFilter());
            }
            scan.setFilter(this.filter);

            scanner = this.scanTable.getScanner(scan);
            List scanGets = new LinkedList();

            Result result;
            while ((result = scanner.next()) != null) {
                // Keys that do not split into exactly three parts give null and are skipped; the
                // others each add a Get, in scan order.
                if (null != buildGet(result.getRow()))
                    scanGets.add(buildGet(result.getRow()));
            }
            return scanGets;
        } finally {
            if (scanner != null)
                scanner.close();
        }
    }

    private Get buildGet(byte[] rowKeyBytes) {
        String rowKey = Bytes.toString(rowKeyBytes);
        // split takes a regular expression, so a delimiter such as | or . is read as a pattern,
        // not as its literal character.
        String[] keyValues = rowKey.split(this.delimiter);
        if(keyValues.length!=3){
        	return null;
        }
        // E.g. key 6222021001112222,20261203,2026120311 with stored index 2 gives a Get on
        // 2026120311.
        String key = keyValues[this.keyIndex];

        Get get = new Get(Bytes.toBytes(key));
        if (null != this.columns)
            for (Iterator iterator = this.columns.iterator(); iterator
					.hasNext();) {
                String[] column = (String[])iterator.next();
                get.addColumn(Bytes.toBytes(column[0]), Bytes.toBytes(column[1]));
            }
        return get;
    }
}
