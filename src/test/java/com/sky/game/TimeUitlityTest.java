/*
 * Checks that TimeUitlity.isDateAfter() is true when the test runs.
 */
package com.sky.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeUitlityTest {

	@Test
	public void todayIsAfterTheStartDate() {
		assertTrue(TimeUitlity.isDateAfter());
	}
}
