package com.tordevik.api;

/**
 * Base64 conversion between text and bytes.
 */
public interface DatatypeConverterInterface {
    /**
     * Parses a string into byte[].
     */
    byte[] parseBase64Binary(String lexicalXSDBase64Binary);
    
    /**
     * Encodes bytes as padded Base64 text.
     */
    String printBase64Binary(byte[] val);
}
