/*
 * Checks CsvReader.parse on a two-record text: fields are trimmed, and quoted fields keep commas,
 * doubled quotes and newlines. Blank lines are skipped, #NULL# stays literal text, a trailing
 * comma yields an empty field, and empty input yields no record.
 */
package com.beldelin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Expected-result blocks of the files suites are read as CSV.
 */
public class CsvReaderTest {

	@Test
	public void parsesQuotesBlankLinesAndTrims() throws Exception {
		CsvReader cr = CsvReader.parse(" 1 , \"a,b\",#NULL#\r\n\r\n2,\"say \"\"hi\"\"\nbye\",\r\n");
		assertTrue(cr.readRecord());
		assertEquals(3, cr.getColumnCount());
		assertEquals("1", cr.get(0));
		assertEquals("a,b", cr.get(1));
		assertEquals("#NULL#", cr.get(2));
		assertTrue(cr.readRecord());
		assertEquals(3, cr.getColumnCount());
		assertEquals("say \"hi\"\nbye", cr.get(1));
		assertEquals("", cr.get(2));
		assertFalse(cr.readRecord());
		assertFalse(CsvReader.parse("").readRecord());
	}
}
