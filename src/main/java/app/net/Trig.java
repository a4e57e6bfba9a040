package app.net;

// Integer sine for whole degrees, scaled by 10000.
public final class Trig
{
    // sin(0), sin(10), ..., sin(90) scaled by 10000.
    private static final short[] SIN10 = { 0, 1736, 3420, 5000, 6428, 7660, 8660, 9397, 9848, 10000 };

    public static int sin(int degrees)
    {
        int a = degrees % 360;
        if (a < 0)
        {
            a += 360;
        }

        int sign = 1;
        if (a >= 180)
        {
            a -= 180;
            sign = -1;
        }
        if (a > 90)
        {
            a = 180 - a;
        }

        // Linear interpolation between the 10-degree table entries.
        int i = a / 10;
        int v = (i == 9) ? SIN10[9] : SIN10[i] + (SIN10[i + 1] - SIN10[i]) * (a % 10) / 10;
        return sign * v;
    }
}
