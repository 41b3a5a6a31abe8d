/*
 * Feeds the argument container one array and checks how each form is read. "-name:value" yields
 * the text after the colon, and "-name" alone acts as a flag with an empty value. An entry with no
 * leading dash, with an empty value after the colon, or with an empty name is not kept.
 */
package com.calrilor.host.containers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilor.host.containers.argumentcontainer.ArgumentContainer;

import org.junit.Test;

public class ArgumentContainerTest
{
    @Test
    public void readsNamedValuesAndFlagsAndRejectsOthers()
    {
        ArgumentContainer args = ArgumentContainer.getInstance();
        // "plain" has no dash, "-x:" has an empty value and "-:y" an empty name; the three
        // assertions at the end check that none of them is kept.
        args.readArgs(new String[] { "-configFile:/tmp/a.properties", "-develop", "-gwtCommand:go()", "plain", "-x:", "-:y" });
        assertEquals("/tmp/a.properties", args.getValue("-configFile"));
        // A bare flag matches the empty string as its value.
        assertTrue(args.isArg("-develop", ""));
        assertEquals("go()", args.getValue("-gwtCommand"));
        assertFalse(args.hasArg("plain"));
        assertFalse(args.hasArg("-x"));
        assertFalse(args.hasArg("-"));
    }
}
