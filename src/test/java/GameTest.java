import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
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
        for (int i = 0; i < 100 && canvas == null; i++) {
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof GameCanvas) {
                canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
            } else {
                Thread.sleep(100);
            }
        }
    }

    /** Each test but the first steps a fresh level by hand, with the canvas's own loop ended. */
    @Before
    public void freshLevel() {
        canvas.stop();
        canvas.startLevel();
    }

    @Test
    public void loopShowsHeroIdleAndStanding() throws Exception {
        canvas.start();
        Thread.sleep(500);
        canvas.stop();
        assertEquals(0, canvas.hero.state);
        assertTrue(canvas.standing);
    }
}
