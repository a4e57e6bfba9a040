// Time-based keyframe animation with optional easing, used for counters, sliding markers and floating symbols.
package app.font;

public final class Animator {
    // Fixed-point scale of the animation progress (0 = first keyframe, ONE = last keyframe).
    private static final int ONE = 1000;

    // Each row is one track of values spread evenly over the duration; value() reads the first row.
    private int[][] keyframes;
    // Easing control values in percent (1-D Bezier: {0,0,100,100} = ease-in-out); empty = linear.
    private int[] curve;
    private int duration;

    private int state;              // Mode given to start(): 0 = parked at the end, otherwise play once.
    private int direction = 1;      // 1 = first to last keyframe, -1 = backwards.
    private long startTime;
    private boolean finished = true;
    private int current;

    public Animator(int[][] keyframes, int durationMs) {
        this(keyframes, new int[0], durationMs);
    }

    public Animator(int[][] keyframes, int[] curve, int durationMs) {
        this.keyframes = keyframes;
        this.curve = curve;
        this.duration = durationMs;
        current = valueAt(direction > 0 ? 0 : ONE);
    }

    // Start forwards from the beginning: mode 0 parks the animation at its end, any other mode plays it once.
    public final void start(int mode) {
        state = mode;
        direction = 1;
        startTime = System.currentTimeMillis();
        finished = (mode == 0 || duration <= 0);
        current = valueAt(progress(finished ? duration : 0));
    }

    public final void restart() {
        start(state);
    }

    // Sample the clock and update value(); nothing changes between calls.
    public final void step() {
        if (finished)  return;
        int elapsed = (int)(System.currentTimeMillis() - startTime);
        if (elapsed >= duration) {
            elapsed = duration;
            finished = true;
        }
        current = valueAt(progress(elapsed));
    }

    public final int value() {
        return current;
    }

    public final boolean isFinished() {
        return finished;
    }

    // Reversing keeps the current position and plays back from there; a played animation is played back whole.
    public final void setDirection(int newDirection) {
        newDirection = (newDirection < 0) ? -1 : 1;
        if (newDirection != direction && state != 0) {
            long now = System.currentTimeMillis();
            startTime = finished ? now : now - (duration - (now - startTime));
            finished = false;
        }
        direction = newDirection;
    }

    public final int getState() {
        return state;
    }

    public final int getDuration() {
        return duration;
    }

    // Progress (0..ONE) after the given time, taking the direction into account.
    private int progress(int elapsed) {
        int p = (duration <= 0) ? ONE : (int)((long)elapsed * ONE / duration);
        return direction > 0 ? p : ONE - p;
    }

    // Ease the progress, then interpolate linearly between neighbouring keyframes of the first track.
    private int valueAt(int p) {
        if (curve != null && curve.length > 1) {
            int[] c = new int[curve.length];
            for (int i = 0;  i < c.length;  i++)  c[i] = curve[i] * (ONE / 100);
            for (int n = c.length - 1;  n > 0;  n--)  // de Casteljau
                for (int i = 0;  i < n;  i++)  c[i] += (c[i + 1] - c[i]) * p / ONE;
            p = c[0];
        }
        int[] track = keyframes[0];
        if (track.length == 1)  return track[0];
        int segments = track.length - 1;
        int pos = p * segments;
        int seg = pos / ONE;
        if (seg < 0)  seg = 0;
        if (seg >= segments)  seg = segments - 1;
        long d = (long)(track[seg + 1] - track[seg]) * (pos - seg * ONE);
        return track[seg] + (int)(d >= 0 ? (d + ONE / 2) / ONE : -((ONE / 2 - d) / ONE));  // Rounded.
    }
}
