// Stands in for Minecraft's seeded random source.
package net.minecraft.util;

import java.util.Random;

/**
 * An interface in Minecraft; here a subclass of java.util.Random.
 */
public class RandomSource extends Random {
    private RandomSource(long seed) {
        super(seed);
    }

    public static RandomSource m_216335_(long seed) {
        return new RandomSource(seed);
    }

    public int m_188503_(int bound) {
        return nextInt(bound);
    }

    public boolean m_188499_() {
        return nextBoolean();
    }

    public double m_188500_() {
        return nextDouble();
    }
}
