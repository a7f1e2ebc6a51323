/*
 * Checks the Base64 helper DatatypeConverter by round trips. Decoding what it encoded must give
 * back the same bytes, and a line break inside the encoded text must be ignored.
 */
package com.tordevik.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * News, article and update texts come from the server as Base64 and are decoded through
 * DatatypeConverter before they are shown.
 */
public class DatatypeConverterTest {

    @Test
    public void decodesWhatItEncodesWithEachPadding() {
        // UTF-8 lengths of 2, 3 and 4 bytes leave remainders 2, 0 and 1 after dividing by three,
        // so the loop covers one pad character, none and two.
        for (String text : new String[]{"新闻内容", "ab", "abc", "abcd"}) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            String encoded = DatatypeConverter.printBase64Binary(bytes);
            assertArrayEquals(text, bytes, DatatypeConverter.parseBase64Binary(encoded));
        }
        // One byte fills only the first 6-bit group and 2 bits of the second, so the output ends
        // in two pad characters.
        assertEquals("TQ==", DatatypeConverter.printBase64Binary(new byte[]{'M'}));
    }

    @Test
    public void skipsLineBreaksInsideTheText() {
        String encoded = DatatypeConverter.printBase64Binary("<p>楼盘动态</p>".getBytes(StandardCharsets.UTF_8));
        String wrapped = encoded.substring(0, 8) + "\r\n" + encoded.substring(8);
        assertEquals("<p>楼盘动态</p>", new String(DatatypeConverter.parseBase64Binary(wrapped), StandardCharsets.UTF_8));
    }
}
