/*
 * Stand-in for the SDK's obfuscated keyboard class (native code no registry serves), as
 * DynamicKeyboard calls it: c() gives the instance, GenerateKeyboard() a random key layout of 71
 * bytes (3 group-order bytes: 1 numbers, 2 letters, 3 symbols; then each group's char-map indices
 * shuffled: 0-9, 10-35, 36-67) and GetSeed() a random seed.
 */
package com.taldatec.a;

import java.security.SecureRandom;

public class a {

    private static final a instance = new a();
    private static final int[][] GROUPS = {{0, 10}, {10, 36}, {36, 68}};
    private final SecureRandom random = new SecureRandom();

    public static a c() {
        return instance;
    }

    public byte[] GenerateKeyboard() {
        byte[] keyboard = new byte[71];
        byte[] order = {1, 2, 3};
        shuffle(order, 0, 3);
        System.arraycopy(order, 0, keyboard, 0, 3);
        int position = 3;
        for (byte group : order) {
            int start = position;
            for (int index = GROUPS[group - 1][0]; index < GROUPS[group - 1][1]; index++) {
                keyboard[position++] = (byte) index;
            }
            shuffle(keyboard, start, position);
        }
        return keyboard;
    }

    public int GetSeed() {
        return random.nextInt();
    }

    private void shuffle(byte[] bytes, int from, int to) {
        for (int i = to - 1; i > from; i--) {
            int j = from + random.nextInt(i - from + 1);
            byte tmp = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = tmp;
        }
    }
}
