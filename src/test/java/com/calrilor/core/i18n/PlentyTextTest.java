/*
 * Checks PlentyText.getString: a known key with its placeholder filled, an unknown key wrapped in
 * exclamation marks, and an argument that itself holds the placeholder.
 */
package com.calrilor.core.i18n;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlentyTextTest
{
    @Test
    public void knownKeyGivesItsTextAndUnknownKeyIsMarked()
    {
        assertEquals("Call 0123", PlentyText.getString("contextMenuCall", "0123"));
        assertEquals("!noSuchKey!", PlentyText.getString("noSuchKey"));
    }

    /**
     * The timeout turns a substitution that keeps finding its own {0} into a failure instead of a
     * hang.
     */
    @Test(timeout = 10000)
    public void anArgumentHoldingThePlaceholderIsPutInOnce()
    {
        assertEquals("Call {0}", PlentyText.getString("contextMenuCall", "{0}"));
    }
}
