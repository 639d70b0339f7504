/*
 * Parses a SQL-like where string into a list of WhereBean conditions, one for each clause
 * separated by AND or OR. parseWhere cuts the text at each connector; parseCondition records the
 * connector that opened each piece, picks the operator and hands off to the IN-list parser or the
 * comparison parser, which fill in the field and value. The first bean's connector is null.
 */
package com.cydezo.bigtable.scan.utils;

import com.cydezo.bigtable.scan.bean.WhereBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class ParseWhereUtils {

	public static List parseWhere(String where) {
		// Blank input gives an empty list; otherwise n connector tokens always give n + 1 beans,
		// since the text after the last cut is added after the loop.
		if (StringUtils.isBlank(where))
			return Collections.emptyList();
		where = where.replaceAll("\\s{1,}", " ");
		StringTokenizer st = new StringTokenizer(where, " ");
		List whereList = new LinkedList();
		String w;
		int cutIndex;
		String remaining = where;
		while (st.hasMoreElements()) {
			w = st.nextToken();
			if (!"AND".equalsIgnoreCase(w) && !"OR".equalsIgnoreCase(w))
				continue;
			// Cuts before the first whole-word occurrence in the remaining text, past the connector
			// it starts with, e.g. "a=1 AND b=2 AND c=3" gives "a=1 ", "AND b=2 " and "AND c=3".
			cutIndex = remaining.indexOf(" " + w + " ") + 1;
			whereList.add(parseCondition(remaining.substring(0, cutIndex)));
			remaining = remaining.substring(cutIndex);
		}

		whereList.add(parseCondition(remaining));
		return whereList;
	}

	/**
	 * Takes an optional leading AND or OR, then uses the first operator found, checked in the
	 * order below: NOT IN before IN, and two-character operators before "=", ">" and "<".
	 */
	private static WhereBean parseCondition(String condition) {
		String tmpCondition = condition.trim();
		StringTokenizer st = new StringTokenizer(tmpCondition, " ");
		String whereStr = null;
		String w = null;
		if (st.hasMoreElements()) {
			w = st.nextToken();
			if ("AND".equalsIgnoreCase(w) || "OR".equalsIgnoreCase(w)) {
				whereStr = w.toUpperCase();
				tmpCondition = tmpCondition.substring(w.length());
			}
		}
		WhereBean whereBean = new WhereBean();
		// whereStr stays null when the piece has no leading connector, as for the first condition;
		// if no operator is found, the bean carries only this connector.
		whereBean.setWhere(whereStr);
		if (tmpCondition.indexOf(" NOT IN ") != -1) {
			parseInClause(whereBean, tmpCondition, " NOT IN ");
		} else if (tmpCondition.indexOf(" not in ") != -1) {
			parseInClause(whereBean, tmpCondition, " not in ");
		} else if (tmpCondition.indexOf(" IN ") != -1) {
			parseInClause(whereBean, tmpCondition, " IN ");
		} else if (tmpCondition.indexOf(" in ") != -1) {
			parseInClause(whereBean, tmpCondition, " in ");
		} else if (tmpCondition.indexOf("!=") != -1) {
			parseCompareClause(whereBean, tmpCondition, "!=");
		} else if (tmpCondition.indexOf(">=") != -1) {
			parseCompareClause(whereBean, tmpCondition, ">=");
		} else if (tmpCondition.indexOf("<=") != -1) {
			parseCompareClause(whereBean, tmpCondition, "<=");
		} else if (tmpCondition.indexOf("=") != -1) {
			parseCompareClause(whereBean, tmpCondition, "=");
		} else if (tmpCondition.indexOf(">") != -1) {
			parseCompareClause(whereBean, tmpCondition, ">");
		} else if (tmpCondition.indexOf("<") != -1) {
			parseCompareClause(whereBean, tmpCondition, "<");
		}
		return whereBean;
	}

	private static void parseInClause(WhereBean whereBean,
			String tmpCondition, String op) {
		// op has no regex metacharacters, so split treats it literally; e.g. "b NOT IN (x, y)"
		// gives field b, op NOT IN and values [x, y].
		String parts[] = tmpCondition.split(op);
		whereBean.setOp(op.trim().toUpperCase());
		whereBean.setField(parts[0].trim());
		String values = parts[1];
		// Only the text between the first '(' and the first ')' is read.
		values = values.substring(values.indexOf("(") + 1, values
				.indexOf(")"));
		String valueArray[] = values.split(",");
		for (int index = 0; index < valueArray.length; index++)
			valueArray[index] = valueArray[index].trim();

		// A single value goes to setValue and leaves the multiple-value flag untouched.
		if (valueArray.length > 1) {
			whereBean.setIsMultipleValueIsValue(true);
			whereBean.setValues(valueArray);
		} else {
			whereBean.setValue(valueArray[0]);
		}
	}

	private static void parseCompareClause(WhereBean whereBean,
			String tmpCondition, String op) {
		// Only the first two pieces are used: "a >= 5" gives field a and value 5.
		String parts[] = tmpCondition.split(op);
		whereBean.setOp(op);
		whereBean.setField(parts[0].trim());
		whereBean.setValue(parts[1].trim());
	}

	public static void main(String[] args) {
		String where = "trans_id  (S22, I22, S56, S46, S23) ANDsti_takeout_in=1sti_takeout_in=3";
		List whereList = parseWhere(where);
		for (Object item : whereList) {
			WhereBean wb = (WhereBean) item;
			System.out.print("----where--- " + wb.getWhere() + "  ");
			System.out.print("----Op--- " + wb.getOp() + "  ");
			System.out.print("----Field--- " + wb.getField() + "  ");
			if (wb.getIsMultipleValueIsValue())
				System.out.print("----Values--- " + Arrays.toString(wb.getValues()) + "  ");
			else
				System.out.print("----Value--- " + wb.getValue() + "  ");
			System.out.println();
		}
	}
}
