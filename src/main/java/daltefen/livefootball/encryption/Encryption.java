/*
 * Turns a scrambled response body back into text. getKey derives an integer key by reading bytes
 * at fixed positions of an input as digits, and decrypt walks the payload from its last byte to
 * its first. For each byte, decrypt either undoes a shift that depends on the key and the byte's
 * distance from the end, or replaces a three-byte marker with one byte. matchesTriple tests for a
 * marker against the three read-only marker fields that every decrypt call shares.
 */
package daltefen.livefootball.encryption;

import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Class contains methods to assist in decrypting HTTP responses.
 */

public class Encryption {

    private byte[] char10 = {0x22, 0x24, 0x21};
    private byte[] char13 = {0x26, 0x25, 0x23};
    private byte[] char32 = {0x24, 0x23, 0x25};

    /**
     * Subtracts 0x30 from each byte to read it as a digit, then sums positions 0-3, 5, 6, 8, 9,
     * 11, 12, 14 and 15 plus k1, k2 and k3. k3 is k2 - k1 when k2 >= k1, otherwise (digit at 11 +
     * 1) * 3; for example, digits 4 and 7 at positions 17 and 18 give k3 = 3.
     */
    public int getKey(byte[] input) {
        try {
            Byte b = (byte) 0x30;
            int k1 = (input[17] - b);
            int k2 = (input[18] - b);
            int k3 = ((k2 >= k1) ? (k2 - k1) : ((input[11] - b + 1) * 3));
            return ((input[0] - b) + (input[1] - b) + (input[2] - b) + (input[3] - b) + (input[5] - b) + (input[6] - b) + (input[8] - b) + (input[9] - b) + (input[11] - b) + (input[12] - b) + (input[14] - b) + (input[15] - b) + k1 + k2 + k3);
        } catch (Exception e) {
            // An input shorter than 19 bytes, or a null input, throws and lands here.
            return 0x1B;
        }
    }

    /**
     * True only when buf holds exactly three bytes equal to c1, c2 and c3 in that order; a buf of
     * any other length never matches.
     */
    public boolean matchesTriple(byte c1, byte c2, byte c3, byte[] buf) {
        if (buf.length != 3) {
            return false;
        }
        if (c1 == buf[0] && c2 == buf[1] && c3 == buf[2]) {
            return true;
        }
        return false;
    }

    // Decrypt Response on HTTP requests
    public String decrypt(byte[] Payload, int key) {
        int index = 0;
        byte c, c1 = 0, c2 = 0;
        int x;
        int col = 0;
        int len = Payload.length;
        int cut = 0;
        ByteArrayOutputStream Output = new ByteArrayOutputStream();

        // The loop goes from the last byte to the first, so output comes out in reverse input
        // order. cut is the distance from the end modulo 10: the last byte gets 1 and the tenth
        // from last gets 0. index equals k - 1 while col stays 0.
        for (int k = Payload.length; k > 0; k--) {
            index = col + k - 1;
            c = Payload[k - 1];
            cut = (len - k + 1) % 10;
            // Bytes outside 0x28..0x7E are never shifted; they are checked as the start of a
            // marker together with the two bytes before them.
            if (c < 0x28 || c > 0x7E) {
                if (index >= 1) {
                    c1 = Payload[index - 1];
                }
                if (index >= 2) {
                    c2 = Payload[index - 2];
                }
                if (matchesTriple(c, c1, c2, char10)) {
                    Output.write(0x0A);
                    // Skips the marker's two earlier bytes, and the loop's own k-- moves past
                    // them; a match at k = 5 continues at k = 2.
                    k -= (char10.length - 1);
                } else if (matchesTriple(c, c1, c2, char13)) {
                    Output.write(0x0D);
                    k -= (char13.length - 1);
                } else if (matchesTriple(c, c1, c2, char32)) {
                    Output.write(0x20);
                    k -= (char32.length - 1);
                } else {
                    // A byte that starts no marker is copied unchanged.
                    Output.write(Payload[k - 1]);
                }
            } else {
                // For example, byte 0x50 with key 0x1B and cut 1 gives 0x34, which is kept. Byte
                // 0x30 with the same key and cut gives 0x14, which is below 0x28 and is written as
                // 0x6B.
                x = (c - key - cut);
                if (x < 0x28) {
                    Output.write(x + 0x57);
                } else {
                    Output.write(x);
                }
            }
        }
        try {
            String result = new String(Output.toByteArray(), "UTF-8");
            Output.close();
            return result;
        } catch (Exception e) {
            // A decoding failure is logged and the method returns an empty string.
            Log.e("decrypt", e.getMessage() == null ? "" : e.getMessage());
        }
        return "";
    }
}
