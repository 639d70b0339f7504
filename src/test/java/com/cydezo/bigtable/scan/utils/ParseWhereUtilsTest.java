/*
 * Checks how ParseWhereUtils.parseWhere turns a where string into one WhereBean per condition.
 * Each bean carries the connector that joins it to the previous condition, plus its field, its
 * operator and its value or values.
 */
package com.cydezo.bigtable.scan.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.cydezo.bigtable.scan.bean.WhereBean;

public class ParseWhereUtilsTest {

	private static void assertCondition(Object item, String where, String field, String op, String value) {
		WhereBean bean = (WhereBean) item;
		assertEquals(where, bean.getWhere());
		assertEquals(field, bean.getField());
		assertEquals(op, bean.getOp());
		assertEquals(value, bean.getValue());
	}

	@Test
	public void parseWhereGivesEachConditionItsConnectorFieldOpAndValues() {
		// Spacing around operators varies and the connectors mix upper and lower case. Each
		// connector comes back upper case, and the first condition has none.
		List conditions = ParseWhereUtils.parseWhere("trans_chnl IN (07, 08) AND mchnt_tp NOT IN (5411,5812)"
				+ " OR trans_at>=100 AND trans_at <= 900 AND mchnt_cd != 1 and trans_curr_cd = 156 or settle_dt > 20261201");
		assertEquals(7, conditions.size());
		WhereBean in = (WhereBean) conditions.get(0);
		// An IN list with several values leaves the single value null, sets the multiple-value
		// flag and puts the values in an array.
		assertCondition(in, null, "trans_chnl", "IN", null);
		assertTrue(in.getIsMultipleValueIsValue());
		assertArrayEquals(new String[] { "07", "08" }, in.getValues());
		WhereBean notIn = (WhereBean) conditions.get(1);
		assertCondition(notIn, "AND", "mchnt_tp", "NOT IN", null);
		assertArrayEquals(new String[] { "5411", "5812" }, notIn.getValues());
		assertCondition(conditions.get(2), "OR", "trans_at", ">=", "100");
		assertCondition(conditions.get(3), "AND", "trans_at", "<=", "900");
		assertCondition(conditions.get(4), "AND", "mchnt_cd", "!=", "1");
		assertCondition(conditions.get(5), "AND", "trans_curr_cd", "=", "156");
		assertCondition(conditions.get(6), "OR", "settle_dt", ">", "20261201");
	}

	@Test
	public void aSingleValueInListAndLowerCaseNotInAreParsed() {
		WhereBean bean = (WhereBean) ParseWhereUtils.parseWhere("trans_chnl not in (07)").get(0);
		// With one value in the list, the value goes into the single value field and the flag
		// stays false. Lower-case not in comes back as NOT IN.
		assertCondition(bean, null, "trans_chnl", "NOT IN", "07");
		assertFalse(bean.getIsMultipleValueIsValue());
		// A blank string gives an empty list rather than an error.
		assertTrue(ParseWhereUtils.parseWhere("  ").isEmpty());
	}
}
