package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import root.MyMidlet;

/**
 * The game's screen and its loop. Each frame the loop keeps the clock, handles the held key for
 * the menu (screen 0), the map (20) or play (40), and repaints; an info page (10) takes its keys as
 * they come.
 */
public final class GameCanvas extends Canvas implements Runnable {
   public static int time;
   public static int frameTime;
   public static int screenWidth;
   public static int screenHeight;
   /** the player: the helicopter's x, y and angle */
   public static GameState state;
   public static Level level;
   public static HeightMap terrain;
   public static String message;
   private static int messageEnd;
   private static int messageColour;

   public Overlay overlay = new Overlay(this);
   public Hud hud;
   public MyMidlet platform;
   public boolean paused;
   /** the key held, 0 for none */
   public int keyCode;
   /** set when a key has been used up, until it is released */
   public boolean keyLocked;
   private boolean released;
   public Image backgroundImage;
   private final InfoScreen info;
   private final Image[] icons;
   public MapView map;
   private Viewport viewport;
   /** 0 menu, 10 info page, 20 map, 40 play */
   public int screen;
   public int choice;
   public int difficulty;
   public int levelIndex;
   private int progress;
   private int restartTime;

   public GameCanvas(MyMidlet platform) {
      this.platform = platform;
      this.setFullScreenMode(true);
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      this.hud = new Hud();
      this.backgroundImage = createBlock(screenWidth, screenHeight, 2109512);
      this.icons = new Image[]{createBlock(16, 16, 4215960)};
      this.info = new InfoScreen(this);
   }

   /** A w × h image of one colour: the stand-in for art that no file holds. */
   public static Image createBlock(int w, int h, int colour) {
      Image image = Image.createImage(w, h);
      Graphics g = image.getGraphics();
      g.setColor(colour);
      g.fillRect(0, 0, w, h);
      return image;
   }

   /**
    * Shows text in the play view for ms milliseconds; once marks GameState.messageShown.
    */
   public static void showMessage(String text, int ms, int line, int colour, boolean once) {
      message = text;
      messageEnd = time + ms;
      messageColour = colour;
      if(once) {
         GameState.messageShown = true;
      }
   }

   public final void run() {
      long start = System.currentTimeMillis();
      while(true) {
         int now = (int)(System.currentTimeMillis() - start);
         frameTime = now - time;
         time = now;
         this.progress = 0;
         if(!this.paused) {
            this.update();
         }

         if(this.released) {
            this.keyCode = 0;
         }

         this.repaint();
         this.serviceRepaints();
         try {
            Thread.sleep(30);
         } catch (InterruptedException ex) {
         }
      }
   }

   private void update() {
      int key = this.keyCode;
      if(this.screen == 0 && key != 0) {
         this.resetKeys();
         int items = Strings.menu.length;
         if(key == -1 || key == KEY_NUM2) {
            this.choice = (this.choice + items - 1) % items;
         } else if(key == -2 || key == KEY_NUM8) {
            this.choice = (this.choice + 1) % items;
         } else if(key == -5 || key == KEY_NUM5) {
            this.select();
         }
      } else if(this.screen == 20) {
         this.map.handleKey();
      } else if(this.screen == 40) {
         this.play(key);
      }
   }

   private void select() {
      if(this.choice == 0) {
         this.startLevel(0);
      } else if(this.choice == 1) {
         this.difficulty = (this.difficulty + 1) % 4;
      } else {
         int page = this.choice - 2;
         this.info.setPage(page, Strings.pages[page], Strings.links[page] != null, this.backgroundImage, this.icons);
         this.screen = 10;
      }
   }

   /**
    * Loads a level, its height map and the sprites, and opens the map as its briefing. A level
    * that does not load leaves the game in the menu.
    */
   private void startLevel(int index) {
      this.showProgress(10);
      LevelState.loaded = false;
      Level next = new Level(this, index, this.difficulty);
      if(LevelState.loaded) {
         try {
            InputStream in = this.getClass().getResourceAsStream(next.heightFile);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for(int b = in.read(); b >= 0; b = in.read()) {
               bytes.write(b);
            }
            in.close();

            terrain = new HeightMap(bytes.toByteArray(), 5);
         } catch (Exception ex) {
            StringUtil.logError(ex, "reading " + next.heightFile);
            LevelState.loaded = false;
         }
      }

      if(!LevelState.loaded) {
         this.showMenu();
         return;
      }

      this.showProgress(50);
      Level.loadSprites();
      level = next;
      this.levelIndex = index;
      this.overlay = new Overlay(this);
      state = new GameState((next.minX + next.maxX) / 2, (next.minY + next.maxY) / 2, next.ceiling);
      GameState.score = 0;
      GameState.goal = Level.buildingCount + Level.tankCount + Level.boatCount;
      GameState.messageShown = false;
      Image[] flags = new Image[]{createBlock(5, 5, 16776960), createBlock(5, 5, 16711680), createBlock(5, 5, 65280)};
      Sprites.checkpointImages = new Image[3 * Level.segmentCount];
      for(int i = 0; i < Sprites.checkpointImages.length; ++i) {
         Sprites.checkpointImages[i] = flags[i % 3];
      }

      this.viewport = new Viewport(next.viewLimit);
      this.map = new MapView(this);
      next.updateTargets();
      this.map.refresh(false);
      this.screen = 20;
   }

   /** After the last level, back to the menu. */
   public final void nextLevel() {
      if(this.levelIndex + 1 < Strings.levelNames.length) {
         this.startLevel(this.levelIndex + 1);
      } else {
         this.showMenu();
      }
   }

   /**
    * Arrows fly, fire or 5 launches a rocket, the left soft key opens the map. Then the route, the
    * score and the limits: when time runs out or the hits reach the limit, the run restarts.
    */
   private void play(int key) {
      if(key == -6) {
         this.resetKeys();
         this.map.refresh(true);
         this.screen = 20;
         return;
      }

      if(key == -5 || key == KEY_NUM5) {
         this.resetKeys();
         state.fire();
      }

      state.fly(key, frameTime);
      level.computeDistance(state.x, state.y);
      level.countAlive();
      GameState.score = Level.buildingsLeft + Level.tanksLeft + Level.boatsLeft;
      if(state.locked) {
         if(time >= this.restartTime) {
            level.removeDead();
            state.hits = 0;
            state.locked = false;
         }
      } else if(Level.timeRemaining <= 0 || state.hits >= level.hitLimit) {
         state.locked = true;
         this.restartTime = time + 2000;
         showMessage(Level.timeRemaining <= 0 ? Strings.timeUp : Strings.hitsUp, 2000, 0, 16728128, false);
      }
   }

   /**
    * While something loads, only its progress is drawn, since the screen's data may be half made.
    */
   protected final void paint(Graphics g) {
      if(this.progress > 0) {
         g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
         g.setColor(16777215);
         g.drawRect(13, 60, 101, 7);
         g.fillRect(14, 61, this.progress, 6);
      } else if(this.screen == 0) {
         this.paintMenu(g);
      } else if(this.screen == 10) {
         this.info.paint(g);
      } else if(this.screen == 20) {
         this.map.paint(g);
      } else {
         this.paintPlay(g);
      }
   }

   private void paintMenu(Graphics g) {
      FontManager font = FontManager.getInstance();
      g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.setColor(16777215);
      font.setFont(FontManager.fontId("FONT_BOLD"));
      font.drawText(g, screenWidth - font.textWidth(Strings.title.length()) >> 1, 8, new StringBuffer(Strings.title));
      font.setFont(FontManager.fontId("FONT_NORMAL"));
      for(int i = 0; i < Strings.menu.length; ++i) {
         StringBuffer item = new StringBuffer(Strings.menu[i]);
         if(i == 1) {
            item.append(this.difficulty);
         }

         g.setColor(i == this.choice ? 16776960 : 16777215);
         font.drawText(g, 20, 32 + font.lineHeight(i), item);
      }
   }

   /**
    * The sky, the ground under the player and, at the horizon, the cell ahead; the level's
    * objects; the radar; time and hits; the message.
    */
   private void paintPlay(Graphics g) {
      int shift = terrain.shift;
      int horizon = screenHeight >> 1;
      g.setColor(8434912);
      g.fillRect(0, 0, screenWidth, horizon);
      g.setColor(this.map.palette[terrain.getByteAt(state.x >> shift, state.y >> shift)]);
      g.fillRect(0, horizon, screenWidth, horizon);
      int aheadX = state.x + (MathUtil.cos(state.angle) << shift >> 10) >> shift;
      int aheadY = state.y - (MathUtil.sin(state.angle) << shift >> 10) >> shift;
      g.setColor(this.map.palette[terrain.getByte(aheadX + (aheadY << shift))]);
      g.fillRect(0, horizon, screenWidth, 16);
      this.viewport.graphics = g;
      try {
         level.render(this.viewport, state.x, state.y, state.angle);
      } catch (Exception ex) {
         StringUtil.logError(ex, "drawing the level");
      }

      // The radar: centerOn keeps the 36 x 36 block around the player; radarPlayerX and
      // radarPlayerY are the player's place in it.
      this.map.centerOn(state.x, state.y);
      ImageDrawer.drawRgb(g, MapView.tileBuffer, 0, 36, screenWidth - 38, 2, 36, 36, false);
      g.setColor(16777215);
      g.fillRect(screenWidth - 38 + MapView.radarPlayerX, 2 + MapView.radarPlayerY, 2, 2);
      FontManager font = FontManager.getInstance();
      font.setFont(FontManager.fontId("FONT_NORMAL"));
      font.drawText(g, 2, 2, new StringBuffer(Strings.timeLabel).append(Math.max(0, Level.timeRemaining) / 1000));
      font.drawText(g, 2, 2 + font.lineHeight(1), new StringBuffer(Strings.hitsLabel).append(state.hits).append('/').append(level.hitLimit));
      if(message != null && time < messageEnd) {
         int width = font.textWidth(message.length());
         int x = screenWidth - width >> 1;
         g.setColor(8421504);
         g.fillRect(x - 2, 40, width + 4, font.lineHeight(1));
         g.setColor(messageColour);
         font.drawText(g, x, 40, new StringBuffer(message));
      }

      this.hud.drawSoftKeys(g, Strings.mapLabel, null);
   }

   protected final void keyPressed(int key) {
      if(this.screen == 10) {
         this.info.handleKey(key);
      } else if(!this.keyLocked) {
         this.keyCode = key;
         this.released = false;
      }
   }

   /** The loop lets the key go after its next frame, so that a short press is not lost. */
   protected final void keyReleased(int key) {
      this.released = true;
      this.keyLocked = false;
   }

   public final void showMenu() {
      this.screen = 0;
   }

   public final void refresh() {
      this.repaint();
   }

   /** Paints a progress bar, p of 100, now. */
   public final void showProgress(int p) {
      this.progress = p;
      this.repaint();
      this.serviceRepaints();
   }

   /** Uses up the key held: it counts no more until it is released and pressed again. */
   public final void resetKeys() {
      this.keyCode = 0;
      this.keyLocked = !this.released;
   }

   /**
    * 40 is play. Coming back from the map, whose paint used tileBuffer, the radar is built whole
    * again.
    */
   public final void setState(int s) {
      this.screen = s;
      this.map.cacheValid = false;
   }
}
