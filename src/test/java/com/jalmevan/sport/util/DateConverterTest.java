/*
 * Checks that DateConverter turns a Date into text and back without losing the second, that text
 * order follows time order, and that null or bad input gives null in both directions.
 */
package com.jalmevan.sport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateConverterTest {

    @Test
    public void roundTripKeepsTheSecondAndTheTextSorts() {
        // Stored text keeps whole seconds, so compare a date without milliseconds.
        Date date = new Date(1_700_000_000_000L);
        String text = DateConverter.converterDate(date);
        // The stored text is always 19 characters long.
        assertEquals(19, text.length());
        assertEquals(date, DateConverter.revertDate(text));
        // Lexical order of the text is time order.
        String later = DateConverter.converterDate(new Date(date.getTime() + 36_000_000L));
        // The later date is 36,000,000 ms, that is 10 hours, after the first. A negative compareTo
        // shows that the text sorts in time order.
        assertEquals(-1, Integer.signum(text.compareTo(later)));
    }

    @Test
    public void nullEmptyOrUnparsableGiveNull() {
        assertNull(DateConverter.converterDate(null));
        assertNull(DateConverter.revertDate(null));
        assertNull(DateConverter.revertDate(""));
        // Empty and unparsable text give null instead of an exception.
        assertNull(DateConverter.revertDate("not a date"));
    }
}
