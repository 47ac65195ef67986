/*
 * Pins down by example what GeneralUtils accepts. isJson accepts objects and arrays but not HTML,
 * a bare JSON string, an empty string or null. isPhone accepts the 11-digit sample starting 138
 * and rejects the one starting 128, lengths 10 and 12, and a letter. isPassword accepts letters
 * with digits and rejects letters only, digits only, a space or an underscore.
 */
package com.evverex.partner.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralUtilsTest {

    @Test
    public void checksJsonPhonesAndPasswords() {
        assertTrue(GeneralUtils.isJson("{\"error_message\":\"x\"}"));
        assertTrue(GeneralUtils.isJson("[{\"a\":1}]"));
        assertFalse(GeneralUtils.isJson("<html>502</html>"));
        assertFalse(GeneralUtils.isJson("\"text\""));
        assertFalse(GeneralUtils.isJson(""));
        assertFalse(GeneralUtils.isJson(null));

        assertTrue(GeneralUtils.isPhone("13800000000"));
        assertFalse(GeneralUtils.isPhone("12800000000"));
        assertFalse(GeneralUtils.isPhone("1380000000"));
        assertFalse(GeneralUtils.isPhone("138000000001"));
        assertFalse(GeneralUtils.isPhone("1380000000a"));

        assertTrue(GeneralUtils.isPassword("abc123"));
        assertFalse(GeneralUtils.isPassword("abcdef"));
        assertFalse(GeneralUtils.isPassword("123456"));
        assertFalse(GeneralUtils.isPassword("abc 123"));
        assertFalse(GeneralUtils.isPassword("abc_123"));
    }
}
