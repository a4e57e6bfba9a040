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

public final class SlotGame extends Screen {

    public static ScrollList currentTable;
    public static ScrollList mainTable          = new ScrollList();
    public static ScrollList reelTable;
    public static ScrollList paylineTable;
    public static ScrollList menuTable;
    public static ScrollList bonusTable;
    public static ScrollList spinTable;
    public static ScrollList infoTable;
    private static MenuItem spinButtonAction;
    public static MenuItem soundButton;
    public static MenuItem vibrateButton;
    private static MenuItem freeSpinButton;
    private static MenuItem exitButtonAction;
    public static MenuItem helpButton;
    private static MenuItem pfrButton;
    public static TextBlock infoLabel           = null;
    public static CommandListener2 gameBackground;
    private static CommandListener2 cancelAction;
    private static WarningDismissAction exitAction;
    public static boolean soundOn=false;
    public static boolean vibrateOn = false;
    public static boolean showingSplash = false;

    public SlotGame() {
        reelTable   = new ScrollList(9);
        paylineTable= new ScrollList(6);
        bonusTable  = new ScrollList(15);
        spinTable   = new ScrollList(5);
        new ScrollList(5);
        new ScrollList(5);
        menuTable   = new ScrollList(8);
        infoTable   = new ScrollList(8);
        currentTable = reelTable;
        gameBackground = new ReturnToGameAction();
        cancelAction = new HashKeyAction();
        exitAction   = new WarningDismissAction();

        TextBlock assetBundle = new TextBlock(GameSetup.menuLabels[0], GameSettings.textWidth, SlotMachineScreen.titleFont);
        paylineTable.addItem(assetBundle, BitmapFont.displayWidth>>1, paylineTable.itemCount);
        ((TextBlock)paylineTable.items[0]).anchor = 3;

        TextBlock loccaltabel = new TextBlock(GameSetup.menuLabels[68], BitmapFont.displayWidth, SlotMachineScreen.titleFont);
        menuTable.addItem(loccaltabel, BitmapFont.displayWidth>>1, 0);
        ((TextBlock)menuTable.items[0]).anchor = 3;

        String binaryData = GameCanvas.getPropertyOrDefault("Sound", "0");
        if (binaryData.equals("1")) {
            soundButton = new MenuItem(9, 0, "0N");
            paylineTable.addItem(soundButton, 0, paylineTable.itemCount);
            soundButton.enabled = true;
            soundButton.action = new MusicToggle();
            paylineTable.items[paylineTable.itemCount-1].width = soundButton.width;
            SlotMachineScreen.soundPlayer.load(SlotMachineScreen.soundNames);
        }

        String basketNode = GameCanvas.getPropertyOrDefault("ISVibrate", "0");
        if (basketNode.equals("1")) {
            vibrateButton = new MenuItem(82, 0, "0N");
            paylineTable.addItem(vibrateButton, 0, paylineTable.itemCount);
            vibrateButton.enabled = true;
            vibrateButton.action = new SoundToggle();
            paylineTable.items[paylineTable.itemCount-1].width = vibrateButton.width;
            GameSetup.vibrateSetting = "1";
        } else {
            GameSetup.vibrateSetting = "0";
        }

        if (binaryData.equals("1") || basketNode.equals("1")) {
            DividerLine divider = new DividerLine();
            divider.width = GameSettings.textWidth;
            paylineTable.addItem(divider, 0, paylineTable.itemCount);
        }

        int group = paylineTable.itemCount;

        SlotMachineScreen.buildMenus();

        SlotMachineScreen.updateCoinValueMenu(true);
        paylineTable.measureItems();
        paylineTable.equalizeWidths();

        // Separate the settings from the items added by buildMenus()
        if (group != paylineTable.itemCount) {
            DividerLine divider = new DividerLine();
            divider.width = GameSettings.textWidth;
            paylineTable.addItem(divider, 0, paylineTable.itemCount);
        }

        MenuItem reproductionButtonAction = new MenuItem(86, 0, null);
        spinButtonAction = reproductionButtonAction;
        reproductionButtonAction.action = new NavigateAction(menuTable);
        spinButtonAction.measure();
        spinButtonAction.enabled = true;
        reelTable.addItem(spinButtonAction, 0, reelTable.itemCount);

        ButtonSet resolutionBitmap = new ButtonSet(1, gameBackground);
        paylineTable.setRightArrow(resolutionBitmap);
        paylineTable.renumberItems();
        paylineTable.layoutHorizontal(32, 5);
        paylineTable.layoutVertical(22, 5);
        paylineTable.focusFirst();

        MenuItem composeResolutionAction = new MenuItem(54, 0, null);
        exitButtonAction = composeResolutionAction;
        composeResolutionAction.action = new AboutAction();

        menuTable.addItem(exitButtonAction, 0, menuTable.itemCount);
        for (int i = 1; i < menuTable.itemCount; ++i) {
            menuTable.items[i].enabled = true;
        }
        menuTable.measureItems();

        menuTable.renumberItems();
        menuTable.layoutVertical(22, 5);
        menuTable.layoutHorizontal(32, 10);
        menuTable.focusFirst();

        menuTable.shiftItems(SlotMachineScreen.menuTextShift);
        spinTable.shiftItems(SlotMachineScreen.menuTextShift);
        paylineTable.shiftItems(SlotMachineScreen.menuTextShift);

        if (null != reelTable) {
            reelTable.resize(0);
        }

        reelTable.addItem(new MenuItem(109, 0, null), 0, reelTable.itemCount);
        reelTable.items[reelTable.itemCount-1].action = new MenuAction();

        freeSpinButton = new MenuItem(3, 0, null);
        reelTable.addItem(freeSpinButton, 0, reelTable.itemCount);
        freeSpinButton.action = new NavigateAction(paylineTable);

        MenuItem subscribeButtonAction = new MenuItem(108, 0, null);
        helpButton = subscribeButtonAction;
        subscribeButtonAction.action = new AboutAction();
        reelTable.addItem(helpButton, 0, reelTable.itemCount);

        loccaltabel = new TextBlock(GameSetup.menuLabels[25], BitmapFont.displayWidth, SlotMachineScreen.titleFont);
        infoTable.addItem(loccaltabel, BitmapFont.displayWidth>>1, infoTable.itemCount);
        ((TextBlock)infoTable.items[0]).anchor = 3;
        infoTable.items[0].action = new InfoHeaderAction();

        loccaltabel = new TextBlock("Reelcraft is a leading provider of interactive gaming solutions.\nVisit", GameSettings.textWidth, 11);
        infoTable.addItem(loccaltabel, 0, infoTable.itemCount);
        loccaltabel = new TextBlock("http://reelcraft.example", GameSettings.textWidth, SlotMachineScreen.linkFont);
        infoTable.addItem(loccaltabel, 0, infoTable.itemCount);

        infoLabel = new TextBlock("for more mobile gaming excitement.", GameSettings.textWidth, 11);
        infoTable.addItem(infoLabel, 0, infoTable.itemCount);

        infoTable.measureItems();
        infoTable.renumberItems();
        infoTable.layoutVertical(22, 5);
        infoTable.layoutHorizontal(32, 10);
        infoTable.focusFirst();

        MenuItem playbackButtonAction = new MenuItem(86, 0, null);
        spinButtonAction = playbackButtonAction;
        spinButtonAction.action = new NavigateAction(menuTable);
        reelTable.addItem(spinButtonAction, 0, reelTable.itemCount);

        String url = GameCanvas.midlet.getAppProperty("pfrURL");
        if (url != null && url.length() > 2) {
            MenuItem handlerButtonAction = new MenuItem(107, 0, null);
            pfrButton = handlerButtonAction;
            handlerButtonAction.action = new AgeGateAction();
            reelTable.addItem(pfrButton, 0, reelTable.itemCount);
        }

        for (int i = 0; i < reelTable.itemCount; ++i) {
            reelTable.items[i].enabled = true;
        }

        reelTable.viewBounds[3] = BitmapFont.displayHeight;

        reelTable.renumberItems();
        reelTable.measureItems();
        reelTable.layoutHorizontal(32, 5);
        reelTable.layoutVertical(GameSettings.bannerHeight, 0);

        if (GameSetup.exitKeyPending) {
            GameSetup.exitKeyPending = false;
            ExitAction composeLegalAction = new ExitAction();
            ButtonSet legalBitmap = new ButtonSet(8, composeLegalAction);
            currentTable.setRightArrow(legalBitmap);
        }

        reelTable.focusFirst();
        reelTable.shiftItems(SlotMachineScreen.menuTextShift);

        GameCanvas.screens[3] = new SlotScreen();
    }

    public final void render() {
        // Small screens with a visible keypad only show the hint to hide it
        if (GameCanvas.legacyKeys && GameCanvas.instance.getHeight() < 200) {
            BitmapFont.graphics.translate(
                -BitmapFont.graphics.getTranslateX(),
                -BitmapFont.graphics.getTranslateY());
            BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);
            if (SlotMachineScreen.backgroundImage != null)
            BitmapFont.graphics.drawImage(
                SlotMachineScreen.backgroundImage,
                0,
                (BitmapFont.displayHeight - GameSettings.dividerColors.length) - SlotMachineScreen.backgroundImage.getHeight(),
                20);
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
                20);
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
                    20);
            } else {
                BitmapFont.graphics.setColor(GameSetup.backgroundColor);
                BitmapFont.graphics.fillRect(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);
            }
            if (currentTable != reelTable) {
                if (SlotMachineScreen.rightPanelImage != null) {
                    BitmapFont.graphics.drawImage(
                        SlotMachineScreen.rightPanelImage,
                        BitmapFont.displayWidth,
                        BitmapFont.displayHeight - GameSettings.dividerColors.length,
                        40);
                }
                if (SlotMachineScreen.logoImage != null) {
                    BitmapFont.graphics.drawImage(
                        SlotMachineScreen.logoImage,
                        0,
                        0,
                        20);
                }
            }
            GameCanvas.drawDividers();
            if (currentTable.rightArrow != null) {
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

    public final void pointerDown(int x, int y) {
        if (GameCanvas.legacyKeys && GameCanvas.instance.getHeight() < 200) {
            return;
        }
        int activeIdx = 0;
        if ((activeIdx = currentTable.pointerEvent(x, y, 1))>-1) {
            ScrollList table = currentTable;
            SlotGame self = this;
            if (table.items[activeIdx] instanceof CharFilter) {
                if (table.focusIndex != activeIdx && table.items[table.focusIndex] instanceof CharFilter) {
                    ((CharFilter)table.items[table.focusIndex]).clear();
                }
                ((CharFilter)table.items[activeIdx]).select(0);
                table.setFocus(activeIdx, true);
                table.prevFocus = activeIdx;
            } else if (table.items[activeIdx].enabled) {
                table.setFocus(activeIdx, true);
                self.keyDown(8);
            }
            return;
        }
        int iconWidth = BitmapFont.sheets[6].getWidth()/4;
        int iconHeight = BitmapFont.sheets[6].getHeight();
        x += iconWidth>> 1;
        y += iconHeight>> 1;
        if (x >= GameSetup.columnOffsets[0] && y >= 299 && x <= GameSetup.columnOffsets[0] + iconWidth && y <= 299 + iconHeight
            && SlotGame.isButtonActive(currentTable.leftArrow)) {
            keyDown(3);
            return;
        }
        if (x >= GameSetup.columnOffsets[3] && y >= 299 && x <= GameSetup.columnOffsets[3] + iconWidth && y <= 299 + iconHeight
            && SlotGame.isButtonActive(currentTable.rightArrow)) {
            keyDown(4);
            return;
        }
    }

    public final void pointerUp(int x, int y) {
        if (GameCanvas.legacyKeys && GameCanvas.instance.getHeight() < 200) {
            return;
        }
        int activeIdx = 0;
        if ((activeIdx = currentTable.pointerEvent(x, y, 2))>-1) {
            ScrollList table = currentTable;
            SlotGame self = this;
            if (table.items[table.focusIndex].editable) {
                InputForm.show((CharFilter)table.items[table.focusIndex]);
            } else if (table.items[activeIdx].enabled) {
                self.keyUp(8);
            }
            return;
        }
        int iconWidth = BitmapFont.sheets[6].getWidth()/4;
        int iconHeight = BitmapFont.sheets[6].getHeight();
        x += iconWidth>> 1;
        y += iconHeight>> 1;
        if (x >= GameSetup.columnOffsets[0] && y >= 299 && x <= GameSetup.columnOffsets[0] + iconWidth && y <= 299 + iconHeight
            && SlotGame.isButtonActive(currentTable.leftArrow)) {
            keyUp(3);
            return;
        }
        if (x >= GameSetup.columnOffsets[3] && y >= 299 && x <= GameSetup.columnOffsets[3] + iconWidth && y <= 299 + iconHeight
            && SlotGame.isButtonActive(currentTable.rightArrow)) {
            keyUp(4);
            return;
        }
    }

    public final void pointerMove(int x, int y) {
        currentTable.pointerEvent(x, y, 3);
    }

    private static boolean isButtonActive(ButtonSet arrow) {
        if (arrow != null && arrow.enabled) {
            return true;
        }
        return false;
    }

    public final void keyDown(int code) {
        if (GameCanvas.legacyKeys && GameCanvas.instance.getHeight() < 200) {
            return;
        }
        if (code == 4) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                return;
            }
            if ((currentTable.rightArrow != null) && currentTable.rightArrow.enabled) {
                currentTable.rightArrow.pressed = true;
                if (6 == currentTable.items[currentTable.itemCount - 1].labelIndex || 10 == currentTable.items[currentTable.itemCount - 1].labelIndex) {
                    currentTable.setFocus(currentTable.itemCount - 1, true);
                    currentTable.setHighlighted(true);
                }
            }
            return;
        }
        if (code == 3) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                return;
            }
            if (isButtonActive(currentTable.leftArrow)) {
                currentTable.leftArrow.pressed = true;
            }
            return;
        }
        if (code == 8) {
            currentTable.setHighlighted(true);
            if (isButtonActive(currentTable.leftArrow)) {
                currentTable.leftArrow.pressed = currentTable.wrapAround;
            }
            return;
        }
        if (code == 1) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled
                && currentTable.mode != 1) {
                currentTable.setMode(1);
            } else {
                currentTable.handleKey(currentTable.items[currentTable.focusIndex].upStep);
                if (currentTable.items[currentTable.focusIndex] instanceof CharFilter) {
                    CharFilter chKey = ((CharFilter)currentTable.items[currentTable.focusIndex]);
                    chKey.commit();
                }
            }
            return;
        }
        if (code == 6) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled
                && currentTable.mode != 1) {
                return;
            }
            currentTable.handleKey(currentTable.items[currentTable.focusIndex].downStep);
            if (currentTable.items[currentTable.focusIndex] instanceof CharFilter) {
                CharFilter chKey = ((CharFilter)currentTable.items[currentTable.focusIndex]);
                chKey.commit();
            }
            return;
        }
        if (code == 2) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                currentTable.selectPrevious();
            } else {
                currentTable.handleKey(currentTable.items[currentTable.focusIndex].leftStep);
            }
            return;
        }
        if (code == 5) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                currentTable.selectNext();
            } else {
                currentTable.handleKey(currentTable.items[currentTable.focusIndex].rightStep);
            }
            return;
        }
        if (CharFilter.mapKey(code) == -1
            && code != 35
            && code != 7) {
            return;
        }
        int idx = (code - 48);
        if (code == 35 || code == 7) {
            idx = 35;
        }
        int activeIdx = 0;
        if ((activeIdx = currentTable.findNumberedItem(idx))>-1
            && currentTable.items[activeIdx].enabled) {
            currentTable.setFocus(activeIdx, true);
            if (currentTable.contentBounds[3] > currentTable.viewBounds[3]) {
                if (!currentTable.isVisible(currentTable.focusIndex)) {
                    currentTable.ensureVisible(currentTable.focusIndex);
                }
            }
            currentTable.setHighlighted(true);
            if (isButtonActive(currentTable.leftArrow) && currentTable.leftArrow.action == null) {
                currentTable.leftArrow.pressed = true;
            }
        }
    }

    public final void keyUp(int code) {
        if (isButtonActive(currentTable.leftArrow)) {
            currentTable.leftArrow.pressed = false;
        }
        if (isButtonActive(currentTable.rightArrow)) {
            currentTable.rightArrow.pressed = false;
        }
        currentTable.setHighlighted(false);

        if (GameCanvas.heldKey == -255 && GameCanvas.pointerEnabled) {
            GameCanvas.heldKey = code;
        }

        if (code == 4) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                return;
            }
            if (isButtonActive(currentTable.rightArrow)) {
                currentTable.rightArrow.action.execute();
            }
        } else if (code == 3) {
            if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                return;
            }
            if (isButtonActive(currentTable.leftArrow) && currentTable.leftArrow.action != null) {
                currentTable.leftArrow.action.execute();
            } else {
                if (currentTable.items[currentTable.focusIndex].action != null) {
                    currentTable.items[currentTable.focusIndex].action.execute();
                }
            }
        } else if (code == 8) {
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
                    if (code == 35) {
                        if (GameCanvas.fullKeyboard) {
                            handleGameKey(code);
                        } else {
                            cancelAction.execute();
                        }
                    } else if (code == 7) {
                        cancelAction.execute();
                    } else if (code == 42) {
                        if (GameCanvas.fullKeyboard) {
                            handleGameKey(code);
                        }
                    } else if (GameCanvas.fullKeyboard && GameCanvas.typedChar != null) {
                        handleGameKey(code);
                    }
            }
        }
    }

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

    public final void enter() {
        GameCanvas.setFrameDelay(1);
        BitmapFont.repaintPending = true;
    }

    public static void refreshButtons() {
        if (!reelTable.items[reelTable.focusIndex].enabled) {
            reelTable.focusFirst();
        }
        if (!paylineTable.items[paylineTable.focusIndex].enabled) {
            paylineTable.focusFirst();
        }
        if (spinTable.itemCount != 0) {
            if (!spinTable.items[spinTable.focusIndex].enabled) {
                spinTable.focusFirst();
            }
        }
        if (!menuTable.items[menuTable.focusIndex].enabled) {
            menuTable.focusFirst();
        }
    }

    public static void refreshTables(boolean enableAutoSpin) {
        SlotMachineScreen.setBetButtonsEnabled(enableAutoSpin);
        if (!paylineTable.items[paylineTable.focusIndex].enabled) {
            paylineTable.focusFirst();
        }
        freeSpinButton.enabled = paylineTable.items[paylineTable.focusIndex].enabled;
    }

    public static void openScreen(String rawHtml, String full_url) {
        try {
            SlotMachineScreen.soundPlayer.release();
        } catch (Exception e) {
        }
        refreshButtons();
        if (null == rawHtml) {
            rawHtml = GameSetup.errorMessage;
        }
        GameSetup.showMessageWithSupport(GameSetup.menuLabels[59], rawHtml, true, full_url);
        currentTable.setLeftArrow(null);
        currentTable.setRightArrow(new ButtonSet(0, gameBackground));
    }

    public static void showWelcome() {
        GameSetup.showMessageDialog(
            GameSetup.betWarning,
            GameSetup.balanceWarning,
            false);
        currentTable.setLeftArrow(new ButtonSet(2, exitAction));
        reelTable.items[0].labelIndex = 109;
    }

    public static void showWelcomeAgain() {
        GameSetup.showMessageDialog(
            GameSetup.betWarning,
            GameSetup.balanceWarning,
            false);
        currentTable.setLeftArrow(new ButtonSet(2, exitAction));
        reelTable.items[0].labelIndex = 109;
    }
}
