/*
 * Keeps a list of boxes at list coordinates, lays them out, scrolls a vertical view over them,
 * moves focus by key or pointer, and paints them with a scroll bar into BitmapFont.graphics. items
 * and positions are parallel arrays, valid up to itemCount. contentBounds is the bounding box of
 * all items (x, y, width, height), filled by measureContent(). viewBounds[1] is the scroll top and
 * viewBounds[3] the view height, and the view's top edge on screen is contentBounds[1]. Focus is
 * one item index plus a mode that chooses between the left arrow, the items and the right arrow.
 * CharFilter items are activated and fed the held key as focus reaches them.
 */
package app.font;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

/*
 * Dependencies:
 *    - class CharFilter
 *    - class GameCanvas
 *    - class ButtonSet
 *    - class Box
 */
public final class ScrollList {

    public int itemCount = 0;
    public Box  items[]     = null;      // Menu items
    /**
     * Holds the x in [i][0] and the y in [i][1] of items[i] in list coordinates, before scrolling.
     */
    public int  positions[][] = null;      // Positions
    public static Stack history = new Stack();

    /**
     * Index of the last CharFilter that took focus. notifyFocus deactivates it once focus leaves.
     */
    public int  prevFocus        = 0;
    public int  focusIndex       = 0;
    public boolean wrapAround    = true;
    // -------------------------------------------------------------------

    // -- LEFT and RIGHT scrolling
    public static ButtonSet defaultLeftArrow = null;
    public static ButtonSet defaultRightArrow = null;

    public ButtonSet leftArrow  = null;
    public ButtonSet rightArrow = null;
    // -------------------------------------------------------------------

    // -- Scroll list position, dimensions, and colors
    public static int initialBounds[] = {0, 0, 0, 10000};
    public int contentBounds[] = new int[4];
    public int viewBounds[] = new int[4];
    /**
     * In order: track, thumb top line, thumb left edge, thumb fill, and thumb right and bottom
     * edges.
     */
    public static int scrollColors[] = {0xe5d7a6, 0xf3ecd7, 0xe1cf9c, 0xb1760f, 0x764e0a};
    public static int scrollBarWidth = 4;
    public static int scrollBarX = 0;
    public static int scrollBarY = 0;
    public static int scrollStep = 20;
    public static boolean animateScroll = false;
    /**
     * Pixels per frame that scrollOffset moves toward viewBounds[1] when animateScroll is on.
     */
    private static int scrollSpeed = 5;
    /**
     * The offset actually painted. It trails viewBounds[1] while animating and equals it
     * otherwise.
     */
    private int scrollOffset = 0;
    /**
     * Pointer y at the last press or drag step, or -1 when no drag is active.
     */
    private int dragStartY = -1;
    // -------------------------------------------------------------------

    // -- Navigation modes
    public int  mode = -1;
    // -------------------------------------------------------------------

    private static final int clipSave[] = new int[4];

    public ScrollList() {

        this(10);
    }

    public ScrollList(int initialSize) {

        items = new Box[initialSize];
        positions = new int[initialSize][2];

        // Copied element by element, so changing this list's view does not alter initialBounds.
        System.arraycopy(initialBounds, 0, viewBounds, 0, initialBounds.length);

        // Default scrollbar arrows
        leftArrow = defaultLeftArrow;
        rightArrow = defaultRightArrow;

        if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {

            // With mode still -1 this clears every focus flag. items is empty here, which
            // applyMode's index guard allows.
            applyMode();
        }
    }
    // -------------------------------------------------------------------
    
    public final boolean setMode(int mode) {

        // Accepts 0 only with a left arrow, 1 only with an enabled item or scrollable content, and
        // 2 only with a right arrow. A refused mode leaves the state untouched.
        if (mode < 0 || mode > 2) {

            return false;
        }

        if (mode == 0 && leftArrow == null) {

            return false;
        }

        boolean valid = false;
        if (mode == 1) {

            for (int i = 0; i < itemCount; i++) {

                if (items[i].enabled) {

                    valid = true;
                    break;
                }
            }

            // Item mode with no enabled item is still allowed when the content is taller than the
            // view, so keys can scroll it.
            if (!valid && contentBounds[3] <= viewBounds[3]) {

                return false;
            }
        }

        if (mode == 2 && rightArrow == null) {

            return false;
        }

        this.mode = mode;
        applyMode();

        return true;
    }

    public final void selectPrevious() {

        // Skips one unavailable mode. From 2 with no usable items, setMode(1) fails and setMode(0)
        // picks the left arrow. From 0, both calls fail and the mode stays.
        if (!setMode(mode - 1)) {

            setMode(mode - 2);
        }
    }

    public final void selectNext() {

        // Mirrors selectPrevious(). From 0 with no usable items, it tries 1 and then falls on 2.
        if (!setMode(mode + 1)) {

            setMode(mode + 2);
        }
    }

    private void applyMode() {

        // Mode -1 matches no case, so all three flags stay false.
        boolean leftFocused = false;
        boolean itemFocused = false;
        boolean rightFocused = false;

        switch (mode) {

            case 0: {

                leftFocused = true;
                rightFocused = false;
                itemFocused = false;

                break;
            }

            case 1: {

                leftFocused = false;
                rightFocused = false;
                itemFocused = true;

                break;
            }

            case 2: {

                leftFocused = false;
                rightFocused = true;
                itemFocused = false;

                break;
            }

        }

        if (leftArrow != null) {

            leftArrow.focused = leftFocused;
        }
        
        if (rightArrow != null) {

            rightArrow.focused = rightFocused;
        }
        
        // The guard allows calls before any item exists. Outside item mode the focused item is
        // outlined, so its place stays visible while an arrow has focus.
        if (items.length > focusIndex && items[focusIndex] != null) {

            items[focusIndex].focused = itemFocused;
            items[focusIndex].outlined = !itemFocused;

            if (items[focusIndex] instanceof CharFilter) {

                CharFilter filter = (CharFilter)items[focusIndex];

                // A CharFilter takes input only while item mode gives it focus.
                if (items[focusIndex].focused) {

                    filter.activate();
                    filter.showCaret();
                }
                else {
                    
                    filter.deactivate();
                }
            }
        }
    }
    // -------------------------------------------------------------------
    
    /* Sets first selectable item focused */
    public final void focusFirst() {

        // Does nothing when no item is enabled.
        for (int i = 0; i < itemCount; i++) {

            if (items[i].enabled) {

                setFocus(i, true);
                break;
            }
        }
    }
    // -------------------------------------------------------------------

    /* Moves the focus to a selectable item */
    public final void setFocus(int index, boolean snapToItem) {

        // Disabled or out-of-range indexes are ignored. When snapToItem is false the index moves
        // but the new item is not drawn as focused.
        if (-1 < index && index < itemCount && items[index].enabled) {

            items[focusIndex].focused = false;
            items[focusIndex].outlined = false;
            focusIndex = index;
            items[focusIndex].focused = snapToItem;
            notifyFocus();
        }
    }
    // -------------------------------------------------------------------

    /* Scroll to a particular menu item, if it is offscreen */
    public final void ensureVisible(int item) {

        // Remeasures first because contentBounds[1] is part of the item's position relative to the
        // view.
        measureContent();

        int topOverhang = 0;
        int bottomOverhang  = 0;

        // For example, content top 20, view top 0, height 80, and an item at y 120 that is 30
        // tall: the top gap is 100, so no upward move. The bottom overhang is 120 - 20 + 30 - 80 -
        // 0 = 50, so the view top becomes 50 and shows 50 to 130.
        if ((topOverhang = positions[item][1] + items[item].offsetY() - contentBounds[1] - viewBounds[1]) < 0) {

            viewBounds[1] += topOverhang;
        }
        else if ((bottomOverhang = positions[item][1] - contentBounds[1] + items[item].height + items[item].offsetY() - viewBounds[3] - viewBounds[1]) > 0) {

            viewBounds[1] += bottomOverhang;
        }
    }
    // -------------------------------------------------------------------
    
    public final void setHighlighted(boolean highlight) {

        items[focusIndex].highlighted = highlight;
    }
    // -------------------------------------------------------------------
    
    public final void markFocused(boolean force) {

        // Clears every mark first, so the focused item is the only one left marked.
        for (int i = 0; i < itemCount; i++) {

            items[i].marked = false;
        }

        items[focusIndex].marked = true;
    }
    // -------------------------------------------------------------------
    
    // -- Navigation
    private int wrapIndex(int index, int direction) {

        // Adding itemCount keeps a negative step in range, so index 0 with direction -1 and 5
        // items gives 4. This needs itemCount above 0 and a step no larger than itemCount.
        return (index + direction + itemCount) % itemCount;
    }

    private int findSelectable(int startIndex, int direction) {

        int index = startIndex;

        // Takes at most itemCount steps. With a step of ±1 and no other enabled item, the walk
        // goes all the way round and returns startIndex.
        for (int i = 0; i < itemCount; i++) {

            index = wrapIndex(index, direction);

            if (items[index].enabled) {

                break;
            }
        }

        return index;
    }


    /* Determine if item is within view bounds */
    public final boolean isVisible(int item) {

        // A view height of 0 means an unlimited view.
        if (viewBounds[3] == 0) return true;

        // True only when the whole item, top and bottom, lies inside the view.
        if (positions[item][1] - contentBounds[1] + items[item].offsetY() >= viewBounds[1] && positions[item][1] + items[item].offsetY() + items[item].height - contentBounds[1] <= viewBounds[1] + viewBounds[3]) {

            return true;
        }

        return false;
    }

    private void moveFocus(int dst, int src, int dir) {

        // Between two CharFilters, don't move against the direction of travel
        if (items[src] instanceof CharFilter && items[dst] instanceof CharFilter) {

            // A result that lies against dir means the search wrapped past the end. Such a wrap is
            // refused between two CharFilters, so going up from index 0 onto a filter at the last
            // index does nothing.
            if (dir < 0 && src < dst) return;
            if (dir > 0 && src > dst) return;
        }

        items[src].focused = false;
        items[dst].focused = true;
        focusIndex = dst;

        notifyFocus();
    }

    private void notifyFocus() {

        // prevFocus still names the last CharFilter, so it is deactivated only when focus has
        // moved elsewhere.
        if (prevFocus != focusIndex && items[prevFocus] instanceof CharFilter) {

            ((CharFilter)items[prevFocus]).deactivate();
        }
        // -- CharFilter activation and handler
        if (items[focusIndex] instanceof CharFilter) {

            // The key held when focus arrives is passed to the filter, with POUND and BACKSPACE
            // delivered as LEFT.
            int key = GameCanvas.heldKey;

            if (key == GameCanvas.POUND || key == GameCanvas.BACKSPACE) key = GameCanvas.LEFT;
            ((CharFilter)items[focusIndex]).acceptKey(key);

            // prevFocus only moves onto CharFilters.
            prevFocus = focusIndex;
        }
    }
    // -------------------------------------------------------------------

    /* Shift the focus in the given direction */
    public final void navigate(int direction) {

        int dst = findSelectable(focusIndex, direction);

        // A non-navigable target blocks the move.
        if (!items[dst].navigable) {

            return;
        }

        // Unlike handleKey, navigate never wraps, so a target on the wrong side of focusIndex is
        // dropped.
        if (direction < 0 && focusIndex < dst) {

            return;
        }
        
        if (direction > 0 && focusIndex > dst) {

            return;
        }

        moveFocus(dst, focusIndex, direction);

        // Scrolls only after focus has moved, and only if the new item is not already fully shown.
        if (!isVisible(focusIndex)) {

            ensureVisible(focusIndex);
        }
    }
    // -------------------------------------------------------------------
    
    private void scrollBy(int direction, int amount) {

        // An unlimited view never scrolls.
        if (viewBounds[3] == 0) {

            return;
        }

        // direction must be non-zero because only its sign is used. For example, direction -3 with
        // amount 20 moves the top up by 20.
        viewBounds[1] += (direction / Math.abs(direction)) * amount;

        if (viewBounds[1] < 0) {

            viewBounds[1] = 0;
        }

        // Clamps the bottom to the content height. Callers scroll only when the content is taller
        // than the view, so this clamp cannot push the top below 0.
        if (viewBounds[1] + viewBounds[3] > contentBounds[3]) {

            viewBounds[1] = contentBounds[3] - viewBounds[3];
        }
    }
    // -------------------------------------------------------------------
    
    public final void measureContent() {

        // Sentinels that the first item replaces. With no items they stay, and the sizes computed
        // below come out negative.
        contentBounds[0] = 10000;
        contentBounds[2] = 0;
        contentBounds[1] = 10000;
        contentBounds[3] = 0;

        for (int i = 0; i < itemCount; i++) {

            contentBounds[0] = Math.min(contentBounds[0], positions[i][0] + items[i].offsetX());
            contentBounds[2] = Math.max(contentBounds[2], positions[i][0] + items[i].width + items[i].offsetX());
            contentBounds[1] = Math.min(contentBounds[1], positions[i][1] + items[i].offsetY());
            contentBounds[3] = Math.max(contentBounds[3], positions[i][1] + items[i].height + items[i].offsetY());
        }

        // Turns the far edges into sizes. For example, items at y 20 and y 60, each 30 tall, give
        // top 20 and height 90 - 20 = 70.
        contentBounds[2] -= contentBounds[0];
        contentBounds[3] -= contentBounds[1];
    }
    // -------------------------------------------------------------------

    private static boolean crossedBoundary(int src, int dst, int dir) {

        // True when the search wrapped, meaning the index moved against the direction of travel.
        if ((dir > 0 && src > dst) || (dir < 0 && src < dst)) {

            return true;
        }

        return false;
    }
    // -------------------------------------------------------------------

    /* Forward a key press to the list */
    public final void handleKey(int direction) {

        measureContent();

        // LEFT or RIGHT on a visible focused CharFilter goes first to the filter at prevFocus. If
        // the filter accepts the key, nothing scrolls or moves.
        if ((GameCanvas.heldKey == GameCanvas.LEFT || GameCanvas.heldKey == GameCanvas.RIGHT) && items[focusIndex] instanceof CharFilter && isVisible(focusIndex) && ((CharFilter)items[prevFocus]).acceptKey(GameCanvas.heldKey)) return;

        // Scrolling behaviour applies only when the content is taller than the view.
        if (contentBounds[3] > viewBounds[3]) {

            int dst = findSelectable(focusIndex, direction);

            if (crossedBoundary(focusIndex, dst, direction)) {   // Wrap around

                boolean wrap = true;

                // Wrapping is refused while focus sits on a disabled item.
                if (!items[focusIndex].enabled) {

                    wrap = false;
                }
                else {

                    // Don't wrap around while a CharFilter is present
                    boolean hasCharFilter = false;

                    for (int i = 0; i < itemCount; i++) {

                        if (items[i] instanceof CharFilter) {

                            hasCharFilter = true;
                            break;
                        }
                    }

                    if (!hasCharFilter) {

                        // The list wraps only when the view has reached its end in the direction
                        // of travel. It then jumps to the other end and sets scrollOffset as well,
                        // so an animated paint does not sweep across the whole list.
                        if (direction > 0 && viewBounds[1] == contentBounds[3] - viewBounds[3]) {

                            viewBounds[1] = 0;
                            scrollOffset = viewBounds[1];
                        }
                        else if (direction < 0 && viewBounds[1] == 0) {

                            viewBounds[1] = contentBounds[3] - viewBounds[3];
                            scrollOffset = viewBounds[1];
                        }
                        else {

                            // The view is not yet at its end, so scrollBy below moves it closer
                            // instead.
                            wrap = false;
                        }   
                    }
                    else {

                        wrap = false;
                    }
                }
                
                if (wrap) {

                    moveFocus(dst, focusIndex, direction);
                    return;
                }
            }
            else if (focusIndex != dst && isVisible(dst)) {

                // Looks one item past the target so that scrolling can bring the next item into
                // view along with it.
                int nextItemIndex = wrapIndex(dst, direction);
                boolean spannedView = false;

                // Selected item and next item span an area smaller than the viewBounds[3]
                spannedView = viewBounds[3] == 0 || Math.max(positions[dst][1] + items[dst].height + items[dst].offsetY(), positions[nextItemIndex][1] + items[nextItemIndex].height + items[nextItemIndex].offsetY()) - Math.min(positions[dst][1] + items[dst].offsetY(), positions[nextItemIndex][1] + items[nextItemIndex].offsetY()) <= viewBounds[3];

                // When the target and the item after it fit in the view together, and the next
                // item does not lie across the wrap, the view is scrolled to show that next item.
                if (spannedView && !crossedBoundary(dst, nextItemIndex, direction)) {

                    boolean nextItemVisible = viewBounds[3] == 0 || (Math.min(positions[dst][1] + items[dst].offsetY(), positions[nextItemIndex][1] + items[nextItemIndex].offsetY()) - contentBounds[1] >= viewBounds[1] &&
                            Math.max(positions[dst][1] + items[dst].height + items[dst].offsetY(), positions[nextItemIndex][1] + items[nextItemIndex].height + items[nextItemIndex].offsetY()) - contentBounds[1] <= viewBounds[1] + viewBounds[3]);
                    
                    if (!nextItemVisible) {

                        ensureVisible(nextItemIndex);
                    }
                }

                moveFocus(dst, focusIndex, direction);
                return;
            }

            // The target is the current item or is offscreen. The view scrolls by scrollStep, and
            // focus moves on a later key once the target is visible.
            scrollBy(direction, scrollStep);
        }
        else {            // Move only

            // Content fits in the view, so focus moves directly, wrapping past either end.
            int dst = findSelectable(focusIndex, direction);

            if (focusIndex != dst) {

                moveFocus(dst, focusIndex, direction);
            }
        }
    }
    // -------------------------------------------------------------------

    /* Add an item to the list */
    public final void addItem(Box item, int xPos, int yPos) {

        // A full list grows by one slot at a time, copying both arrays.
        if (itemCount >= items.length) {

            Box[]   tempItems = new Box[items.length + 1];
            int[][] tempPositions = new int[items.length + 1][2];

            System.arraycopy(items, 0, tempItems, 0, itemCount);
            System.arraycopy(positions, 0, tempPositions, 0, itemCount);

            items = tempItems;
            positions = tempPositions;
        }

        items[itemCount] = item;
        positions[itemCount][0] = xPos;
        positions[itemCount][1] = yPos;

        itemCount++;

        // A height of 0 makes paint() remeasure before drawing.
        contentBounds[3] = 0;

        viewBounds[1] = 0;
        // Adding an item resets the scroll to the top, with no animation.
        scrollOffset = viewBounds[1];

        if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {

            // Without a pointer, each added item puts the list into item mode if setMode(1) allows
            // it.
            setMode(1);
        }
    }
    // -------------------------------------------------------------------

    public final void resize(int length) {

        // length must not exceed the current array length, since arraycopy reads length entries
        // from the old arrays. Entries past length are dropped, and itemCount becomes length.
        Box[] temp = items;
        items = new Box[length];

        System.arraycopy(temp, 0, items, 0, length);

        int[][] tempPositions = positions;
        positions = new int[length][2];
        System.arraycopy(tempPositions, 0, positions, 0, positions.length);

        // Resets the view to initialBounds, discarding any view height set on this list.
        System.arraycopy(initialBounds, 0, viewBounds, 0, initialBounds.length);
        itemCount = length;

        contentBounds[3] = 0;

        viewBounds[1] = 0;
        scrollOffset = viewBounds[1];

        if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {

            setMode(1);
        }
    }
    // -------------------------------------------------------------------

    /* Returns the index of the MenuItem numbered 1 to 9, or -1 */
    public final int findNumberedItem(int number) {

        if (number < 1 || number > 9) {

            return -1;
        }

        for (int i = 0; i < itemCount; i++) {

            // The constructors and renumberItems always fill numberText with an integer string, so
            // parseInt accepts it, and "-1" never matches 1 to 9.
            if (items[i] instanceof MenuItem && number == Integer.parseInt(((MenuItem)items[i]).numberText)) {

                return i;
            }
        }

        return -1;
    }
    // -------------------------------------------------------------------

    /* Drags the scroll bar and returns the index of the selectable item hit, or -1 */
    public final int pointerEvent(int x, int y, int type) {

        if (contentBounds[3] > viewBounds[3]) {

            // When scrolling is possible, y outside the view band is ignored.
            if (y < contentBounds[1] || y > contentBounds[1] + viewBounds[3]) {

                return -1;
            }

            // The hit area runs from scrollBarX to displayWidth + scrollBarWidth, so any x right
            // of scrollBarX grabs the bar.
            if (x >= scrollBarX && x <= scrollBarX + scrollBarWidth + (BitmapFont.displayWidth - scrollBarX)) {

                int direction = 1;

                // Press
                if (type == 1) {

                    dragStartY = y;
                    return -1;
                }

                // Release
                if (type == 2) {

                    dragStartY = -1;
                    return -1;
                }

                // Drag
                if (type == 3) {

                    if (y - dragStartY < 0) {

                        direction = -1;
                    }

                    // Scrolls by twice the pointer movement, so dragging from y 100 to 90 moves
                    // the view top up by 20. A drag does not return here, so the hit test below
                    // still runs.
                    scrollBy(direction, Math.abs(y - dragStartY) << 1);
                    dragStartY = y;
                }
            }
        }

        // Tests each enabled item in index order and returns the first one hit. y is compared
        // against positions minus viewBounds[1], the scroll target, not the animated scrollOffset.
        for (int i = 0; i < itemCount; i++) {

            if (items[i].enabled) {

                int width = items[i].width;
                int height = items[i].height;
                int localX = x - items[i].offsetX();
                int localY = y - items[i].offsetY();

                if (localX >= positions[i][0] && localY >= positions[i][1] - viewBounds[1] && localX <= positions[i][0] + width && localY <= positions[i][1] + height - viewBounds[1]) {

                    return i;
                }
            }
        }

        return -1;
    }
    // -------------------------------------------------------------------

    public final void paint() {

        // Remeasures lazily after addItem() or resize() zeroed the height.
        if (contentBounds[3] == 0) {

            measureContent();
        }
        
        // Clear graphics translation
        BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY());

        // Save clipping
        clipSave[0] = BitmapFont.graphics.getClipX();
        // Saved in static scratch space so the caller's clip can be restored after the view clip.
        clipSave[1] = BitmapFont.graphics.getClipY();
        clipSave[2] = BitmapFont.graphics.getClipWidth();
        clipSave[3] = BitmapFont.graphics.getClipHeight();

        if (animateScroll) {

            if (viewBounds[1] != scrollOffset) {

                // Moves scrollSpeed pixels toward the target in the sign of the gap. When the gap
                // is smaller than that, the step drops to ±1, so a gap of 3 with speed 5 takes
                // three frames.
                int step = (Math.abs(viewBounds[1] - scrollOffset) / (viewBounds[1] - scrollOffset)) * scrollSpeed;

                if (Math.abs(step) > Math.abs(viewBounds[1] - scrollOffset)) {

                    step = (Math.abs(step) / step);
                }
                scrollOffset += step;
                // Asks for another frame until scrollOffset reaches viewBounds[1].
                BitmapFont.repaintPending = true;
            }
        }
        else {

            scrollOffset = viewBounds[1];
        }

        if (contentBounds[3] > viewBounds[3]) {

            // Clips to the view band across the full display width.
            BitmapFont.graphics.setClip(0, contentBounds[1], BitmapFont.displayWidth, viewBounds[3]);
        }

        // Translate, and paint items
        for (int i = 0; i < itemCount; i++) {

            // translate() shifts relative to the current origin, so subtracting the current
            // translation puts each item's origin at its position minus scrollOffset.
            BitmapFont.graphics.translate(positions[i][0] - BitmapFont.graphics.getTranslateX(), positions[i][1] - scrollOffset - BitmapFont.graphics.getTranslateY());
           
            items[i].paint();
        }

        // Restore translation
        BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY());

        // Restore and translate clipping
        BitmapFont.graphics.setClip(clipSave[0], clipSave[1], clipSave[2], clipSave[3]);


        if (contentBounds[3] > viewBounds[3]) {

            // The bar sits 8 pixels from the right edge unless scrollBarX was set.
            if (scrollBarX == 0) scrollBarX = BitmapFont.displayWidth - 8;

            // Scroll bar
            BitmapFont.graphics.setColor(scrollColors[0]);

            BitmapFont.graphics.fillRect(scrollBarX, contentBounds[1], scrollBarWidth, viewBounds[3]);

            // The thumb length and start are scaled by view/content. For example, view 100,
            // content 400 and scrollOffset 150 give thumbSize 25 and offset 37.
            int thumbSize = viewBounds[3] * viewBounds[3] / contentBounds[3];
            int offset = viewBounds[3] * scrollOffset / contentBounds[3];

            BitmapFont.graphics.setColor(scrollColors[1]);

            // Outline
            BitmapFont.graphics.drawLine(scrollBarX, contentBounds[1] + offset, scrollBarX + scrollBarWidth - 1, contentBounds[1] + offset);

            BitmapFont.graphics.setColor(scrollColors[2]);
            BitmapFont.graphics.drawLine(scrollBarX, contentBounds[1] + offset + 1, scrollBarX, contentBounds[1] + offset + thumbSize - 1);

            // Fill
            BitmapFont.graphics.setColor(scrollColors[3]);
            BitmapFont.graphics.fillRect(scrollBarX + 1, contentBounds[1] + offset + 1, scrollBarWidth - 2, thumbSize - 1);

            BitmapFont.graphics.setColor(scrollColors[4]);
            BitmapFont.graphics.drawLine(scrollBarX + scrollBarWidth - 1, contentBounds[1] + offset + 1, scrollBarX + scrollBarWidth - 1, contentBounds[1] + offset + thumbSize - 1);

            // The bottom edge reuses the right-edge color, closing the thumb outline.
            BitmapFont.graphics.drawLine(scrollBarX, contentBounds[1] + offset + thumbSize, scrollBarX + scrollBarWidth - 1, contentBounds[1] + offset + thumbSize);
        }

        if (items[focusIndex] instanceof CharFilter) {

            CharFilter filter = (CharFilter)items[focusIndex];

            if (filter.editing) {

                // An editing CharFilter is given its list position plus its own offset, with no
                // scroll applied.
                filter.setPosition(positions[focusIndex][0] + filter.offsetX(), positions[focusIndex][1] + filter.offsetY());
            }
        }
    }
    // -------------------------------------------------------------------
    
    /* Returns indexes of items in inorder of their placement */
    public final int[] sortedOrder() {

        // Bubble sort of indexes by y only. Swaps happen only on a strictly greater y, so items on
        // one row keep their index order. positions itself is not reordered.
        int order[] = new int[itemCount];

        for (int i = 0; i < itemCount; i++) {

            order[i] = i;
        }

        boolean sorted = false;
        do {

            sorted = true;
            
            for (int i = 0; i < itemCount - 1; i++) {

                if (positions[order[i]][1] > positions[order[i + 1]][1]) {

                    int swap = order[i];

                    order[i] = order[i + 1];
                    order[i + 1] = swap;
                    sorted = false;
                }
            }
        } while (!sorted);

        return order;
    }

    /* Goes through item list in order and arranges them */
    public final void layoutVertical(int startY, int padding) {

        // Items that share an original y form a row. Rows stack downward from startY, separated by
        // padding, and each row is as tall as its tallest item. At least one item is needed, since
        // order[0] is read.
        Box largestItem = null;
        int[] order = sortedOrder();

        // Align Y-axis
        int prevYPos = -1;
        int initY = startY;

        largestItem = items[order[0]];

        for (int i = 0; i < itemCount; i++) {

            if (prevYPos != positions[order[i]][1]) {

                largestItem = items[order[i]];

                // Scans the rest of this row in sorted order for its tallest item.
                for (int j = i; j < itemCount && positions[order[i]][1] == positions[order[j]][1]; j++) {

                    if (largestItem.height < items[order[j]].height) {

                        largestItem = items[order[j]];
                    }
                }

                prevYPos = positions[order[i]][1];
                initY = startY;

                // The first item of a row sets the row top, minus its offsetY so that its drawn
                // top lands on startY. For example, startY 10 and padding 4 with items 20 and 30
                // tall on one row place both at 10, and startY ends at 44.
                positions[order[i]][1] = startY - items[order[i]].offsetY();
                startY += items[order[i]].height + padding;
            }
            else {

                // An item with the same anchor as the tallest uses the tallest item's offset, so
                // the two line up by that anchor.
                if (items[order[i]].anchor == largestItem.anchor) {

                    positions[order[i]][1] = initY - largestItem.offsetY();
                }
                else {

                    positions[order[i]][1] = initY - items[order[i]].offsetY();
                }

                // Pushes the next row below the tallest item seen so far in this row.
                if (startY < initY + items[order[i]].height + padding) {

                    startY = initY + items[order[i]].height + padding;
                }
            }
        }

        measureContent();

        // Syncs the painted offset so the new layout is not animated into place.
        scrollOffset = viewBounds[1];

    }
    // -------------------------------------------------------------------

    /* Goes through item list sideways */
    public final void layoutHorizontal(int startX, int padding) {

        int[] order = sortedOrder();
        int indentX = 0;

        // The icon indent is taken from the first MenuItem by index.
        for (int i = 0; i < itemCount; i++) {

            if (items[i] instanceof MenuItem) {

                indentX = ((MenuItem)items[i]).iconX;
                break;
            }
        }

        // Align X-axis
        int prevYPos = -1;
        int initX = startX;

        for (int i = 0; i < itemCount; i++) {

            // Items at the display's center x, as placed by layoutGroup for HCENTER, keep their x.
            if (positions[order[i]][0] != BitmapFont.displayWidth >> 1) {

                if (prevYPos != positions[order[i]][1]) {

                    initX = startX;

                    if (items[order[i]] instanceof MenuItem) {

                        // A MenuItem that starts a row is moved left by the indent and widened by
                        // the same amount, so its right edge stays put. Each call widens it again.
                        initX -= indentX;
                        items[order[i]].width += indentX;
                    }

                    prevYPos = positions[order[i]][1];
                    positions[order[i]][0] = initX - items[order[i]].offsetX();
                }
                else {

                            positions[order[i]][0] = initX - items[order[i]].offsetX();
                }

                // The next item on the row starts after this one plus padding.
                initX += items[order[i]].width + padding;
            }
        }

        measureContent();

        scrollOffset = viewBounds[1];
    }
    // -------------------------------------------------------------------

    /* Calls MenuItem.measure() */
    public final void measureItems() {

        for (int i = 0; i < itemCount; i++) {

            if (items[i] instanceof MenuItem) {

                ((MenuItem)items[i]).measure();
            }
        }
    }
    // -------------------------------------------------------------------

    /* Aligns items like columns */
    public final void equalizeWidths() {

        // Call after measureItems(), since measure() recomputes endX.
        int maxWidth = -1;

        for (int i = 0; i < itemCount; i++) {

            if (items[i] instanceof MenuItem) {

                // The widest endX becomes every MenuItem's endX, so all subtext starts in one
                // column.
                maxWidth = Math.max(maxWidth, ((MenuItem)items[i]).endX);
            }
        }

        if (maxWidth > -1) {

            for (int i = 0; i < itemCount; i++) {

                if (items[i] instanceof MenuItem) {

                    ((MenuItem)items[i]).endX = maxWidth;
                }
            }
        }
    }


    public final void renumberItems() {

        // Numbers MenuItems top to bottom, skipping only those whose numberText is exactly "-1".
        // For example, A("3"), B("-1") and C("7") become A "1", B unchanged and C "2".
        int count = 1;
        int[] order = sortedOrder();

        for (int i = 0; i < itemCount; i++) {

            if (items[order[i]] instanceof MenuItem && !((MenuItem)items[order[i]]).numberText.equals("-1")) {

                ((MenuItem)items[order[i]]).numberText = "" + count++;
            }
        }
    }
    // -------------------------------------------------------------------

    /* Clears all text inputs inside */
    public final void clearInputs() {

        for (int i = 0; i < itemCount; i++) {

            if (items[i] instanceof CharFilter) {

                ((CharFilter)items[i]).text.delete(0, ((CharFilter)items[i]).text.length());
                ((CharFilter)items[i]).cursor = 0;
            }
        }
    }
    // ------------------------------------------------------------------

    public final void shiftItems(int shiftAmount) {

        // Only the rightAlignX of MenuItems moves. Positions and other boxes stay as they are.
        for (int i = 0; i < itemCount; i++) {

            if (items[i] instanceof MenuItem) {

                ((MenuItem)items[i]).rightAlignX += shiftAmount;
            }
        }
    }
    // -------------------------------------------------------------------

    /* Used for layout by objects arrayed in arrays */
    public final int[] layoutGroup(Object collection[], int rowsFirst, int offset[], int spacing) {

        // Lays out a nested array of boxes, adding each one through addItem(). An odd rowsFirst
        // advances along x and an even one along y, and each nested array flips the axis. It
        // returns the extent covered, measured from offset.
        int maxWidth = 0;
        int maxHeight = 0;
        int xPos = offset[0];
        int yPos = offset[1];

        int increment = spacing;

        for (int i = 0; i < collection.length; i++) {

            if (collection[i] != null) {

                if (collection[i] instanceof Integer) {

                    // An Integer sets the gap used after this point, until another Integer
                    // replaces it.
                    increment = ((Integer)collection[i]).intValue();
                }
                else {

                    if (i < collection.length - 1 && collection[i + 1] instanceof Integer) {

                        // An Integer right after an item sets the gap that follows that item.
                        increment = ((Integer)collection[i + 1]).intValue();
                    }
                    // The last element adds no trailing gap.
                    if (i == collection.length - 1) increment = 0;

                    int size[];

                    if (collection[i].getClass().isArray()) {

                        size = layoutGroup((Object[])collection[i], rowsFirst + 1, new int[]{xPos, yPos}, spacing);
                    }
                    else {

                        Box item = (Box)collection[i];

                        if ((item.anchor & Graphics.HCENTER) == Graphics.HCENTER) {

                            addItem(item, BitmapFont.displayWidth >> 1, yPos);
                        }
                        else {

                            addItem(item, xPos, yPos);
                        }

                        // The box's size drives the advance and the extent.
                        size = new int[]{item.width, item.height};
                    }

                    // For example, rowsFirst 0, spacing 5, and two 50-wide boxes 20 and 30 tall:
                    // the first moves yPos to 25, the second ends at 55, and the result is {50,
                    // 55}.
                    maxWidth = Math.max(maxWidth, xPos + size[0] + (increment * (rowsFirst % 2)));
                    maxHeight = Math.max(maxHeight, yPos + size[1] + (increment * ((rowsFirst + 1) % 2)));

                    xPos += (size[0] + increment) * (rowsFirst % 2);
                    yPos += (size[1] + increment) * ((rowsFirst + 1) % 2);
                }
            }
        }

        xPos = maxWidth - offset[0];
        yPos = maxHeight - offset[1];

        return (new int[]{xPos, yPos});
    }
    // -------------------------------------------------------------------

    public final void setLeftArrow(ButtonSet arrow) {

        leftArrow = arrow;

        if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {

            // Without a pointer, adding an arrow reselects the default mode.
            selectDefault();
        }
    }
    // -------------------------------------------------------------------

    public final void setRightArrow(ButtonSet arrow) {

        rightArrow = arrow;

        if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {

            selectDefault();
        }
    }
    // -------------------------------------------------------------------

    public final void selectDefault() {

        // Prefers the items, then the left arrow, then the right arrow. If all three are refused,
        // the mode stays as it was.
        if (!setMode(1)) {

            if (!setMode(0)) {

                setMode(2);
            }
        }
    }
}
