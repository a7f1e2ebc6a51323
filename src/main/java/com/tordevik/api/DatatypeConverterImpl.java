/*
 * Base64 decoding and encoding built on two lookup tables made once at class load: decodeMap turns
 * an ASCII character into a 6-bit value and encodeMap turns a 6-bit value back into a character.
 * Decoding first estimates the output size from the text length and trailing '=' padding. It then
 * collects four valid values at a time into up to three bytes and trims the buffer when the
 * estimate was too large. Encoding writes four characters for every three input bytes and pads a
 * short last group with '='.
 */
package com.tordevik.api;

public class DatatypeConverterImpl implements DatatypeConverterInterface {
    public static final DatatypeConverterInterface theInstance = new DatatypeConverterImpl();

    public DatatypeConverterImpl() {
    }

    public byte[] parseBase64Binary(String lexicalXSDBase64Binary) {
        return _parseBase64Binary(lexicalXSDBase64Binary);
    }

    public String printBase64Binary(byte[] val) {
        return _printBase64Binary(val);
    }

    public String printUnsignedShort(int val) {
        return String.valueOf(val);
    }

    private static final byte decodeMap[] = initDecodeMap();

    /**
     * Values: -1 for characters outside the alphabet, 0 to 63 for alphabet characters (e.g. 'a' is
     * 26, '0' is 52), and 127 for the '=' pad. Lookups index by char directly, so input must stay
     * below 128.
     */
    private static byte[] initDecodeMap() {
        byte[] map = new byte[128];
        int i;
        for (i = 0; i<128; i++)
            map[i] = -1;
        
        for (i = 'A'; i <= 'Z'; i++)
            map[i] = (byte) (i - 'A');
        for (i = 'a'; i <= 'z'; i++)
            map[i] = (byte) ( i - 'a' + 26);
        for (i = '0'; i <= '9'; i++)
            map[i] = (byte) (i - '0' + 52);
        map['+'] = 62;
        map['/'] = 63;
        map['='] = 127; // end. 
        return map;
    }

    /**
     * computes the length of binary data speudo-parsing lexicalXSDBase64Binary. 
     */
    private static int guessLength( String text ) {
        final int len = text.length();
        
        // compute the tail '=' chars
        int j=len-1;
        // Walks back over trailing '=' characters; a non-alphabet character met there gives up and
        // returns the plain len/4*3.
        for(; j>=0; j--) {
            byte code = decodeMap[text.charAt(j)];
            if(code==127)    continue;
            if(code==-1)     return text.length()/4*3; // invalid
            break;
        }

        // E.g. "TWE=": the scan stops on 'E' at index 2, j becomes 3, padSize is 1, and the result
        // is 4/4*3-1 = 2 bytes.
        j++;    // text[j] is '=' or something else.
        int padSize = len-j;
        // More than two pad characters is not valid padding, so the estimate ignores it.
        if(padSize>2)    // not likely
            return text.length()/4*3; // invalid

        // now padSize<=2.
        // so text.length()/4*3 >= retval >= 
        // text.length()/4*3-2, if we don't care about possible whitespaces.
        return len/4*3-padSize; 
    }

    public static byte[] _parseBase64Binary( String text ) {
        final int buflen = guessLength(text);
        final byte[] out = new byte[buflen];
        int o=0;
        final int len = text.length();
        int i;
        final byte[] quadruplet = new byte[4]; 
        int q=0;
        char ch;
        byte v;

        // convert each char into a 6-bit integer. 
        for (i = 0; i<len; i++) {
            ch = text.charAt(i);
            // Characters that map to -1, such as whitespace, are skipped, so they do not take a
            // slot in the group of four.
            v  = decodeMap[ch];
            if( v!=-1 ) 
              quadruplet[q++]=v;
            if (q != 4)
                continue;
          //Quadruplet produce       
            out[o++] = (byte)((quadruplet[0]<<2)|(quadruplet[1]>>4));   
            // A '=' (127) in slot 2 or 3 drops the byte that would use it. E.g. "TWE=" (19, 22, 4,
            // 127) gives 77 ('M'), then (22<<4)|1 = 353, which the byte cast keeps as 97 ('a'),
            // and no third byte.
            if(quadruplet[2]!=127) {
                out[o++] = (byte)((quadruplet[1]<<4)|(quadruplet[2]>>2));  
                
            }
            if(quadruplet[3]!=127) {
                out[o++] = (byte)((quadruplet[2]<<6)|(quadruplet[3]) );   
            
            }
            q = 0;
        } 

        // Skipped characters leave the estimate too large, so the bytes written are copied into an
        // array of exactly that length.
        if (buflen == o) // the guessed length was exact
            return out;
        final byte[] nb = new byte[o];
        System.arraycopy(out, 0, nb, 0, o);
        return nb;
    }

    private static final char encodeMap[] = initEncodeMap();

    private static char[] initEncodeMap() {
        char[] map = new char[64];
        int i;
        for (i = 0; i < 26; i++)
            map[i] = (char) ('A' + i);
        for (i = 26; i < 52; i++)
            map[i] = (char) ('a' + (i - 26));
        for (i = 52; i < 62; i++)
            map[i] = (char) ('0' + (i - 52));
        map[62] = '+';
        map[63] = '/';

        return map;
    }

    /**
     * Masking with 0x3F keeps sign-extended negative bytes inside 0 to 63.
     */
    public static char encode( int i ) {
        return encodeMap[i&0x3F];
    }
    public static byte encodeByte( int i ) { 
        return (byte)encodeMap[i&0x3F];
    }

    public static String _printBase64Binary( byte[] input ) {
        return _printBase64Binary(input, 0, input.length);
    }
    public static String _printBase64Binary( byte[] input, int offset, int len ) {
        // Four characters per started group of three bytes, e.g. len 5 gives (7/3)*4 = 8
        // characters.
        char[] buf = new char[((len+2)/3)*4];
        _printBase64Binary(input,offset,len,buf,0);
        return new String(buf);
    }

    /**
     * Encodes a byte array into a char array by doing base64 encoding.
     *
     * The caller must supply a big enough buffer.
     *
     * @param input
     *      the data set from {@code input[offset]} to {@code input[offset+len-1]}.
     * @return
     *      the index in {@code buf} after the last character written.
     */
    public static int _printBase64Binary(byte[] input, int offset, int len, char[] buf, int ptr ) {

        int i;
        for (i=offset;i<len+offset;i=i+3) {
            // The number of bytes left picks the case. E.g. the single byte 77 gives 77>>2 = 19
            // 'T' and (77&3)<<4 = 16 'Q', so "TQ==".
            switch (len+offset-i) {
              case 1:
                buf[ptr++] = encode(input[i]>>2);       // the first 6 bits. 
                buf[ptr++] = encode(((input[i])&0x3)<<4 );   // the last 2 bits
                buf[ptr++] = '=';
                buf[ptr++] = '=';
                break;    
              case 2:
                buf[ptr++] = encode(input[i]>>2);           
                // The &0xF mask removes the sign extension that >>4 leaves on a negative byte.
                buf[ptr++] = encode(((input[i]&0x3)<<4) | ((input[i+1]>>4)&0xF));
                buf[ptr++] = encode((input[i+1]&0xF)<<2);
                buf[ptr++] = '=';
                break;
              default:
                buf[ptr++] = encode(input[i]>>2);           
                buf[ptr++] = encode(((input[i]&0x3)<<4) | ((input[i+1]>>4)&0xF));
                buf[ptr++] = encode(((input[i+1]&0xF)<<2)|((input[i+2]>>6)&0x3));
                buf[ptr++] = encode(input[i+2]&0x3F); 
                break;
            }
        }
        
        return ptr;
    }

    /**
     * Does the same as the char version but writes ASCII bytes; len is changed to the end index
     * before the loop.
     */
    public static int _printBase64Binary( byte[] input, int offset, int len, byte[] out, int ptr ) {

        int i;
        len += offset;

        for (i=offset;i<len;i=i+3) {
            switch (len-i) {
            case 1:
                out[ptr++] = encodeByte(input[i]>>2);       // the first 6 bits.
                out[ptr++] = encodeByte(((input[i])&0x3)<<4);   // the last 2 bits
                out[ptr++] = (byte)'=';
                out[ptr++] = (byte)'=';
                break;
            case 2:
                out[ptr++] = encodeByte(input[i]>>2);
                out[ptr++] = encodeByte(((input[i]&0x3)<<4) | ((input[i+1]>>4)&0xF));
                out[ptr++] = encodeByte((input[i+1]&0xF)<<2);
                out[ptr++] = (byte)'=';
                break;
            default:
                out[ptr++] = encodeByte(input[i]>>2);
                out[ptr++] = encodeByte(((input[i]&0x3)<<4) | ((input[i+1]>>4)&0xF));
                out[ptr++] = encodeByte(((input[i+1]&0xF)<<2)|((input[i+2]>>6)&0x3));
                out[ptr++] = encodeByte(input[i+2]&0x3F); 
                break;
            }
        }

        return ptr;
    }

    /**
     * Returns its argument unchanged, just as printUnsignedShort only returns the decimal form of
     * its number.
     */
    public String printAnySimpleType(String val) {
        return val;
    }

}
