/*
 * Builds and runs HBase scans over an account-keyed index table and returns either the index rows
 * alone or index rows joined with data-table rows. Both public scan methods go through scan, which
 * validates the account number and the date range and turns them into a start/stop row-key pair of
 * the form account,date,. It hands that pair to a BaseScanner or, for the joined case, to a
 * DelimitedRowScanner set up with the delimiter and version count. Conditions become
 * SingleColumnValueFilters in the configured column family, and results are mapped to beans when a
 * class is given. The two HTables are closed by close.
 */
package com.cydezo.bigtable.scan.api;

import com.cydezo.bigtable.scan.bean.ReturnField;
import com.cydezo.bigtable.scan.bean.WhereBean;
import com.cydezo.bigtable.scan.exception.AcctNoFormatException;
import com.cydezo.bigtable.scan.exception.InvalidQueryException;
import com.cydezo.bigtable.scan.exception.UnsupportedOperatorException;
import com.cydezo.bigtable.scan.query.BaseScanner;
import com.cydezo.bigtable.scan.query.DelimitedRowScanner;
import com.cydezo.bigtable.scan.utils.BeanUtils;
import com.cydezo.bigtable.scan.utils.ParseWhereUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.filter.CompareFilter.CompareOp;
import org.apache.hadoop.hbase.filter.Filter;
import org.apache.hadoop.hbase.filter.FilterList;
import org.apache.hadoop.hbase.filter.SingleColumnValueFilter;
import org.apache.hadoop.hbase.util.Bytes;

/**
 * 索引表扫描器<br>
 * 1.只扫描索引表<br>
 * 2.扫描索引表and数据表
 */
public final class IndexScanner {
    /**
     * Index table whose row range every scan reads, whichever path is taken.
     */
    private HTable indexTable;
    /**
     * Data table, handed only to the DelimitedRowScanner on the index-and-data path.
     */
    private HTable dataTable;
    /**
     * Column family used both for filter columns and for the requested extra fields.
     */
    private String columnFamily;
    /**
     * Separator placed after the account number and after the date when building row keys; it is
     * also passed to DelimitedRowScanner.
     */
    private String delimiter;
    /**
     * Version count given only to DelimitedRowScanner; the index-only path does not use it.
     */
    private int maxVersions;
    
    /**
     * 使用默认的INDEX设置扫描，列簇:'d' 分割符:',' 版本数：3<br>
     */
    public IndexScanner(HTable indexTable, HTable dataTable) {
        this.indexTable = indexTable;
        this.dataTable = dataTable;
        this.columnFamily = "d";
        this.delimiter = ",";
        this.maxVersions = 3; // 默认最多支持3个版本
    }

    /**
     * Lets the caller choose the family, delimiter and version count; ScanClient calls it with the
     * same values the default constructor sets.
     */
    public IndexScanner(HTable indexTable, HTable dataTable, String columnFamily, String delimiter, int maxVersions) {
        this.indexTable = indexTable;
        this.dataTable = dataTable;
        this.columnFamily = columnFamily;
        this.delimiter = delimiter;
        this.maxVersions = maxVersions;
    }
    
    /**
     * 只扫描索引表
     */
    public final List scanIndexOnly(String accNo, String beginDate, String endDate, List whereList, String fields) throws IOException {
        // No where string is passed, so only whereList filters apply, and rows are mapped to
        // ReturnField. fields become columns, which only the data Gets of scanIndexAndData ask for.
        return scan(false, accNo, beginDate, endDate, null, whereList, fields, ReturnField.class);
    }
    /**
     * 扫描索引表&数据表
     */
    public final List scanIndexAndData(String accNo, String beginDate, String endDate, List whereList, String fields) throws IOException {
        // Same validation, key range and filters as scanIndexOnly; the true flag only switches
        // scan to the joined DelimitedRowScanner.
        return scan(true, accNo, beginDate, endDate, null, whereList, fields, ReturnField.class);
    }
    
    /**
     * 扫描功能
     * 扫描索引表或者索引与数据表
     */
    @SuppressWarnings({"rawtypes" })
    private List scan(final boolean indexAndData, final String accNo, final String beginDate, String endDate, 
            final String whereStr, final List whereList, final String fields, Class clazz) throws IOException {
    	
    	//参数校验
        // Allowing only digits keeps the delimiter out of the account number, so the row prefix of
        // one account cannot overlap another's.
        if(!BeanUtils.isNumeric(accNo)) {
            // Raised before any date parsing or table access, so a bad account number never
            // produces an HBase request.
            throw new AcctNoFormatException("AcctNo must be numeric! acctNo:" + accNo);
        }
        // Both dates are compact yyyyMMdd strings; a ParseException for either becomes an
        // InvalidQueryException that carries it as the cause.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date begin = null;
        try {
            begin = format.parse(beginDate);
        } catch (ParseException e) {
            throw new InvalidQueryException("Start date parse error! startDate:" + beginDate, e);
        }
        if(begin.getTime() > System.currentTimeMillis()) { // 开始时间比当前时间还大，不合法
            throw new InvalidQueryException("Start time must be smaller than the current time! startDate:" + beginDate);
        }
        // The window is measured back from the current moment, while a parsed begin sits at local
        // midnight: run at 10:00, a begin exactly three years back fails (its midnight is earlier)
        // and the following day passes.
        Calendar threeYearsAgo = Calendar.getInstance();
        threeYearsAgo.add(Calendar.YEAR, -3);
        if(begin.getTime() < threeYearsAgo.getTimeInMillis()) { // 开始时间必须在最近3年内查询
            throw new InvalidQueryException("Start time must be within 3 years! startDate:" + beginDate);
        }
        Date end = null;
        try {
            end = format.parse(endDate);
        } catch (ParseException e) {
            throw new InvalidQueryException("End date parse error! endDate:" + endDate, e);
        }
        // Equal dates are allowed and give a one-day range.
        if(begin.after(end)) { // 开始时间比结束时间大
            throw new InvalidQueryException("Start date must be before the end date!");
        }
        
    	// 构造起止行键
        String startRow = new StringBuilder().append(accNo).append(this.delimiter).append(beginDate).append(this.delimiter).toString();
        // HBase扫描时包含开始键、不包含结束键，所以结束日期加1天
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one. Adding a day rolls over month and
        // year ends, so day 31 of month 12 becomes day 1 of month 1 of the next year. Formatting
        // back to yyyyMMdd drops the time of day the calendar kept from now.
        calendar.set(Integer.valueOf(endDate.substring(0, 4)), 
        		Integer.valueOf(endDate.substring(4, 6)) - 1, 
        		Integer.valueOf(endDate.substring(6)));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String dayAfterEnd = format.format(calendar.getTime());
        // Eight-digit dates sort lexically in date order, so for account 123 the range from
        // "123,begin," up to but excluding "123,dayAfterEnd," covers every end-inclusive day of
        // that account. Whatever follows the second delimiter does not matter, and the numeric
        // account keeps other accounts out.
        String stopRow = new StringBuilder().append(accNo).append(this.delimiter).append(dayAfterEnd).append(this.delimiter).toString();
        
		// Both branches share the BaseScanner API, so the row range, filters and columns are set
		// the same way after this choice.
		BaseScanner scan = null;    	
        if(indexAndData) { // 扫描索引&数据
        	DelimitedRowScanner rowscan = new DelimitedRowScanner(this.indexTable, this.dataTable);
        	scan = rowscan;
        	rowscan.configureKey(this.delimiter, this.maxVersions);
        } else { // 只查索引
            scan = new BaseScanner(this.indexTable);
        }
        scan.setStartRow(startRow);
        scan.setStopRow(stopRow);

    	// 过滤器处理
    	if (StringUtils.isNotBlank(whereStr)) {
    		this.addWhereFilters(scan, whereStr);
    	}
        if (null != whereList && !whereList.isEmpty()) { 
            this.addFilters(scan, whereList);
        }

        // 需要扩展字段
    	if(StringUtils.isNotBlank(fields)) {
	        // Names are split on a literal comma, independent of the delimiter field, and each is
	        // added as a column of columnFamily.
	        for (String qualifier : fields.split(",")) {
	            scan.addColumn(columnFamily, qualifier);
	        }
        }

        List result;
        // Both public callers pass ReturnField.class and so get beans; a null class yields raw
        // rows.
        if(null != clazz) { // 调用者指定了扩展字段class，则映射成对象
        	result = scan.scanBeans(clazz);
        } else {
        	result = scan.scanRows();
        }

        return result;
    }
    
    /**
     * Converts one condition into a filter on columnFamily:field. A multi-valued condition becomes
     * one filter per value. NOT IN joins NOT_EQUAL filters with MUST_PASS_ALL, so the value must
     * differ from all of them. IN, and any other operator, joins the filters with MUST_PASS_ONE:
     * status IN (A,B) keeps a row whose status equals A or B.
     */
    private Filter toFilter(final WhereBean bean) {
        if(bean.getIsMultipleValueIsValue()) {
            final FilterList filters;
            if("NOT IN".equals(bean.getOp())) {
                filters = new FilterList(FilterList.Operator.MUST_PASS_ALL);
            } else {
                filters = new FilterList(FilterList.Operator.MUST_PASS_ONE);
            }
            for(String value : bean.getValues()) {
                SingleColumnValueFilter filter = new SingleColumnValueFilter(
                        Bytes.toBytes(columnFamily),
                        Bytes.toBytes(bean.getField()), 
                        toCompareOp(bean.getOp()), 
                        Bytes.toBytes(value));
                filters.addFilter(filter);
            }
            return filters;
        } else {
            // Values are compared as raw bytes, so ordering operators compare lexicographically,
            // where "9" is greater than "10". By HBase default, rows lacking the column pass.
            SingleColumnValueFilter filter = new SingleColumnValueFilter(
                    Bytes.toBytes(this.columnFamily),
                    Bytes.toBytes(bean.getField()), 
                    toCompareOp(bean.getOp()), 
                    Bytes.toBytes(bean.getValue()));
            return filter;
        }
    }
    
    /**
     * 不支持LIKE和NOT LIKE
     */
    private static CompareOp toCompareOp(final String op) {
       // IN and NOT IN map to the per-value EQUAL and NOT_EQUAL that toFilter combines. Unknown
       // text raises UnsupportedOperatorException, and a null op fails at the first equals.
       if(op.equals("=")) {
            return CompareOp.EQUAL;
        }else if(op.equals("IN")) {
            return CompareOp.EQUAL;
        }else if(op.equals("NOT IN")) {
            return CompareOp.NOT_EQUAL;
        }else if(op.equals("!=")){
            return CompareOp.NOT_EQUAL;
        }else if(op.equals(">")) {
            return CompareOp.GREATER;
        }else if(op.equals("<")) {
            return CompareOp.LESS;
        }else if(op.equals("<=")) {
            return CompareOp.LESS_OR_EQUAL;
        }else if(op.equals(">=")) {
            return CompareOp.GREATER_OR_EQUAL;
        }else{
            throw new UnsupportedOperatorException("No support operator! input:" +op);
        }
    }
    /**
     * 解析where表达式
     */
    private void addWhereFilters(final BaseScanner scan, final String where) {
        // Splits the parsed conditions into an AND group and an OR group by the connector each one
        // carries; a missing connector counts as AND. The first condition has no connector of its
        // own, so it takes the second one's. In a=1 AND b=2 OR c=3, a and b go to the AND group
        // and c to the OR group.
        List conditions =  ParseWhereUtils.parseWhere(where);
        
        boolean hasAnd = false;
        boolean hasOr = false;
        
        FilterList firstFilters = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        FilterList secondFilters = new FilterList(FilterList.Operator.MUST_PASS_ONE);
		for(int i = 0; i < conditions.size(); i++) {
			if(i == 0 && conditions.size() > 1) {
				if(((WhereBean)conditions.get(1)).getWhere().equals("OR")) {
					if(!hasOr) {
						hasOr = true;
					}
					secondFilters.addFilter(this.toFilter((WhereBean)conditions.get(i)));
				} else {
					if(!hasAnd) {
						hasAnd = true;
					}
					firstFilters.addFilter(this.toFilter((WhereBean)conditions.get(i)));
				}
			} else {
				String logic = ((WhereBean)conditions.get(i)).getWhere();
	            if(logic != null){
	            	if(logic.equals("OR")) {
	            		if(!hasOr) {
	    					hasOr = true;
	    				}
	            		secondFilters.addFilter(this.toFilter((WhereBean)conditions.get(i)));
	            	} else {
	            		if(!hasAnd) {
	    					hasAnd = true;
	    				}
	            		firstFilters.addFilter(this.toFilter((WhereBean)conditions.get(i)));
	            	}
	            } else {
	            	if(!hasAnd) {
						hasAnd = true;
					}
	            	firstFilters.addFilter(this.toFilter((WhereBean)conditions.get(i)));
	            }
			}
        }
		
		// With both groups present they are ORed together, so the example passes rows meeting both
		// a and b, or c. With one group, that group alone is the filter; with no conditions, none
		// is set.
		if(hasAnd && hasOr){
			List filterList = new LinkedList();
            filterList.add(firstFilters);
            filterList.add(secondFilters);
            scan.setFilter(new FilterList(FilterList.Operator.MUST_PASS_ONE, filterList));
        } else if(hasAnd) {
        	scan.setFilter(firstFilters);
        } else if(hasOr) {
        	scan.setFilter(secondFilters);
        }
    }
    
    private void addFilters(final BaseScanner scan, final List whereList) {
        // A row passes only if every condition's filter passes; each list element is cast to
        // WhereBean.
        FilterList filters = new FilterList(FilterList.Operator.MUST_PASS_ALL);
        for(Object obj : whereList) {
            filters.addFilter(this.toFilter((WhereBean)obj));
        }
        scan.setFilter(filters);
    }
	
    
    /**
     * Each table is closed on its own, so a failure closing the index table still lets the data
     * table close; errors are printed, not thrown.
     */
    public final void close() {
        if (indexTable != null) {
            try {
                indexTable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        if (dataTable != null) {
            try {
                dataTable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
