package hello;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts hello.HelloMIDlet in MicroEmulator's headless mode (record stores in memory,
 * the system class loader, a 360 x 640 device) and drives it as a player does, through the
 * canvas's pointer events and its BACK command. Accelerometer readings go to the program's
 * standard input, as on the device.
 */
final class Phone {
    // where the player taps (centres of the placeholder buttons)
    static final int[] NEW_GAME = {180, 130}, CONTINUE = {180, 190}, INFO = {180, 250},
            STATS = {180, 310}, HELP = {180, 370}, EXIT = {180, 430};
    static final int[] YES = {70, 325}, NO = {170, 325};
    static final int[] BOARD_MENU = {330, 620}, DIAMOND = {140, 620}, TIMER = {60, 627};
    static final int[] DIRECTION = {20, 12}, LOCK = {70, 12}, MENU_EXIT = {180, 325},
            ELSEWHERE = {300, 550};
    static final int[] NEXT = {180, 225}, HOUSES = {180, 275}, PRIZES = {180, 325},
            HUB_EXIT = {180, 375};
    static final int[] LEFT = {20, 60}, RIGHT = {340, 60}, SHOP_MENU = {330, 620},
            BUY = {180, 615}, FIRST = {80, 615}, SECOND = {200, 615};
    static final int[] BUY_LIFE = {180, 25};

    private static final BlockingQueue<byte[]> sensorLines = new LinkedBlockingQueue<byte[]>();

    static {
        System.setIn(new InputStream() {
            private byte[] chunk = new byte[0];
            private int pos;

            public int read(byte[] b, int off, int len) throws IOException {
                if (pos == chunk.length) {
                    try {
                        chunk = sensorLines.take();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                    pos = 0;
                }
                int n = Math.min(len, chunk.length - pos);
                System.arraycopy(chunk, pos, b, off, n);
                pos += n;
                return n;
            }

            public int read() throws IOException {
                byte[] one = new byte[1];
                read(one, 0, 1);
                return one[0] & 0xff;
            }
        });
    }

    static HelloMIDlet midlet;
    static MainCanvas canvas;

    /** A fresh start of the MIDlet, with empty record stores, showing the main menu. */
    static void start() throws Exception {
        if (canvas != null && field(canvas, "game") != null) {
            // the earlier run's clock would go on ticking into this one
            TickTask tick = (TickTask) field(field(canvas, "game"), "tickTask");
            if (tick != null) {
                tick.cancel();
            }
        }
        // a phone closes an ended MIDlet's connections: the earlier run's sensor listeners go
        for (Object open : ((java.util.Vector<?>) staticField(
                org.microemu.cldc.sensor.Accelerometer.class, "connections")).toArray()) {
            ((javax.microedition.io.Connection) open).close();
        }
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "360", "640",
                "hello.HelloMIDlet"});
        for (int i = 0; i < 1000; i++) {
            MIDlet now = MIDletBridge.getCurrentMIDlet();
            if (now != before && now instanceof HelloMIDlet
                    && Display.getDisplay(now).getCurrent() instanceof MainCanvas) {
                midlet = (HelloMIDlet) now;
                canvas = (MainCanvas) Display.getDisplay(now).getCurrent();
                if (canvas.currentScreen instanceof MainMenuScreen) {
                    for (ImagePair gem : campaignGems()) {
                        gem.tier = 1;
                    }
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the main menu did not show");
    }

    static void tap(int[] at) throws Exception {
        swipe(at[0], at[1], at[0], at[1]);
    }

    static void swipe(final int x, final int y, final int toX, final int toY) throws Exception {
        onEventThread(() -> canvas.pointerPressed(x, y));
        onEventThread(() -> canvas.pointerReleased(toX, toY));
        // input comes back 10 ms after each release
        for (int i = 0; i < 500 && !canvas.inputEnabled; i++) {
            Thread.sleep(2);
        }
    }

    /** Swipes the gem at board cell (x, y) onto its neighbour (x + dx, y + dy). */
    static void swap(int x, int y, int dx, int dy) throws Exception {
        int[] from = cell(x, y);
        int[] to = cell(x + dx, y + dy);
        swipe(from[0], from[1], to[0], to[1]);
    }

    /** The centre of board cell (x, y): x 1..10 across, y 1..16 down. */
    static int[] cell(int x, int y) {
        return new int[] {33 * x - 2, 33 * y + 22};
    }

    static void back() throws Exception {
        Command back = (Command) field(canvas, "backCommand");
        onEventThread(() -> canvas.commandAction(back, canvas));
    }

    /**
     * Runs one event on the emulator's event thread, where it delivers the player's input, and
     * waits for it to finish.
     */
    static void onEventThread(Runnable event) throws Exception {
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                event.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        if (!done.await(60, TimeUnit.SECONDS)) {
            throw new AssertionError("the event did not finish");
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Starts a new campaign from the main menu (New game, then Yes). */
    static Match3Game newGame() throws Exception {
        tap(NEW_GAME);
        tap(YES);
        return game();
    }

    static Match3Game game() throws Exception {
        return (Match3Game) field(canvas, "game");
    }

    static GameBoard endless() throws Exception {
        return (GameBoard) field(canvas.gameScreen, "turnState");
    }

    static Screen screen() {
        return canvas.currentScreen;
    }

    /** The screen that the between-levels ScreenManager shows. */
    static Screen hubScreen() throws Exception {
        return (Screen) field(screen(), "currentScreen");
    }

    /** One accelerometer reading (m/s2), in the listener's next slot (it reads one in 330 ms). */
    static void tilt(double x, double y, double z) throws Exception {
        Thread.sleep(350);
        sensorLines.put((x + " " + y + " " + z + "\n").getBytes());
        Thread.sleep(250);
    }

    /**
     * Lays gems on a board: rows[y - 1].charAt(x - 1) is the gem at (x, y), as a digit of the save
     * format: '0' the diamond, '1'..'6' the colours. A '.' keeps the base pattern, which has no
     * run and no move.
     */
    static void lay(Piece[][] board, ImagePair[] gems, String... rows) {
        for (int x = 1; x <= 10; x++) {
            for (int y = 1; y <= 16; y++) {
                char c = y <= rows.length && x <= rows[y - 1].length() ? rows[y - 1].charAt(x - 1)
                        : '.';
                board[x][y].images = gems[c == '.' ? (x + 2 * y) % 6 + 1 : c - '0'];
            }
        }
    }

    static ImagePair[] campaignGems() {
        return new ImagePair[] {Match3Game.wildGem, Match3Game.gemType1, Match3Game.gemType2,
                Match3Game.gemType3, Match3Game.gemType4, Match3Game.gemType5, Match3Game.gemType6};
    }

    static ImagePair[] endlessGems() throws Exception {
        String[] names = {"tileOne", "tileTwo", "tileThree", "tileFour", "tileFive", "tileSix",
            "tileSeven"};
        ImagePair[] gems = new ImagePair[7];
        for (int i = 0; i < 7; i++) {
            gems[i] = (ImagePair) staticField(GameBoard.class, names[i]);
        }
        return gems;
    }

    /** The gem at (x, y) as a digit of the save format. */
    static char at(Piece[][] board, ImagePair[] gems, int x, int y) {
        for (int i = 0; i < gems.length; i++) {
            if (board[x][y].images == gems[i]) {
                return (char) ('0' + i);
            }
        }
        return '?';
    }

    /**
     * Replaces a board's dice: no diamonds, and the colours 1..6 in turn. The refills that follow
     * a clear can then be known.
     */
    static void rig(Object board) throws Exception {
        setField(board, "random", new Random() {
            private int next;

            public int nextInt(int bound) {
                return bound == 10 ? 1 : next++ % bound;
            }
        });
    }

    /**
     * Starts the MIDlet again, as the player does after an exit. The emulator's record stores live
     * in memory, so the named ones are carried over into the new run, as a phone keeps them.
     */
    static void restartKeeping(String... stores) throws Exception {
        String[][] kept = new String[stores.length][];
        for (int i = 0; i < stores.length; i++) {
            kept[i] = records(stores[i]);
        }
        start();
        for (int i = 0; i < stores.length; i++) {
            RecordStore store = RecordStore.openRecordStore(stores[i], true);
            for (String record : kept[i]) {
                store.addRecord(record.getBytes(), 0, record.length());
            }
            store.closeRecordStore();
        }
    }

    /** The records of a store as text, record 1 first; empty when the store has none. */
    static String[] records(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            return records(store);
        } finally {
            store.closeRecordStore();
        }
    }

    /**
     * The records of a store that the game holds open ("houseStore" or "priseStore" of its
     * LevelController). The emulator shares one open store between all who open it, so the test
     * reads it without closing it under the game.
     */
    static String[] records(Match3Game g, String holder) throws Exception {
        return records((RecordStore) field(field(g.scoreBoard, holder), "store"));
    }

    private static String[] records(RecordStore store) throws Exception {
        String[] all = new String[store.getNumRecords()];
        for (int i = 0; i < all.length; i++) {
            all[i] = new String(store.getRecord(i + 1));
        }
        return all;
    }

    /** The colour of a pixel of the canvas's off-screen buffer, as the last frame drew it. */
    static int pixel(int x, int y) throws Exception {
        Image buffer = (Image) field(canvas, "offscreenBuffer");
        int[] rgb = new int[1];
        buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** The texts that the current screen draws in one frame, each as "text@x,y". */
    static List<String> texts() throws Exception {
        final Graphics real = ((Image) field(canvas, "offscreenBuffer")).getGraphics();
        final List<String> drawn = new ArrayList<String>();
        final Screen shown = screen();
        onEventThread(() -> shown.paint(new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
                drawn.add(text + "@" + x + "," + y);
                real.drawString(text, x, y, anchor);
            }

            public Font getFont() {
                return real.getFont();
            }

            public void setColor(int rgb) {
                real.setColor(rgb);
            }

            public void drawImage(Image img, int x, int y, int anchor) {
                real.drawImage(img, x, y, anchor);
            }

            public void fillRect(int x, int y, int width, int height) {
                real.fillRect(x, y, width, height);
            }

            public void drawRect(int x, int y, int width, int height) {
                real.drawRect(x, y, width, height);
            }

            public void drawLine(int x1, int y1, int x2, int y2) {
                real.drawLine(x1, y1, x2, y2);
            }
        }));
        return drawn;
    }

    /** A text as texts() gives it when drawn centred on the 360 x 640 screen's banner line. */
    static String centred(String text) {
        return text + "@" + (180 - width(text) / 2) + "," + (213 - MainCanvas.lineHeight / 2);
    }

    static int width(String text) {
        return Font.getDefaultFont().stringWidth(text);
    }

    /** The drawn texts alone, without their places. */
    static String text() throws Exception {
        StringBuilder all = new StringBuilder();
        for (String t : texts()) {
            all.append(t.substring(0, t.lastIndexOf('@'))).append('|');
        }
        return all.toString();
    }

    static Object field(Object o, String name) throws Exception {
        return find(o.getClass(), name).get(o);
    }

    static Object staticField(Class<?> type, String name) throws Exception {
        return find(type, name).get(null);
    }

    static void setField(Object o, String name, Object value) throws Exception {
        find(o.getClass(), name).set(o, value);
    }

    private static Field find(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> k = type; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private Phone() {
    }
}
