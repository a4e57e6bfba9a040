/*
 * Startup screen. In phase 0 it draws a splash and steps through timed stages: wait, optionally
 * request settings from the server, wait again, then build the game once and switch to screen 2.
 * It is also the callback for the settings request: onResult clears the pending flag that the last
 * stage waits on, and onError waits for the game screen, then shows an error message there. Phases
 * 1 to 3 draw one of three message sets over the game art, with the progress bar below.
 */
package game.screens;

import app.font.BitmapFont;
import app.font.ButtonSet;
import app.font.GameCanvas;
import app.font.Screen;
import app.net.RequestQueue;
import app.net.ResponseCallback;
import game.GameSettings;
import game.actions.SoundSettingsAction;
import game.org.GameSetup;
import game.org.ScrollingBanner;
import game.org.SlotMachineScreen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Screen implements ResponseCallback {
    /**
     * 0 selects the splash with staged setup. 1, 2 and 3 select which message set render draws
     * over the game art.
     */
    private static int phase;
    /**
     * One bar serves both layouts; it is reconfigured with the slot-machine dot image when setup
     * finishes.
     */
    private static ScrollingBanner progressBar;
    /**
     * -1 draws messages with drawLines and the per-size line spacing. Any other value is passed to
     * drawLabels as the colour.
     */
    public static int textColor = -1;
    private static Image loadingBackground = null;
    public static Image logoImage = null;
    private static int logoBgColor = 0xEAEAEA;
    private static int bandColor = 0xFE6918;
    private static int loadingBarY = 0;
    private static int barY = 0;
    private static int headingY = 0;
    private static int titleY = 0;
    private static int footerY = 0;
    private static int messageY = 0;
    private static String titleText;
    private static int splashHeight = 0;
    private static int bandHeight = 0;
    private static boolean backgroundMissing = false;
    private static String[] establishingConnection = {"Establishing Secure","Connection"};
    private static String[] encryptConnection = {"Encrypting Data",""};
    private static String[] footerPage = {"Please Wait",};
    /**
     * Per-stage timeouts in ms, indexed by stageIndex. The array is static, so setting stage 1 to
     * 4000 persists for any later instance.
     */
    private static final int[] countdowns = {
        2000,
        2000,
        100
    };
    /**
     * 0 means no stage timer is running. Otherwise it holds the start time of the current stage.
     */
    private static long lastTimestamp = 0;
    private static int stageIndex = 0;
    /**
     * 0 means not started or failed, 1 means initialising, 2 means the game screen is built.
     */
    private static int setupState = 0;

    public LoadingScreen() {
        phase = 0;
        setupState = 0;
        stageIndex = 0;
        loadingBackground = GameCanvas.loadImage( "/s_bg.r");
        logoImage = GameCanvas.loadImage("/logo.r");
        // For example, a 320 px display gives a 201 px splash area and a 119 px band below it.
        splashHeight = (BitmapFont.displayHeight * 63) / 100;
        bandHeight = BitmapFont.displayHeight - splashHeight;

        // Without the background image the title and footer sit slightly higher and lower (70% and
        // 86%) than with it (72% and 85%).
        if (loadingBackground == null) {
        	
            backgroundMissing = true;
            titleY = (BitmapFont.displayHeight * 70) / 100;
            barY = (BitmapFont.displayHeight * 79) / 100;
            footerY = (BitmapFont.displayHeight * 86) / 100;
        } else {
        	
            backgroundMissing = false;
            titleY = (BitmapFont.displayHeight * 72) / 100;
            barY = (BitmapFont.displayHeight * 79) / 100;
            footerY = (BitmapFont.displayHeight * 85) / 100;
        }
        
        titleText = "Loading Mermaids Millions";
        lastTimestamp = 0;
        // Size tiers by width: up to 140 gives 4 px dots and spacing 1, up to 209 gives 6 and 3,
        // up to 329 gives 8 and 4, and wider gives 10 and 5. A 240 px screen gets 8 and 4.
        if (BitmapFont.displayWidth <= 140) {
            GameSetup.progressDotSize = 4;
            GameSetup.messageLineSpacing = 1;
        } else if (BitmapFont.displayWidth > 140 && BitmapFont.displayWidth < 210) {
            GameSetup.progressDotSize = 6;
            GameSetup.messageLineSpacing = 3;
        } else if (BitmapFont.displayWidth >= 210 && BitmapFont.displayWidth < 330) {
            GameSetup.progressDotSize = 8;
            GameSetup.messageLineSpacing = 4;
        } else if (BitmapFont.displayWidth >= 330) {
            GameSetup.progressDotSize = 10;
            GameSetup.messageLineSpacing = 5;
        }
        progressBar = new ScrollingBanner();
        progressBar.fillColor = 0xFFFFFF;
        progressBar.tileWidth = GameSetup.progressDotSize;
        // A gap equal to the dot width makes dots and spaces alternate evenly, and the bar is one
        // dot tall.
        progressBar.tileGap = progressBar.tileWidth;
        if (GameSetup.dotImage != null) {
            progressBar.setTileImage(GameSetup.dotImage);
        } else {
            progressBar.setTileImage(null);
        }
        progressBar.height = progressBar.tileWidth;
        progressBar.width = (BitmapFont.displayWidth * 3) / 4;
        progressBar.anchor = Graphics.HCENTER | Graphics.VCENTER;
        headingY = (BitmapFont.displayHeight * 42) / 100;
        loadingBarY = (BitmapFont.displayHeight * 50) / 100;
        messageY = (BitmapFont.displayHeight * 68) / 100;
    }

    /**
     * Works across calls. The first call starts the timer and returns false. A later call returns
     * true once the current stage's countdown has passed, and resets the timer so the next stage's
     * wait begins on the following call. For example, starting at t=5000 in stage 0, the first
     * call after 7000 returns true.
     */
    private static boolean timeoutElapsed() {
        if (lastTimestamp > 0) {
            if (System.currentTimeMillis() > (lastTimestamp + countdowns[stageIndex])) {
                lastTimestamp = 0;
                return true;
            }
        } else {
            lastTimestamp = System.currentTimeMillis();
        }
        return false;
    }

    public final void render() {
        // Set on every frame so the canvas keeps redrawing the whole screen.
        BitmapFont.repaintPending = true;
        BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);

        if (phase == 0) {
            if (backgroundMissing) {
                if (logoImage != null) {
                    BitmapFont.graphics.setColor(logoBgColor);
                    BitmapFont.graphics.fillRect(0, 0, BitmapFont.displayWidth, splashHeight);
                    BitmapFont.graphics.drawImage(logoImage, BitmapFont.displayWidth >> 1,
                            splashHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
                }
                BitmapFont.graphics.setColor(bandColor);
                BitmapFont.graphics.fillRect(0, splashHeight, BitmapFont.displayWidth, bandHeight);
                BitmapFont.graphics.setColor(0xcccccc);
                BitmapFont.graphics.fillRect(0, splashHeight, BitmapFont.displayWidth, 1);
            } else if (loadingBackground != null) {
                BitmapFont.graphics.drawImage(loadingBackground, 0, 0, Graphics.LEFT | Graphics.TOP);
            }
           

            BitmapFont.drawString(11,titleText, BitmapFont.displayWidth >> 1, titleY, Graphics.VCENTER | Graphics.HCENTER);

            switch (stageIndex) {

                case 0:
                    // When settings are already pending or fetching is off, no request is made and
                    // stage 1 waits 4000 ms instead of 2000. Otherwise requestSettings leaves
                    // phase at 0 so the splash stays up.
                    if (timeoutElapsed()) {
                        if (SlotGame.settingsPending || !GameSetup.fetchSettings) {
                            countdowns[1] = 4000;
                        } else {
                            requestSettings();
                        }
                        stageIndex = 1;
                    }
                    break;
                case 1:
                    if (timeoutElapsed()) {
                        stageIndex = 2;
                    }
                    break;
                case 2:
                        // initialize returns 0 only on failure. Its alert is then shown and the
                        // frame loop stopped, so the footer and bar are skipped.
                        if (setupState == 0) {
                            if (initialize() == 0) {
                                return;
                            }
                        }
                        // The switch waits for onResult to clear settingsPending; until then the
                        // splash keeps redrawing.
                        if (setupState == 2 && !SlotGame.settingsPending) {
                            SlotGame.refreshButtons();
                            SlotGame.setBetOptionsEnabled(false);
                            SlotGame.mainMenuTable.focusFirst();
                            GameCanvas.setScreen(2);
                            // Drops the splash images and readies the bar, in yellow with the
                            // slot-machine dot, for later phases of this screen.
                            loadingBackground = null;
                            logoImage = null;
                            progressBar.fillColor = 0xFFFF00;
                            progressBar.tileWidth = GameSetup.progressDotSize;
                            progressBar.tileGap = progressBar.tileWidth;
                            progressBar.setTileImage(SlotMachineScreen.loadingDotImage);
                            progressBar.height = progressBar.tileWidth;
                            progressBar.width = (BitmapFont.displayWidth * 3) / 4;
                            progressBar.anchor = Graphics.HCENTER | Graphics.VCENTER;                        }
                    break;
                case 3:
                    break;
            }
            BitmapFont.drawString(11, footerPage[0], BitmapFont.displayWidth >> 1,
                    footerY, Graphics.VCENTER | Graphics.HCENTER);
            // Sets the absolute translation to (centre x, barY) by subtracting the current offset,
            // so the centre-anchored bar lands there whatever translation earlier drawing left
            // behind.
            BitmapFont.graphics.translate((BitmapFont.displayWidth >> 1) - BitmapFont.graphics.getTranslateX(),
                    barY - BitmapFont.graphics.getTranslateY());
            progressBar.paint();
        } else {
            // Images are placed bottom-aligned above the divider rows, which take
            // dividerColors.length pixels at the bottom. Without a background, the splash is
            // painted with the translation saved and restored around it, or else the screen is
            // filled.
            if (SlotMachineScreen.backgroundImage != null) {
                BitmapFont.graphics.drawImage(SlotMachineScreen.backgroundImage, 0, BitmapFont.displayHeight - GameSettings.dividerColors.length - SlotMachineScreen.backgroundImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            } else if (SlotGame.showingSplash) {
                int[] tx = GameCanvas.getTranslation();
                SlotMachineScreen.paintScreen();
                GameCanvas.setTranslation(tx);
            } else {
                BitmapFont.graphics.setColor(GameSetup.backgroundColor);
                BitmapFont.graphics.fillRect(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);
            }

            if (GameSetup.trialMode && SlotMachineScreen.rightPanelImage != null) {
                BitmapFont.graphics.drawImage(SlotMachineScreen.rightPanelImage, BitmapFont.displayWidth - SlotMachineScreen.rightPanelImage.getWidth(), BitmapFont.displayHeight - GameSettings.dividerColors.length - SlotMachineScreen.rightPanelImage.getHeight(), Graphics.LEFT | Graphics.TOP);
            }

            if (GameSetup.loadingImage != null) {
                // A full-width loading image is drawn from the top-left. A narrower one is aligned
                // bottom-right above the dividers.
                if (GameSetup.loadingImage.getWidth() == BitmapFont.displayWidth) {
                    BitmapFont.graphics.drawImage(GameSetup.loadingImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                } else {
                    BitmapFont.graphics.drawImage(GameSetup.loadingImage, BitmapFont.displayWidth - GameSetup.loadingImage.getWidth(), BitmapFont.displayHeight - GameSettings.dividerColors.length - GameSetup.loadingImage.getHeight(), Graphics.LEFT | Graphics.TOP);
                }
            }
           

            GameCanvas.drawDividers();

            switch (phase) {
                case 1:
                    if (textColor > -1) {
                        BitmapFont.drawLabels(11, GameSetup.demoTitles, BitmapFont.displayWidth >> 1, messageY, Graphics.VCENTER | Graphics.HCENTER, textColor);
                    } else {
                        BitmapFont.drawLines(11, GameSetup.demoTitles, BitmapFont.displayWidth >> 1, messageY, GameSetup.messageLineSpacing, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    BitmapFont.drawString(11, "L O A D I N G", BitmapFont.displayWidth >> 1, headingY, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 2:
                    if (textColor > -1) {
                        BitmapFont.drawLabels(11, GameSetup.processingMessages, BitmapFont.displayWidth >> 1, messageY, Graphics.VCENTER | Graphics.HCENTER, textColor);
                    } else {
                        BitmapFont.drawLines(11, GameSetup.processingMessages, BitmapFont.displayWidth >> 1, messageY, GameSetup.messageLineSpacing, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    BitmapFont.drawString(0, "PLEASE WAIT", BitmapFont.displayWidth >> 1, headingY, Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 3:

                    if (textColor > -1) {
                        BitmapFont.drawLabels(11, GameSetup.sendingMessages, BitmapFont.displayWidth >> 1, messageY, Graphics.VCENTER | Graphics.HCENTER, textColor);
                    } else {
                        BitmapFont.drawLines(11, GameSetup.sendingMessages, BitmapFont.displayWidth >> 1, messageY, GameSetup.messageLineSpacing, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    BitmapFont.drawString(11, "L O A D I N G", BitmapFont.displayWidth >> 1, headingY, Graphics.VCENTER | Graphics.HCENTER);
                    break;
            }
            // The same absolute-translation step as in phase 0, but using the lower loadingBarY.
            BitmapFont.graphics.translate((BitmapFont.displayWidth >> 1) - BitmapFont.graphics.getTranslateX(), loadingBarY - BitmapFont.graphics.getTranslateY());
            progressBar.paint();
        }
    }

  

    /**
     * Phase 3 is used when a request is already pending or fetching is off; otherwise phase 0.
     * settingsRequested is set before enqueuing and settingsPending after it, so an exception
     * leaves pending false. Responses go to screens[1], the loading screen created in startApp.
     */
    public static void requestSettings() {
        if (SlotGame.settingsPending || !GameSetup.fetchSettings) {
            phase = 3;
        } else {
            phase = 0;
        }
        
        RequestQueue.offline = false;
        try {
            SlotGame.settingsRequested = true;
            String query = GameSetup.infoText + "settings.aspx"
                    + '?' + "spin6" + '~' +
                     GameSetup.helpText + '~' + GameSetup.statusMessage+"~" + "mermaidmillions";
           
            RequestQueue.instance.enqueue(query, (ResponseCallback) GameCanvas.screens[1]);
            SlotGame.settingsPending = true;
        } catch (Exception e) {
        }
    }

    /**
     * The response text is ignored. Clearing the flag is what lets stage 2 of render move on to
     * the game screen.
     */
    public final void onResult( String response) {
        SlotGame.settingsPending = false;
    }

    /**
     * Synchronized, with an early return, so the game is built at most once while setupState is
     * nonzero. On an exception the state returns to 0 and the frame loop is stopped. After a 500
     * ms pause the request queue is stopped and a modal error alert with an exit command is shown.
     */
    private static synchronized int initialize() {
    	
        if (setupState != 0) {// already initialized or in progress: simply return the result.
            return setupState;
        }
        try{
        setupState = 1;
        GameSetup.initGame();
        GameCanvas.screens[2] = new SlotGame();
        setupState = 2;
        }catch(Exception e){
        	setupState=0;
        }

        if (setupState == 0) {
            GameCanvas.setFrameDelay(-1);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            RequestQueue.instance.stop();
            Alert alert = new Alert(GameSetup.menuLabels[19], new StringBuffer().append("Exit the game and try again or\ncontact our 24/7 support at:\n").append(GameSetup.supportNumber).toString(), null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            alert.addCommand(new Command(GameSetup.actionLabels[8], Command.EXIT, 1));
            alert.setCommandListener(new CommandHandler());
            GameCanvas.display.setCurrent(alert);
        }
        return setupState;
    }

    /**
     * It polls every 200 ms until the game screen exists, because the message is shown through
     * SlotGame.currentTable. It gives up if setup failed. Without a connection, with an OTA site
     * configured and settings requested, a fixed connection message is shown with a
     * back-to-main-menu arrow. Otherwise a null message is replaced, and a settings-request
     * failure adds a left arrow with a SoundSettingsAction.
     */
    public final void onError(String error) {
        String message = error;
        while (null == GameCanvas.screens[2]) {
            if (GameCanvas.frameDelay < 0) return; // setup failed: its alert is shown, and no game screen will come
            try {
                Thread.sleep(200);
            } catch (Exception e) {
            }
        }
        
       
        if (!RequestQueue.isConnected&&!GameSetup.wapSite.equals("NA")&&
                SlotGame.settingsRequested) {
            
        	SlotGame.refreshButtons();
        	GameSetup.showMessageWithSupport(GameSetup.menuLabels[19],"An error has occured while trying to establish a connection.\n\nThis may be related to internet connection settings on your device.", true, "");
            SlotGame.currentTable.setLeftArrow(new ButtonSet(0, SlotGame.backToMainMenu));
        } else {
            
            if (null == message) {
                if (SlotGame.settingsRequested) {
                    message = "An error has occurred while trying to establish a connection. This may be related to internet connection settings on your device.";
                } else {
                    message = GameSetup.errorMessage;
                }
            }
            while (null == GameCanvas.screens[2]) {
                Thread.yield();
            }

            GameSetup.showMessageWithSupport(GameSetup.menuLabels[19], message,
                    true, "");
            if (SlotGame.settingsRequested) {
                SlotGame.currentTable.setLeftArrow(new ButtonSet(8, new SoundSettingsAction()));
            }
        }
        // Every error path clears the right arrow.
        SlotGame.currentTable.setRightArrow(null);
    }

    /**
     * Slows the frame loop to 150 ms and resets the bar's tile count to 0 on entry.
     */
    public final void enter() {
        GameCanvas.setFrameDelay(150);
        progressBar.tileCount = 0;
    }

    public final String getRequest() {
        return "";
    }
}
