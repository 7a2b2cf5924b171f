/*
 * Animates the player character as a frame-by-frame state machine over shared sprite sheets. The
 * static loadImages fills the images array that the constructor and draw read, and unloadImages
 * drops it. Each draw call picks a branch from the inherited state and frame counters and from
 * game.direction, paints one or more clipped sub-rectangles through drawPart, and on some frames
 * moves the hero and scrolls the view through the GameCanvas given to the constructor. Finishing
 * frames set state back to 0 and clear flags on that canvas. draw then always increments frame and
 * calls update, so each call advances the animation by one step.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Declared final, so no subclass can change it. It uses the inherited state, frame, x, y, dx, dy
 * and attacking fields and the inherited update and move methods. x and y are the origin from
 * which every clip's screen position is offset.
 */
public final class Hero extends Sprite {

    /**
     * Canvas holding the shared flags (direction, busy, blocked, standing, jumping, landed,
     * walking, winning and others) and the hero position. draw reads these flags on every call and
     * writes them when an animation ends.
     */
    private GameCanvas game;
    /**
     * Sprite sheets shared by every Hero instance, by slot: 0 the standing sheet used by idle,
     * jump, jerk and several other states, 1 the blood clips, 3 the win overlay and level-won
     * pose, 4 the walking and win poses, 5 and 6 the clips of states 101 and 102. Nothing in this
     * class reads or writes slot 2.
     */
    static Image images[];
    /**
     * stage and subTick are used only by state 104; stage starts at 1 and rises once every three
     * calls. offset holds the horizontal step chosen for the current jump or jerk frame, and it is
     * set back to 0 when those animations finish.
     */
    private int stage = 1, subTick = 0, offset;

    /**
     * Stores the canvas and starts the sprite idle at startX, startY.
     */
    public Hero(int i, int j, int k, int l,
            int m, boolean flag, int startX, int startY,
            GameCanvas canvas) {
        // The images argument is the static array's reference at this moment, so loadImages has to
        // run before construction for Sprite to receive the loaded sheets. A later loadImages
        // builds a new array and does not change what Sprite was given, while draw always reads
        // the static field.
        super(images, 40, 60, 21, 49, 1, false, 0, 0, startX, startY);
        game = canvas;
        // Begins idle. The first draw then tests whether the hero is standing and switches to
        // falling (44) if not.
        state = 0;
    }

    /**
     * Loads every sheet with Image.createImage from the application's resources, choosing the
     * walking and standing sheets by GameCanvas.blackTheme. The loads run in order inside one try.
     * If one fails, the message is printed, and that slot and every later one stay null. drawPart
     * later swallows the exception raised by drawing a null image, so those clips are simply not
     * painted.
     */
    public static void loadImages() {
        try {
            // A new array replaces any earlier one, so calling this again after the theme changes
            // reloads every slot with the new choice.
            images = new Image[7];
            // Slots 4 and 0 are the only ones that depend on the theme; slots 1, 3, 5 and 6 below
            // use the same files in both themes.
            if (GameCanvas.blackTheme) {
                images[4] = Image.createImage("/hero_walk_LR_black.png");
                images[0] = Image.createImage("/hero_walk_LR_stand_black.png");
            } else {
                images[4] = Image.createImage("/hero_walk_LR_white.png");
                images[0] = Image.createImage("/hero_walk_LR_stand_white.png");
            }

            images[1] = Image.createImage("/blood.png");
            images[3] = Image.createImage("/heroWin.png");
            images[5] = Image.createImage("/hero101.png");
            images[6] = Image.createImage("/hero102.png");
        } catch (Exception exception) {
            // Only a message is printed. The caller gets no signal, and the partly filled array
            // stays in place.
            System.out.println("Error in shiftheros Image Creation :" + exception.toString());
        }
    }

    /**
     * Drops the shared array and asks the VM to collect it. After this, every draw call throws on
     * its first images[...] access. draw catches that, logs it and returns false, so loadImages
     * must run again before the hero is drawn.
     */
    public static void unloadImages() {
        try {
            images = null;
            // System.gc is only a request to the VM; whether the sheets are reclaimed depends on
            // any other references to them.
            System.gc();
        } catch (Exception exception) {
            System.out.println("Error in shiftheros unLoadImage : " + exception.toString());
        }
    }

    /**
     * Paints one animation step for the current state and frame, applies that step's side effects
     * to the canvas, then advances frame and calls update. Returns false only when an exception
     * escaped the state switch; frame still advances in that case. Each state holds a clip for a
     * range of frame values, and in most states the default case, reached once frame passes the
     * last range, ends or wraps the animation.
     */
    public final boolean draw(Graphics g) {
        boolean result = true;
        try {
            // States handled are 0 idle, 1 walk, 2 jump, 3 jerk, 4, 6, 8 win, 44 fall, 101, 102,
            // 103 killed and 104 level won. Any other value draws nothing, but frame still
            // advances. Inside most states, game.direction 1 takes one branch and every other
            // value takes the second branch.
            switch (state) {
                case 0: // idle
                    // Clearing standing before checkStanding means the test below sees only this
                    // call's result, not a value left from an earlier frame. When the hero is not
                    // supported, the fall pose is drawn and state 44 takes over on the next call.
                    if (game.direction == 1) {
                        game.standing = false;
                        game.checkStanding();
                        if (!game.standing) {
                            // This is the same 29 by 47 clip at (257, 2) that state 44 draws for
                            // this facing, so switching to falling shows the same pose on
                            // consecutive calls.
                            drawPart(g, x, y, images[0], 257, 2, 29, 47);
                            state = 44;
                        } else {
                            drawPart(g, x, y, images[0], 0, 0, 21, 49);
                            // Holds frame at 1 on every standing call in this facing. With the
                            // increment at the end of draw, frame alternates between 1 and 2
                            // instead of counting up.
                            frame = 1;
                        }
                    } else {
                        game.standing = false;
                        game.checkStanding();
                        if (!game.standing) {
                            drawPart(g, x, y, images[0], 257, 51, 29, 47);
                            state = 44;
                        } else {
                            // Every frame value draws the same clip. The ranges only decide when
                            // frame wraps, which happens once frame passes 15 and reaches the
                            // default case.
                            switch (frame) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                    drawPart(g, x, y, images[0], 0, 49, 21, 49);
                                    break;
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    drawPart(g, x, y, images[0], 0, 49, 21, 49);
                                    break;
                                default:
                                    frame = 1;
                                    drawPart(g, x, y, images[0], 0, 49, 21, 49);
                                    break;
                            }
                        }
                    }
                    // Any idle call, standing or not, clears the inherited attacking flag.
                    attacking = false;
                    break;
                case 1: // walking
                    // Walking cycles five clips from sheet 4 over frames 1 to 15. Frame 16 reaches
                    // the default case, which ends the walk by setting state 0, frame 1 and
                    // game.walking false. One walk cycle therefore lasts 16 calls unless other
                    // code resets frame.
                    switch (game.direction) {
                        case 1:
                            switch (frame) {
                                case 1:
                                case 2:
                                    // The y + 1 on the 48-high clips puts their bottom edge at y +
                                    // 49, the same as the 49-high clips drawn at y (y + 1 - 1), so
                                    // every pose stands on one line.
                                    drawPart(g, x, y + 1, images[4], 0, 1, 17, 48);
                                    break;
                                case 3:
                                case 4:
                                    drawPart(g, x - 1, y + 1, images[4], 18, 1, 18, 48);
                                    break;
                                case 5:
                                case 6:
                                case 7:
                                    drawPart(g, x - 2, y + 1 - 1, images[4], 36, 0, 16, 49);
                                    break;
                                // Frame 8 clears attacking and then falls through, drawing the
                                // same clip as frames 9 to 11.
                                case 8:
                                    attacking = false;
                                case 9:
                                case 10:
                                case 11:
                                    drawPart(g, x - 2, y + 1 - 1, images[4], 53, 0, 17, 49);
                                    break;
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    drawPart(g, x, y + 1, images[4], 71, 1, 18, 48);
                                    break;
                                default:
                                    // On this final call, the clip of frames 12 to 15 is drawn
                                    // once more while the walk ends.
                                    frame = 1;
                                    state = 0;
                                    game.walking = false;
                                    drawPart(g, x, y + 1, images[4], 71, 1, 18, 48);
                                    break;
                            }
                            break;

                        default:
                            switch (frame) {
                                case 1:
                                case 2:
                                    drawPart(g, x, y + 1, images[4], 0, 50, 17, 48);
                                    break;
                                case 3:
                                case 4:
                                    drawPart(g, x, y + 1, images[4], 17, 50, 17, 48);
                                    break;
                                case 5:
                                case 6:
                                    drawPart(g, x + 2, y + 1 - 1, images[4], 36, 49, 16, 49);
                                    break;
                                // In this facing, attacking is cleared one frame earlier, on frame
                                // 7, with the clip of frames 5 and 6.
                                case 7:
                                    attacking = false;
                                    drawPart(g, x + 2, y + 1 - 1, images[4], 36, 49, 16, 49);
                                    break;
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                    drawPart(g, x + 2, y + 1 - 1, images[4], 52, 49, 17, 49);
                                    break;
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    drawPart(g, x - 1, y + 1, images[4], 70, 50, 18, 48);
                                    break;
                                default:
                                    frame = 1;
                                    state = 0;
                                    game.walking = false;
                                    drawPart(g, x - 1, y + 1, images[4], 70, 50, 18, 48);
                                    break;
                            }
                            break;
                    }
                    break;
                case 2: // jump
                    // A jump lasts frames 1 to 16 and moves the hero on frames 1, 5, 8, 11 and 16
                    // by vertical steps of -15, -18, -7, +9 and +3, a net of -28. Unblocked, the
                    // horizontal steps are 1, 2, 5, 12 and 4 (total 24) in direction 1, and -9,
                    // -10, -3, -3 and -3 (total -28) otherwise.
                    switch (game.direction) {
                        case 1:
                            switch (frame) {
                                case 1:
                                    drawPart(g, x, y, images[0], 0, 0, 21, 49);
                                    // game.blocked zeroes only this frame's horizontal step; the
                                    // vertical part of the jump is still applied and scrolled.
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 1;
                                    }
                                    // Each setHeroPosition step is paired with a scrollBy of the
                                    // opposite sign on both axes. Here heroX + 1 goes with
                                    // scrollBy(-1, ...) and heroY - 15 with scrollBy(..., 15).
                                    game.setHeroPosition(game.heroX + offset, game.heroY - 15);
                                    game.scrollBy(-offset, 15);
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    drawPart(g, x, y, images[0], 193, 0, 29, 49);
                                    break;
                                case 5:
                                    drawPart(g, x, y, images[0], 193, 0, 29, 49);
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 2;
                                    }
                                    game.setHeroPosition(game.heroX + offset, game.heroY - 18);
                                    game.scrollBy(-offset, 18);
                                    break;
                                case 6:
                                case 7:
                                    drawPart(g, x, y, images[0], 222, 1, 35, 48);
                                    break;
                                case 8:
                                    drawPart(g, x, y, images[0], 222, 1, 35, 48);
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 5;
                                    }
                                    game.setHeroPosition(game.heroX + offset, game.heroY - 7);
                                    game.scrollBy(-offset, 7);
                                    break;
                                case 9:
                                case 10:
                                    drawPart(g, x, y, images[0], 222, 1, 35, 48);
                                    break;
                                case 11:
                                    drawPart(g, x, y, images[0], 222, 1, 35, 48);
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 12;
                                    }
                                    // Frame 11 starts the descent with heroY + 9 and a -9 vertical
                                    // scroll. In direction 1 it is also the largest horizontal
                                    // step, 12.
                                    game.setHeroPosition(game.heroX + offset, game.heroY + 9);
                                    game.scrollBy(-offset, -9);
                                    break;
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    drawPart(g, x, y, images[0], 257, 2, 29, 47);
                                    break;
                                case 16:
                                    drawPart(g, x, y, images[0], 257, 2, 29, 47);
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 4;
                                    }
                                    game.setHeroPosition(game.heroX + offset, game.heroY + 3);
                                    game.scrollBy(-offset, -3);
                                    // Landing sets state back to idle, clears busy, jumping and
                                    // blocked on the canvas and sets landed. frame = 1 becomes 2
                                    // after the increment at the end of draw, so idle starts from
                                    // frame 2.
                                    frame = 1;
                                    state = 0;
                                    offset = 0;
                                    game.busy = false;
                                    game.jumping = false;
                                    game.blocked = false;
                                    game.landed = true;
                                    break;
                                // Reached only when frame is outside 1 to 16 on entry. It resets
                                // the same state and flags as landing, but makes no move and
                                // leaves landed untouched.
                                default:
                                    drawPart(g, x, y, images[0], 0, 0, 21, 49);
                                    frame = 1;
                                    state = 0;
                                    game.busy = false;
                                    game.jumping = false;
                                    game.blocked = false;
                                    break;
                            }
                            break;
                        default:
                            switch (frame) {
                                case 1:
                                    // This facing uses clips 49 rows lower on the same sheet: y
                                    // origins 49, 50 and 51 here against 0, 1 and 2 for direction
                                    // 1, with matching x origins and sizes.
                                    drawPart(g, x, y, images[0], 0, 49, 21, 49);
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = -9;
                                    }
                                    game.setHeroPosition(game.heroX + offset, game.heroY - 15);
                                    game.scrollBy(-offset, 15);
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    drawPart(g, x, y, images[0], 193, 49, 29, 49);
                                    break;
                                case 5:
                                    drawPart(g, x, y, images[0], 193, 49, 29, 49);
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = -10;
                                    }
                                    game.setHeroPosition(game.heroX + offset, game.heroY - 18);
                                    game.scrollBy(-offset, 18);
                                    break;
                                case 6:
                                case 7:
                                    drawPart(g, x, y, images[0], 222, 50, 35, 48);
                                    break;
                                case 8:
                                    drawPart(g, x, y, images[0], 222, 50, 35, 48);
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = -3;
                                    }
                                    game.setHeroPosition(game.heroX + offset, game.heroY - 7);
                                    game.scrollBy(-offset, 7);
                                    break;
                                case 9:
                                case 10:
                                    drawPart(g, x, y, images[0], 222, 50, 35, 48);
                                    break;
                                case 11:
                                    drawPart(g, x, y, images[0], 222, 50, 35, 48);
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = -3;
                                    }
                                    game.setHeroPosition(game.heroX + offset, game.heroY + 9);
                                    game.scrollBy(-offset, -9);
                                    break;
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                    drawPart(g, x, y, images[0], 257, 51, 29, 47);
                                    break;
                                case 16:
                                    drawPart(g, x, y, images[0], 257, 51, 29, 47);
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = -3;
                                    }
                                    game.setHeroPosition(game.heroX + offset, game.heroY + 3);
                                    game.scrollBy(-offset, -3);
                                    frame = 1;
                                    state = 0;
                                    offset = 0;
                                    game.busy = false;
                                    game.jumping = false;
                                    game.blocked = false;
                                    game.landed = true;
                                    break;
                                default:
                                    drawPart(g, x, y, images[0], 0, 49, 21, 49);
                                    frame = 1;
                                    state = 0;
                                    game.busy = false;
                                    game.jumping = false;
                                    game.blocked = false;
                                    break;
                            }
                            break;
                    }
                    break;
                case 3: // jerk
                    // The jerk lasts frames 1 to 15 and steps horizontally on frames 3, 6, 9, 12
                    // and 15. In direction 1 the unblocked steps are 5, 18, 21, 18 and 6 (total
                    // 68); otherwise they are -24, -25, -11, -3 and 2 (total -61). Vertically,
                    // heroY goes -8 on frame 6 and +8 on frame 12, a net of 0. As in the jump,
                    // blocked zeroes only the horizontal step.
                    switch (game.direction) {
                        case 1:
                            switch (frame) {
                                case 1:
                                case 2:
                                    offset = 0;
                                    drawPart(g, x, y, images[0], 0, 0, 21, 49);
                                    break;
                                case 3:
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 5;
                                    }
                                    drawPart(g, x, y, images[0], 0, 0, 21, 49);
                                    game.setHeroPosition(game.heroX + offset, game.heroY);
                                    game.scrollBy(-offset, 0);
                                    // The stored y is raised 8 here and lowered 8 on frame 12. The
                                    // poses of frames 4 to 11 are therefore drawn 8 higher, and y
                                    // ends where it started.
                                    y -= 8;
                                    break;
                                case 4:
                                case 5:
                                    // In direction 1 the wider clips are shifted left: x - 5, x -
                                    // 14, x - 18 and x - 8 for widths 36, 44, 42 and 29. The other
                                    // facing draws the same poses at x.
                                    drawPart(g, x - 5, y, images[0], 42, 0, 36, 49);
                                    break;
                                case 6: // apply force here
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 18;
                                    }
                                    drawPart(g, x - 5, y, images[0], 42, 0, 36, 49);
                                    // Frame 6 lifts heroY by 8 along with the forward step (18
                                    // when unblocked), and scrolls 8 to match.
                                    game.setHeroPosition(game.heroX + offset, game.heroY - 8);
                                    game.scrollBy(-offset, 8);
                                    break;
                                case 7:
                                case 8:
                                    drawPart(g, x - 14, y, images[0], 78, 0, 44, 45);
                                    break;
                                case 9: // run again
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 21;
                                    }
                                    drawPart(g, x - 14, y, images[0], 78, 0, 44, 45);
                                    // Frame 9 is a purely horizontal step: 21 in direction 1 and
                                    // -11 in the other facing when unblocked.
                                    game.setHeroPosition(game.heroX + offset, game.heroY);
                                    game.scrollBy(-offset, 0);
                                    break;
                                case 10:
                                case 11:
                                    drawPart(g, x - 18, y, images[0], 122, 0, 42, 49);
                                    break;
                                case 12: // apply force here
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 18;
                                    }
                                    drawPart(g, x - 18, y, images[0], 122, 0, 42, 49);
                                    // Frame 12 lowers heroY by the 8 raised on frame 6, while y +=
                                    // 8 below undoes the stored-y change made on frame 3.
                                    game.setHeroPosition(game.heroX + offset, game.heroY + 8);
                                    game.scrollBy(-offset, -8);
                                    y += 8;
                                    break;
                                case 13:
                                case 14:
                                    drawPart(g, x - 8, y, images[0], 164, 0, 29, 49);
                                    break;
                                case 15: // run again!
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 6;
                                    }
                                    drawPart(g, x - 8, y, images[0], 164, 0, 29, 49);
                                    game.setHeroPosition(game.heroX + offset, game.heroY);
                                    game.scrollBy(-offset, 0);
                                    // The jerk ends in idle with busy and blocked cleared. Unlike
                                    // the jump, jumping and landed are not touched here.
                                    frame = 1;
                                    state = 0;
                                    offset = 0;
                                    game.busy = false;
                                    game.blocked = false;
                                    break;
                                // Reached only when frame is outside 1 to 15 on entry. It resets
                                // to idle and clears busy and blocked without moving the hero.
                                default:
                                    drawPart(g, x, y, images[0], 0, 0, 21, 49);
                                    frame = 1;
                                    state = 0;
                                    game.busy = false;
                                    game.blocked = false;
                            }
                            break;
                        default:
                            switch (frame) {
                                case 1:
                                case 2:
                                    offset = 0;
                                    drawPart(g, x, y, images[0], 0, 49, 21, 49);
                                    break;
                                case 3:
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = -24;
                                    }
                                    drawPart(g, x, y, images[0], 0, 49, 21, 49);
                                    game.setHeroPosition(game.heroX + offset, game.heroY);
                                    game.scrollBy(-offset, 0);
                                    y -= 8;
                                    break;
                                case 4:
                                case 5:
                                    drawPart(g, x, y, images[0], 42, 49, 36, 49);
                                    break;
                                case 6: // apply force here
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = -25;
                                    }
                                    drawPart(g, x, y, images[0], 42, 49, 36, 49);
                                    game.setHeroPosition(game.heroX + offset, game.heroY - 8);
                                    game.scrollBy(-offset, 8);
                                    break;
                                case 7:
                                case 8:
                                    drawPart(g, x, y, images[0], 78, 49, 44, 45);
                                    break;
                                case 9: // run again
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = -11;
                                    }
                                    drawPart(g, x, y, images[0], 78, 49, 44, 45);
                                    game.setHeroPosition(game.heroX + offset, game.heroY);
                                    game.scrollBy(-offset, 0);
                                    break;
                                case 10:
                                case 11:
                                    drawPart(g, x, y, images[0], 122, 49, 42, 49);
                                    break;
                                case 12: // apply force here
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = -3;
                                    }
                                    drawPart(g, x, y, images[0], 122, 49, 42, 49);
                                    game.setHeroPosition(game.heroX + offset, game.heroY + 8);
                                    game.scrollBy(-offset, -8);
                                    y += 8;
                                    break;
                                case 13:
                                case 14:
                                    drawPart(g, x, y, images[0], 164, 49, 29, 49);
                                    break;
                                case 15: // run again!
                                    if (game.blocked) {
                                        offset = 0;
                                    } else {
                                        offset = 2;
                                    }
                                    drawPart(g, x, y, images[0], 164, 49, 29, 49);
                                    game.setHeroPosition(game.heroX + offset, game.heroY);
                                    game.scrollBy(-offset, 0);
                                    frame = 1;
                                    state = 0;
                                    offset = 0;
                                    game.busy = false;
                                    game.blocked = false;
                                    break;
                                default:
                                    drawPart(g, x, y, images[0], 0, 49, 21, 49);
                                    frame = 1;
                                    state = 0;
                                    game.busy = false;
                                    game.blocked = false;
                            }
                            break;
                    }
                    break;
                case 4:
                    // State 4 has no end. Frames 1 to 10 show five clips from sheet 0 with no
                    // movement. The default case sets frame to 1, which the increment turns into
                    // 2, so after the first pass the loop runs frames 2 to 11. It stays in state 4
                    // until other code changes state.
                    switch (game.direction) {
                        case 1:
                            switch (frame) {
                                case 1:
                                case 2:
                                case 3:
                                    drawPart(g, x, y, images[0], 21, 0, 21, 47);
                                    break;
                                case 4:
                                case 5:
                                    drawPart(g, x - 7, y, images[0], 42, 0, 36, 49);
                                    break;
                                case 6:
                                case 7:
                                    drawPart(g, x - 11, y, images[0], 78, 0, 44, 45);
                                    break;
                                case 8:
                                case 9:
                                    drawPart(g, x - 13, y, images[0], 122, 0, 42, 49);
                                    break;
                                case 10:
                                    drawPart(g, x - 7, y - 1, images[0], 164, 0, 29, 49);
                                    break;
                                default:
                                    frame = 1;
                                    drawPart(g, x - 7, y - 1, images[0], 164, 0, 29, 49);
                                    break;
                            }
                            break;
                        default:
                            switch (frame) {
                                case 1:
                                case 2:
                                case 3:
                                    drawPart(g, x, y, images[0], 21, 49, 21, 47);
                                    break;
                                case 4:
                                case 5:
                                    drawPart(g, x - 5, y, images[0], 42, 49, 36, 49);
                                    break;
                                case 6:
                                case 7:
                                    drawPart(g, x - 6, y, images[0], 78, 49, 44, 45);
                                    break;
                                case 8:
                                case 9:
                                    drawPart(g, x - 3, y, images[0], 122, 49, 42, 49);
                                    break;
                                case 10:
                                    drawPart(g, x, y - 1, images[0], 164, 49, 29, 49);
                                    break;
                                default:
                                    frame = 1;
                                    drawPart(g, x, y - 1, images[0], 164, 49, 29, 49);
                                    break;
                            }
                            break;
                    }
                    break;
                case 6:
                    // With game.busy set, frames 1 to 7 play a one-shot sequence, and the default
                    // case (frame 8) draws a final clip, clears busy and returns to idle. Without
                    // busy, the looping version after this block runs, and state 6 never ends
                    // here.
                    if (game.busy) { // dying

                        switch (game.direction) {
                            case 1:
                                switch (frame) {
                                    case 1:
                                        drawPart(g, x, y, images[0], 104, 45, 19, 44);
                                        break;
                                    case 2:
                                        // Frames 2 to 7 change the stored y, not just the draw
                                        // position. In both directions the net is -26-8-8+12+16+14
                                        // = 0, so the hero ends where it began.
                                        y -= 26;
                                        drawPart(g, x, y, images[0], 123, 44, 19, 44);
                                        break;
                                    case 3:
                                        y -= 8;
                                        drawPart(g, x, y, images[0], 104, 45, 19, 44);
                                        break;
                                    case 4:
                                        y -= 8;
                                        drawPart(g, x, y, images[0], 123, 44, 19, 44);
                                        break;
                                    case 5:
                                        y += 12;
                                        drawPart(g, x, y, images[0], 104, 45, 19, 44);
                                        break;
                                    case 6:
                                        y += 16;
                                        drawPart(g, x, y, images[0], 123, 44, 19, 44);
                                        break;
                                    case 7:
                                        y += 14;
                                        drawPart(g, x, y, images[0], 104, 45, 19, 44);
                                        break;
                                    default:
                                        drawPart(g, x, y, images[0], 0, 44, 25, 44);
                                        frame = 1;
                                        state = 0;
                                        game.busy = false;
                                        break;
                                }
                                break;
                            default:
                                switch (frame) {
                                    case 1:
                                        // This facing uses the clip at (112, 0) on odd frames,
                                        // while even frames share the (123, 44) clip with
                                        // direction 1.
                                        drawPart(g, x, y, images[0], 112, 0, 19, 44);
                                        break;
                                    case 2:
                                        y -= 26;
                                        drawPart(g, x, y, images[0], 123, 44, 19, 44);
                                        break;
                                    case 3:
                                        y -= 8;
                                        drawPart(g, x, y, images[0], 112, 0, 19, 44);
                                        break;
                                    case 4:
                                        y -= 8;
                                        drawPart(g, x, y, images[0], 123, 44, 19, 44);
                                        break;
                                    case 5:
                                        y += 12;
                                        drawPart(g, x, y, images[0], 112, 0, 19, 44);
                                        break;
                                    case 6:
                                        y += 16;
                                        drawPart(g, x, y, images[0], 123, 44, 19, 44);
                                        break;
                                    case 7:
                                        y += 14;
                                        drawPart(g, x, y, images[0], 112, 0, 19, 44);
                                        break;
                                    default:
                                        drawPart(g, x, y, images[0], 52, 44, 25, 44);
                                        frame = 1;
                                        state = 0;
                                        game.busy = false;
                                        break;
                                }
                                break;
                        }
                        // Leaves state 6, so the looping version below runs only while busy is
                        // false.
                        break;
                    }

                    // A loop with no end. Frame 3 reaches default, which redraws the second clip
                    // and sets frame to 1; the increment at the end of draw turns that into 2.
                    switch (game.direction) {
                        case 1:
                            switch (frame) {
                                case 1:
                                    drawPart(g, x, y, images[0], 104, 45, 19, 44);
                                    break;
                                case 2:
                                    drawPart(g, x, y, images[0], 123, 44, 19, 44);
                                    break;
                                default:
                                    drawPart(g, x, y, images[0], 123, 44, 19, 44);
                                    frame = 1;
                                    break;
                            }
                            break;
                        default:
                            switch (frame) {
                                case 1:
                                    drawPart(g, x, y, images[0], 112, 0, 19, 44);
                                    break;
                                case 2:
                                    drawPart(g, x, y, images[0], 132, 0, 19, 44);
                                    break;
                                default:
                                    drawPart(g, x, y, images[0], 132, 0, 19, 44);
                                    frame = 1;
                                    break;
                            }
                            break;
                    }
                    break;

                case 8: // win
                    // Each win frame draws the hero from sheet 4 and a piece of the overlay from
                    // sheet 3. The overlay piece is placed to the right in direction 1 and to the
                    // left otherwise, for example x + 37 against x - 44 on frames 9 and 10. Frames
                    // 1 to 11 play once. Frame 12 reaches default, repeats the last pair, clears
                    // game.winning and returns to idle.
                    switch (game.direction) {
                        case 1:
                            switch (frame) {
                                case 1:
                                case 2:
                                    drawPart(g, x, y, images[4], 0, 0, 25, 44);
                                    drawPart(g, x - 5, y + 16, images[3], 0, 33, 7, 29);
                                    break;
                                case 3:
                                case 4:
                                    drawPart(g, x - 7, y, images[4], 26, 0, 32, 44);
                                    drawPart(g, x - 18, y + 17, images[3], 8, 33, 13, 26);
                                    break;
                                case 5:
                                case 6:
                                    drawPart(g, x + 4, y, images[4], 59, 0, 24, 44);
                                    drawPart(g, x + 2, y + 1, images[3], 22, 33, 21, 22);
                                    break;
                                case 7:
                                case 8:
                                    drawPart(g, x + 4, y, images[4], 59, 0, 24, 44);
                                    // From frame 7, the overlay piece is drawn well away from the
                                    // hero clip (x + 27, then x + 37), while the hero clip stays
                                    // within 4 pixels of x.
                                    drawPart(g, x + 27, y + 1, images[3], 78, 33, 18, 5);
                                    break;
                                case 9:
                                case 10:
                                    drawPart(g, x + 3, y, images[4], 84, 0, 34, 44);
                                    drawPart(g, x + 37, y + 13, images[3], 97, 33, 32, 3);
                                    break;
                                case 11:
                                    drawPart(g, x + 3, y, images[4], 84, 0, 34, 44);
                                    drawPart(g, x + 37, y + 11, images[3], 97, 37, 47, 5);
                                    break;
                                default:
                                    drawPart(g, x + 3, y, images[4], 84, 0, 34, 44);
                                    drawPart(g, x + 37, y + 11, images[3], 97, 37, 47, 5);
                                    game.winning = false;
                                    frame = 1;
                                    state = 0;
                                    break;
                            }
                            break;
                        default:
                            switch (frame) {
                                case 1:
                                case 2:
                                    drawPart(g, x, y, images[4], 0, 44, 25, 44);
                                    drawPart(g, x + 23, y + 16, images[3], 0, 95, 7, 29);
                                    break;
                                case 3:
                                case 4:
                                    drawPart(g, x, y, images[4], 26, 44, 32, 44);
                                    drawPart(g, x + 30, y + 17, images[3], 8, 95, 13, 26);
                                    break;
                                case 5:
                                case 6:
                                    drawPart(g, x - 3, y, images[4], 59, 44, 24, 44);
                                    drawPart(g, x + 2, y + 1, images[3], 22, 95, 21, 22);
                                    break;
                                case 7:
                                case 8:
                                    drawPart(g, x - 3, y, images[4], 59, 44, 24, 44);
                                    drawPart(g, x - 20, y + 1, images[3], 78, 95, 18, 5);
                                    break;
                                case 9:
                                case 10:
                                    drawPart(g, x - 12, y, images[4], 84, 44, 34, 44);
                                    drawPart(g, x - 44, y + 13, images[3], 97, 95, 32, 3);
                                    break;
                                case 11:
                                    drawPart(g, x - 12, y, images[4], 84, 44, 34, 44);
                                    drawPart(g, x - 59, y + 11, images[3], 97, 99, 47, 5);
                                    break;
                                default:
                                    drawPart(g, x - 12, y, images[4], 84, 44, 34, 44);
                                    drawPart(g, x - 59, y + 11, images[3], 97, 99, 47, 5);
                                    game.winning = false;
                                    frame = 1;
                                    state = 0;
                                    break;
                            }
                            break;
                    }
                    break;

                case 44: // falling
                    // Falling draws a fixed pose and pins frame at 1. It does not move heroY or
                    // scroll the view here. A pending shift moves the stored x by 10 pixels. In
                    // direction 1 the shift is -10 when shiftLeft is set and +10 when it is not;
                    // in the other facing it is always -10.
                    switch (game.direction) {
                        case 1:
                            // shiftPending is cleared as soon as it is used, so a shift requested
                            // once moves x only once, although falling lasts many calls.
                            if (game.shiftPending) {
                                game.shiftPending = false;
                                if (game.shiftLeft) {
                                    x -= 10;
                                } else {
                                    x += 10;
                                }
                            }
                            drawPart(g, x, y, images[0], 257, 2, 29, 47);
                            frame = 1;
                            break;
                        default:
                            if (game.shiftPending) {
                                game.shiftPending = false;
                                x -= 10;
                            }
                            // This facing draws the fall pose 10 pixels higher than direction 1
                            // does.
                            drawPart(g, x, y - 10, images[0], 257, 51, 29, 47);
                            frame = 1;
                            break;
                    }

                    // The standing check runs after the pose is drawn, so a landing shows from the
                    // next call. frame 7 becomes 8 after the increment, so idle resumes at frame
                    // 8.
                    game.standing = false;
                    game.checkStanding();
                    if (game.standing) {
                        state = 0;
                        frame = 7;
                    }
                    break;

                // State 101 uses images[5] and state 102 uses images[6]. Only direction 1 has
                // frames; any other direction draws nothing and the state never ends.
                case 101:
                    // Frames 1 to 29 step through eight clips of sheet 5. On every third frame
                    // from 3 to 27, heroX moves by 13, 6, 7, -1, 1, 19, 5, 1 and 0 (total 51),
                    // while the view scrolls by -9, -6, -7, 1, -1, -19, -5, -1 and 0 (total -47).
                    // Frame 30 reaches default, which clears busy and returns to idle.
                    switch (game.direction) {
                        case 1:
                            switch (frame) {
                                case 1:
                                case 2:
                                    drawPart(g, x, y - 1, images[5], 0, 0, 16, 38);
                                    break;
                                case 3:
                                    drawPart(g, x, y - 1, images[5], 0, 0, 16, 38);
                                    // Here the hero moves 13 while the view scrolls 9. This is the
                                    // one step in this state where the two amounts differ.
                                    game.setHeroPosition(game.heroX + 13, game.heroY);
                                    game.scrollBy(-9, 0);
                                    break;
                                case 4:
                                case 5:
                                    drawPart(g, x, y, images[5], 17, 0, 16, 38);
                                    break;
                                case 6:
                                    drawPart(g, x, y, images[5], 17, 0, 16, 38);
                                    game.setHeroPosition(game.heroX + 6, game.heroY);
                                    game.scrollBy(-6, 0);
                                    break;
                                case 7:
                                case 8:
                                    drawPart(g, x, y + 2, images[5], 34, 0, 17, 38);
                                    break;
                                case 9:
                                    drawPart(g, x, y + 2, images[5], 34, 0, 17, 38);
                                    game.setHeroPosition(game.heroX + 7, game.heroY);
                                    game.scrollBy(-7, 0);
                                    break;
                                case 10:
                                case 11:
                                    drawPart(g, x, y + 4, images[5], 52, 0, 17, 36);
                                    break;
                                case 12:
                                    drawPart(g, x, y + 4, images[5], 52, 0, 17, 36);
                                    game.setHeroPosition(game.heroX - 1, game.heroY);
                                    game.scrollBy(1, 0);
                                    break;
                                case 13:
                                case 14:
                                    drawPart(g, x, y - 4, images[5], 70, 0, 21, 33);
                                    break;
                                case 15:
                                    drawPart(g, x, y - 4, images[5], 70, 0, 21, 33);
                                    game.setHeroPosition(game.heroX + 1, game.heroY);
                                    game.scrollBy(-1, 0);
                                    break;
                                case 16:
                                case 17:
                                    drawPart(g, x, y, images[5], 0, 38, 24, 28);
                                    break;
                                case 18:
                                    drawPart(g, x, y, images[5], 0, 38, 24, 28);
                                    game.setHeroPosition(game.heroX + 19, game.heroY);
                                    game.scrollBy(-19, 0);
                                    break;
                                case 19:
                                case 20:
                                    drawPart(g, x, y - 1, images[5], 25, 38, 25, 25);
                                    break;
                                case 21:
                                    drawPart(g, x, y - 1, images[5], 25, 38, 25, 25);
                                    game.setHeroPosition(game.heroX + 5, game.heroY);
                                    game.scrollBy(-5, 0);
                                    break;
                                case 22:
                                case 23:
                                    drawPart(g, x, y + 1, images[5], 51, 38, 24, 20);
                                    break;
                                case 24:
                                    drawPart(g, x, y + 1, images[5], 51, 38, 24, 20);
                                    game.setHeroPosition(game.heroX + 1, game.heroY);
                                    game.scrollBy(-1, 0);
                                    break;
                                case 25:
                                case 26:
                                    drawPart(g, x, y, images[5], 75, 38, 18, 26);
                                    break;
                                case 27:
                                    drawPart(g, x, y, images[5], 75, 38, 18, 26);
                                    // Frame 27 passes the current position and a zero scroll, so
                                    // the hero and view do not move.
                                    game.setHeroPosition(game.heroX, game.heroY);
                                    game.scrollBy(0, 0);
                                    break;
                                case 28:
                                case 29:
                                    drawPart(g, x, y - 2, images[5], 0, 0, 16, 38);
                                    break;
                                default:
                                    drawPart(g, x, y - 2, images[5], 0, 0, 16, 38);
                                    game.busy = false;
                                    frame = 1;
                                    state = 0;
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                case 102:
                    // The hero moves by 10, -6, 3, 1, 1, -1 and 9 (total 17) on frames 1, 4, 7,
                    // 10, 13, 16 and 19, each time with the opposite scroll. Frame 20 reaches
                    // default, which clears busy and returns to idle.
                    switch (game.direction) {
                        case 1:
                            switch (frame) {
                                case 1:
                                    // Frame 1 uses an 11 by 26 clip from sheet 0 rather than sheet
                                    // 6. The default case draws the same clip 2 pixels higher.
                                    drawPart(g, x, y, images[0], 0, 0, 11, 26);
                                    game.setHeroPosition(game.heroX + 10, game.heroY);
                                    game.scrollBy(-10, 0);
                                    break;
                                case 2:
                                case 3:
                                    drawPart(g, x, y, images[6], 0, 0, 13, 35);
                                    break;
                                case 4:
                                    drawPart(g, x, y, images[6], 0, 0, 13, 35);
                                    game.setHeroPosition(game.heroX - 6, game.heroY);
                                    game.scrollBy(6, 0);
                                    break;
                                case 5:
                                case 6:
                                    drawPart(g, x, y + 2, images[6], 14, 0, 22, 33);
                                    break;
                                case 7:
                                    drawPart(g, x, y + 2, images[6], 14, 0, 22, 33);
                                    game.setHeroPosition(game.heroX + 3, game.heroY);
                                    game.scrollBy(-3, 0);
                                    break;
                                case 8:
                                case 9:
                                    drawPart(g, x, y + 4, images[6], 37, 0, 22, 29);
                                    break;
                                case 10:
                                    drawPart(g, x, y + 4, images[6], 37, 0, 22, 29);
                                    game.setHeroPosition(game.heroX + 1, game.heroY);
                                    game.scrollBy(-1, 0);
                                    break;
                                case 11:
                                case 12:
                                    drawPart(g, x, y - 4, images[6], 60, 0, 35, 27);
                                    break;
                                case 13:
                                    drawPart(g, x, y - 4, images[6], 60, 0, 35, 27);
                                    game.setHeroPosition(game.heroX + 1, game.heroY);
                                    game.scrollBy(-1, 0);
                                    break;
                                case 14:
                                case 15:
                                    drawPart(g, x, y, images[6], 96, 0, 32, 29);
                                    break;
                                case 16:
                                    drawPart(g, x, y, images[6], 96, 0, 32, 29);
                                    game.setHeroPosition(game.heroX - 1, game.heroY);
                                    game.scrollBy(1, 0);
                                    break;
                                case 17:
                                case 18:
                                    drawPart(g, x, y - 1, images[6], 129, 0, 26, 25);
                                    break;
                                case 19:
                                    drawPart(g, x, y - 1, images[6], 129, 0, 26, 25);
                                    game.setHeroPosition(game.heroX + 9, game.heroY);
                                    game.scrollBy(-9, 0);
                                    break;
                                default:
                                    drawPart(g, x, y - 2, images[0], 0, 0, 11, 26);
                                    game.busy = false;
                                    frame = 1;
                                    state = 0;
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                case 103: // killed
                    // Frames come in groups of six. The hero pose is drawn at y, y + 10 and y + 20
                    // over frames 1 to 18, while blood clips from sheet 1 near y + 33 grow from 33
                    // by 26 to 42 by 44. From frame 19 only blood is drawn, frame 37 draws
                    // nothing, and frame 38 ends the sequence.
                    switch (frame) {
                        case 1:
                            // The sound starts only on frame 1. Execution then falls through to
                            // draw the same images as frames 2 to 6.
                            game.playSound(5);
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            switch (game.direction) {
                                // This state tests for -1 explicitly; direction 1 and any other
                                // value share the default pose.
                                case -1:
                                    drawPart(g, x, y, images[0], 257, 51, 29, 47);
                                    break;
                                default:
                                    drawPart(g, x, y, images[0], 257, 2, 29, 47);
                                    break;
                            }
                            // Blood clips are drawn after the hero pose so they paint over it.
                            // Their y positions are measured from y + 33.
                            drawPart(g, x, y + 33, images[1], 0, 18, 33, 26);
                            drawPart(g, x + 10, y + 33 + 3, images[1], 0, 18, 33, 26);
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            switch (game.direction) {
                                case -1:
                                    drawPart(g, x, y + 10, images[0], 257, 51, 29, 47);
                                    break;
                                default:
                                    drawPart(g, x, y + 10, images[0], 257, 2, 29, 47);
                                    break;
                            }
                            drawPart(g, x, y + 33, images[1], 34, 14, 31, 30);
                            drawPart(g, x - 10, y + 33 - 10, images[1], 34, 14, 31, 30);
                            drawPart(g, x, y + 33 + 3, images[1], 34, 14, 31, 30);
                            drawPart(g, x + 16, y + 33 - 4, images[1], 34, 14, 31, 30);
                            break;
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                            switch (game.direction) {
                                case -1:
                                    drawPart(g, x, y + 20, images[0], 257, 51, 29, 47);
                                    break;
                                default:
                                    drawPart(g, x, y + 20, images[0], 257, 2, 29, 47);
                                    break;
                            }
                            drawPart(g, x, y + 33 - 3, images[1], 67, 10, 44, 34);
                            drawPart(g, x + 24, y + 33 + 2, images[1], 67, 10, 44, 34);
                            drawPart(g, x - 19, y + 33 + 5, images[1], 67, 10, 44, 34);
                            break;
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                            // The hero is no longer drawn. Only blood clips remain: five here,
                            // three on frames 25 to 30 and two on frames 31 to 36.
                            drawPart(g, x, y + 33 - 6, images[1], 112, 5, 34, 38);
                            drawPart(g, x + 21, y + 33 + 8, images[1], 112, 5, 34, 38);
                            drawPart(g, x - 24, y + 33 + 9, images[1], 112, 5, 34, 38);
                            drawPart(g, x - 2, y + 33 + 16, images[1], 112, 5, 34, 38);
                            drawPart(g, x - 6, y + 33 + 10, images[1], 112, 5, 34, 38);
                            break;
                        case 25:
                        case 26:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                            drawPart(g, x, y + 33 - 9, images[1], 147, 5, 38, 38);
                            drawPart(g, x + 31, y + 33 + 4, images[1], 147, 5, 38, 38);
                            drawPart(g, x - 22, y + 33 + 10, images[1], 147, 5, 38, 38);
                            break;
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                            drawPart(g, x, y + 33 - 13, images[1], 187, 0, 42, 44);
                            drawPart(g, x, y + 33 + 12, images[1], 187, 0, 42, 44);
                            break;
                        // Frame 37 draws nothing, leaving one empty step before the sequence ends.
                        case 37:
                            break;
                        default:
                            // Sleeps half a second on the thread that called draw, so this call
                            // returns late. An interruption is ignored.
                            try {
                                Thread.sleep(500L);
                            } catch (Exception e) {
                            }
                            // state stays 103 while game.playing becomes false and
                            // GameCanvas.gameState becomes 17. If draw is still called, the
                            // sequence resumes at frame 2, so the frame 1 sound is not replayed.
                            frame = 1;
                            game.playing = false;
                            GameCanvas.gameState = 17;
                            break;
                    }
                    break;

                case 104: // level won
                    // stage advances every third call. subTick counts 1, 2 and 3; on the next call
                    // it is over 2, so stage rises and subTick restarts at 1. From stage 1, stage
                    // 2 starts on call 4 and stage 46 on call 136. frame is not read in this
                    // state.
                    if (subTick > 2) {
                        stage++;
                        subTick = 0;
                    }
                    subTick++;
                    switch (stage) {
                        // These stages draw nothing, so the level-won pose disappears for four
                        // stages (12 calls) at a time.
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                            break;
                        // Stage 1 stops sound 1 on each of its three calls, starts sound 12 only
                        // on the first (subTick 1), and falls through to draw the pose.
                        case 1:
                            game.stopSound(1);
                            if (subTick == 1) {
                                game.playSound(12);
                            }
                        default:
                            // Every stage that is not blank draws the level-won pose from sheet 3
                            // at x - 6, y + 3, including stage 1 after its fall-through.
                            drawPart(g, x - 6, y + 3, images[3], 0, 0, 20, 50);
                            // Past stage 45 this runs on every call, stopping sound 12 and setting
                            // game.levelComplete each time. The state itself is not left here.
                            if (stage > 45) {
                                game.stopSound(12);
                                game.levelComplete = true;
                            }
                            break;
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception in the switch ends up here, such as images being null after
            // unloadImages. The state is left as it was.
            game.logError("Error in Hero Draw  : " + e.toString(), true);
            result = false;
        }
        // Runs after every call, including failed ones and unknown states. This is why each frame
        // = 1 reset above is seen as 2 on the next call.
        frame++;
        update();
        return result;
    }

    /**
     * Draws the width by height rectangle found at (px, py) in img, with its top-left corner at
     * (x, y). The clip limits painting to the destination rectangle, the whole sheet is drawn
     * offset by (-px, -py), and anchor 0 means TOP | LEFT in MIDP. For example, drawPart(g, 50,
     * 80, sheet, 257, 2, 29, 47) clips to 50, 80, 29, 47 and draws the sheet at (-207, 78), so
     * sheet pixel (257, 2) lands at (50, 80).
     */
    private static boolean drawPart(Graphics g, int x, int y, Image img, int px, int py, int width, int height) {
        try {
            g.setClip(x, y, width, height);
            g.drawImage(img, x - px, y - py, 0);
            // Restores a full-screen clip rather than the clip the caller had before, so any clip
            // set by the caller is lost after each part.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } catch (Exception e) {
        }
        // Always returns false, and every caller ignores the result. Exceptions, such as a null
        // image, are swallowed above, so one failed clip does not stop the rest of the frame.
        return false;
    }

    /**
     * Runs Sprite's update, then calls move(0, 0) only when dx or dy is nonzero. Any exception is
     * logged through the canvas rather than thrown back to draw.
     */
    public final void update() {
        try {
            super.update();
            if (dx != 0 || dy != 0) {
                move(0, 0);
            }
        } catch (Exception exception) {
            game.logError("Error in Hero update::" + exception.toString(), true);
        }
    }
}
