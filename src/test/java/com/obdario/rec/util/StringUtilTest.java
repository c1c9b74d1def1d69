/*
 * Pins the behaviour of StringUtil's helpers with fixed inputs. It covers blank checks, trimming,
 * splitting and joining, number parsing, byte conversion, charsets and URL encoding, letter case,
 * random strings and GUIDs, user-agent parsing, and HTML and script escaping. It runs as a plain
 * JUnit test with no Android runtime or server.
 */
package com.obdario.rec.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void blankChecksAndTrims() {
        assertTrue(StringUtil.isBlank(null));
        assertTrue(StringUtil.isBlank(""));
        // isBlank treats only null and the empty string as blank; whitespace is not blank.
        assertFalse(StringUtil.isBlank(" "));
        // isBlankUp also takes the text "NULL" as blank, but other words such as "nil" are not.
        assertTrue(StringUtil.isBlankUp("NULL"));
        assertFalse(StringUtil.isBlankUp("nil"));
        assertEquals("", StringUtil.changeNUlltoEmpty("null"));
        assertEquals("a", StringUtil.changeNUlltoEmpty("a"));
        assertEquals("", StringUtil.trim(null));
        assertEquals("a b", StringUtil.trim(" a b "));
        // The given string is removed repeatedly from both ends, so "**a**" loses both stars on
        // each side.
        assertEquals("a", StringUtil.trim("**a**", "*"));
        assertEquals("a", StringUtil.trimStart("..a", "."));
        assertEquals("a", StringUtil.trimEnd("a**", "*"));
        // Unlike trim, which turns null into "", trimStart returns null.
        assertNull(StringUtil.trimStart(null, "-"));
    }

    @Test
    public void splittingAndJoining() {
        // Empty and blank pieces are dropped, and the rest is rejoined with commas whatever the
        // separator was.
        assertEquals("a,b", StringUtil.checkSplitString("a;;b; ", ";"));
        // Blank pieces are skipped, but a non-numeric one throws, as the next test shows, while
        // splitToListInteger below drops it.
        assertArrayEquals(new Integer[] {1, 2}, StringUtil.splitToIntegerArray("1, ,2"));
        // The separator is a regular expression, hence the escaped pipe; the empty piece between
        // the two pipes is skipped.
        assertArrayEquals(new Long[] {3L, 4L}, StringUtil.splitToLongArray("3||4", "\\|"));
        assertEquals(Arrays.asList(1, 3), StringUtil.splitToListInteger("1, 2,x,3"));
        // A null separator falls back to a comma; a null list gives null, but an empty list gives
        // "".
        assertEquals("a,b", StringUtil.listToString(Arrays.asList("a", "b"), null));
        assertEquals("", StringUtil.listToString(Arrays.asList(), "-"));
        assertNull(StringUtil.listToString(null, "-"));
        // stringConnect leaves a separator after every element, including the last.
        assertEquals("a,b,", StringUtil.stringConnect(new String[] {"a", "b"}, ","));
        // A leading separator produces no empty first element.
        assertArrayEquals(new String[] {"a", "b"}, StringUtil.stringSpilit(",a,b", ","));
        assertEquals(0, StringUtil.stringSpilit("", "").length);
    }

    @Test(expected = NumberFormatException.class)
    public void splitToIntegerArrayRejectsText() {
        StringUtil.splitToIntegerArray("1,x");
    }

    @Test
    public void numberParsingAndFormatting() {
        assertEquals(Double.valueOf(1.5), StringUtil.stringToDouble(" 1.5 "));
        assertNull(StringUtil.stringToDouble("x"));
        assertNull(StringUtil.stringToDouble(""));
        // The decimal separator follows the default locale, so a comma is normalised before
        // comparing.
        assertEquals("3.00", StringUtil.float2Str(3f).replace(',', '.'));
    }

    @Test
    public void bytesToShortAndInt() {
        // Bytes are little-endian: index 0 is the low byte, so {0x34, 0x12} is 0x1234.
        assertEquals(0x1234, StringUtil.ByteArraytoShort(new byte[] {0x34, 0x12}));
        // 0xFF as a signed byte is -1; the expected 0x12FF shows it is masked to 255 rather than
        // sign-extended into the high byte.
        assertEquals(0x12FF, StringUtil.ByteArraytoShort(new byte[] {(byte) 0xFF, 0x12}));
        assertEquals(0x12345678, StringUtil.ByteArraytoInt(new byte[] {0x78, 0x56, 0x34, 0x12}));
    }

    @Test
    public void charsetAndUrlEncoding() throws Exception {
        // The round trip checks that converting to ISO-8859-1 and back loses none of the text.
        assertEquals("中文", StringUtil.ISOToUTF8(StringUtil.UTF8ToISO("中文")));
        assertEquals("a+b%E4%B8%AD", StringUtil.URLEncoderToUTF8("a b中"));
        // The input is GBK bytes misread as ISO-8859-1, and stringTransCharset must recover the
        // original text.
        assertEquals("中文", StringUtil.stringTransCharset(new String("中文".getBytes("GBK"), "ISO-8859-1")));
        assertNull(StringUtil.stringTransCharset(null));
    }

    @Test
    public void firstLetterCase() {
        assertEquals("Abc", StringUtil.convertFirstCharToUpperCase("abc"));
        // A one-letter string comes back unchanged.
        assertEquals("a", StringUtil.convertFirstCharToUpperCase("a"));
        assertEquals("aBC", StringUtil.convertFirstCharToLowerCase("ABC"));
        assertNull(StringUtil.convertFirstCharToLowerCase(null));
    }

    @Test
    public void randomStringsAndGuids() {
        String random = StringUtil.getRandomString(200);
        // Length and alphabet are checked, and with 200 characters the test also expects all three
        // character classes to appear.
        assertTrue(random, random.matches("[A-Za-z0-9]{200}"));
        assertTrue(random.matches(".*[A-Z].*") && random.matches(".*[a-z].*") && random.matches(".*[0-9].*"));
        String guid = StringUtil.GenerateGUID();
        // Round-tripping through UUID checks the canonical form, and two calls must differ.
        assertEquals(guid, UUID.fromString(guid).toString());
        assertFalse(guid.equals(StringUtil.GenerateGUID()));
    }

    @Test
    public void userAgentOsAndWeChat() {
        assertEquals("iPad", StringUtil.getUserOs("Mozilla/5.0 (iPad; CPU OS 9_1 like Mac OS X)"));
        assertEquals("iPhone", StringUtil.getUserOs("Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X)"));
        assertEquals("Android 2.2", StringUtil.getUserOs("Mozilla/5.0 (Linux; U; Android 2.2; zh-cn)"));
        // For macOS the result keeps the version only up to and including the first underscore.
        assertEquals("Mac OS X 10_", StringUtil.getUserOs("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7)"));
        assertEquals("Linux", StringUtil.getUserOs("Mozilla/5.0 (X11; Linux x86_64)"));
        assertEquals("FreeBSD", StringUtil.getUserOs("Mozilla/5.0 (X11; FreeBSD amd64)"));
        assertEquals("Windows 7", StringUtil.getUserOs("Mozilla/5.0 (Windows NT 6.1; WOW64)"));
        // NT 6.1 maps to Windows 7 and NT 10.0 to Windows 10; an agent with no known system gives
        // "".
        assertEquals("Windows 10", StringUtil.getUserOs("Mozilla/5.0 (Windows NT 10.0; Win64)"));
        assertEquals("", StringUtil.getUserOs("curl/8.0"));
        // Detection looks for the MicroMessenger token, and null gives false.
        assertTrue(StringUtil.isFromWeixin("Mozilla/5.0 MicroMessenger/8.0"));
        assertFalse(StringUtil.isFromWeixin("Mozilla/5.0"));
        assertFalse(StringUtil.isFromWeixin(null));
    }

    @Test
    public void htmlAndScriptEscaping() {
        // Besides the HTML entities, a newline becomes <br> and a carriage return is dropped.
        assertEquals("&lt;a&nbsp;href=&quot;&#47;&quot;&gt;&amp;&#39;&#92;<br>x",
                StringUtil.stringFilter("<a href=\"/\">&'\\\nx\r"));
        // Each quote, newline and backslash is cut out of the literal and added back as an escaped
        // '+' piece, and a carriage return becomes a space.
        assertEquals("a'+'\\''+'b'+'\\n'+'c d'+'\\\\'+'",
                StringUtil.stringFilterScriptChar("a'b\nc\rd\\"));
        // main prints a sample filtered JSON string; System.out is swapped and then restored in
        // finally, so other tests keep the real stream.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            StringUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("过滤后：{&quot;name&quot;:&quot;&lt;h1&gt;&#39;&lt;&#47;h1&gt;&quot;}"));
    }
}
