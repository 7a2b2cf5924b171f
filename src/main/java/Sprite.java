import javax.microedition.lcdui.Image;

/**
 * A figure cut from sprite sheets, drawn at (x, y) on screen. state and frame pick the pose;
 * move sets a step that the next update applies.
 */
public class Sprite {

    Image images[];
    int width, height, frameWidth, frameHeight;
    int frame, state;
    boolean attacking;
    /**
     * x and y are the position on screen; dx and dy are the step that update adds to them.
     */
    int dx, dy, x, y;

    public Sprite(Image[] images, int width, int height, int frameWidth, int frameHeight,
            int frame, boolean attacking, int dx, int dy, int x, int y) {
        this.images = images;
        this.width = width;
        this.height = height;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frame = frame;
        this.attacking = attacking;
        this.dx = dx;
        this.dy = dy;
        this.x = x;
        this.y = y;
    }

    /**
     * Moves the sprite by its step (dx, dy).
     */
    public void update() {
        x += dx;
        y += dy;
    }

    /**
     * Sets the step that update applies.
     */
    public void move(int dx, int dy) {
        // Only the step is set here; the sprite moves on the next update, and move(0, 0) holds it
        // still.
        this.dx = dx;
        this.dy = dy;
    }
}
