import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it loads the hero's sheets and shows the game canvas full screen.
 */
public class GameMIDlet extends MIDlet {

    private GameCanvas canvas;

    protected void startApp() {
        // startApp runs again when the phone resumes the MIDlet; the game is made only once.
        if (canvas == null) {
            // The sheets must be loaded before canvas.start, whose startLevel makes the Hero.
            Hero.loadImages();
            canvas = new GameCanvas();
            canvas.setFullScreenMode(true);
            Display.getDisplay(this).setCurrent(canvas);
            canvas.start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // The loop is stopped first, so no tick draws the hero after its sheets are unloaded.
        canvas.stop();
        Hero.unloadImages();
    }
}
