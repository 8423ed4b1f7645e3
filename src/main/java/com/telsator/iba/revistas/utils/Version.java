/*
 * Parses dotted version text into an int array and orders versions by comparing those numbers from
 * left to right.
 */
package com.telsator.iba.revistas.utils;

/**
 * A dotted version such as "1.0" or "1.2.3", compared part by part as numbers.
 */
public class Version implements Comparable<Version> {
    private final int[] _parts;

    public Version(int... parts) {
        _parts = parts;
    }

    public static Version fromString(String version) {
        // Trims, then splits on literal dots. A non-numeric part, or an empty one as in "1..2",
        // throws NumberFormatException.
        String[] strings = version.trim().split("\\.");
        int[] parts = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            parts[i] = Integer.parseInt(strings[i]);
        }
        return new Version(parts);
    }

    @Override
    public int compareTo(Version other) {
        // Missing trailing parts count as 0, so 1.0 equals 1.0.0, and 1.2 sorts below 1.10 because
        // 2 < 10.
        for (int i = 0; i < Math.max(_parts.length, other._parts.length); i++) {
            int mine = i < _parts.length ? _parts[i] : 0;
            int theirs = i < other._parts.length ? other._parts[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < _parts.length; i++) {
            builder.append(i == 0 ? "" : ".").append(_parts[i]);
        }
        return builder.toString();
    }
}
