/*
 * A DEVICE STAND-IN, on the test classpath only (never in the game's jar): this machine has no audio device,
 * so MicroEmulator cannot open a javax.sound Clip and the game's sound players stay null. This provider,
 * registered in META-INF/services/javax.sound.sampled.spi.MixerProvider beside it, offers one mixer whose
 * Clips accept the sound data and discard it: nothing is played. It only counts the clips started and keeps
 * the loop count last given.
 */
package standin;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {

    static final Mixer.Info INFO = new Mixer.Info("Silent stand-in", "stand-in", "accepts sound data and discards it", "1") {
    };

    /** Clips started so far (each a sound the game played). */
    public static int clipsStarted;

    /** The loop count last given to a clip. */
    public static int loopCount;

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] { INFO };
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != null && info != INFO) {
            throw new IllegalArgumentException("not this provider's mixer: " + info);
        }
        return (Mixer) line(Mixer.class);
    }

    /** A mixer, or a clip: it opens and closes, takes any data and plays nothing. */
    static Object line(final Class<?> type) {
        return Proxy.newProxyInstance(SilentMixerProvider.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            private boolean open;

            public Object invoke(Object self, Method m, Object[] args) {
                String name = m.getName();
                if (name.equals("getMixerInfo")) {
                    return INFO;
                } else if (name.equals("isLineSupported")) {
                    return ((Line.Info) args[0]).getLineClass().isAssignableFrom(Clip.class);
                } else if (name.equals("getLine")) {
                    // Any Line.Info gets a Clip here; a real Mixer throws IllegalArgumentException
                    // for lines it does not support.
                    return line(Clip.class);
                } else if (name.equals("getLineInfo")) {
                    return new Line.Info(type);
                } else if (name.equals("getMaxLines")) {
                    return AudioSystem.NOT_SPECIFIED;
                } else if (name.equals("open") || name.equals("close")) {
                    open = name.equals("open");
                } else if (name.equals("isOpen")) {
                    return open;
                } else if (name.equals("start")) {
                    clipsStarted++;
                } else if (name.equals("loop")) {
                    loopCount = (Integer) args[0];
                } else if (name.equals("equals")) {
                    return self == args[0];
                } else if (name.equals("hashCode")) {
                    return System.identityHashCode(self);
                } else if (name.equals("toString")) {
                    return "silent stand-in " + type.getSimpleName();
                }
                // Other calls return false, zero, empty arrays or null: isRunning stays false
                // after start, unlike a real Clip.
                Class<?> r = m.getReturnType();
                if (r == boolean.class) {
                    return Boolean.FALSE;
                } else if (r == int.class) {
                    return 0;
                } else if (r == long.class) {
                    return 0L;
                } else if (r == float.class) {
                    return 0f;
                } else if (r.isArray()) {
                    return Array.newInstance(r.getComponentType(), 0);
                }
                return null;
            }
        });
    }
}
