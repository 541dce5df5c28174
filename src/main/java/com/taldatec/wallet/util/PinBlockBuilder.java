/*
 * Builds an 8-byte PIN block by XORing a PIN field with a field taken from the card number.
 * combineHexNibbles packs two hex digit characters into one byte. The PIN field assumes exactly 6
 * digits and the card field uses 12 digits.
 */
package com.taldatec.wallet.util;

public class PinBlockBuilder extends BaseKeyHelper {

    // 把两个十六进制字符合成一个字节
    public static byte combineHexNibbles(byte highChar, byte lowChar) {
        // Byte.decode reads the character as hex, so only 0-9, a-f and A-F work; any other
        // character throws NumberFormatException.
        byte high = Byte.decode("0x" + new String(new byte[]{highChar})).byteValue();
        byte low = Byte.decode("0x" + new String(new byte[]{lowChar})).byteValue();

        // For example, '4' and '5' give 0x40 ^ 0x05 = 0x45; the low nibble never goes above 0x0F,
        // so XOR here acts as OR.
        return (byte) ((byte) (high << 4) ^ low);
    }


    private static byte[] buildPinField(String pin) {
        // The PIN needs at least 6 characters or indexing throws; characters past the sixth are
        // ignored.
        byte[] pinBytes = pin.getBytes();

        byte block0 = (byte) 0x06;
        byte block1 = combineHexNibbles(pinBytes[0], pinBytes[1]);
        byte block2 = combineHexNibbles(pinBytes[2], pinBytes[3]);
        byte block3 = combineHexNibbles(pinBytes[4], pinBytes[5]);
        // Length byte 0x06, six digits in three bytes, then four 0xFF bytes; PIN 123456 gives 06
        // 12 34 56 FF FF FF FF.
        byte[] result = {block0, block1, block2, block3, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        return result;
    }

    public static byte[] buildPinBlock(String pan, String pin) {
        byte[] pinField = buildPinField(pin);
        byte[] panField = buildPanField(pan);

        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            // The first two card-field bytes are zero, so result bytes 0 and 1 equal the PIN
            // field's 0x06 and its first digit pair.
            result[i] = (byte) (pinField[i] ^ panField[i]);
        }

        return result;
    }

    private static byte[] buildPanField(String pan) {
        int len = 13;
        int count = pan.length();
        int start = count < len ? 0 : count - len;
        // Takes the last 13 characters and drops the final one, leaving 12. For
        // "1234567890123456", start is 3 and digits is "456789012345". An empty string throws
        // because the end index is -1.
        String digits = pan.substring(start, count - 1);
        byte[] digitBytes = digits.getBytes();

        byte[] ivData1 = new byte[12];
        for (int i = 0; i < ivData1.length; i++) {
            // Numbers shorter than 13 characters are padded on the right with '0' up to 12 digits.
            ivData1[i] = i <= digitBytes.length - 1 ? digitBytes[i] : (byte) '0';
        };


        byte block0 = 0x00;
        byte block1 = 0x00;
        byte block2 = combineHexNibbles(ivData1[0], ivData1[1]);
        byte block3 = combineHexNibbles(ivData1[2], ivData1[3]);
        byte block4 = combineHexNibbles(ivData1[4], ivData1[5]);
        byte block5 = combineHexNibbles(ivData1[6], ivData1[7]);
        byte block6 = combineHexNibbles(ivData1[8], ivData1[9]);
        byte block7 = combineHexNibbles(ivData1[10], ivData1[11]);

        byte[] result = {block0, block1, block2, block3, block4, block5, block6, block7};

        return result;
    }

}
