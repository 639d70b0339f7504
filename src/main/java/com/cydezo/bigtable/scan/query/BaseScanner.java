/*
 * Reads rows from one HBase table through a range scan built from the shared startRow, stopRow,
 * filter, caching and column fields, which callers set before calling scanRows or scanBeans.
 * scanRows turns each Result into a map with a rowKey entry plus column values from HbUtils, using
 * toFamilyMap for the columns added with addColumn when there are any. scanBeans hands each Result
 * to HbUtils.toBean instead. The protected get helpers let a subclass fetch rows by prepared Gets
 * rather than scanning. Each scan holds every matching row in memory before returning.
 */
package com.cydezo.bigtable.scan.query;

import com.cydezo.bigtable.scan.utils.HbUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.util.Bytes;

public class BaseScanner {
	/**
	 * Rows fetched per scanner round trip; buildScan applies it to every scan.
	 */
	protected int caching = 1000;

    protected HTable table;

    protected FilterList filter;

    protected String startRow;

    protected String stopRow;

    /**
     * Holds String[]{family, qualifier} pairs; arrays compare by identity, so adding the same pair
     * twice keeps two entries. When null or empty, toColumnMap maps the whole Result.
     */
    protected Set columns;

    public List scanRows() throws IOException {
        ResultScanner scanner = null;

        try {
            Scan scan = buildScan();

            scanner = table.getScanner(scan);
            List rows = new LinkedList();

            Result result;
            while ((result = scanner.next()) != null) {
                rows.add(toColumnMap(result));
            }
            return rows;
        } finally {
            // Closing in finally releases the scanner even when next() throws.
            if (scanner != null) {
                scanner.close();
            }
        }
    }

    public List scanBeans(final Class beanClass) throws IOException {
        ResultScanner scanner = null;

        try {
            Scan scan = buildScan();

            scanner = table.getScanner(scan);
            List rows = new LinkedList();

            Result result;
            while ((result = scanner.next()) != null) {
                rows.add(HbUtils.toBean(result, beanClass));
            }
            return rows;
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
    }

    public void addColumn(String family, String qualifier) {
        if (columns == null) {
            columns = new HashSet();
        }

        columns.add(new String[] { family, qualifier });
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public void setStopRow(String stopRow) {
        this.stopRow = stopRow;
    }

    public void setFilter(FilterList filter) {
        this.filter = filter;
    }

    public BaseScanner(HTable table) {
        this.table = table;
    }

    /**
     * table.get returns one Result per Get in list order, so rows line up with scanGets; a key
     * with no stored row still yields a Result and so an entry.
     */
    protected List getRowsByKeys(List scanGets) throws IOException {
        Result[] results = table.get(scanGets);

        List rows = new ArrayList();

        for (Result result : results) {
            rows.add(HbUtils.toMap(result));
        }
        return rows;
    }

    protected List getBeansByKeys(List scanGets, Class beanClass) throws IOException {
        Result[] results = table.get(scanGets);

        List rows = new ArrayList();

        for (Result result : results) {
            rows.add(HbUtils.toBean(result, beanClass));
        }
        return rows;
    }

    private Map toColumnMap(Result result) {
        Map row = new HashMap();
        // The key is put first, so a mapped column literally named rowKey would overwrite it
        // through putAll.
        row.put("rowKey", Bytes.toString(result.getRow()));

        if ((this.columns == null) || (this.columns.isEmpty())) {
            row.putAll(HbUtils.toMap(result));
        } else {
            // group the requested qualifiers by column family
            Map columnMap = new HashMap();
            for (Iterator iterator = this.columns.iterator(); iterator.hasNext();) {
                String[] column = (String[])iterator.next();
                String family = column[0];
                if (null != columnMap.get(family)) {
                    ((List)columnMap.get(family)).add(column[1]);
                } else {
                    List qualifiers = new LinkedList();
                    qualifiers.add(column[1]);
                    columnMap.put(family, qualifiers);
                }
            }

            // With pairs (d, trans_at) and (d, mchnt_tp), columnMap holds d -> [trans_at,
            // mchnt_tp] and toFamilyMap is called once for family d with both qualifiers.
            for (String columnFamily : (Set<String>) columnMap.keySet()) {
                List qualifierList = (List)columnMap.get(columnFamily);
                row.putAll(HbUtils.toFamilyMap(result, columnFamily, (String[]) qualifierList.toArray(new String[qualifierList.size()])));
            }
        }
        return row;
    }

    protected Scan buildScan() {
        Scan scan = new Scan();

        // Blank bounds are left unset so the scan runs from the table start or to its end; HBase
        // excludes the stop row itself.
        if (!(StringUtils.isBlank(this.startRow))) {
            scan.setStartRow(Bytes.toBytes(this.startRow));
        }

        if (!(StringUtils.isBlank(this.stopRow))) {
            scan.setStopRow(Bytes.toBytes(this.stopRow));
        }

        if (null != this.filter) {
            scan.setFilter(this.filter);
        }

        scan.setCaching(this.caching);

        return scan;
    }
}
