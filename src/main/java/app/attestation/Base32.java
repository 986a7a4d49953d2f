/*
 * Decodes Base32 text, given as ASCII bytes in the uppercase A–Z, 2–7 alphabet, into raw bytes.
 * One shared INSTANCE holds the alphabet and a reverse map from character to index, built once in
 * the constructor. The static decode reads that instance's tables, and OtpAccount.toString uses
 * the same alphabet and mask to encode.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingonemfa.DecodingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@Instrumented
public final class Base32 {
    public static final Base32 INSTANCE = new Base32();
    public final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();
    public final int mask;
    public final int bitsPerChar;
    public final HashMap indexMap;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public Base32() {
        this.indexMap = new HashMap<>();

        // With 32 symbols, mask is 31 (binary 11111) and bitsPerChar is 5, the trailing-zero count
        // of 32; both depend on the alphabet length being a power of two.
        this.mask = this.alphabet.length - 1;
        this.bitsPerChar = Integer.numberOfTrailingZeros(this.alphabet.length);

        int i = 0;
        while (i < this.alphabet.length) {
            this.indexMap.put(this.alphabet[i], i);
            i++;
        }

    }

    public static byte[] decode(byte[] secret) throws DecodingException {
        Base32 base32 = INSTANCE;
            ArrayList arrayList = new ArrayList();

            // delete '-' and ' '
            byte[] secretDecodeImpl = secret;
            for (byte valueDecode : secretDecodeImpl) {
                if (valueDecode != '-' && valueDecode != ' ') {
                    arrayList.add(valueDecode);
                }
            }

            byte[] secretRefreshDecode = new byte[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++){
                secretRefreshDecode[i] = (byte)arrayList.get(i);
            }
            // delete previous list
            arrayList.clear();
            byte[] secretRefresh = secretRefreshDecode;

            // Output size is the total decoded bits divided by 8, rounded down, so leftover bits
            // that do not fill a byte are dropped: 8 chars give 40 bits = 5 bytes, 2 chars give 10
            // bits = 1 byte.
            byte[] out = new byte[secretRefresh.length * base32.bitsPerChar / 8];
            int buffer = 0;
            int bitsLeft = 0;
            int charsWritten = 0;

        for (int j = 0; j < secretRefresh.length; j++){

            // Each byte is read as a character; lowercase letters, '=' and any other symbol are
            // absent from indexMap and raise DecodingException.
            char myChar = (char)secretRefresh[j];
            if (base32.indexMap.containsKey(myChar)) {
                // For "MY": M=12 makes buffer 12 with 5 bits, then Y=24 gives 12<<5|24 = 408 with
                // 10 bits, so 408>>2 = 102 is written and 2 bits remain pending.
                buffer = buffer << base32.bitsPerChar | ((int)base32.indexMap.get(myChar) & base32.mask);
                bitsLeft += base32.bitsPerChar;
                if (bitsLeft >= 8) {
                    out[charsWritten++] = (byte)(buffer >> bitsLeft - 8);
                    bitsLeft -= 8;
                }
            } else {
                throw new DecodingException("Illegal character: " + myChar);
            }

        }

            // The caller's array is zeroed only after every character decoded; when
            // DecodingException is thrown it is left as it was.
            Arrays.fill(secret, (byte)0);
            return out;

    }
}
