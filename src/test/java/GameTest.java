/*
 * Launches GameMIDlet headless and in-process, then waits until its display shows a GameCanvas,
 * kept in one static field that every test shares. Before each test the canvas's own loop is ended
 * and the level restarted, so the tests drive the game by hand: they move the hero with place,
 * press and release keys, call tick and read the canvas's fields. The font test swaps BitmapFont's
 * private fields through reflection and puts them back in a finally block.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet headless and in-process, as the phone does, and plays its canvas.
 */
public class GameTest {

    static GameCanvas canvas;

    @BeforeClass
    public static void startMIDlet() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
        // The poll tries up to 100 times, 100 ms apart; if no GameCanvas appears in that time,
        // canvas stays null.
        for (int i = 0; i < 100 && canvas == null; i++) {
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof GameCanvas) {
                canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
            } else {
                Thread.sleep(100);
            }
        }
    }

    /** Every test starts a fresh level with the canvas's own loop ended; all but the first tick it by hand. */
    @Before
    public void freshLevel() {
        // stop joins the loop thread, so the loop's ticks cannot run alongside the ticks a test
        // makes by hand.
        canvas.stop();
        canvas.startLevel();
    }

    @Test
    public void loopShowsHeroIdleAndStanding() throws Exception {
        // This is the only test that uses the real loop; 500 ms at a 50 ms sleep is about ten
        // ticks.
        canvas.start();
        Thread.sleep(500);
        canvas.stop();
        assertEquals(0, canvas.hero.state);
        assertTrue(canvas.standing);
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            canvas.tick();
        }
    }

    /** Puts the hero at (x, y) in the level, scrolling with it as its moves do. */
    static void place(int x, int y) {
        // The view scrolls by the gap before the move, as step does, so the hero keeps its place
        // on screen; moving from START_X 60 to 136 lowers scrollX by 76.
        canvas.scrollBy(canvas.heroX - x, canvas.heroY - y);
        canvas.setHeroPosition(x, y);
        // One tick sets standing, blocked and the hero's drawn place for the new position.
        canvas.tick();
    }

    static void faceLeft() {
        // Pressing sets direction to -1 and releasing clears walkHeld, with no tick in between, so
        // the hero turns left without walking.
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        canvas.keyReleased(canvas.getKeyCode(Canvas.LEFT));
    }

    @Test
    public void walkMovesHeroWithTheView() {
        canvas.keyPressed(Canvas.KEY_NUM6);
        ticks(10);
        canvas.keyReleased(Canvas.KEY_NUM6);
        assertEquals(1, canvas.hero.state);
        // Each of the ten ticks walks STEP 4 pixels: heroX goes from 60 to 100 and scrollX to -40.
        assertEquals(GameCanvas.START_X + 10 * GameCanvas.STEP, canvas.heroX);
        assertEquals(-10 * GameCanvas.STEP, canvas.scrollX);
    }

    @Test
    public void jumpLandsOnTheLowWall() {
        // Heights of the form k * TILE - 49 put the hero's feet check on row k; at 91 that is row
        // 7, beside the three-tile wall on row 6 at columns 17 to 19, on which the jump lands at
        // 71.
        place(317, 91);
        canvas.keyPressed(Canvas.KEY_NUM2);
        ticks(40);
        assertTrue(canvas.landed);
        assertTrue(canvas.standing);
        assertFalse(canvas.busy || canvas.jumping);
        assertEquals(6 * GameCanvas.TILE - 49, canvas.heroY);
    }

    @Test
    public void jerkDashesForward() {
        canvas.tick();
        canvas.keyPressed(Canvas.KEY_NUM5);
        ticks(20);
        assertEquals(0, canvas.hero.state);
        assertFalse(canvas.busy);
        assertEquals(GameCanvas.START_X + 68, canvas.heroX);
        assertEquals(-68, canvas.scrollX);
    }

    @Test
    public void wallStopsWalkAndJerk() {
        // From 60 the walk left goes 40 pixels in ten ticks, until the STEP-wide check at heroX 20
        // finds column 0's wall.
        canvas.keyPressed(Canvas.KEY_NUM4);
        ticks(30);
        canvas.keyReleased(Canvas.KEY_NUM4);
        ticks(20);
        assertEquals(GameCanvas.TILE, canvas.heroX);
        // At 30, a jerk's REACH of 24 looks at pixels 6 to 29, which include column 0's wall, so
        // the jerk does not move.
        place(30, GameCanvas.START_Y);
        canvas.keyPressed(Canvas.KEY_NUM5);
        ticks(20);
        assertEquals(30, canvas.heroX);
    }

    @Test
    public void walkOffTheLedgeFallsAndLandsOnTheTileTop() {
        // Row 5's ledge ends at pixel 139; one step to 140 leaves the hero with no floor, and the
        // fall ends 40 pixels lower on row 7.
        place(136, GameCanvas.START_Y);
        canvas.keyPressed(Canvas.KEY_NUM6);
        ticks(2);
        canvas.keyReleased(Canvas.KEY_NUM6);
        assertEquals(44, canvas.hero.state);
        ticks(20);
        assertEquals(0, canvas.hero.state);
        assertTrue(canvas.standing);
        assertEquals(7 * GameCanvas.TILE - 49, canvas.heroY);
    }

    @Test
    public void shiftWhileFallingMovesTheLandingUnlessAWallIsThere() {
        // At height 53 the hero is already falling, so pressing right starts a shift; 563 then
        // puts it where a left shift meets the wall of row 5 at columns 5 and 6.
        place(150, 53);
        canvas.keyPressed(Canvas.KEY_NUM6);
        canvas.keyReleased(Canvas.KEY_NUM6);
        ticks(20);
        assertEquals(160, canvas.heroX);
        // The hero's screen x must equal its level x plus the scroll after the shift.
        assertEquals(canvas.hero.x, canvas.heroX + canvas.scrollX);
        place(142, 80);
        faceLeft();
        ticks(20);
        assertEquals(142, canvas.heroX);
    }

    @Test
    public void downHeldLoopsUntilReleased() {
        canvas.tick();
        canvas.keyPressed(Canvas.KEY_NUM8);
        ticks(25);
        assertEquals(4, canvas.hero.state);
        assertTrue(canvas.hero.attacking);
        canvas.keyReleased(Canvas.KEY_NUM8);
        ticks(2);
        assertEquals(0, canvas.hero.state);
        assertFalse(canvas.hero.attacking);
    }

    @Test
    public void bounceFacingLeftEndsWhereItBegan() {
        canvas.tick();
        faceLeft();
        int y = canvas.hero.y;
        canvas.keyPressed(Canvas.KEY_NUM1);
        ticks(12);
        assertEquals(0, canvas.hero.state);
        assertFalse(canvas.busy);
        assertEquals(y, canvas.hero.y);
    }

    @Test
    public void states101And102MoveTheHeroAndEnd() {
        // States 101 and 102 are set by hand because no key starts them; the second adds 17 pixels
        // to the first's 51.
        canvas.hero.state = 101;
        canvas.hero.frame = 1;
        ticks(30);
        assertEquals(0, canvas.hero.state);
        assertEquals(GameCanvas.START_X + 51, canvas.heroX);
        canvas.hero.state = 102;
        canvas.hero.frame = 1;
        ticks(20);
        assertEquals(0, canvas.hero.state);
        assertEquals(GameCanvas.START_X + 68, canvas.heroX);
    }

    @Test
    public void spikesKillAndAKeyRestarts() {
        // Column 27 is above the gap in row 7, so the hero falls onto row 8's spikes and dies.
        place(550, 7 * GameCanvas.TILE - 49);
        ticks(50);
        assertEquals(17, GameCanvas.gameState);
        assertFalse(canvas.playing);
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertTrue(canvas.playing);
        assertEquals(0, GameCanvas.gameState);
        assertEquals(GameCanvas.START_X, canvas.heroX);
    }

    @Test
    public void doorCompletesTheLevelAndAKeyRestarts() {
        // Two steps right bring the hero onto the door tiles at column 44 in rows 5 and 6.
        place(855, 7 * GameCanvas.TILE - 49);
        canvas.keyPressed(Canvas.KEY_NUM6);
        ticks(2);
        canvas.keyReleased(Canvas.KEY_NUM6);
        assertEquals(8, canvas.hero.state);
        ticks(200);
        assertTrue(canvas.levelComplete);
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertFalse(canvas.levelComplete);
        assertEquals(GameCanvas.START_X, canvas.heroX);
    }

    /** The pixels of a text drawn with font 0, which drawText puts at (20, 100). */
    static int[] drawn(String text) {
        // Only the 20 rows from y 100 are kept, the band where drawText puts the text.
        Image image = Image.createImage(200, 120);
        BitmapFont.drawText(image.getGraphics(), (byte) 0, text, (short) 20, (short) 100, (short) 320);
        int[] pixels = new int[200 * 20];
        image.getRGB(pixels, 0, 200, 0, 100, 200, 20);
        return pixels;
    }

    @Test
    public void fontWrapsLongTextAndSkipsMissingGlyphs() throws Exception {
        int sheetHeight = Image.createImage("/font.png").getHeight();
        Image image = Image.createImage(10, 10);
        assertEquals(sheetHeight, BitmapFont.drawText(image.getGraphics(), (byte) 0, "GAME", (short) 0, (short) 0, (short) 0));
        // "GAME " is 46 pixels wide, so six fit in a 320-pixel line: 20 words take 4 lines.
        StringBuffer text = new StringBuffer("GAME");
        for (int i = 1; i < 20; i++) {
            text.append(" GAME");
        }
        assertEquals(4 * sheetHeight, BitmapFont.drawText(image.getGraphics(), (byte) 0, text.toString(), (short) 0, (short) 0, (short) 0));
        // The tilde is not in FONT_CHARS, so the text drawn with it must match the text drawn
        // without it, pixel for pixel.
        assertArrayEquals(drawn("GAME"), drawn("GA~ME"));
        // Without font 0, as when /font.png is missing, nothing is drawn.
        Field fonts = BitmapFont.class.getDeclaredField("fonts"), cachedId = BitmapFont.class.getDeclaredField("cachedId");
        fonts.setAccessible(true);
        cachedId.setAccessible(true);
        Object loaded = fonts.get(null);
        fonts.set(null, new Vector());
        // Both fields are set back in the finally block, so the tests after this one draw with the
        // loaded font again.
        cachedId.setByte(null, (byte) -1);
        try {
            assertEquals(0, BitmapFont.drawText(image.getGraphics(), (byte) 0, "NO FONT", (short) 0, (short) 0, (short) 0));
        } finally {
            fonts.set(null, loaded);
            cachedId.setByte(null, (byte) -1);
        }
    }

    /** The colour that the last tick drew in the middle of the hero. */
    static int heroColour() {
        int[] pixel = new int[1];
        // Samples the point 10 pixels right of and 20 below the hero's top-left on screen; the
        // mask drops the alpha byte.
        canvas.buffer.getRGB(pixel, 0, 1, canvas.hero.x + 10, canvas.hero.y + 20, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void poundSwitchesTheThemeAndTheHeroSheets() {
        canvas.tick();
        int white = heroColour();
        canvas.keyPressed(Canvas.KEY_POUND);
        canvas.tick();
        assertTrue(GameCanvas.blackTheme);
        assertEquals(0xFFE080, heroColour());
        canvas.keyPressed(Canvas.KEY_POUND);
        canvas.tick();
        assertFalse(GameCanvas.blackTheme);
        assertEquals(white, heroColour());
        assertEquals(0x203080, white);
    }
}
