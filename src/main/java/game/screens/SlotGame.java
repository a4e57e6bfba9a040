/*
 * Builds and runs the game's menu screens. The constructor fills static ScrollList tables (main
 * menu, options, help, about) with items and their actions, lays them out, and then registers the
 * slot screen. At runtime currentTable is the state that every handler here shares. render paints
 * the background, the arrows and that table, and pointer events are turned into the same key
 * events the keypad sends. keyDown only gives visual feedback and moves focus, while keyUp runs
 * the focused item's action or a soft arrow's action. Static helpers let other screens reset
 * focus, switch bet options on or off, and show error or warning dialogs.
 */
package game.screens;

import app.command.CommandListener2;
import app.font.BitmapFont;
import app.font.ButtonSet;
import app.font.CharFilter;
import app.font.GameCanvas;
import app.font.InputForm;
import app.font.MenuItem;
import app.font.Screen;
import app.font.ScrollList;
import app.font.TextBlock;
import game.GameSettings;
import game.actions.AgeGateAction;
import game.actions.HashKeyAction;
import game.actions.NavigateAction;
import game.org.DividerLine;
import game.org.GameSetup;
import game.org.SlotMachineScreen;

import javax.microedition.lcdui.Graphics;

public final class SlotGame extends Screen {

    /**
     * Every render, pointer and key handler here reads and paints this table; it starts out as the
     * main menu.
     */
    public static ScrollList currentTable;
    public static ScrollList slotScreenMarker          = new ScrollList();
    public static ScrollList mainMenuTable;
    public static ScrollList optionsTable;
    public static ScrollList helpTable;
    public static ScrollList bonusTable;
    public static ScrollList spinTable;
    public static ScrollList aboutTable;
    private static MenuItem helpButton;
    public static MenuItem soundButton;
    public static MenuItem vibrateButton;
    private static MenuItem optionsButton;
    private static MenuItem aboutButton;
    public static MenuItem moreFunButton;
    private static MenuItem pfrButton;
    /**
     * The about screen's last text item, kept so AboutAction can rewrite its text; it stays null
     * until the constructor builds it.
     */
    public static TextBlock infoLabel           = null;
    public static CommandListener2 backToMainMenu;
    private static CommandListener2 hashKeyAction;
    private static WarningDismissAction warningDismissAction;
    public static boolean settingsRequested=false;
    public static boolean settingsPending = false;
    /**
     * When set, render hands background drawing to SlotMachineScreen.paintScreen instead of
     * drawing it here, and still paints the current table on top.
     */
    public static boolean showingSplash = false;

    /**
     * The steps run in order: tables are created before items are added to them, the option rows
     * are measured before buildMenus adds more, and the slot screen is registered last.
     */
    public SlotGame() {
        mainMenuTable   = new ScrollList(9);
        optionsTable= new ScrollList(6);
        bonusTable  = new ScrollList(15);
        spinTable   = new ScrollList(5);
        new ScrollList(5);
        new ScrollList(5);
        helpTable   = new ScrollList(8);
        aboutTable   = new ScrollList(8);
        currentTable = mainMenuTable;
        backToMainMenu = new ReturnToGameAction();
        hashKeyAction = new HashKeyAction();
        warningDismissAction   = new WarningDismissAction();

        // The options title is placed at half the display width and anchored at its centre, so it
        // sits centred on screen.
        TextBlock title = new TextBlock(GameSetup.menuLabels[0], GameSettings.textWidth, SlotMachineScreen.titleFont);
        optionsTable.addItem(title, BitmapFont.displayWidth>>1, optionsTable.itemCount);
        optionsTable.items[0].anchor = Graphics.HCENTER | Graphics.VCENTER;

        TextBlock block = new TextBlock(GameSetup.menuLabels[68], BitmapFont.displayWidth, SlotMachineScreen.titleFont);
        helpTable.addItem(block, BitmapFont.displayWidth>>1, 0);
        helpTable.items[0].anchor = Graphics.HCENTER | Graphics.VCENTER;

        // The sound row appears only when the Sound property is "1"; when the property is missing,
        // "0" is passed as the fallback, so the row is left out.
        String soundProperty = GameCanvas.getPropertyOrDefault("Sound", "0");
        if (soundProperty.equals("1")) {
            soundButton = new MenuItem(9, 0, "0N");
            optionsTable.addItem(soundButton, 0, optionsTable.itemCount);
            soundButton.enabled = true;
            soundButton.action = new MusicToggle();
            optionsTable.items[optionsTable.itemCount-1].width = soundButton.width;
            // The sounds are loaded at this point so that the button's first "on" label matches
            // the loaded state that MusicToggle checks.
            SlotMachineScreen.soundPlayer.load(SlotMachineScreen.soundNames);
        }

        String vibrateProperty = GameCanvas.getPropertyOrDefault("ISVibrate", "0");
        if (vibrateProperty.equals("1")) {
            vibrateButton = new MenuItem(82, 0, "0N");
            optionsTable.addItem(vibrateButton, 0, optionsTable.itemCount);
            vibrateButton.enabled = true;
            vibrateButton.action = new SoundToggle();
            optionsTable.items[optionsTable.itemCount-1].width = vibrateButton.width;
            // vibrateSetting starts as "1" only when the vibrate row exists; SoundToggle later
            // flips it together with the row's label.
            GameSetup.vibrateSetting = "1";
        } else {
            GameSetup.vibrateSetting = "0";
        }

        // A divider follows the settings block only when at least one setting row was added.
        if (soundProperty.equals("1") || vibrateProperty.equals("1")) {
            DividerLine divider = new DividerLine();
            divider.width = GameSettings.textWidth;
            optionsTable.addItem(divider, 0, optionsTable.itemCount);
        }

        // The item count before buildMenus runs; the check below compares against it to tell
        // whether buildMenus added any rows.
        int settingsCount = optionsTable.itemCount;

        SlotMachineScreen.buildMenus();

        SlotMachineScreen.updateCoinValueMenu(true);
        optionsTable.measureItems();
        optionsTable.equalizeWidths();

        // Separate the settings from the items added by buildMenus()
        if (settingsCount != optionsTable.itemCount) {
            DividerLine divider = new DividerLine();
            divider.width = GameSettings.textWidth;
            optionsTable.addItem(divider, 0, optionsTable.itemCount);
        }

        helpButton = new MenuItem(86, 0, null);
        helpButton.action = new NavigateAction(helpTable);
        helpButton.measure();
        helpButton.enabled = true;
        mainMenuTable.addItem(helpButton, 0, mainMenuTable.itemCount);

        // The options table's right soft arrow returns through backToMainMenu.
        optionsTable.setRightArrow(new ButtonSet(1, backToMainMenu));
        optionsTable.renumberItems();
        optionsTable.layoutHorizontal(32, 5);
        optionsTable.layoutVertical(22, 5);
        optionsTable.focusFirst();

        aboutButton = new MenuItem(54, 0, null);
        aboutButton.action = new AboutAction();

        helpTable.addItem(aboutButton, 0, helpTable.itemCount);
        // Enabling starts at index 1, so the centred title at index 0 keeps whatever state it
        // already had.
        for (int i = 1; i < helpTable.itemCount; ++i) {
            helpTable.items[i].enabled = true;
        }
        helpTable.measureItems();

        helpTable.renumberItems();
        helpTable.layoutVertical(22, 5);
        helpTable.layoutHorizontal(32, 10);
        helpTable.focusFirst();

        // The help, spin and options tables all get the same horizontal text shift from
        // SlotMachineScreen.
        helpTable.shiftItems(SlotMachineScreen.menuTextShift);
        spinTable.shiftItems(SlotMachineScreen.menuTextShift);
        optionsTable.shiftItems(SlotMachineScreen.menuTextShift);

        if (null != mainMenuTable) {
            mainMenuTable.resize(0);
        }

        // The first main-menu entry runs MenuAction, which switches to the slot screen;
        // showBetWarning later changes the label of this same items[0].
        mainMenuTable.addItem(new MenuItem(109, 0, null), 0, mainMenuTable.itemCount);
        mainMenuTable.items[mainMenuTable.itemCount-1].action = new MenuAction();

        optionsButton = new MenuItem(3, 0, null);
        mainMenuTable.addItem(optionsButton, 0, mainMenuTable.itemCount);
        optionsButton.action = new NavigateAction(optionsTable);

        moreFunButton = new MenuItem(108, 0, null);
        // moreFunButton uses the same AboutAction as the help screen's about entry; AboutAction
        // tells the two apart by checking whether this button holds focus.
        moreFunButton.action = new AboutAction();
        mainMenuTable.addItem(moreFunButton, 0, mainMenuTable.itemCount);

        block = new TextBlock(GameSetup.menuLabels[25], BitmapFont.displayWidth, SlotMachineScreen.titleFont);
        aboutTable.addItem(block, BitmapFont.displayWidth>>1, aboutTable.itemCount);
        aboutTable.items[0].anchor = Graphics.HCENTER | Graphics.VCENTER;
        aboutTable.items[0].action = new InfoHeaderAction();

        block = new TextBlock("Reelcraft is a leading provider of interactive gaming solutions.\nVisit", GameSettings.textWidth, 11);
        aboutTable.addItem(block, 0, aboutTable.itemCount);
        block = new TextBlock("http://reelcraft.example", GameSettings.textWidth, SlotMachineScreen.linkFont);
        aboutTable.addItem(block, 0, aboutTable.itemCount);

        // infoLabel goes last in the about table, and AboutAction rewrites its text each time
        // before navigating to it.
        infoLabel = new TextBlock("for more mobile gaming excitement.", GameSettings.textWidth, 11);
        aboutTable.addItem(infoLabel, 0, aboutTable.itemCount);

        aboutTable.measureItems();
        aboutTable.renumberItems();
        aboutTable.layoutVertical(22, 5);
        aboutTable.layoutHorizontal(32, 10);
        aboutTable.focusFirst();

        helpButton = new MenuItem(86, 0, null);
        helpButton.action = new NavigateAction(helpTable);
        mainMenuTable.addItem(helpButton, 0, mainMenuTable.itemCount);

        String url = GameCanvas.midlet.getAppProperty("pfrURL");
        // The extra entry is added only when pfrURL has more than two characters; a null or
        // shorter value leaves the main menu without it.
        if (url != null && url.length() > 2) {
            pfrButton = new MenuItem(107, 0, null);
            pfrButton.action = new AgeGateAction();
            mainMenuTable.addItem(pfrButton, 0, mainMenuTable.itemCount);
        }

        // Every main-menu entry is enabled, the optional one included when it was added.
        for (int i = 0; i < mainMenuTable.itemCount; ++i) {
            mainMenuTable.items[i].enabled = true;
        }

        // keyDown compares viewBounds[3] with contentBounds[3] to decide whether to scroll; here
        // it is set to the display height.
        mainMenuTable.viewBounds[3] = BitmapFont.displayHeight;

        mainMenuTable.renumberItems();
        mainMenuTable.measureItems();
        mainMenuTable.layoutHorizontal(32, 5);
        // The main menu is laid out starting at the banner height, with no extra gap.
        mainMenuTable.layoutVertical(GameSettings.bannerHeight, 0);

        // A pending exit-key request gives the current table (still the main menu at this point)
        // an exit right arrow; the flag is cleared first so this happens only once.
        if (GameSetup.exitKeyPending) {
            GameSetup.exitKeyPending = false;
            currentTable.setRightArrow(new ButtonSet(8, new ExitAction()));
        }

        mainMenuTable.focusFirst();
        mainMenuTable.shiftItems(SlotMachineScreen.menuTextShift);

        // The slot screen takes canvas slot 3, and it is created only after all the menu tables
        // are built.
        GameCanvas.screens[3] = new SlotScreen();
    }

    /**
     * Paints one of three ways: a small screen with legacy keys shows only the keypad hint and
     * returns; otherwise either the local background with arrows or the splash painter is drawn,
     * and then the current table.
     */
    public final void render() {
        // Small screens with a visible keypad only show the hint to hide it
        if (GameCanvas.legacyKeys && GameCanvas.instance.getHeight() < 200) {
            // The translation is reset to the origin because earlier painting may have left the
            // graphics shifted.
            BitmapFont.graphics.translate(
                -BitmapFont.graphics.getTranslateX(),
                -BitmapFont.graphics.getTranslateY());
            BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);
            // The background is bottom-aligned just above the divider strip: y = displayHeight -
            // dividerColors.length - image height, for example 320 - 4 - 200 = 116.
            if (SlotMachineScreen.backgroundImage != null)
            BitmapFont.graphics.drawImage(
                SlotMachineScreen.backgroundImage,
                0,
                (BitmapFont.displayHeight - GameSettings.dividerColors.length) - SlotMachineScreen.backgroundImage.getHeight(),
                Graphics.TOP | Graphics.LEFT);
            // The wrapped hint lines are stored in GameSetup.helpLines on the first draw and
            // reused after that.
            if (null == GameSetup.helpLines) {
                GameSetup.helpLines = BitmapFont.wrapText(
                    11,
                    "In order to play Mermaids Millions, you must hide your keypad.\nTo hide, go to menu option 'View' and select 'Hide keypad'.",
                    GameSettings.textWidth);
            }
            BitmapFont.drawLines(
                11,
                GameSetup.helpLines,
                32,
                GameSettings.bannerHeight,
                2,
                Graphics.TOP | Graphics.LEFT);
            return;
        }
        if (!showingSplash) {
            BitmapFont.graphics.translate(
                -BitmapFont.graphics.getTranslateX(),
                -BitmapFont.graphics.getTranslateY());
            BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);
            if (SlotMachineScreen.backgroundImage != null) {
                BitmapFont.graphics.drawImage(
                    SlotMachineScreen.backgroundImage,
                    0,
                    (BitmapFont.displayHeight-GameSettings.dividerColors.length)-SlotMachineScreen.backgroundImage.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            } else {
                BitmapFont.graphics.setColor(GameSetup.backgroundColor);
                BitmapFont.graphics.fillRect(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);
            }
            // The side panel and the logo are drawn on every table except the main menu.
            if (currentTable != mainMenuTable) {
                if (SlotMachineScreen.rightPanelImage != null) {
                    BitmapFont.graphics.drawImage(
                        SlotMachineScreen.rightPanelImage,
                        BitmapFont.displayWidth,
                        BitmapFont.displayHeight - GameSettings.dividerColors.length,
                        Graphics.BOTTOM | Graphics.RIGHT);
                }
                if (SlotMachineScreen.logoImage != null) {
                    BitmapFont.graphics.drawImage(
                        SlotMachineScreen.logoImage,
                        0,
                        0,
                        Graphics.TOP | Graphics.LEFT);
                }
            }
            GameCanvas.drawDividers();
            if (currentTable.rightArrow != null) {
                // Each arrow is drawn at its column offset and y 299; the current translation is
                // subtracted so the target position is absolute.
                BitmapFont.graphics.translate(GameSetup.columnOffsets[3] - BitmapFont.graphics.getTranslateX(), 299 - BitmapFont.graphics.getTranslateY());
                currentTable.rightArrow.paint();
            }
            if (currentTable.leftArrow != null) {
                BitmapFont.graphics.translate(GameSetup.columnOffsets[0] - BitmapFont.graphics.getTranslateX(), 299 - BitmapFont.graphics.getTranslateY());
                currentTable.leftArrow.paint();
            }
        } else {
            SlotMachineScreen.paintScreen();
        }
        currentTable.paint();
    }

    /**
     * Hit-tests the current table first; a press that misses it is then checked against the two
     * soft-arrow hot zones.
     */
    public final void pointerDown(int x, int y) {
        if (GameCanvas.legacyKeys && GameCanvas.instance.getHeight() < 200) {
            return;
        }
        int activeIdx = 0;
        // Code 1 marks a press; the table returns the index of the item hit, and a value below 0
        // means nothing was hit.
        if ((activeIdx = currentTable.pointerEvent(x, y, 1))>-1) {
            ScrollList table = currentTable;
            if (table.items[activeIdx] instanceof CharFilter) {
                // Moving to a different text field clears the field that had focus before the
                // tapped one is focused.
                if (table.focusIndex != activeIdx && table.items[table.focusIndex] instanceof CharFilter) {
                    ((CharFilter)table.items[table.focusIndex]).clear();
                }
                ((CharFilter)table.items[activeIdx]).select(0);
                table.setFocus(activeIdx, true);
                table.prevFocus = activeIdx;
            } else if (table.items[activeIdx].enabled) {
                table.setFocus(activeIdx, true);
                // A tap on an enabled item becomes an OK key press, so touch and keys share one
                // path; pointerUp sends the matching OK release.
                keyDown(GameCanvas.OK);
            }
            return;
        }
        // The icon size used for hit-testing is a quarter of sheet 6's width by the sheet's full
        // height.
        int iconWidth = BitmapFont.sheets[6].getWidth()/4;
        int iconHeight = BitmapFont.sheets[6].getHeight();
        // Shifting the point by half an icon moves the hit box up and to the left by half its
        // size; for example, with a 30×20 icon at column 10, x from -5 to 25 and y from 289 to 309
        // count as a hit.
        x += iconWidth>> 1;
        y += iconHeight>> 1;
        if (x >= GameSetup.columnOffsets[0] && y >= 299 && x <= GameSetup.columnOffsets[0] + iconWidth && y <= 299 + iconHeight
            && SlotGame.isButtonActive(currentTable.leftArrow)) {
            keyDown(GameCanvas.SOFT1);
            return;
        }
        if (x >= GameSetup.columnOffsets[3] && y >= 299 && x <= GameSetup.columnOffsets[3] + iconWidth && y <= 299 + iconHeight
            && SlotGame.isButtonActive(currentTable.rightArrow)) {
            keyDown(GameCanvas.SOFT2);
            return;
        }
    }

    /**
     * Mirrors pointerDown with release codes. pointerDown has already moved focus to the tapped
     * item, so an editable focused item opens the InputForm instead of sending OK.
     */
    public final void pointerUp(int x, int y) {
        if (GameCanvas.legacyKeys && GameCanvas.instance.getHeight() < 200) {
            return;
        }
        int activeIdx = 0;
        if ((activeIdx = currentTable.pointerEvent(x, y, 2))>-1) {
            ScrollList table = currentTable;
            if (table.items[table.focusIndex].editable) {
                InputForm.show((CharFilter)table.items[table.focusIndex]);
            } else if (table.items[activeIdx].enabled) {
                keyUp(GameCanvas.OK);
            }
            return;
        }
        int iconWidth = BitmapFont.sheets[6].getWidth()/4;
        int iconHeight = BitmapFont.sheets[6].getHeight();
        x += iconWidth>> 1;
        y += iconHeight>> 1;
        if (x >= GameSetup.columnOffsets[0] && y >= 299 && x <= GameSetup.columnOffsets[0] + iconWidth && y <= 299 + iconHeight
            && SlotGame.isButtonActive(currentTable.leftArrow)) {
            keyUp(GameCanvas.SOFT1);
            return;
        }
        if (x >= GameSetup.columnOffsets[3] && y >= 299 && x <= GameSetup.columnOffsets[3] + iconWidth && y <= 299 + iconHeight
            && SlotGame.isButtonActive(currentTable.rightArrow)) {
            keyUp(GameCanvas.SOFT2);
            return;
        }
    }

    /**
     * Movement goes only to the table, as code 3; the arrows ignore drags.
     */
    public final void pointerMove(int x, int y) {
        currentTable.pointerEvent(x, y, 3);
    }

    /**
     * True only for a non-null, enabled arrow, which lets callers check an arrow before using it.
     */
    private static boolean isButtonActive(ButtonSet arrow) {
        if (arrow != null && arrow.enabled) {
            return true;
        }
        return false;
    }

    /**
     * Only sets pressed and highlight state and moves focus; actions run in keyUp, so a press with
     * no release never runs one.
     */
    public final void keyDown(int code) {
        if (GameCanvas.legacyKeys && GameCanvas.instance.getHeight() < 200) {
            return;
        }
        if (code == GameCanvas.SOFT2) {
            // Key-only BlackBerry input ignores the soft keys; keyUp reaches the arrows through OK
            // and the table's mode instead.
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                return;
            }
            if ((currentTable.rightArrow != null) && currentTable.rightArrow.enabled) {
                currentTable.rightArrow.pressed = true;
                // When the last item has label 6 or 10, that item is also focused and highlighted
                // while the right arrow is pressed.
                if (6 == currentTable.items[currentTable.itemCount - 1].labelIndex || 10 == currentTable.items[currentTable.itemCount - 1].labelIndex) {
                    currentTable.setFocus(currentTable.itemCount - 1, true);
                    currentTable.setHighlighted(true);
                }
            }
            return;
        }
        if (code == GameCanvas.SOFT1) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                return;
            }
            if (isButtonActive(currentTable.leftArrow)) {
                currentTable.leftArrow.pressed = true;
            }
            return;
        }
        if (code == GameCanvas.OK) {
            currentTable.setHighlighted(true);
            if (isButtonActive(currentTable.leftArrow)) {
                // On OK the left arrow shows as pressed only when the table's wrapAround flag is
                // set.
                currentTable.leftArrow.pressed = currentTable.wrapAround;
            }
            return;
        }
        if (code == GameCanvas.UP) {
            // On key-only BlackBerry input, UP first switches the table to mode 1, and DOWN is
            // ignored until then; after that both keys move focus.
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled
                && currentTable.mode != 1) {
                currentTable.setMode(1);
            } else {
                // Each item holds its own step for every direction, and handleKey moves focus by
                // that step; a text field that gains focus then commits its input.
                currentTable.handleKey(currentTable.items[currentTable.focusIndex].upStep);
                if (currentTable.items[currentTable.focusIndex] instanceof CharFilter) {
                    ((CharFilter)currentTable.items[currentTable.focusIndex]).commit();
                }
            }
            return;
        }
        if (code == GameCanvas.DOWN) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled
                && currentTable.mode != 1) {
                return;
            }
            currentTable.handleKey(currentTable.items[currentTable.focusIndex].downStep);
            if (currentTable.items[currentTable.focusIndex] instanceof CharFilter) {
                ((CharFilter)currentTable.items[currentTable.focusIndex]).commit();
            }
            return;
        }
        if (code == GameCanvas.LEFT) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                currentTable.selectPrevious();
            } else {
                currentTable.handleKey(currentTable.items[currentTable.focusIndex].leftStep);
            }
            return;
        }
        if (code == GameCanvas.RIGHT) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                currentTable.selectNext();
            } else {
                currentTable.handleKey(currentTable.items[currentTable.focusIndex].rightStep);
            }
            return;
        }
        // Only keys that CharFilter can map, plus codes 35 and 7, go on to numbered selection.
        if (CharFilter.mapKey(code) == -1
            && code != 35
            && code != 7) {
            return;
        }
        // A digit key picks the item that renumberItems numbered: code 51 ('3') gives 3, and pound
        // or backspace give 35.
        int idx = (code - 48);
        if (code == GameCanvas.POUND || code == GameCanvas.BACKSPACE) {
            idx = 35;
        }
        int activeIdx = 0;
        if ((activeIdx = currentTable.findNumberedItem(idx))>-1
            && currentTable.items[activeIdx].enabled) {
            currentTable.setFocus(activeIdx, true);
            // The table scrolls only when its content is taller than the view and the focused item
            // is off screen.
            if (currentTable.contentBounds[3] > currentTable.viewBounds[3]) {
                if (!currentTable.isVisible(currentTable.focusIndex)) {
                    currentTable.ensureVisible(currentTable.focusIndex);
                }
            }
            currentTable.setHighlighted(true);
            // A left arrow with no action is shown as pressed, because its release runs the
            // focused item's action instead.
            if (isButtonActive(currentTable.leftArrow) && currentTable.leftArrow.action == null) {
                currentTable.leftArrow.pressed = true;
            }
        }
    }

    /**
     * Clears pressed and highlight state first, then runs the action that belongs to the released
     * key.
     */
    public final void keyUp(int code) {
        if (isButtonActive(currentTable.leftArrow)) {
            currentTable.leftArrow.pressed = false;
        }
        if (isButtonActive(currentTable.rightArrow)) {
            currentTable.rightArrow.pressed = false;
        }
        currentTable.setHighlighted(false);

        if (GameCanvas.heldKey == GameCanvas.KEY_RELEASED && GameCanvas.pointerEnabled) {
            GameCanvas.heldKey = code;
        }

        if (code == GameCanvas.SOFT2) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                return;
            }
            if (isButtonActive(currentTable.rightArrow)) {
                currentTable.rightArrow.action.execute();
            }
        } else if (code == GameCanvas.SOFT1) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                return;
            }
            // A left arrow with no action falls back to the focused item's action.
            if (isButtonActive(currentTable.leftArrow) && currentTable.leftArrow.action != null) {
                currentTable.leftArrow.action.execute();
            } else {
                if (currentTable.items[currentTable.focusIndex].action != null) {
                    currentTable.items[currentTable.focusIndex].action.execute();
                }
            }
        } else if (code == GameCanvas.OK) {
            // Key-only BlackBerry OK works by table mode: modes 1 and 0 run the focused item or
            // else the left arrow, mode 2 runs the right arrow, and mode 0 acts only when a left
            // arrow exists.
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                if (currentTable.mode == 1) {
                    if (currentTable.items[currentTable.focusIndex].action != null) {
                        currentTable.items[currentTable.focusIndex].action.execute();
                    } else if (currentTable.leftArrow != null) {
                        if (currentTable.leftArrow.action != null) {
                            currentTable.leftArrow.action.execute();
                        }
                    }
                } else if (currentTable.mode == 2) {
                    if (currentTable.rightArrow != null) {
                        if (currentTable.rightArrow.action != null) {
                            currentTable.rightArrow.action.execute();
                        }
                    }
                } else if (currentTable.mode == 0 && currentTable.leftArrow != null) {
                    if (currentTable.items[currentTable.focusIndex].action != null) {
                        currentTable.items[currentTable.focusIndex].action.execute();
                    } else if (currentTable.leftArrow != null) {
                        if (currentTable.leftArrow.action != null) {
                            currentTable.leftArrow.action.execute();
                        }
                    }
                }
            } else {
                if (currentTable.items[currentTable.focusIndex].action != null) {
                    currentTable.items[currentTable.focusIndex].action.execute();
                } else if (currentTable.leftArrow != null) {
                    if (currentTable.leftArrow.action != null) {
                        currentTable.leftArrow.action.execute();
                    }
                }
            }
        } else {
            // These codes first try numbered selection at code minus 48, and they run the item
            // only when keyDown has already focused it; for example 'a' (97) looks up 49, and if
            // nothing has that number the key goes to handleGameKey as typed input.
            switch (code) {
                case 32:
                case 33:
                case 44:
                case 46:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 63:
                case 64:
                case 66:
                case 67:
                case 68:
                case 69:
                case 71:
                case 74:
                case 77:
                case 84:
                case 85:
                case 97:
                case 108:
                case 111:
                case 113:
                case 122:
                int selectNum = 0;
                    if ((selectNum = (currentTable.findNumberedItem(code - 0x30)))>-1) {
                        if (selectNum == currentTable.focusIndex
                            && currentTable.items[currentTable.focusIndex].action != null) {
                            currentTable.items[currentTable.focusIndex].action.execute();
                        }
                    } else {
                        handleGameKey(code);
                    }
                    break;
                default:
                    // Pound is typed on full keyboards and otherwise runs hashKeyAction, which
                    // backspace always runs; star is typed only on full keyboards.
                    if (code == GameCanvas.POUND) {
                        if (GameCanvas.fullKeyboard) {
                            handleGameKey(code);
                        } else {
                            hashKeyAction.execute();
                        }
                    } else if (code == GameCanvas.BACKSPACE) {
                        hashKeyAction.execute();
                    } else if (code == GameCanvas.STAR) {
                        if (GameCanvas.fullKeyboard) {
                            handleGameKey(code);
                        }
                    } else if (GameCanvas.fullKeyboard && GameCanvas.typedChar != null) {
                        handleGameKey(code);
                    }
            }
        }
    }

    /**
     * An editable focused field takes the character through acceptTyped when the full keyboard
     * supplied a typed char, or through accept otherwise, and an accepted character advances focus
     * by the item's right step. A CharFilter that is not editable runs its action instead, and any
     * other item ignores the key.
     */
    private static void handleGameKey(int code) {
        if (currentTable.items[currentTable.focusIndex].editable) {
            boolean success = false;
            if (GameCanvas.fullKeyboard && GameCanvas.typedChar != null) {
                success = ((CharFilter)currentTable.items[currentTable.focusIndex]).acceptTyped((char)code);
            } else {
                success = ((CharFilter)currentTable.items[currentTable.focusIndex]).accept((char)code);
            }

            if (success) {
                currentTable.navigate(currentTable.items[currentTable.focusIndex].rightStep);
            }
        } else if (currentTable.items[currentTable.focusIndex] instanceof CharFilter) {
            if (currentTable.items[currentTable.focusIndex].action != null) {
                currentTable.items[currentTable.focusIndex].action.execute();
            }
        }
    }

    /**
     * On entering the screen, sets a frame delay of 1 and flags a repaint so the menu is drawn.
     */
    public final void enter() {
        GameCanvas.setFrameDelay(1);
        BitmapFont.repaintPending = true;
    }

    /**
     * Moves each table's focus back to its first item when the focused item has become disabled;
     * spinTable is checked for being empty first, because it may hold no items.
     */
    public static void refreshButtons() {
        if (!mainMenuTable.items[mainMenuTable.focusIndex].enabled) {
            mainMenuTable.focusFirst();
        }
        if (!optionsTable.items[optionsTable.focusIndex].enabled) {
            optionsTable.focusFirst();
        }
        if (spinTable.itemCount != 0) {
            if (!spinTable.items[spinTable.focusIndex].enabled) {
                spinTable.focusFirst();
            }
        }
        if (!helpTable.items[helpTable.focusIndex].enabled) {
            helpTable.focusFirst();
        }
    }

    /**
     * After the bet buttons change, the main menu's options button takes the enabled state of
     * whichever options item holds focus after the check.
     */
    public static void setBetOptionsEnabled(boolean enabled) {
        SlotMachineScreen.setBetButtonsEnabled(enabled);
        if (!optionsTable.items[optionsTable.focusIndex].enabled) {
            optionsTable.focusFirst();
        }
        optionsButton.enabled = optionsTable.items[optionsTable.focusIndex].enabled;
    }

    /**
     * Releases sound while ignoring any failure, resets focus, and shows an error dialog with the
     * error code; a null message falls back to GameSetup.errorMessage. The dialog is left with
     * only a right arrow back to the main menu.
     */
    public static void showServerError(String message, String errorCode) {
        try {
            SlotMachineScreen.soundPlayer.release();
        } catch (Exception e) {
        }
        refreshButtons();
        if (null == message) {
            message = GameSetup.errorMessage;
        }
        GameSetup.showMessageWithSupport(GameSetup.menuLabels[59], message, true, errorCode);
        currentTable.setLeftArrow(null);
        currentTable.setRightArrow(new ButtonSet(0, backToMainMenu));
    }

    public static void showBetWarning() {
        GameSetup.showMessageDialog(
            GameSetup.betWarning,
            GameSetup.balanceWarning,
            false);
        // The warning gets a left arrow that dismisses it, and the first main-menu entry is given
        // label 109 again.
        currentTable.setLeftArrow(new ButtonSet(2, warningDismissAction));
        mainMenuTable.items[0].labelIndex = 109;
    }
}
