package hello;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Encapsulates the main menu shown when the game starts.
 *
 * <p>Contains six buttons (New Game, Load Game, Info, Statistics, Help and Exit) and a modal
 * confirmation dialog shown when the user selects "New Game".
 * Pointer presses are ignored; all navigation is handled on pointer release.</p>
 */
public final class MainMenuScreen implements Screen {

    private MainCanvas canvas;
    private HelloMIDlet midlet;
    private boolean hasSave;
    private SaveChecker saveChecker;
    private Button loadGameButton;
    private Button newGameButton = new Button("/NewGame.png", -1, 100);
    private Button infoButton    = new Button("/Inf.png");
    private LoadTask loadTask;
    private Game game;
    private Button statsButton   = new Button("/stat.png");
    private Button helpButton    = new Button("/help.png");
    private Button exitButton    = new Button("/ExitGame.png");
    /** Background image drawn behind every mode of the menu. */
    private Image background;
    /** Whether the modal "Start new?" confirmation overlay is visible. */
    private boolean confirmNew;
    /** Whether the "Wait..." overlay is visible. */
    private boolean loading;
    /** Affirmative button in the confirmation dialog. */
    private Button yesButton;
    /** Negative button in the confirmation dialog. */
    private Button noButton;

    /**
     * Reads the save state once. A fresh MainMenuScreen is built on every switch to screen 3, so
     * hasSave is re-read on each return to the menu.
     */
    MainMenuScreen(MainCanvas mainCanvas, HelloMIDlet midlet) {
        this.confirmNew = false;
        this.loading = false;
        this.yesButton = new Button("/yes.png", 20, 300);
        this.noButton = new Button("/no.png", 20 + this.yesButton.getWidth(), 300);
        this.canvas = mainCanvas;
        this.midlet = midlet;
        this.saveChecker = new SaveChecker();
        this.hasSave = this.saveChecker.hasSaved();
        // Only the single hasSaved() answer is kept; the checker is not used again.
        this.saveChecker = null;
        try {
            // The load button's image reflects whether a save exists, but the button itself only
            // acts when hasSave is true.
            if (this.hasSave) {
                this.loadGameButton = new Button("/LoadGame.png");
            } else {
                this.loadGameButton = new Button("/notLoadGame.png");
            }
            this.background = Image.createImage("/fon2.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.newGameButton.loadImage();
        this.loadGameButton.loadImage();
        this.exitButton.loadImage();
        this.infoButton.loadImage();
        this.statsButton.loadImage();
        this.helpButton.loadImage();
        // Each button is linked to the one before it, giving the chain New Game, Load Game, Info,
        // Statistics, Help, Exit. Reordering these calls changes that chain.
        this.loadGameButton.linkTo(this.newGameButton);
        this.infoButton.linkTo(this.loadGameButton);
        this.statsButton.linkTo(this.infoButton);
        this.helpButton.linkTo(this.statsButton);
        this.exitButton.linkTo(this.helpButton);
    }

    /**
     * Presses are ignored; every action on this screen happens on release.
     */
    public void pointerPressed(int i, int i2) {
    }

    /**
     * Renders the main menu, the waiting overlay, or the confirmation dialog,
     * depending on the current mode.
     *
     * @param g graphics context for the main canvas
     */
    public final void render(Graphics g) {
        // The "Wait..." overlay is shown for exactly one frame and then cleared, so the next
        // render shows the menu or the dialog again. The text is centred on (120, 133); a 60 px
        // wide string starts at x = 90.
        if (this.loading) {
            g.drawImage(this.background, 0, 0, 0);
            g.drawString("Ждите...", 120 - (g.getFont().stringWidth("Ждите...") / 2), 133 - (MainCanvas.fontHeight / 2), 0);
            this.loading = false;
        } else if (!this.confirmNew) {
            g.drawImage(this.background, 0, 0, 0);
            this.newGameButton.paint(g);
            this.loadGameButton.paint(g);
            this.exitButton.paint(g);
            this.infoButton.paint(g);
            this.statsButton.paint(g);
            this.helpButton.paint(g);
        } else {
            g.drawImage(this.background, 0, 0, 0);
            g.drawString("Начать новую?", 120 - (g.getFont().stringWidth("Начать новую?") / 2), 133 - (MainCanvas.fontHeight / 2), 0);
            this.yesButton.paint(g);
            this.noButton.paint(g);
        }
        // Nothing reaches the display until the off-screen buffer is flushed.
        this.canvas.flushGraphics();
    }

    /**
     * Creates a new {@link Game}, runs it through a {@link Thread}, and then starts an
     * {@link AccelerometerListener} for it.
     */
    private void startGame() {
        this.game = new Game(this.canvas, this.midlet);
        // run() is called directly, so the game body runs on the calling thread. startGame returns
        // only after it finishes.
        new Thread(this.game).run();
        AccelerometerListener accelerometerListener = new AccelerometerListener(this.game);
        try {
            accelerometerListener.start();
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Handles pointer release events on the main menu buttons and the confirmation dialog.
     *
     * @param i  screen X coordinate
     * @param i2 screen Y coordinate
     */
    public void pointerReleased(int i, int i2) {
        // While the confirmation dialog is up, only Yes and No respond.
        if (!this.confirmNew) {
            if (this.infoButton.contains(i, i2)) {
                // The flag is set and redrawn before the blocking work, so "Wait..." is on screen
                // while it runs.
                this.loading = true;
                this.canvas.redraw();
                this.loadTask = new LoadTask(this.canvas, this.midlet);
                new Thread(this.loadTask).run();
                AccelerometerListener accelerometerListener = new AccelerometerListener(this.loadTask);
                try {
                    accelerometerListener.start();
                    this.loadTask.finish();
                } catch (Throwable th) {
                    throw th;
                }
            } else if (this.newGameButton.contains(i, i2)) {
                this.confirmNew = true;
                this.canvas.redraw();
            } else if (this.loadGameButton.contains(i, i2)) {
                // Without a save, tapping Load Game does nothing.
                if (this.hasSave) {
                    this.loading = true;
                    this.canvas.redraw();
                    startGame();
                    // this.game is assigned inside startGame, so start must come after it.
                    this.game.start(true);
                }
            } else if (this.exitButton.contains(i, i2)) {
                // Statistics are saved before the MIDlet is destroyed, since nothing runs after
                // notifyDestroyed.
                GameStats.save();
                this.midlet.notifyDestroyed();
            } else if (this.helpButton.contains(i, i2)) {
                this.loading = true;
                this.canvas.redraw();
                this.canvas.setScreen(8);
            } else if (this.statsButton.contains(i, i2)) {
                this.loading = true;
                this.canvas.redraw();
                this.canvas.setScreen(9);
            }          
        } else if (this.yesButton.contains(i, i2)) {
            // Counter 10 goes up once per confirmed new game, before the game starts.
            GameStats.values[10] = GameStats.values[10] + 1;
            this.loading = true;
            this.canvas.redraw();
            startGame();
            // The session is reset and begun before start(false), unlike the load path, which
            // calls start(true) directly.
            this.game.session.reset();
            this.game.session.begin();
            this.game.start(false);
        } else if (this.noButton.contains(i, i2)) {
            this.confirmNew = false;
            this.canvas.redraw();
        }
    }

    public void paint(Graphics g) {
        render(g);
    }

    /**
     * BACK has no effect on the main menu.
     */
    public void goBack() {
    }
}
