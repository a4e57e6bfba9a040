package game;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import app.font.GameCanvas;
import app.font.MenuItem;
import app.font.ScrollList;

/** Starts SP_MIDlet headless in MicroEmulator (once per JVM) and sends it input as the host does. */
public abstract class MidletHarness {

    /**
     * These are the key codes the host sends for the soft, navigation and Backspace keys.
     */
    public static final int SOFT1 = -6, SOFT2 = -7, OK = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, BACKSPACE = -8;

    /** Starts the MIDlet with the build's JAD, plus extra lines ("Key: value") written into a copy of it. */
    protected static void start(String... extraJadLines) throws Exception {
        // The build must have put the JAD here.
        File jad = new File("target/MermaidsMillions.jad");
        if (extraJadLines.length > 0) {
            File copy = File.createTempFile("mm-", ".jad");
            copy.deleteOnExit();
            FileWriter out = new FileWriter(copy);
            // The copy is trimmed and ended with a newline so each extra line starts a line of its
            // own.
            out.write(new String(java.nio.file.Files.readAllBytes(jad.toPath()), "UTF-8").trim() + "\n");
            for (String line : extraJadLines) {
                out.write(line + "\n");
            }
            out.close();
            jad = copy;
        }
        // With memory RMS, record stores last only for the JVM. The 480 × 320 display is what the
        // tap coordinates in the tests assume.
        org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "480",
                "320", "--propertiesjad", jad.getPath(), "game.org.SP_MIDlet" });
    }

    /** Waits until the condition holds, checking it on the host's event thread between frames. */
    protected static void waitFor(String what, final Callable<Boolean> condition) throws Exception {
        // The condition is checked every 50 ms for up to 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (onHost(condition)) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    protected static void waitForScreen(final int screen) throws Exception {
        waitFor("screen " + screen, new Callable<Boolean>() {
            public Boolean call() {
                return GameCanvas.currentScreen == screen;
            }
        });
    }

    /** Runs the call on the host's event thread, in turn with the game's frames, and returns its result. */
    protected static <T> T onHost(final Callable<T> call) throws Exception {
        // result[0] holds the value. result[1] holds the Throwable, or TRUE when done; null means
        // the call has not run yet.
        final Object[] result = new Object[2];
        // The lock is taken before callSerially so the host's notifyAll cannot come before the
        // wait; wait releases the lock.
        synchronized (result) {
            GameCanvas.display.callSerially(new Runnable() {
                public void run() {
                    synchronized (result) {
                        try {
                            result[0] = call.call();
                        } catch (Throwable e) {
                            result[1] = e;
                        }
                        // TRUE marks a normal return. A caught Throwable is kept as is.
                        result[1] = result[1] == null ? Boolean.TRUE : result[1];
                        result.notifyAll();
                    }
                }
            });
            long end = System.currentTimeMillis() + 30000;
            while (result[1] == null && System.currentTimeMillis() < end) {
                // The wait rechecks each second, up to a 30 s deadline.
                result.wait(1000);
            }
            // A MIDlet that has ended runs no more serial calls.
            assertTrue("the host did not run the call (has the MIDlet ended?)", result[1] != null);
        }
        // Failures on the host are thrown again on the test's thread.
        if (result[1] instanceof Exception) {
            throw (Exception) result[1];
        }
        if (result[1] instanceof Error) {
            throw (Error) result[1];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** A key press and release, as the host sends them (GameCanvas ignores presses within 50 ms of a release). */
    protected static void press(final int keyCode) throws Exception {
        onHost(new Callable<Object>() {
            public Object call() {
                // Press and release happen in one serial call, so the game sees them together.
                GameCanvas.instance.keyPressed(keyCode);
                GameCanvas.instance.keyReleased(keyCode);
                return null;
            }
        });
        // The pause is longer than the 50 ms the game ignores, so the next press counts.
        Thread.sleep(120);
    }

    /** Key presses, one after another. */
    protected static void keys(int... codes) throws Exception {
        for (int code : codes) {
            press(code);
        }
    }

    /** A tap: pointer pressed and released at one point. */
    protected static void tap(final int x, final int y) throws Exception {
        onHost(new Callable<Object>() {
            public Object call() {
                GameCanvas.instance.pointerPressed(x, y);
                GameCanvas.instance.pointerReleased(x, y);
                return null;
            }
        });
        Thread.sleep(120);
    }

    /** The labels of the menu items of a table, in order. */
    protected static String labels(ScrollList table) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < table.itemCount; i++) {
            if (table.items[i] instanceof MenuItem) {
                // The texts are separated by '|'; items that are not menu items are skipped.
                s.append(s.length() > 0 ? "|" : "").append(((MenuItem) table.items[i]).text);
            }
        }
        return s.toString();
    }
}
