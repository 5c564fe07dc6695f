/*
 * Pins down three StringUtils helpers (isEmail, isEmpty and formatFileSize) with fixed inputs.
 */
package com.ixnoria.vivamax.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules that sign-in and sign-up rest on. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void emailNeedsNameAtDomainDotTld() {
        assertTrue(StringUtils.isEmail("ana.cruz+tv@mail.example.ph"));
        assertFalse(StringUtils.isEmail("ana.cruz@mail"));
        assertFalse(StringUtils.isEmail("ana cruz@mail.example"));
        assertFalse(StringUtils.isEmail(""));
        assertFalse(StringUtils.isEmail(null));
    }

    @Test
    public void emptyCountsBlankAndTheWordNull() {
        assertTrue(StringUtils.isEmpty("  "));
        // The upper-case word NULL counts as empty, but "0" does not.
        assertTrue(StringUtils.isEmpty("NULL"));
        assertFalse(StringUtils.isEmpty("0"));
    }

    @Test
    public void fileSizeIsShownInTheLargestUnit() {
        // 5000 / 1024 = 4.8828, shown with two decimals as 4.88KB; 1572864 / 1048576 = 1.5
        // exactly, shown as 1.50MB.
        assertEquals("4.88KB", StringUtils.formatFileSize(5000));
        assertEquals("1.50MB", StringUtils.formatFileSize(1572864, true));
    }
}
