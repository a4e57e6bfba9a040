/*
 * MIDlet entry point. On the first startApp it copies application properties into GameSetup and
 * creates the canvas and the loading screen. It then chooses direct drawing or an off-screen
 * buffer and starts a frame loop that repaints and reschedules itself with callSerially.
 * destroyApp queues a logout request and stops the request queue. Static helpers replace a record
 * store with a single record, and load images after trying to free memory in low-memory mode.
 */
package game.org;

import app.font.BitmapFont;
import app.font.GameCanvas;
import app.font.Screen;
import app.net.RequestQueue;
import game.screens.LoadingScreen;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SP_MIDlet extends MIDlet implements Runnable {

    /**
     * Guards startApp, so that resuming after pauseApp does not rebuild the canvas and screens.
     */
    public static boolean started = false;
    private static long lastRunTime = 0;
    private static Runtime runtime;

    public SP_MIDlet() {
        started = false;
        lastRunTime = 0;
        new RequestQueue();
    }

    public void startApp() {
        if (!started) {
               
            RequestQueue.offline = false;
            GameCanvas.instance = new GameCanvas(this);
            GameCanvas.screens = new Screen[5];
            GameCanvas.currentScreen = 1;
            // These three values default to null and are later joined with '~' into the request
            // strings in destroyApp and LoadingScreen.requestSettings.
            GameSetup.infoText =  GameCanvas.getPropertyOrDefault("Server-URL", null);
            GameSetup.helpText= GameCanvas.getPropertyOrDefault("LI", null);
            GameSetup.statusMessage= GameCanvas.getPropertyOrDefault("GUID", null);
            // Auto-release is switched on when the KeyReleased property is absent or equals "0".
            String property = GameCanvas.getPropertyOrDefault("KeyReleased", "0");
            if (property.equals("0")) {
                GameCanvas.autoRelease = true;
            }
             
            property = GameCanvas.getPropertyOrDefault("bTag", "");
          
            // A present ImageUrl property turns on fetchSettings, which the loading screen checks
            // to decide whether to request settings from the server.
            GameSetup.imageUrl = GameCanvas.getPropertyOrDefault("ImageUrl", "NA");
            if (!GameSetup.imageUrl.equals("NA")) {
                GameSetup.fetchSettings = true;
            }
            
            GameSetup.wapSite = GameCanvas.getPropertyOrDefault("OTAWapSite", "NA");
            // Runs before the LoadingScreen is built, because that constructor reads
            // GameSetup.dotImage.
            GameSetup.loadResources();
            GameCanvas.screens[1] = new LoadingScreen();
                                
            // EnableDoubleBuffer=1 forces the off-screen buffer. Otherwise drawing goes direct
            // only when the canvas reports its own double buffering.
            if (GameCanvas.getPropertyOrDefault("EnableDoubleBuffer", "0").equals("1")) {
                GameCanvas.drawDirect = false;
            } else {
                GameCanvas.drawDirect = GameCanvas.instance.isDoubleBuffered();
            }
            // When not drawing direct, all BitmapFont drawing goes to a display-sized image
            // through its Graphics.
            if (!GameCanvas.drawDirect) {
                BitmapFont.backBuffer = Image.createImage(BitmapFont.displayWidth, BitmapFont.displayHeight);
                BitmapFont.graphics = BitmapFont.backBuffer.getGraphics();
            }
            GameCanvas.getPropertyOrDefault("IsReqLengthLimit", "0");
            GameCanvas.display.setCurrent(GameCanvas.instance);
            GameCanvas.setScreen(1);
            GameCanvas.setFrameDelay(30);
            // The first call of the frame loop. run ends by queuing itself with callSerially, so
            // this one call keeps repaints going.
            run();
            started = true;
        }
    }

    public void pauseApp() {
    }

    public  void destroyApp(boolean unconditional) {
            try {
                // The logout request reuses the '~'-separated format of the settings request. Any
                // exception is swallowed so that shutdown goes ahead.
                String strName = GameSetup.infoText + "mermaidmillions" + ".aspx?" + "spin6" + '~' + GameSetup.helpText + '~' + 
                        GameSetup.statusMessage + '~' +  "logout"+'~';
                
                
                RequestQueue.instance.enqueue(strName, null);

                RequestQueue.instance.stop();
            } catch (Exception ne) {
            }
    }

    /**
     * A negative frameDelay, which LoadingScreen.initialize sets on failure, ends the loop because
     * run no longer reschedules itself. The wait is the time left in the frame: with lastRunTime
     * 1000, frameDelay 30 and now 1010, it sleeps 20 ms.
     */
    public void run() {
        if (GameCanvas.frameDelay < 0) {
            return;
        }
        long waitTime = lastRunTime + GameCanvas.frameDelay - System.currentTimeMillis();
        // While screen 1 (the loading screen) is current and the frame is already overdue, it
        // sleeps 100 ms instead of 1.
        if (GameCanvas.currentScreen == 1 && waitTime <= 0) {
            waitTime = 100; // give extra time to the initialization.
        }
        if (waitTime > 0) {
            try {
                Thread.sleep(waitTime);
            } catch (Exception e) {
            }
        } else {
            try {
                Thread.sleep(1);
            } catch (Exception e) {
            }
        }
        lastRunTime = System.currentTimeMillis();
        GameCanvas.instance.repaint();
        // MIDP runs a callSerially Runnable after pending repaints are serviced, so each repaint
        // is drawn before the next wait starts.
        GameCanvas.display.callSerially(this);
    }

    /**
     * Deletes any existing store first, so the new store holds only this one record; a failed
     * delete of an absent store is ignored. On any failure, null data included, the half-written
     * store is closed and deleted and the method returns false.
     */
    public  static final boolean saveRecordStore(String name, byte[] data) {
        RecordStore store = null;
        boolean saved = true;
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
        }
        try {
            store = RecordStore.openRecordStore(name, true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            saved = false;
        }
        if (!saved) {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception ee) {
                }
            }
            try {
                RecordStore.deleteRecordStore(name);
            } catch (RecordStoreException e) {
            }
        }
        return saved;
    }

    /**
     * In low-memory mode it tries up to three times: collect garbage, pause 100 ms, stop if at
     * least 40000 bytes are free, otherwise wait another second. The worst case adds about 3.3 s.
     * The image is loaded either way.
     */
    public static Image loadImage(String name) {
        if (GameSetup.lowMemoryMode) {
            if (runtime == null) {
                runtime = Runtime.getRuntime();
            }
            for (int i = 0; i < 3; i++) { // max tries to give it more memory
                System.gc();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                if (runtime.freeMemory() >= 40000) { // more memory is available.
                    break;
                }
                try {
                    Thread.sleep(1000); // wait a second for the memory to be released
                } catch (InterruptedException ex) {
                }
            }
        }
        return GameCanvas.loadImage(name);
    }
}
