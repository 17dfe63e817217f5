/*
 * Checks the phone number and password rules of StringUtils against accepted and rejected samples;
 * each assertion stands alone and no state is shared.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account checks of login, register and password change. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void phoneNumbersMayHoldSpacesDashesAndBracketPairs() {
        assertTrue(StringUtils.isPhoneNumber("138 1234-5678"));
        assertTrue(StringUtils.isPhoneNumber("(010)12345678"));
        // A bracket must be closed, and a leading plus sign or a letter makes the number fail.
        assertFalse(StringUtils.isPhoneNumber("(010-12345678"));
        assertFalse(StringUtils.isPhoneNumber("+8613812345678"));
        assertFalse(StringUtils.isPhoneNumber("1381234567a"));
    }

    @Test
    public void passwordsHoldSixToSixteenAllowedCharacters() {
        // Null fails without throwing, and the length bounds are inclusive: five characters fail,
        // six and sixteen pass, seventeen fail. A space fails at any length.
        assertFalse(StringUtils.isValidPassword(null));
        assertFalse(StringUtils.isValidPassword("abc12"));
        assertTrue(StringUtils.isValidPassword("abc123"));
        assertTrue(StringUtils.isValidPassword("Abc_123!@#$%^&*."));
        assertFalse(StringUtils.isValidPassword("Abc_123!@#$%^&*.x"));
        assertFalse(StringUtils.isValidPassword("abc 123"));
    }
}
