import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Runs the game: a thread ticks about every 50 ms, applying the level's rules and then drawing
 * the level and the hero into a buffer that paint shows. The hero stays at one place on screen;
 * heroX and heroY are its top-left in the level, and the level is drawn shifted by the scroll.
 */
public class GameCanvas extends Canvas implements Runnable {

    /**
     * gameState 17 is the dead state; tick and keyPressed read it, and startLevel sets it back to
     * 0.
     */
    static int gameState;
    static int screenWidth, screenHeight;
    static boolean blackTheme;

    /**
     * The level in 20-pixel tiles: # solid, ^ spikes, D the door, space for air.
     */
    static final String[] LEVEL = {
        "#                                              #",
        "#                                              #",
        "#                                              #",
        "#                                              #",
        "#                                              #",
        "#######                                     D  #",
        "#######          ###                        D  #",
        "###########################  ###################",
        "###########################^^###################",
    };
    static final int TILE = 20;
    /**
     * 5 * 20 - 49 = 51, so a 49-pixel-tall frame ends at y 100, the top of row 5, which is solid
     * under x 60.
     */
    static final int START_X = 60, START_Y = 5 * TILE - 49;
    /** Pixels a tick: a walk's step, a fall's, and how far ahead a jump, a jerk or a shift looks for walls. */
    static final int STEP = 4, FALL = 6, REACH = 24;

    /** Font 0: the characters of the messages, in the order of their glyphs on /font.png. */
    static final String FONT_CHARS = " -ACEGKLMNOPRSTVY";
    /**
     * One width per character of FONT_CHARS, in the same order: the space is 6 pixels and every
     * letter or dash is 10.
     */
    static final byte[] FONT_WIDTHS = {6, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};

    int direction;
    boolean standing, walking, jumping, landed, blocked, busy, winning;
    boolean shiftPending, shiftLeft, playing, levelComplete;
    int heroX, heroY;
    int scrollX, scrollY;
    Hero hero;
    Image buffer;

    private boolean walkHeld;
    private volatile boolean running;
    private Thread loop;
    /**
     * playSound and stopSound index this by sound id, so ids run from 0 to 12.
     */
    private final Player[] players = new Player[13];

    GameCanvas() {
        try {
            // If this fails, the game still runs but draws no messages.
            BitmapFont.loadFont((byte) 0, "/font.png", FONT_CHARS.toCharArray(), FONT_WIDTHS);
        } catch (IOException e) {
            logError("Error in font loading : " + e.toString(), true);
        }
    }

    /**
     * Starts the level and the loop that ticks it.
     */
    void start() {
        startLevel();
        running = true;
        loop = new Thread(this);
        loop.start();
    }

    /**
     * Ends the loop and waits for its last tick.
     */
    void stop() {
        // running is volatile so the loop sees the change; join returns only after the tick in
        // progress ends.
        running = false;
        try {
            if (loop != null) {
                loop.join();
            }
        } catch (InterruptedException e) {
        }
    }

    public void run() {
        while (running) {
            tick();
            repaint();
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Puts a new hero on the ground at the start, with the scroll and flags of a new level.
     */
    void startLevel() {
        direction = 1;
        standing = walking = jumping = landed = blocked = busy = winning = false;
        shiftPending = shiftLeft = levelComplete = walkHeld = false;
        playing = true;
        gameState = 0;
        heroX = START_X;
        heroY = START_Y;
        scrollX = 0;
        // Centres the level vertically; it is 9 * 20 = 180 pixels tall, so a 320-pixel screen
        // gives 70. A shorter screen gives a negative value.
        scrollY = (getHeight() - LEVEL.length * TILE) / 2;
        // The hero is drawn at its level position plus the scroll.
        hero = new Hero(0, 0, 0, 0, 0, false, heroX + scrollX, heroY + scrollY, this);
        playSound(1);
    }

    /**
     * One step of the game: the level's rules, then the hero's next animation frame. Once the
     * hero is dead (gameState 17) or the level is complete, only the message is drawn.
     */
    synchronized void tick() {
        // A dead hero or a completed level gets no more rules, but render still draws the message.
        if (playing && !levelComplete) {
            rules();
        }
        render();
    }

    private void rules() {
        int width = hero.frameWidth, height = hero.frameHeight;
        checkStanding();
        // Holding a direction starts a walk only from idle, on the ground, with no action running.
        if (walkHeld && hero.state == 0 && !busy && standing) {
            begin(1);
            walking = true;
        }
        // A walk looks one step ahead. Anything else looks REACH ahead, so a jerk or a shift stops
        // short of a wall.
        int reach = walking ? STEP : REACH;
        // Facing right, the strip starts at the hero's right edge; facing left, it ends at the
        // left edge.
        blocked = touches(direction == 1 ? heroX + width : heroX - reach, heroY, reach, height, "#");
        // A shift while falling goes the way the hero faces; a wall there cancels it.
        shiftPending = shiftPending && !blocked;
        if (walking) {
            if (!standing) {
                // Walked off an edge: Hero turns idle into falling.
                walking = false;
                hero.state = 0;
            } else if (!blocked) {
                step(direction * STEP, 0);
            }
        }
        // State 44 falls one pixel at a time, up to FALL a tick. It stops on the first pixel that
        // stands, so the feet land exactly on a tile top.
        if (hero.state == 44) {
            for (int i = 0; i < FALL && !standing; i++) {
                step(0, 1);
                checkStanding();
            }
        }
        // Spikes are tested in the one-pixel row under the feet. Excluding state 103 keeps the
        // death from restarting every tick.
        if (hero.state != 103 && touches(heroX, heroY + height, width, 1, "^")) {
            busy = true;
            begin(103);
        } else if (!busy && touches(heroX, heroY, width, height, "D")) {
            busy = winning = true;
            begin(8);
        } else if (busy && !winning && hero.state == 0) {
            // Only the win pose returns to idle with busy still set.
            begin(104);
        }
    }

    /**
     * Moves the hero in the level and scrolls the view the opposite way, so it stays on screen.
     */
    private void step(int dx, int dy) {
        setHeroPosition(heroX + dx, heroY + dy);
        scrollBy(-dx, -dy);
    }

    /**
     * Starts one of Hero's states at its first frame.
     */
    private void begin(int state) {
        hero.state = state;
        hero.frame = 1;
        walking = false;
    }

    /**
     * The game action of a key: the arrows' and Enter's, or the number pad's 2, 4, 5, 6 and 8.
     */
    private int actionOf(int keyCode) {
        switch (keyCode) {
            case KEY_NUM2:
                return UP;
            case KEY_NUM4:
                return LEFT;
            case KEY_NUM5:
                return FIRE;
            case KEY_NUM6:
                return RIGHT;
            case KEY_NUM8:
                return DOWN;
            default:
                return getGameAction(keyCode);
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        // After death or a completed level, any key restarts, and the key does nothing else.
        if (gameState == 17 || levelComplete) {
            startLevel();
            return;
        }
        int action = actionOf(keyCode);
        if (keyCode == KEY_POUND) {
            blackTheme = !blackTheme;
            // Reloads the hero's sheets, so the hero is drawn in the colours of the new theme.
            Hero.unloadImages();
            Hero.loadImages();
        } else if (action == LEFT || action == RIGHT) {
            direction = action == LEFT ? -1 : 1;
            walkHeld = true;
            // Left or right during a fall asks for a shift; rules cancels it if a wall is within
            // REACH.
            if (hero.state == 44) {
                shiftPending = true;
                shiftLeft = action == LEFT;
            }
        } else if (!busy && standing) {
            if (keyCode == KEY_NUM1) {
                busy = true;
                begin(6);
            } else if (action == UP) {
                busy = jumping = true;
                landed = false;
                begin(2);
            } else if (action == FIRE) {
                busy = true;
                begin(3);
            } else if (action == DOWN) {
                begin(4);
                hero.attacking = true;
            }
        }
    }

    protected synchronized void keyReleased(int keyCode) {
        int action = actionOf(keyCode);
        if (action == LEFT || action == RIGHT) {
            walkHeld = false;
        } else if (action == DOWN && hero.state == 4) {
            begin(0);
        }
    }

    private void render() {
        screenWidth = getWidth();
        screenHeight = getHeight();
        // A new buffer is made on the first tick and whenever the canvas size changes, as with
        // full-screen mode.
        if (buffer == null || buffer.getWidth() != screenWidth || buffer.getHeight() != screenHeight) {
            buffer = Image.createImage(screenWidth, screenHeight);
        }
        Graphics g = buffer.getGraphics();
        g.setColor(blackTheme ? 0x101020 : 0xF0F0F0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        for (int row = 0; row < LEVEL.length; row++) {
            for (int col = 0; col < LEVEL[row].length(); col++) {
                char tile = LEVEL[row].charAt(col);
                if (tile != ' ') {
                    g.setColor(tile == '^' ? 0xCC2222 : tile == 'D' ? 0x22AA44 : blackTheme ? 0xC0C0C0 : 0x404040);
                    g.fillRect(col * TILE + scrollX, row * TILE + scrollY, TILE, TILE);
                }
            }
        }
        if (gameState == 17) {
            BitmapFont.drawText(g, (byte) 0, "GAME OVER - PRESS ANY KEY", (short) 20, (short) 100, (short) 320);
        } else if (levelComplete) {
            BitmapFont.drawText(g, (byte) 0, "LEVEL COMPLETE - PRESS ANY KEY", (short) 20, (short) 100, (short) 320);
        } else {
            int drawnX = hero.x;
            hero.draw(g);
            // A shift while falling moves the drawn hero; its place in the level follows.
            heroX += hero.x - drawnX;
        }
    }

    protected void paint(Graphics g) {
        // Before the first tick there is no buffer, and nothing is drawn.
        if (buffer != null) {
            g.drawImage(buffer, 0, 0, 0);
        }
    }

    /**
     * True when a tile of one of the given kinds lies in the rectangle, in level pixels.
     */
    private static boolean touches(int left, int top, int width, int height, String kinds) {
        // Tiles outside the level count as empty. For example, (60, 100, w, 1) checks only row 5.
        for (int row = top / TILE; row <= (top + height - 1) / TILE; row++) {
            for (int col = left / TILE; col <= (left + width - 1) / TILE; col++) {
                if (row >= 0 && row < LEVEL.length && col >= 0 && col < LEVEL[row].length()
                        && kinds.indexOf(LEVEL[row].charAt(col)) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets standing when a solid or spike tile lies right under the hero's feet.
     */
    void checkStanding() {
        // Spikes count as ground, so the hero stands on them, and rules then kills it.
        standing = touches(heroX, heroY + hero.frameHeight, hero.frameWidth, 1, "#^");
    }

    void setHeroPosition(int x, int y) {
        heroX = x;
        heroY = y;
    }

    void scrollBy(int dx, int dy) {
        scrollX += dx;
        scrollY += dy;
    }

    /**
     * Plays /sound<id>.wav; sound 1, the level's music, loops until it is stopped.
     */
    void playSound(int id) {
        try {
            // A sound that is already playing is closed first, so replaying it restarts it rather
            // than overlapping.
            stopSound(id);
            players[id] = Manager.createPlayer(getClass().getResourceAsStream("/sound" + id + ".wav"), "audio/x-wav");
            if (id == 1) {
                // A loop count of -1 repeats the sound until the player is closed.
                players[id].setLoopCount(-1);
            }
            players[id].start();
        } catch (Exception e) {
            logError("Error in playSound " + id + " : " + e.toString(), true);
        }
    }

    void stopSound(int id) {
        try {
            if (players[id] != null) {
                players[id].close();
                players[id] = null;
            }
        } catch (Exception e) {
            logError("Error in stopSound " + id + " : " + e.toString(), true);
        }
    }

    void logError(String message, boolean print) {
        if (print) {
            System.out.println(message);
        }
    }
}
