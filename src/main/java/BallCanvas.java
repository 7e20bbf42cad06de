import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BallCanvas extends FullCanvas implements Runnable {
    public BallCanvas() {
        BallCanvas.random = new Random();
        BallCanvas.phase  = GAME_LOSE;
        BallCanvas.backBuffer   = Image.createImage(176, 208);
        BallCanvas.backGraphics = BallCanvas.backBuffer.getGraphics();

        try  {
            this.moveSound   = SoundManager.loadSound("10");
            this.swapSound   = SoundManager.loadSound("11");
            this.chimeSound  = SoundManager.loadSound("13");
            this.clickSound  = SoundManager.loadSound("14");
            this.matchSound  = SoundManager.loadSound("15");
        } catch (Exception e) {
            FB.showLowMemoryError();
        }
    }

    public static void playSound(Sound sound) {
        if (BallCanvas.currentSound != null)
            BallCanvas.currentSound.stop();

        System.gc();
        Thread.yield();
        BallCanvas.currentSound = sound;
        SoundManager.playSound(sound);
    }

    public void startGame(int flags) {
        BallCanvas.screen = ID_SCN_GAME;
        if (flags != 0) {
            BallCanvas.phase = flags;
        } else {
            this.addCommand(FB.pauseCommand);
        }

        if (BallCanvas.gameThread == null) {
            BallCanvas.gameThread = new Thread(this);
            BallCanvas.gameThread.start();
        }

        if (FB.display.getCurrent() != this)
            FB.display.setCurrent(this);
        this.repaint();
    }

    public void openMenu(int n) {
        BallCanvas.screen    = ID_SCN_MENU;
        BallCanvas.menuIndex = n;
        this.addCommand(FB.selectCommand);
        if (BallCanvas.gameThread == null) {
            BallCanvas.gameThread = new Thread(this);
            BallCanvas.gameThread.start();
        }

        if (FB.display.getCurrent() != this)
            FB.display.setCurrent(this);
        this.repaint();
    }

    public void showScreen(int screenId) {
        String scoresMarker;
        String scoresBuffer;
        int    index;

        switch (screenId) {
            case ID_SCN_ABOUT: {
                if (BallCanvas.aboutDialog == null) {
                    BallCanvas.aboutDialog = new ScrollingText("About",
                            "Funny Balls(TM)\nVersion 1.3.4\n(C)2003 Acme Ltd. Published and distributed under license by Acme Ltd. Acme(TM) is a trademark of Acme Ltd. All Rights Reserved."
                    );
                }
                break;
            }

            case ID_SCN_CREDITS: {
                if (BallCanvas.creditsDialog == null) {
                    BallCanvas.creditsDialog = new ScrollingText("Credits",
                            "Programmers:\nAlan Smith\nBrian Jones\nCarl White\n \nDesigner:\nDavid Brown\n \nArtists:\nEric Green\nFrank Black\n \nComposer:\nGeorge Gray\n \nTechnical Writers:\nHelen Stone\nIrene Wood\n \nTesters:\nJack Hill\nKate Lake\nLeo Marsh\n \nProducers:\nMark Reed\nNick Field\n \nExecutive Producer:\nOscar Brook\n"
                    );
                }
                break;
            }

            case ID_SCN_HELP: {
                if (BallCanvas.helpDialog == null) {
                    BallCanvas.helpDialog = new ScrollingText("Help",
                            "Use joystick or <2>, <4>, <6>, <8> to move the cursor over the playing field.\nPress <Right Soft Button> or <1>, <3>, <7>, <9> to rotate the cursor.\nPress joystick or <5> to switch the balls inside the cursor.\nUse <#> to toggle sound on/off.\nFunny Balls is a game of logic and observation for one player. The goal is to earn the most points by removing groups of at least 3 identical balls connected horizontally or vertically. To remove groups, place your cursor over two adjacent balls. Press joystick or <5> and the balls switch position inside the cursor. The move will be completed as long as the switch completes the connection of at least 3 balls. You get 5 points for each group of 3 and 5 more points for each additional ball removed at the same time. The game ends when you cannot make a group of 3."
                    );
                }
                break;
            }

            case ID_SCN_SCORES: {
                scoresBuffer = "";
                scoresMarker = "\u0001";

                for (index = 0; index < 7; ++index) {
                    scoresBuffer = scoresBuffer + HighScores.names[index].trim() + scoresMarker + HighScores.scores[index] + "\n";
                }

                BallCanvas.scoresDialog = new ScrollingText("High Scores", scoresBuffer, true);
                break;
            }
        }

        BallCanvas.screen = screenId;
        if (FB.display.getCurrent() != this)
            FB.display.setCurrent(this);

        if (screenId != ID_SCN_SCORES) {
            this.addCommand(FB.pauseCommand);
        } else {
            this.addCommand(FB.confirmCommand);
        }

        this.repaint();
    }

    public void addCommand(Command command) {
        BallCanvas.currentCommand = command;
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == '#') {
            SoundManager.soundEnabled = !SoundManager.soundEnabled;
            FB.instance.sound.stop();
            BallCanvas.soundToggleTime = System.currentTimeMillis();
            this.repaint();
            return;
        }

        if (BallCanvas.screen == ID_SCN_GAME) {
            if ((keyCode == -6) &&
                    (BallCanvas.hintStage == 0)) {
                BallCanvas.playSound(this.clickSound);
                FB.instance.commandAction(FB.pauseCommand, this);
                return;
            }

            if (((keyCode == -6) || (this.getGameAction(keyCode) == FIRE)) &&
                    (BallCanvas.hintStage == 1)) {
                BallCanvas.hintStage = 2;
                BallCanvas.playSound(this.clickSound);
                this.repaint();
                return;
            }

            if (((keyCode == -6) || (this.getGameAction(keyCode) == FIRE)) &&
                    (BallCanvas.hintStage == 2)) {
                BallCanvas.hintStage = 0;
                this.addCommand(FB.pauseCommand);
                BallCanvas.playSound(this.clickSound);
                this.repaint();
                this.serviceRepaints();
                return;
            }

            if (((keyCode == -6) || (this.getGameAction(keyCode) == FIRE)) &&
                    (BallCanvas.hintStage == 3)) {
                BallCanvas.hintStage = 0;
                BallCanvas.playSound(this.clickSound);
                FB.instance.commandAction(FB.submitCommand, this);
                return;
            }

            // the right soft key rotates the cursor like <1>
            if (keyCode == -7)
                keyCode = KEY_NUM1;

            // the left soft key and fire swap the balls like <5>
            if (((keyCode == -6) || (this.getGameAction(keyCode) == FIRE)) &&
                    (BallCanvas.hintStage == 0))
                keyCode = KEY_NUM5;
        } else {
            if ((keyCode == -6) || (this.getGameAction(keyCode) == FIRE)) {
                BallCanvas.playSound(this.clickSound);
                FB.instance.commandAction(BallCanvas.currentCommand, this);
                return;
            }
        }

        boolean decrement = (keyCode == this.getKeyCode(UP)) || (keyCode == KEY_NUM2);
        boolean increment = (keyCode == this.getKeyCode(DOWN)) || (keyCode == KEY_NUM8);
        boolean found     = false;

        switch (BallCanvas.screen) {
            case ID_SCN_GAME: {
                this.handleKey(keyCode);
                found = true;
                break;
            }

            case ID_SCN_MENU: {
                if (!decrement) {
                    if (!increment) { break; }

                    BallCanvas.menuIndex += 1;
                    BallCanvas.menuIndex %= 6;
                } else {
                    BallCanvas.menuIndex += 5;
                    BallCanvas.menuIndex %= 6;
                }
                BallCanvas.playSound(this.clickSound);
                this.repaint();
                return;
            }

            case ID_SCN_ABOUT: {
                found = BallCanvas.aboutDialog.scroll(decrement, increment);
                break;
            }

            case ID_SCN_CREDITS: {
                found = BallCanvas.creditsDialog.scroll(decrement, increment);
                break;
            }

            case ID_SCN_HELP: {
                found = BallCanvas.helpDialog.scroll(decrement, increment);
                break;
            }

            case ID_SCN_SCORES: {
                found = BallCanvas.scoresDialog.scroll(decrement, increment);
                break;
            }
        }

        if (found) {
            this.repaint();
        }
    }

    public static void drawSoftKeyBar(Graphics g) {
        g.setClip(1, 193, 65, 14);
        g.drawImage(ImageCache.getImage(4), 1, 193, 20);
    }

    public static void drawSoftKeyBarHidden(Graphics g) {
        g.setClip(1, 193, 65, 14);
        g.drawImage(ImageCache.getImage(4), -129, 193, 20);
    }

    public static void drawSoftKeyBarSlid(Graphics g) {
        g.setClip(1, 193, 65, 14);
        g.drawImage(ImageCache.getImage(4), -64, 193, 20);
    }

    private void animateSwap() {
        BallCanvas.phase = GAME_SWAP;
        int otherX      = BallCanvas.cursorX + 4 - BallCanvas.orientation;
        int otherY      = BallCanvas.cursorY + 3 + BallCanvas.orientation;
        BallCanvas.swapX      = BallCanvas.cursorX + 1;
        BallCanvas.swapY      = BallCanvas.cursorY + 1;
        BallCanvas.swapWidth  = 2 - BallCanvas.orientation;
        BallCanvas.swapHeight = 1 + BallCanvas.orientation;
        for (int i = 0; i < 4; ++i) {
            if (BallCanvas.orientation != HORIZONTAL) {
                BallCanvas.offsetY[otherX][otherY]                   = -(i + 1) * 4;
                BallCanvas.offsetY[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3] = (i + 1) * 4;
            } else {
                BallCanvas.offsetX[otherX][otherY]                   = -(i + 1) * 4;
                BallCanvas.offsetX[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3] = (i + 1) * 4;
            }
            this.refreshScreen();
        }

        BallCanvas.offsetY[otherX][otherY]                   = 0;
        BallCanvas.offsetY[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3] = 0;
        BallCanvas.offsetX[otherX][otherY]                   = 0;
        BallCanvas.offsetX[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3] = 0;
        int swapV = BallCanvas.board[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3];
        BallCanvas.board[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3] = BallCanvas.board[otherX][otherY];
        BallCanvas.board[otherX][otherY]                   = swapV;
        BallCanvas.swapX = 0;
        this.refreshScreen();
        BallCanvas.phase = this.hasMatch() ? GAME_MARKING : GAME_SWAP;
    }


    protected void handleKey(int keyCode) {
        if ((keyCode == KEY_NUM5) && (BallCanvas.phase == GAME_PLAY)) {
            int otherX = BallCanvas.cursorX + 4 - BallCanvas.orientation;
            int otherY = BallCanvas.cursorY + 3 + BallCanvas.orientation;
            int swapV   = BallCanvas.board[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3];
            BallCanvas.board[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3] = BallCanvas.board[otherX][otherY];
            BallCanvas.board[otherX][otherY] = swapV;

            BallCanvas.playSound(this.swapSound);

            // the swap is only tested here; the animation performs the real swap
            if (!this.hasMatch()) {
                BallCanvas.board[otherX][otherY]                   = BallCanvas.board[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3];
                BallCanvas.board[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3] = swapV;
                this.animateSwap();
                this.animateSwap();
                BallCanvas.phase = GAME_PLAY;
                this.refreshScreen();
            } else {
                BallCanvas.board[otherX][otherY]                   = BallCanvas.board[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3];
                BallCanvas.board[BallCanvas.cursorX + 3][BallCanvas.cursorY + 3] = swapV;
                this.animateSwap();
            }
        }

        if ((keyCode == KEY_NUM1) || (keyCode == KEY_NUM3) || (keyCode == KEY_NUM7)
                || (keyCode == KEY_NUM9)) {
            BallCanvas.playSound(this.moveSound);
            BallCanvas.orientation = 1 - BallCanvas.orientation;
            if ((BallCanvas.orientation != HORIZONTAL) && (BallCanvas.cursorY == 6)) {
                BallCanvas.cursorY--;
            }

            if ((BallCanvas.orientation == HORIZONTAL) && (BallCanvas.cursorX == 6)) {
                BallCanvas.cursorX--;
            }
        } else if ((keyCode == this.getKeyCode(Canvas.LEFT)) || (keyCode == KEY_NUM4)) {
            BallCanvas.playSound(this.moveSound);
            if ((BallCanvas.cursorX == 0) && (BallCanvas.orientation == HORIZONTAL)) {
                BallCanvas.cursorX = 5;
            } else {
                BallCanvas.cursorX += 6;
            }
        } else if ((keyCode == this.getKeyCode(Canvas.UP)) || (keyCode == KEY_NUM2)) {
            BallCanvas.playSound(this.moveSound);
            if ((BallCanvas.cursorY == 0) && (BallCanvas.orientation != HORIZONTAL)) {
                BallCanvas.cursorY = 5;
            } else {
                BallCanvas.cursorY += 6;
            }
        } else if ((keyCode == this.getKeyCode(Canvas.DOWN)) || (keyCode == KEY_NUM8)) {
            BallCanvas.playSound(this.moveSound);

            BallCanvas.cursorY++;
        } else if ((keyCode == this.getKeyCode(Canvas.RIGHT)) || (keyCode == KEY_NUM6)) {
            BallCanvas.playSound(this.moveSound);

            BallCanvas.cursorX++;
        }

        BallCanvas.cursorX %= 7;
        BallCanvas.cursorY %= 7;
        if ((BallCanvas.orientation == HORIZONTAL) && (BallCanvas.cursorX == 6)) {
            BallCanvas.cursorX = 0;
        }

        if ((BallCanvas.orientation == VERTICAL) && (BallCanvas.cursorY == 6)) {
            BallCanvas.cursorY = 0;
        }
    }


    protected void hideNotify() {
        BallCanvas.visible      = false;
        BallCanvas.swapX        = 0;
        BallCanvas.suppressCursor = false;
        if ((BallCanvas.screen == ID_SCN_GAME) && (BallCanvas.hintStage == 0) && (BallCanvas.phase != GAME_LOSE)) {
            this.pendingPause = true;
        }
    }


    protected void showNotify() {
        BallCanvas.visible      = true;
        BallCanvas.swapX        = 0;
        BallCanvas.suppressCursor = false;
    }

    public void run() {
        while (!BallCanvas.quit) {
            if (BallCanvas.visible) {
                if (BallCanvas.screen == ID_SCN_GAME) {
                    System.gc();
                    if (this.pendingPause) {
                        this.pendingPause = false;

                        FB.instance.commandAction(FB.pauseCommand, this);
                        continue;
                    } else {
                        switch (BallCanvas.phase) {
                            case GAME_INIT: {
                                this.newBoard();
                                break;
                            }

                            case GAME_ANIMATE: {
                                this.animateClear();
                                break;
                            }

                            case GAME_REFILL: {
                                this.refillBoard();
                                break;
                            }

                            case GAME_MARKING: {
                                this.markMatches();
                                break;
                            }

                            case GAME_FALL: {
                                this.applyGravity();
                                break;
                            }

                            default: {
                                break;
                            }
                        }

                        if (BallCanvas.phase != GAME_PLAY)
                            this.refreshScreen();
                        else try {
                            Thread.sleep(IDLE_DELAY);
                        } catch (Exception e) {}
                    }
                }

                if ((System.currentTimeMillis() - BallCanvas.soundToggleTime) < 600L)
                    this.refreshScreen();
            } else try {
                Thread.sleep(1000L);
            } catch (Exception e) {}
            Thread.yield();
        }
    }

    public void paint(Graphics canvas) {
        switch (BallCanvas.screen) {
            case ID_SCN_GAME: {
                this.renderBoard();
                canvas.setClip(0, 0, 176, 208);
                canvas.drawImage(BallCanvas.backBuffer, 0, 0, 20);
                if ((BallCanvas.hintStage == 0) && (BallCanvas.phase == GAME_PLAY) && (BallCanvas.swapX == 0) && (!BallCanvas.suppressCursor)) {
                    int cx = FLD_X1 + BallCanvas.cursorX * CELL_WIDTH;
                    int cy = FLD_Y1 + BallCanvas.cursorY * CELL_HEIGHT;
                    int cw = CELL_WIDTH;
                    int ch = CELL_HEIGHT;
                    if (BallCanvas.orientation != HORIZONTAL)
                        ch += CELL_HEIGHT;
                    else
                        cw += CELL_WIDTH;

                    canvas.setGrayScale(255);
                    canvas.drawRect(cx, cy, cw - 1, ch - 1);
                    canvas.drawRect(cx - 1, cy - 1, cw + 1, ch + 1);
                }

                if (BallCanvas.currentCommand == FB.pauseCommand) {
                    BallCanvas.drawSoftKeyBarHidden(canvas);
                } else {
                    BallCanvas.drawSoftKeyBarSlid(canvas);
                }
                break;
            }

            case ID_SCN_MENU: {
                canvas.setClip(0, 0, 176, 208);
                BallCanvas.drawBackground(canvas);
                this.drawMenu(canvas);
                BallCanvas.drawSoftKeyBar(canvas);
                break;
            }

            case ID_SCN_ABOUT: {
                BallCanvas.aboutDialog.draw(canvas);
                break;
            }

            case ID_SCN_CREDITS: {
                BallCanvas.creditsDialog.draw(canvas);
                break;
            }

            case ID_SCN_HELP: {
                BallCanvas.helpDialog.draw(canvas);
                break;
            }

            case ID_SCN_SCORES: {
                BallCanvas.scoresDialog.draw(canvas);
                break;
            }

            default:
                break;
        }

        if (System.currentTimeMillis() - BallCanvas.soundToggleTime < 300L) {
            canvas.setClip(73, 89, 30, 30);
            canvas.drawImage(ImageCache.getImage(ID_IMG_SOUND), 73 - (SoundManager.soundEnabled ? 0 : 30), 89, 20);
        }
    }

    private int randomBelow(int range) {
        int value = BallCanvas.random.nextInt();
        if (value < 0) {
            return (-value) % range;
        }
        return value % range;
    }

    private void newBoard() {
        BallCanvas.phase    = GAME_BUSY;
        BallCanvas.hintStage = 1;

        this.addCommand(FB.okCommand);
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 13; y++) {
                BallCanvas.board   [x][y] = BALL_EMPTY;
                BallCanvas.offsetX [x][y] = 0;
                BallCanvas.offsetY [x][y] = 0;
            }
        }

        // the field uses cells 3..9; the empty border keeps the neighbour checks in bounds
        do {
            for (int y = 9; y >= 3; y--) {
                for (int x = 3; x < 10; x++) {
                    int v;
                    do
                        v = 1 + this.randomBelow(COLOR_COUNT);
                    while (((v == BallCanvas.board[x - 1][y]) && (v == BallCanvas.board[x - 2][y])) || ((v == BallCanvas.board[x][y + 1]) && (v == BallCanvas.board[x][y + 2])));
                    BallCanvas.board[x][y] = v;
                }
            }
        } while (!this.hasPossibleMove());

        BallCanvas.score     = 0;
        BallCanvas.cursorX   = 3;
        BallCanvas.cursorY   = 3;
        BallCanvas.orientation = HORIZONTAL;
        BallCanvas.hintStage   = 1;
        BallCanvas.phase       = GAME_PLAY;
        this.refreshScreen();
    }

    private boolean hasMatch() {
        int x = 3;
        while (x < 10) {
            int y = 3;
            while (y < 10) {
                int v = BallCanvas.board[x][y];
                if ((v != BALL_EMPTY) && (((v == BallCanvas.board[x][y + 1]) && (v == BallCanvas.board[x][y + 2])) || ((v == BallCanvas.board[x + 1][y]) && (v == BallCanvas.board[x + 2][y])))) return true;
                y++;
            }

            x++;
        }

        return false;
    }

    private void animateClear() {
        BallCanvas.playSound(this.matchSound);
        boolean wait = true;
        do {
            for (int x = 3; x < 10; x++) {
                for (int y = 3; y < 10; y++) {
                    if (BallCanvas.board[x][y] >= BALL_MARKED)
                        BallCanvas.board[x][y]++;

                    if (BallCanvas.board[x][y] == BALL_CLEAR) {
                        BallCanvas.board[x][y] = BALL_EMPTY;
                        BallCanvas.phase       = GAME_FALL;
                        wait             = false;
                    }
                }
            }
            BallCanvas.suppressCursor = true;
            this.refreshScreen();
        } while (wait);
        BallCanvas.suppressCursor = false;
    }

    private void refillBoard() {
        for (int x = 3; x < 10; x++) {
            for (int y = 9; y >= 3; y--) {
                if (BallCanvas.board[x][y] == BALL_EMPTY) {
                    BallCanvas.score += 5;
                    BallCanvas.board[x][y] = 1 + this.randomBelow(COLOR_COUNT);
                }
            }
        }

        BallCanvas.score -= 10;

        if (this.hasMatch()) {
            this.refreshScreen();
            BallCanvas.phase = GAME_MARKING;
        } else {
            if (this.hasPossibleMove()) {
                BallCanvas.phase = GAME_PLAY;
                this.refreshScreen();
            } else {
                BallCanvas.phase     = GAME_LOSE;
                BallCanvas.hintStage = 3;
                this.addCommand(FB.okCommand);
                this.refreshScreen();
            }
        }
    }

    private void applyGravity() {
        BallCanvas.phase = GAME_BUSY;
        for (int x = 3; x < 10; x++) {
            for (int y = 9; y > 3; y--) {
                for (int k = y - 1; (BallCanvas.board[x][y] == BALL_EMPTY) && (k >= 0); --k) {
                    if (BallCanvas.board[x][k] != BALL_EMPTY) {
                        BallCanvas.board[x][y] = BallCanvas.board[x][k];
                        BallCanvas.board[x][k] = BALL_EMPTY;
                    }
                }
            }
        }

        this.refreshScreen();
        if (this.hasMatch())
            BallCanvas.phase = GAME_MARKING;
        else
            BallCanvas.phase = GAME_REFILL;
    }

    private void markMatches() {
        BallCanvas.phase = GAME_ANIMATE;
        for (int x = 3; x < 10; x++) {
            for (int y = 3; y < 10; y++) {
                int v = BallCanvas.board[x][y] & BALL_COLOR_MASK;
                if (v != BALL_EMPTY) {
                    int k;
                    for (k = 0; (v == (BallCanvas.board[x + k][y] & BALL_COLOR_MASK)); k++) {}
                    if (k >= 3) {
                        for (k = 0; v == (BallCanvas.board[x + k][y] & BALL_COLOR_MASK); k++)
                            BallCanvas.board[x + k][y] |= BALL_MASKED;
                    }

                    for (k = 0; v == (BallCanvas.board[x][y + k] & BALL_COLOR_MASK); ++k) {}
                    if (k >= 3) {
                        for (k = 0; v == (BallCanvas.board[x][y + k] & BALL_COLOR_MASK); k++)
                            BallCanvas.board[x][y + k] |= BALL_MASKED;
                    }
                }
            }
        }

        for (int x = 3; x < 10; x++) {
            for (int y = 3; y < 10; y++)
                if ((BallCanvas.board[x][y] & BALL_MASKED) != 0)
                    BallCanvas.board[x][y] = BALL_MARKED;
        }
    }

    private boolean hasPossibleMove() {
        int x = 3;
        while (x < 10) {
            int y = 3;
            while (y < 10) {
                int v = BallCanvas.board[x][y];
                if (((v == BallCanvas.board[x + 1][y]) && ((v == BallCanvas.board[x - 2][y]) || (v == BallCanvas.board[x - 1][y - 1]) || (v == BallCanvas.board[x - 1][y + 1]) || (v == BallCanvas.board[x + 3][y]) || (v == BallCanvas.board[x + 2][y - 1]) || (v == BallCanvas.board[x + 2][y + 1]))) || ((v == BallCanvas.board[x + 2][y]) && ((v == BallCanvas.board[x + 1][y - 1]) || (v == BallCanvas.board[x + 1][y + 1]))) || ((v == BallCanvas.board[x][y + 1]) && ((v == BallCanvas.board[x][y - 2]) || (v == BallCanvas.board[x - 1][y - 1]) || (v == BallCanvas.board[x + 1][y - 1]) || (v == BallCanvas.board[x][y + 3]) || (v == BallCanvas.board[x - 1][y + 2]) || (v == BallCanvas.board[x + 1][y + 2]))) || ((v == BallCanvas.board[x][y + 2]) && ((v == BallCanvas.board[x - 1][y + 1]) || (v == BallCanvas.board[x + 1][y + 1])))) return true;
                y++;
            }

            x++;
        }

        return false;
    }

    public static void drawBackground(Graphics g) {
        g.drawImage(ImageCache.getImage(ID_IMG_BACKGROUND), 0, 0, 20);
    }

    void refreshScreen() {
        this.repaint();
        this.serviceRepaints();
    }

    private synchronized void renderBoard() {
        Graphics g = BallCanvas.backGraphics;
        BallCanvas.drawBackground(g);

        for (int x = 0; x < 7; ++x) {
            for (int y = 0; y < 7; ++y) {
                int ballX = FLD_X1 + (x * CELL_WIDTH) + 1;
                int ballY = FLD_Y1 + (y * CELL_HEIGHT) + 1;

                if (BallCanvas.board[x + 3][y + 3] <= COLOR_COUNT) {
                    int dx = BallCanvas.offsetX[x + 3][y + 3];
                    int dy = BallCanvas.offsetY[x + 3][y + 3];
                    g.setClip(ballX + dx, ballY + dy, 23, 23);
                    g.drawImage(ImageCache.getImage(ID_IMG_BALL), ballX - ((BallCanvas.board[x + 3][y + 3] - 1) * 23) + dx, ballY + dy, 20);
                } else {
                    ballX -= 2;
                    ballY -= 2;
                    g.setClip(ballX, ballY, 28, 28);
                    g.drawImage(ImageCache.getImage(ID_IMG_BIGSPARK), ballX - ((BallCanvas.board[x + 3][y + 3] - 1 - COLOR_COUNT) * 28), ballY, 20);
                }
            }
        }

        if ((BallCanvas.hintStage != 0) && (BallCanvas.swapX == 0) && (!BallCanvas.suppressCursor)) {
            switch (BallCanvas.hintStage) {
                case 1: {
                    this.drawMessage(g, "Get three balls\nin a row by\nswitching balls\nin the cursor.");
                    break;
                }
                case 2: {
                    this.drawMessage(g, "Press Right Soft Button\nto rotate.\nPress joystick to\nswitch balls.");
                    break;
                }
                default: {
                    this.drawMessage(g, "Game Over.\nThanks for\nplaying\nFunny Balls(TM) by\nAcme Mobile.");
                }
            }
        }

        if (BallCanvas.hintStage == 0) {
            g.setColor(0xffff00);
            Font f = FB.monoFont;
            g.setFont(f);
            g.setClip(0, 0, 176, 208);
            int h  = f.getHeight() + 1;
            String text = "Score:" + BallCanvas.score;
            g.drawString(text, ((176 - f.stringWidth(text)) / 2) + 20, 208 - h + 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    void drawMessage(Graphics g, String text) {
        g.setClip(0, 0, 176, 208);
        Font f = FB.monoFont;
        int maxWidth = 0;
        g.setFont(f);
        int fontH = g.getFont().getHeight();
        int show = 0;
        int linesNumber = 0;

        for (int k = 0; k < text.length(); ++k) {
            String str;
            if ((text.charAt(k) != '\n') && (k != (text.length() - 1))) {
                continue;
            }

            if (text.charAt(k) == '\n') {
                str = text.substring(show, k);
            } else {
                str = text.substring(show, k + 1);
            }

            int len = g.getFont().stringWidth(str);
            if (maxWidth < len) {
                maxWidth = len;
            }

            show = k + 1;
            ++linesNumber;
        }

        maxWidth += 20;
        int boxHeight = (fontH * linesNumber) + 20;
        int boxX = (176 - maxWidth) / 2;
        int boxY = (208 - boxHeight) / 2;

        g.setColor(0x1e1e1e);
        g.fillRect(boxX, boxY, maxWidth, boxHeight);
        g.setColor(0x505050);
        g.fillRect(boxX + maxWidth, boxY + 6, 6, boxHeight);
        g.fillRect(boxX + 6, boxY + boxHeight, maxWidth, 6);
        boxX += 2;
        boxY += 2;
        g.setColor(0xffff00);
        g.drawRect(boxX, boxY, maxWidth - 5, boxHeight - 5);
        g.setColor(0xffff80);
        int centerX = 88;
        int centerY = 104 - ((linesNumber * fontH) / 2);
        show = 0;

        for (int k = 0; k < text.length(); ++k) {
            if ((text.charAt(k) != '\n') && (k != (text.length() - 1))) {
                continue;
            }
            String str;
            if (text.charAt(k) == '\n') {
                str = text.substring(show, k);
            } else {
                str = text.substring(show, k + 1);
            }
            g.drawString(str, centerX, centerY, Graphics.HCENTER | Graphics.TOP);
            centerY += fontH;
            if (k == 0) {
                centerY += 10;
            }
            show = k + 1;
        }
    }

    private void drawMenu(Graphics g) {
        int vDelta = 137;
        int ofsY = 13;
        int y = MENU_Y;
        int imgW = 110;
        int imgH = 26;
        int imgY = y;
        g.setClip(4, imgY + ofsY, 25, vDelta);
        g.drawImage(ImageCache.getImage(ID_IMG_RIBBON), 4, imgY + ofsY, 20);
        g.setClip(147, imgY + ofsY, 25, vDelta);
        g.drawImage(ImageCache.getImage(ID_IMG_RIBBON), 122, imgY + ofsY, 20);

        for (int i = 0; i < 6; ++i) {
            g.setClip(33, y, imgW, imgH);
            int a = i;
            // the first entry shows another image while a game can be resumed
            if ((BallCanvas.phase != GAME_LOSE) && (i == 0))
                a = 6;
            g.drawImage(ImageCache.getImage(ID_IMG_MENUITEMS), i == BallCanvas.menuIndex ? 33 : -77, y - (a * imgH), 20);
            y += 28;
        }
    }

    private static final int ID_SCN_GAME = 0;
    private static final int ID_SCN_MENU = 1;
    private static final int ID_SCN_ABOUT = 2;
    private static final int ID_SCN_CREDITS = 3;
    private static final int ID_SCN_HELP = 4;
    private static final int ID_SCN_SCORES = 5;
    private static final int ID_IMG_BALL = 1;
    private static final int ID_IMG_BIGSPARK = 2;
    private static final int ID_IMG_BACKGROUND = 3;
    private static final int ID_IMG_MENUITEMS = 5;
    private static final int ID_IMG_RIBBON = 6;
    private static final int ID_IMG_SOUND = 7;
    private static final int FLD_X1 = 1;
    private static final int FLD_Y1 = 4;
    private static final int CELL_WIDTH = 25;
    private static final int CELL_HEIGHT = 25;
    private static final int COLOR_COUNT = 7;
    private static final long IDLE_DELAY = 50L;
    private static final int GAME_INIT = 1;
    private static final int GAME_PLAY = 0;
    private static final int GAME_SWAP = 9;
    private static final int GAME_ANIMATE = 2;
    private static final int GAME_MARKING = 4;
    private static final int GAME_FALL = 3;
    private static final int GAME_REFILL = 6;
    private static final int GAME_LOSE = 7;
    private static final int GAME_BUSY = 8;
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private static final int BALL_EMPTY = 0;
    private static final int BALL_COLOR_MASK = 63;
    private static final int BALL_MASKED = 64;
    private static final int BALL_MARKED = 8;
    private static final int BALL_CLEAR = 11;
    private static final int MENU_Y = 11;
    public Sound moveSound;
    public Sound swapSound;
    public Sound chimeSound;
    public Sound clickSound;
    public Sound matchSound;
    public static int score;
    public static int hintStage;
    private static boolean suppressCursor;
    public static int phase;
    private static Thread gameThread;
    private static Image backBuffer;
    private static Graphics backGraphics;
    private static Random random;
    private static boolean visible;
    public static boolean quit;
    private static int[][] board = new int[13][13];
    private static int[][] offsetX = new int[13][13];
    private static int[][] offsetY = new int[13][13];
    private static int cursorX;
    private static int cursorY;
    private static int orientation;
    private static int swapX;
    private static int swapY;
    private static int swapWidth;
    private static int swapHeight;
    public static int menuIndex;
    public static Command currentCommand;
    public static ScrollingText helpDialog;
    public static ScrollingText aboutDialog;
    public static ScrollingText creditsDialog;
    public static ScrollingText scoresDialog;
    private static long soundToggleTime = 0L;
    private boolean pendingPause;
    private static int screen;
    private static Sound currentSound;
}
