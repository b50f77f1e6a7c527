/*
 * Draws and drives the poker game's front-end menus: a main menu, an options list, a help menu
 * with two sub-lists, and a modal popup used for yes/no confirmations, a notice, a connection
 * error and scrollable help text. update advances the popup grow/shrink animation and text
 * scrolling, drawScreen paints from the shared state and popup fields, and the soft-key handlers
 * change those fields. onSoftKeyPressed sends keys to the popup while popupState is POPUP_OPENING
 * and otherwise to the current menu state. fireSelected turns the highlighted entry into a state
 * change, a popup, or a call on the TexasHoldEm midlet. Settings are held as option indices,
 * converted into GameAssets values by applySettings and persisted through SaveStore.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.ixtalio.texas.TexasHoldEm;

public class MenuScreen extends BaseCanvas
{
    private TexasHoldEm game;

    private Image scrollerImage;
    /**
     * Five overlay frames chosen by popupImageIndex (0..4); they are filled only when alpha
     * effects are enabled.
     */
    private Image [] meshImages;

    /**
     * Values for state; each one selects a branch in drawScreen, onSoftKeyPressed and
     * fireSelected.
     */
    private final int STATE_MAIN = 0;
    private final int STATE_OPTIONS = 1;
    private final int STATE_HELP = 2;
    private final int STATE_HELP_TOPIC = 3;
    private final int STATE_HELP_DETAIL = 4;

    private int state;

    /**
     * Current option index for each setting, in PokerConstants.settingNames order. These are not
     * the setting values themselves: applySettings looks those up in PokerConstants.settingValues.
     */
    private int [] settingValues;
    /**
     * First line of textLines shown in the text popup; the popup shows 18 lines from here.
     */
    private int scrollOffset;
    /**
     * -1 scrolls up, 1 scrolls down, 0 stops. It is set while an arrow is held in the text popup
     * and cleared on any key release.
     */
    private int scrollDirection;
    private String title;
    private String heading;
    private String [] textLines;
    private String [] optionLines;

    public int mainSelection;
    public int optionSelection;
    public int helpSelection;
    public int helpTopicSelection;

    /**
     * popupState 0 means no popup. POPUP_OPENING stays set after the grow animation ends, so it
     * also marks a fully open popup; POPUP_CLOSING lasts only until update finishes the shrink.
     */
    private final int POPUP_OPENING = 1;
    private final int POPUP_CLOSING = 2;
    private int popupState;

    private final int KIND_NOTICE = 0;
    private final int KIND_NEW_GAME = 1;
    private final int KIND_TEXT = 2;
    private final int KIND_EXIT = 3;
    private final int KIND_ERROR = 4;
    /**
     * Chooses the popup's message and soft-key labels in drawScreen and the Yes action in
     * onSoftKeyPressed.
     */
    private int popupKind;
    private int popupWidth;
    private int popupHeight;
    /**
     * popupStep counts from 0 to popupSteps during a grow or shrink; once the two are equal, the
     * animation is finished.
     */
    private int popupSteps;
    private int popupStep;
    /**
     * Current mesh frame, -1 for none and at most 4; it moves one step per update tick along with
     * the popup animation.
     */
    private int popupImageIndex;

    /**
     * Only sets the initial state; images are loaded by loadImages and saved settings by
     * loadSettings.
     */
    public MenuScreen (TexasHoldEm midlet)
    {
        meshImages = new Image[5];
        state = STATE_MAIN;
        // Default option indices in settingNames order; loadSettings replaces them when a saved
        // record exists.
        settingValues = new int[] {0, 0, 1, 5, 2, 1, 0, 0};
        scrollOffset = 0;
        scrollDirection = 0;
        title = "";
        heading = "";
        textLines = null;
        optionLines = null;
        mainSelection = 0;
        optionSelection = 0;
        helpSelection = 0;
        helpTopicSelection = 0;
        popupState = 0;
        popupKind = KIND_NOTICE;
        popupWidth = 0;
        popupHeight = 0;
        popupSteps = 0;
        popupStep = 0;
        popupImageIndex = -1;
        game = midlet;
    }

    /**
     * drawScreen uses scrollerImage for the text popup's scrollbar and meshImages for the overlay,
     * so this must run before a popup is painted.
     */
    public void loadImages()
    {
        scrollerImage = GameAssets.loadTexasImage("/scroller.png");
        if (!AppConfig.alphaEffectsDisabled)
        {
            for (int frame = 0; frame < 5; ++frame)
                meshImages[frame] = GameAssets.loadImage("/mesh_alpha" + frame + ".png");
        }
    }

    /**
     * Advances the popup animation and the text scroll by one tick. The frame argument is not used.
     */
    public void update(int frame)
    {
        // popup open/close animation also steps the mesh overlay frame
        if (popupStep < popupSteps)
        {
            // Opening from -1 over five steps gives frames 0,1,2,3,4; closing from 4 gives
            // 3,2,1,0,-1, so the darkening fades in and out with the panel.
            ++popupStep;
            if (popupState == POPUP_CLOSING)
            {
                if (popupImageIndex > -1)
                    --popupImageIndex;
            }
            else
            {
                if (popupImageIndex < 4)
                    ++popupImageIndex;
            }
            // When a close finishes, the popup is removed. An opened popup instead stays in
            // POPUP_OPENING with its step equal to popupSteps.
            if (popupStep == popupSteps && popupState == POPUP_CLOSING)
            {
                popupState = 0;
                popupImageIndex = -1;
            }
        }
        if (scrollDirection == 1)
        {
            if (scrollOffset + 18 < textLines.length)
                ++scrollOffset;
        }
        else
        {
            // No direction is set, or the text is already at the top, so there is nothing to
            // scroll.
            if (scrollDirection != -1 || scrollOffset <= 0)
                return;
            --scrollOffset;
        }
    }

    /**
     * Paints the background, then the list for the current state, then the popup on top if one
     * exists. Menu soft-key labels are drawn only when there is no popup, so the popup's own
     * labels take their place.
     */
    public void drawScreen(Graphics g, int width, int height)
    {
        g.drawImage(GameAssets.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (state == STATE_MAIN)
        {
            int y = 120;
            if (MoreGamesConfig.moreGamesEnabled)
            {
                for (int item = 0; item < PokerConstants.mainMenuWithMore.length; ++item)
                {
                    // Shift binds more loosely than subtraction, so this is (width - textWidth) /
                    // 2, which centres the entry.
                    int x = width - GameAssets.regularFont.stringWidth(PokerConstants.mainMenuWithMore[item]) >> 1;
                    // The highlighted entry is drawn twice, one pixel down-right and then in
                    // place, for a bolder look; other entries use the disabled font.
                    if (item == mainSelection)
                    {
                        // Entry 3 is the extra item; its text comes from
                        // MoreGamesConfig.moreGamesLabel, not from the menu table.
                        if (item == 3)
                        {
                            int labelX = width - GameAssets.regularFont.stringWidth(MoreGamesConfig.moreGamesLabel) >> 1;
                            GameAssets.regularFont.drawString(g, MoreGamesConfig.moreGamesLabel, labelX + 1, y + 1);
                            GameAssets.regularFont.drawString(g, MoreGamesConfig.moreGamesLabel, labelX, y);
                        }
                        else
                        {
                            GameAssets.regularFont.drawString(g, PokerConstants.mainMenuWithMore[item], x + 1, y + 1);
                            GameAssets.regularFont.drawString(g, PokerConstants.mainMenuWithMore[item], x, y);
                        }
                    }
                    else if (item == 3)
                    {
                        int labelX = width - GameAssets.regularFont.stringWidth(MoreGamesConfig.moreGamesLabel) >> 1;
                        GameAssets.disabledFont.drawString(g, MoreGamesConfig.moreGamesLabel, labelX, y);
                    }
                    else
                        GameAssets.disabledFont.drawString(g, PokerConstants.mainMenuWithMore[item], x, y);
                    y += GameAssets.regularFont.getHeight() + 4;
                }
            }
            else
            {
                for (int item = 0; item < PokerConstants.mainMenuItems.length; ++item)
                {
                    int x = width - GameAssets.regularFont.stringWidth(PokerConstants.mainMenuItems[item]) >> 1;
                    if (item == mainSelection)
                    {
                        GameAssets.regularFont.drawString(g, PokerConstants.mainMenuItems[item], x + 1, y + 1);
                        GameAssets.regularFont.drawString(g, PokerConstants.mainMenuItems[item], x, y);
                    }
                    else
                        GameAssets.disabledFont.drawString(g, PokerConstants.mainMenuItems[item], x, y);
                    y += GameAssets.regularFont.getHeight() + 4;
                }
            }
            if (popupState == 0)
            {
                drawBottomLeft(g, "Select", GameAssets.regularFont);
                drawBottomRight(g, "Exit", GameAssets.regularFont);
            }
        }
        else if (state == STATE_HELP)
        {
            int y = 120;
            for (int item = 0; item < PokerConstants.helpTopics.length; ++item)
            {
                int x = width - GameAssets.regularFont.stringWidth(PokerConstants.helpTopics[item]) >> 1;
                if (item == helpSelection)
                {
                    GameAssets.regularFont.drawString(g, PokerConstants.helpTopics[item], x + 1, y + 1);
                    GameAssets.regularFont.drawString(g, PokerConstants.helpTopics[item], x, y);
                }
                else
                    GameAssets.disabledFont.drawString(g, PokerConstants.helpTopics[item], x, y);
                y += GameAssets.regularFont.getHeight() + 4;
            }
            if (popupState == 0)
            {
                drawBottomLeft(g, "Select", GameAssets.regularFont);
                drawBottomRight(g, "Back", GameAssets.regularFont);
            }
        }
        else if (state == STATE_HELP_TOPIC)
        {
            // The heading sits one thin-font line plus 10 pixels above y 120, so the list still
            // starts at 120, level with the other menus.
            int headingY = 120 - GameAssets.thinFont.getHeight() - 10;
            GameAssets.thinFont.drawString(g, heading, (width - GameAssets.thinFont.stringWidth(heading)) / 2, headingY);
            int y = headingY + (GameAssets.thinFont.getHeight() + 10);
            for (int item = 0; item < PokerConstants.lessonTitles.length; ++item)
            {
                int x = width - GameAssets.regularFont.stringWidth(PokerConstants.lessonTitles[item]) >> 1;
                if (item == helpTopicSelection)
                {
                    GameAssets.regularFont.drawString(g, PokerConstants.lessonTitles[item], x + 1, y + 1);
                    GameAssets.regularFont.drawString(g, PokerConstants.lessonTitles[item], x, y);
                }
                else
                    GameAssets.disabledFont.drawString(g, PokerConstants.lessonTitles[item], x, y);
                y += GameAssets.regularFont.getHeight() + 4;
            }
            if (popupState == 0)
            {
                drawBottomLeft(g, "Select", GameAssets.regularFont);
                drawBottomRight(g, "Back", GameAssets.regularFont);
            }
        }
        else if (state == STATE_HELP_DETAIL)
        {
            int headingY = 120 - GameAssets.thinFont.getHeight() - 10;
            GameAssets.thinFont.drawString(g, heading, (width - GameAssets.thinFont.stringWidth(heading)) / 2, headingY);
            int y = headingY + (GameAssets.thinFont.getHeight() + 10);
            for (int item = 0; item < PokerConstants.helpSectionTitles.length; ++item)
            {
                int x = width - GameAssets.regularFont.stringWidth(PokerConstants.helpSectionTitles[item]) >> 1;
                // This list shares helpTopicSelection with the lesson list; fireSelected resets it
                // to 0 when either list is entered.
                if (item == helpTopicSelection)
                {
                    GameAssets.regularFont.drawString(g, PokerConstants.helpSectionTitles[item], x + 1, y + 1);
                    GameAssets.regularFont.drawString(g, PokerConstants.helpSectionTitles[item], x, y);
                }
                else
                    GameAssets.disabledFont.drawString(g, PokerConstants.helpSectionTitles[item], x, y);
                y += GameAssets.regularFont.getHeight() + 4;
            }
            if (popupState == 0)
            {
                drawBottomLeft(g, "Select", GameAssets.regularFont);
                drawBottomRight(g, "Back", GameAssets.regularFont);
            }
        }
        else if (state == STATE_OPTIONS)
        {
            // Options start higher, at y 100, and are spaced only 1 pixel apart.
            int y = 100;
            for (int item = 0; item < PokerConstants.settingNames.length; ++item)
            {
                // settingValues[item] selects which option text is shown beside the setting name.
                String line = PokerConstants.settingNames[item] + ": " + PokerConstants.settingOptions[item][settingValues[item]];
                int x = width - GameAssets.regularFont.stringWidth(line) >> 1;
                if (item == optionSelection)
                {
                    GameAssets.regularFont.drawString(g, line, x + 1, y + 1);
                    GameAssets.regularFont.drawString(g, line, x, y);
                }
                else
                    GameAssets.disabledFont.drawString(g, line, x, y);
                y += GameAssets.regularFont.getHeight() + 1;
            }
            // The flag is looked up by the highlighted setting, so the note appears only for
            // settings marked in takesEffectOnNewGame.
            if (PokerConstants.takesEffectOnNewGame[optionSelection])
            {
                String note = "Setting takes effect on next new game";
                int noteX = (width - GameAssets.thinFont.stringWidth(note)) / 2;
                // Drawn 10 pixels below the last option line.
                GameAssets.thinFont.drawString(g, note, noteX, y + 10);
            }
            if (popupState == 0)
            {
                drawBottomLeft(g, "Change", GameAssets.regularFont);
                drawBottomRight(g, "Back", GameAssets.regularFont);
            }
        }
        if (popupState > 0)
        {
            // darken the screen behind the popup with tiled mesh images
            if (!AppConfig.alphaEffectsDisabled)
            {
                // Before the first update tick of an animated opening, the frame is still -1, so
                // no overlay is drawn yet.
                if (popupImageIndex >= 0)
                {
                    // Tiles of 48x64 pixels cover the whole screen.
                    for (int tileX = 0; tileX < width; tileX += 48)
                    {
                        for (int tileY = 0; tileY < height; tileY += 64)
                            g.drawImage(meshImages[popupImageIndex], tileX, tileY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
            else
            {
                // Without alpha effects, one fixed mesh image is tiled and there is no fade.
                for (int tileX = 0; tileX < width; tileX += 48)
                {
                    for (int tileY = 0; tileY < height; tileY += 64)
                        g.drawImage(GameAssets.meshImage, tileX, tileY, Graphics.TOP | Graphics.LEFT);
                }
            }
            if (popupStep < popupSteps)
            {
                if (popupState == POPUP_OPENING)
                {
                    // The panel grows from the screen centre by popupWidth/popupSteps per step:
                    // 200/5 = 40, so step 3 draws 120x120.
                    BorderPainter.drawAnchoredPanel(g, width >> 1, height >> 1, (popupStep * (popupWidth / popupSteps)), (popupStep * (popupHeight / popupSteps)), Graphics.HCENTER | Graphics.VCENTER, null, null);
                }
                else if (popupState == POPUP_CLOSING)
                {
                    // The shrink uses the same step size: at step 2 of 5 the size is (5-2)*40 =
                    // 120.
                    BorderPainter.drawAnchoredPanel(g, width >> 1, height >> 1, ((popupSteps - popupStep) * (popupWidth / popupSteps)), ((popupSteps - popupStep) * (popupHeight / popupSteps)), Graphics.HCENTER | Graphics.VCENTER, null, null);
                }
            }
            else
            {
                // Once fully open, the panel is placed by its top-left corner so the text and
                // scrollbar can be positioned from popupLeft and popupTop.
                int popupLeft = width - popupWidth >> 1;
                int popupTop = height - popupHeight >> 1;
                BorderPainter.drawAnchoredPanel(g, popupLeft, popupTop, popupWidth, popupHeight, Graphics.TOP | Graphics.LEFT, null, null);
                String [] lines = null;
                if (popupKind == KIND_NOTICE)
                {
                    // Message text wraps 8 pixels inside each side of the panel.
                    lines = GameAssets.thinFont.wrapLines(PokerConstants.aboutText, popupWidth - 16);
                    drawBottomRight(g, "OK", GameAssets.regularFont);
                }
                else if (popupKind == KIND_NEW_GAME)
                {
                    String message = "Start New Game?\n\nWarning: This will reset any winnings you have obtained in your current game.";
                    lines = GameAssets.thinFont.wrapLines(message, popupWidth - 16);
                    drawBottomRight(g, "No", GameAssets.regularFont);
                    drawBottomLeft(g, "Yes", GameAssets.regularFont);
                }
                else if (popupKind == KIND_TEXT)
                {
                    drawBottomRight(g, "Back", GameAssets.regularFont);
                }
                else if (popupKind == KIND_EXIT)
                {
                    String message = "Are you sure you want to exit?\n\nNote. Any bets still on the table (that cannot be removed) will be lost.";
                    lines = GameAssets.thinFont.wrapLines(message, popupWidth - 16);
                    drawBottomRight(g, "No", GameAssets.regularFont);
                    drawBottomLeft(g, "Yes", GameAssets.regularFont);
                }
                else if (popupKind == KIND_ERROR)
                {
                    String message = "Sorry, there was a connection problem.\n\nPlease check your network settings or contact your service provider.";
                    lines = GameAssets.thinFont.wrapLines(message, popupWidth - 16);
                    drawBottomRight(g, "OK", GameAssets.regularFont);
                }
                if (popupKind != KIND_TEXT)
                {
                    // Centres the block of wrapped lines vertically on the screen; each line is
                    // then centred horizontally.
                    int lineY = height - lines.length * GameAssets.thinFont.getHeight() >> 1;
                    for (int line = 0; line < lines.length; ++line)
                    {
                        int lineX = width - GameAssets.thinFont.stringWidth(lines[line]) >> 1;
                        GameAssets.thinFont.drawString(g, lines[line], lineX, lineY);
                        lineY += GameAssets.thinFont.getHeight();
                    }
                }
                else
                {
                    int titleY = popupTop + 10;
                    int textX = popupLeft + 10;
                    // The title is centred across the canvas width, which is also the panel's
                    // centre because the panel itself is centred.
                    GameAssets.regularFont.drawCentered(g, title, getWidth(), titleY);
                    int lineY = titleY + (GameAssets.regularFont.getHeight() + 7);
                    if (textLines != null)
                    {
                        // At most 18 lines are drawn, starting at scrollOffset; the last page may
                        // be shorter.
                        for (int line = 0; line < 18; ++line)
                        {
                            if (line + scrollOffset >= textLines.length)
                                break;
                            GameAssets.thinFont.drawString(g, textLines[(line + scrollOffset)], textX, lineY);
                            lineY += GameAssets.thinFont.getHeight();
                        }
                    }
                    // scrollbar when the text does not fit in 18 lines
                    if (textLines.length > 18)
                    {
                        // The track is as tall as the 18 visible lines.
                        int trackHeight = GameAssets.thinFont.getHeight() * 18;
                        g.setColor(0xffffff);
                        g.fillRect(popupLeft + popupWidth - 12, popupTop + 17 + GameAssets.regularFont.getHeight(), 3, trackHeight);
                        g.setColor(0);
                        g.drawRect(popupLeft + popupWidth - 12, popupTop + 17 + GameAssets.regularFont.getHeight(), 2, trackHeight);
                        int travel = trackHeight - 3 - scrollerImage.getHeight();
                        // The thumb moves travel * scrollOffset / (lines - 18), with travel scaled
                        // by 10000 first to reduce integer rounding. Example: travel 200, 38
                        // lines, offset 5 gives 200*10000/20 = 100000, times 5 = 500000, divided
                        // by 10000 = 50.
                        int thumbOffset = (travel * 10000 / (textLines.length - 18) * scrollOffset) / 10000;
                        // When the last page is showing, the thumb is pinned at the bottom of its
                        // travel.
                        if (textLines.length - scrollOffset <= 18)
                            thumbOffset = travel;
                        g.drawImage(scrollerImage, popupLeft + popupWidth - 14, popupTop + 19 + GameAssets.regularFont.getHeight() + thumbOffset, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
    }

    /**
     * Routes a key press: a popup in POPUP_OPENING takes it, otherwise the current menu state
     * does. softKey 1 performs the action labelled by drawBottomLeft and softKey 2 the one
     * labelled by drawBottomRight; other keys arrive as game actions. While a popup is closing,
     * keys already reach the menu beneath it.
     */
    public void onSoftKeyPressed(int keyCode, int action, int softKey)
    {
        if (popupState == POPUP_OPENING)
        {
            // The right soft key dismisses every popup kind, with a five-step shrink, or at once
            // when animations are off.
            if (softKey == 2)
            {
                if (AppConfig.animEffectsDisabled)
                {
                    popupState = 0;
                    popupImageIndex = -1;
                }
                else
                {
                    popupState = POPUP_CLOSING;
                    popupStep = 0;
                    popupSteps = 5;
                }
            }
            else if (softKey == 1)
            {
                // The left soft key acts only for the two yes/no popups and does nothing for the
                // others. Starting a new game drops the popup with no close animation.
                if (popupKind == KIND_NEW_GAME)
                {
                    popupState = 0;
                    game.startNewGame();
                }
                else if (popupKind == KIND_EXIT)
                {
                    game.showExitAd();
                }
            }
            else if (popupKind == KIND_TEXT)
            {
                // Arrow keys set a scroll direction that update applies each tick until
                // onSoftKeyReleased clears it.
                if (action == Canvas.UP)
                    scrollDirection = -1;
                else if (action == Canvas.DOWN)
                    scrollDirection = 1;
            }
        }
        else if (state == STATE_MAIN)
        {
            if (softKey == 1)
                fireSelected();
            else if (softKey == 2)
            {
                // With a game on the table, exiting asks for confirmation first; otherwise
                // showExitAd is called straight away.
                if (game.tableReady)
                {
                    popupState = POPUP_OPENING;
                    popupKind = KIND_EXIT;
                    popupStep = 0;
                    popupSteps = 5;
                    popupWidth = 200;
                    popupHeight = 200;
                    // With animations off, the popup opens fully at once with the darkest overlay
                    // frame.
                    if (AppConfig.animEffectsDisabled)
                    {
                        popupStep = popupSteps;
                        popupImageIndex = 4;
                    }
                }
                else
                    game.showExitAd();
            }
            else if (action == Canvas.UP)
            {
                // skip the continue entry when no game is running
                if (mainSelection == 2 && !game.tableReady)
                    mainSelection = 0;
                else if (MoreGamesConfig.moreGamesEnabled)
                    mainSelection = (mainSelection == 0 ? PokerConstants.mainMenuWithMore.length - 1 : mainSelection - 1);
                else
                    mainSelection = (mainSelection == 0 ? PokerConstants.mainMenuItems.length - 1 : mainSelection - 1);
            }
            else if (action == Canvas.DOWN)
            {
                // Mirrors the UP rule: from entry 0 with no game, it jumps straight to entry 2.
                if (mainSelection == 0 && !game.tableReady)
                    mainSelection = 2;
                else if (MoreGamesConfig.moreGamesEnabled)
                    mainSelection = (mainSelection == PokerConstants.mainMenuWithMore.length - 1 ? 0 : mainSelection + 1);
                else
                    mainSelection = (mainSelection == PokerConstants.mainMenuItems.length - 1 ? 0 : mainSelection + 1);
            }
            else if (action == Canvas.FIRE)
                fireSelected();
        }
        else if (state == STATE_HELP)
        {
            if (softKey == 1)
                fireSelected();
            else if (softKey == 2)
                state = STATE_MAIN;
            else if (action == Canvas.UP)
                helpSelection = (helpSelection == 0 ? PokerConstants.helpTopics.length - 1 : helpSelection - 1);
            else if (action == Canvas.DOWN)
                helpSelection = (helpSelection == PokerConstants.helpTopics.length - 1 ? 0 : helpSelection + 1);
            else if (action == Canvas.FIRE)
                fireSelected();
        }
        else if (state == STATE_HELP_TOPIC)
        {
            if (softKey == 1)
                fireSelected();
            else if (softKey == 2)
                state = STATE_HELP;
            else if (action == Canvas.UP)
                helpTopicSelection = (helpTopicSelection == 0 ? PokerConstants.lessonTitles.length - 1 : helpTopicSelection - 1);
            else if (action == Canvas.DOWN)
                helpTopicSelection = (helpTopicSelection == PokerConstants.lessonTitles.length - 1 ? 0 : helpTopicSelection + 1);
            else if (action == Canvas.FIRE)
                fireSelected();
        }
        else if (state == STATE_HELP_DETAIL)
        {
            if (softKey == 1)
                fireSelected();
            else if (softKey == 2)
                state = STATE_HELP;
            else if (action == Canvas.UP)
                helpTopicSelection = (helpTopicSelection == 0 ? PokerConstants.helpSectionTitles.length - 1 : helpTopicSelection - 1);
            else if (action == Canvas.DOWN)
                helpTopicSelection = (helpTopicSelection == PokerConstants.helpSectionTitles.length - 1 ? 0 : helpTopicSelection + 1);
            else if (action == Canvas.FIRE)
                fireSelected();
        }
        else if (state == STATE_OPTIONS)
        {
            // The left soft key cycles the highlighted setting in place.
            if (softKey == 1)
                cycleSetting(optionSelection);
            else
            {
                // Soft keys 2 and 3 leave the options screen. Settings are applied before they are
                // saved, so the game uses the new values even if saving fails.
                if (softKey != 2 && softKey != 3)
                {
                    if (action == Canvas.UP)
                    {
                        optionSelection = (optionSelection == 0 ? PokerConstants.settingNames.length - 1 : optionSelection - 1);
                        // Wraps the help text for the newly highlighted setting at 190 pixels.
                        optionLines = GameAssets.thinFont.wrapLines(PokerConstants.helpPlaceholders[optionSelection], 190);
                    }
                    else if (action == Canvas.DOWN)
                    {
                        optionSelection = (optionSelection == PokerConstants.settingNames.length - 1 ? 0 : optionSelection + 1);
                        optionLines = GameAssets.thinFont.wrapLines(PokerConstants.helpPlaceholders[optionSelection], 190);
                    }
                    else if (action == Canvas.LEFT || action == Canvas.RIGHT || action == Canvas.FIRE)
                        cycleSetting(optionSelection);
                }
                else
                {
                    state = STATE_MAIN;
                    applySettings();
                    saveSettings();
                }
            }
        }
    }

    public void onSoftKeyReleased(int keyCode, int action, int softKey)
    {
        scrollDirection = 0;
    }

    /**
     * Acts on the highlighted entry of the current list; it is reached from the left soft key and
     * FIRE.
     */
    public void fireSelected()
    {
        if (state == STATE_MAIN)
        {
            int selection = mainSelection;
            if (MoreGamesConfig.moreGamesEnabled)
            {
                if (selection == 3)
                {
                    try
                    {
                        // In MIDP, platformRequest returns true when the MIDlet must exit before
                        // the request can be handled. That case leads to showExitAd unless
                        // MoreGamesConfig.ignoreExitRequest is set.
                        if (game.platformRequest(MoreGamesConfig.moreGamesUrl) && !MoreGamesConfig.ignoreExitRequest)
                            game.showExitAd();
                    }
                    catch (Exception e)
                    {
                        // Any exception while opening the link shows the connection error popup
                        // instead.
                        popupState = POPUP_OPENING;
                        popupKind = KIND_ERROR;
                        popupStep = 0;
                        popupSteps = 5;
                        popupWidth = 200;
                        popupHeight = 200;
                        if (AppConfig.animEffectsDisabled)
                        {
                            popupStep = popupSteps;
                            popupImageIndex = 4;
                        }
                    }
                    return;
                }
                // entries after the extra item map onto the regular menu
                if (selection > 3)
                    --selection;
            }
            // Regular order: 0 starts a game, 1 continues, 2 opens options, 3 opens help, 4 shows
            // the aboutText notice, and 5 exits.
            switch (selection)
            {
                case 0:
                {
                    // A running game is protected by the yes/no popup, whose Yes calls
                    // startNewGame; with no game on the table, a game starts at once.
                    if (game.tableReady)
                    {
                        popupState = POPUP_OPENING;
                        popupKind = KIND_NEW_GAME;
                        popupStep = 0;
                        popupSteps = 5;
                        popupWidth = 200;
                        popupHeight = 200;
                        if (AppConfig.animEffectsDisabled)
                        {
                            popupStep = popupSteps;
                            popupImageIndex = 4;
                        }
                    }
                    else
                        game.startNewGame();
                    break;
                }
                case 1:
                {
                    // Does nothing with no game on the table; the UP/DOWN rules also skip this
                    // entry in that case.
                    if (game.tableReady)
                        game.continueGame();
                    break;
                }
                case 2:
                {
                    optionSelection = 0;
                    optionLines = GameAssets.thinFont.wrapLines(PokerConstants.helpPlaceholders[0], 190);
                    state = STATE_OPTIONS;
                    break;
                }
                case 3:
                {
                    helpSelection = 0;
                    state = STATE_HELP;
                    break;
                }
                case 4:
                {
                    popupState = POPUP_OPENING;
                    popupKind = KIND_NOTICE;
                    popupStep = 0;
                    popupSteps = 5;
                    popupWidth = 200;
                    popupHeight = 200;
                    if (AppConfig.animEffectsDisabled)
                    {
                        popupStep = popupSteps;
                        popupImageIndex = 4;
                    }
                    break;
                }
                case 5:
                {
                    if (game.tableReady)
                    {
                        popupState = POPUP_OPENING;
                        popupKind = KIND_EXIT;
                        popupStep = 0;
                        popupSteps = 5;
                        popupWidth = 200;
                        popupHeight = 200;
                        if (AppConfig.animEffectsDisabled)
                        {
                            popupStep = popupSteps;
                            popupImageIndex = 4;
                        }
                    }
                    else
                        game.showExitAd();
                    break;
                }
            }
        }
        else if (state == STATE_HELP)
        {
            // Topic 0 opens the lesson list and topic 4 the section list, each under a "Help >
            // topic" heading; every other topic opens its text file directly.
            if (helpSelection == 0)
            {
                helpTopicSelection = 0;
                heading = "Help > " + PokerConstants.helpTopics[helpSelection];
                state = STATE_HELP_TOPIC;
            }
            else if (helpSelection == 4)
            {
                helpTopicSelection = 0;
                heading = "Help > " + PokerConstants.helpTopics[helpSelection];
                state = STATE_HELP_DETAIL;
            }
            else
            {
                showText(PokerConstants.helpTopicFiles[helpSelection], PokerConstants.helpTopics[helpSelection]);
            }
        }
        else if (state == STATE_HELP_TOPIC)
        {
            String path = PokerConstants.lessonFiles[helpTopicSelection];
            showText(path, PokerConstants.lessonTitles[helpTopicSelection]);
        }
        else if (state == STATE_HELP_DETAIL)
        {
            String path = PokerConstants.helpSectionFiles[helpTopicSelection];
            showText(path, PokerConstants.helpSectionTitles[helpTopicSelection]);
        }
    }

    /**
     * Loads the text resource and wraps it at popupWidth - 30 (190 pixels, leaving room for the
     * scrollbar). It then opens a 220x280 text popup scrolled to the top, fully opened at once if
     * animations are off.
     */
    public void showText(String path, String caption)
    {
        popupWidth = 220;
        popupHeight = 280;
        title = caption;
        String text = GameAssets.readTextResource(path);
        textLines = GameAssets.thinFont.wrapLines(text + "\n", popupWidth - 30);
        scrollOffset = 0;
        scrollDirection = 0;
        popupState = POPUP_OPENING;
        popupKind = KIND_TEXT;
        popupStep = 0;
        popupSteps = 5;
        if (AppConfig.animEffectsDisabled)
        {
            popupStep = popupSteps;
            popupImageIndex = 4;
        }
    }

    /**
     * Steps forward and wraps around: with 3 options, index 2 goes back to 0.
     */
    public void cycleSetting(int setting)
    {
        int last = PokerConstants.settingOptions[setting].length - 1;
        if (settingValues[setting] == last)
            settingValues[setting] = 0;
        else
            ++settingValues[setting];
    }

    /**
     * Converts option indices into GameAssets values. Settings 0 and 7 are on when their index is
     * 0, settings 5 and 6 when it is nonzero, and settings 1 to 4 look up the real value in the
     * matching row of PokerConstants.settingValues. Example: the default index 5 for setting 3
     * gives cpuPlayers = PokerConstants.settingValues[3][5].
     */
    public void applySettings()
    {
        GameAssets.soundEnabled = (settingValues[0] == 0);
        GameAssets.startChips = PokerConstants.settingValues[1][settingValues[1]];
        GameAssets.betSize = PokerConstants.settingValues[2][settingValues[2]];
        GameAssets.cpuPlayers = PokerConstants.settingValues[3][settingValues[3]];
        GameAssets.gameSpeed = PokerConstants.settingValues[4][settingValues[4]];
        GameAssets.fastAfterFolding = (settingValues[5] != 0);
        GameAssets.fourColourDeck = (settingValues[6] != 0);
        GameAssets.tutorialEnabled = (settingValues[7] == 0);
    }

    /**
     * Reads one int per setting from the "texas_set" record, in the order saveSettings writes
     * them; with no record the defaults stay. Exceptions are swallowed: a failure part way keeps
     * the ints read so far and skips applySettings.
     */
    public void loadSettings()
    {
        try
        {
            if (SaveStore.exists("texas_set"))
            {
                byte [] data = SaveStore.load("texas_set");
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                for (int i = 0; i < settingValues.length; ++i)
                    settingValues[i] = in.readInt();
            }
            applySettings();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Writes each option index as a 4-byte big-endian int (32 bytes for the eight settings) and
     * stores them under "texas_set"; failures are ignored. Changing the number or order of
     * settings changes this layout, which loadSettings reads back in the same order.
     */
    public void saveSettings()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < settingValues.length; ++i)
                out.writeInt(settingValues[i]);
            byte [] data = bytes.toByteArray();
            SaveStore.save(data, "texas_set");
        }
        catch (Exception e)
        {
        }
    }

}
