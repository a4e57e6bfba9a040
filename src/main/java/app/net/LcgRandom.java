package app.net;

public final class LcgRandom
{
    private long seed;

    private static final long multiplier = 0x5DEECE66DL;
    private static final long adder = 0xBL;
    private static final long mask = (1L << 48) - 1;

    public LcgRandom()
    {
        this(System.currentTimeMillis());
    }

    private LcgRandom(long value)
    {
        setSeed(value);
    }

    /**
     * Uses the same multiplier, increment and 48-bit mask as java.util.Random. Two instances
     * seeded in the same millisecond produce the same sequence.
     */
    private synchronized void setSeed(long value)
    {
        seed = (value ^ multiplier) & mask;
    }

    private synchronized int next()
    {
        // The seed for next round.
        long nextSeed = (seed * multiplier + adder) & mask;
        // Used for next round.
        seed = nextSeed;

        return (int) (nextSeed >>> 16);
    }

    /**
     * max must be positive; 0 throws ArithmeticException. For example, with max=4, y=1073741822,
     * bits/y spans -2..2, is shifted to 0..4, and the 4 is clamped to 3.
     */
    public final int nextInt(int max)
    {
        int original = max;
        if (max == 2)
        {
            max = 4;
        }

        int bits;
        int val;

        bits = next();

        int y = Integer.MAX_VALUE / max;
        y <<= 1;
        val = bits / y;

        val += max >> 1;
        if (val == max)  val--; // the top of the span divides to max itself

        // A range of 2 is drawn as a range of 4 and reduced to its lowest bit.
        if (original == 2)
        {
            val = val & 1;
        }

        return val;
    }
}
