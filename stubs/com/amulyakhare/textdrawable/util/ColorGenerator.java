// Stand-in for amulyakhare's TextDrawable library (com.amulyakhare.textdrawable.util.ColorGenerator):
// only MATERIAL.getColor(key), as the list rows call it. The colour is picked from a fixed palette
// by the key's hashCode, so the same key always gets the same colour.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator();

    private static final int[] COLORS = {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
            0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE};

    public int getColor(Object key) {
        // floorMod gives other indices than the library's Math.abs(hashCode) % size for negative
        // hash codes.
        return COLORS[Math.floorMod(key.hashCode(), COLORS.length)];
    }
}
