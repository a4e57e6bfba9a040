package app.net;

// Ensures the number of calls in specific period of time.
public final class RateLimiter
{
    // Time of last call at specific moment.
    private long[] lastTimes = null;
    // Period of time allowed between calls.
    private long[] intervals = null;

    public RateLimiter()
    {
        // Reserve memory.
        lastTimes = new long[6];
        intervals = new long[6];
    }

    public final boolean tryAcquire(int rateLimitId)
    {
        long cTime = System.currentTimeMillis();
        if (cTime - lastTimes[rateLimitId] > intervals[rateLimitId])
        {
            lastTimes[rateLimitId] = cTime;
            return true;
        }
        else
        {
            return false;
        }
    }

    public final boolean tryAcquireDefault()
    {
        long cTime = System.currentTimeMillis();
        if (cTime - lastTimes[1] > intervals[1])
        {
            if (cTime - lastTimes[1] > 1000L)
            {
                lastTimes[1] = cTime;
            }
            else
            {
                lastTimes[1] += intervals[1];
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    public final void setInterval(int rateLimitId, long interval)
    {
        lastTimes[rateLimitId] = System.currentTimeMillis();
        intervals[rateLimitId] = interval;
    }
}
