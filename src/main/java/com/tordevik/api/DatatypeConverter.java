/*
 * Static Base64 entry points that forward each call to one shared DatatypeConverterImpl held
 * through DatatypeConverterInterface, so callers need no instance.
 */
package com.tordevik.api;

public final class DatatypeConverter {

    private static DatatypeConverterInterface theConverter = new DatatypeConverterImpl();

    public DatatypeConverter() {
    }

    public static byte[] parseBase64Binary(String lexicalXSDBase64Binary) {
        return theConverter.parseBase64Binary(lexicalXSDBase64Binary);
    }

    public static String printBase64Binary(byte[] val) {
        return theConverter.printBase64Binary(val);
    }
}
