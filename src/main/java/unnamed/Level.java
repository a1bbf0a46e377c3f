/*
 * Builds a level from an inline table of per-level settings and a binary route resource, then
 * drives it each frame. The constructor parses one settings entry, reads checkpoints, buildings,
 * tanks, boats, barrels and mines from the stream in a fixed order, and resets the shared static
 * timers and counters. loadSprites must fill the static sprite array before render runs. render
 * advances the clock, drops entities marked -3, projects nearby ones onto the viewport and lets
 * visible parts destroy what they reach. computeDistance measures against the current checkpoint
 * and advances the route, while countAlive and removeDead scan the same arrays.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds one level: the checkpoint route, the buildings, tanks, boats, barrels and mines read
 * from its resource file, and the time and hit limits. The counts and timers are static, so only
 * one level's state is live at a time.
 */
public final class Level {
   public int minX;
   public int minY;
   public int maxX;
   public int maxY;
   public int endX;
   public int endY;
   public static int buildingCount;
   public static int boatCount;
   public static int tankCount;
   public static int barrelCount;
   public static int mineCount;
   public static int segmentCount;
   public int[] segmentX;
   public int[] segmentY;
   public int[] segmentRange;
   public int[] segmentFlag;
   public int hitLimit;
   public String levelName;
   public static int curX;
   public static int curY;
   public static int segmentIndex;
   public static int difficulty;
   public Part[] visibleParts;
   public Entity[] barrels;
   public Entity[] mines;
   public Building[] buildings;
   public Craft[] tanks;
   public Craft[] boats;
   public int visibleCount;
   /**
    * Shared by every level and indexed by the type number that drawEntity receives; loadSprites
    * fills slots 1 to 8 and leaves slot 0 empty.
    */
   public static Sprite[] sprites = new Sprite[9];
   public GameCanvas canvas;
   public int viewLimit;
   public int ceiling;
   /**
    * Indexed by difficulty, so difficulty must be 0 to 3; filled from fields 4 to 7 of the level
    * entry, and hitLimits from fields 8 to 11.
    */
   public int[] timeLimits = new int[4];
   public int[] hitLimits = new int[4];
   public String heightFile;
   /**
    * Angle tables handed to the Sprite constructor in loadSprites; the barrel and mine sprites get
    * null instead.
    */
   public static short[] mi24Angles = new short[]{0, 30, 70, 110, 150, 180};
   public static short[] rocketAngles = new short[]{0, 20, 40, 80, 140, 160, 180};
   public static short[] tankAngles = new short[]{10, 50};
   public static short[] boatAngles = new short[]{35, 60, 110, 140};
   public static short[] smokeAngles = new short[]{0, 20, 40, 60, 80};
   public int viewX;
   public int viewY;
   public int viewAngle;
   /**
    * Clock step of the last render, clamped to 1..200; entities move and timers count by it.
    */
   public static int frameDelta;
   public static int lastTime;
   public static int timeRemaining;
   public static int elapsed;
   public int sinView;
   public int cosView;
   public static int buildingsLeft = 0;
   public static int tanksLeft = 0;
   public static int boatsLeft = 0;
   public int distance;

   public Level(GameCanvas canvas, int levelIndex, int diff) {
      this.canvas = canvas;
      // Static, so it also selects the limits for any later resetLimits call.
      difficulty = diff;
      lastTime = GameCanvas.time;
      InputStream in = null;

      try {
         // Entries end with '#' and fields are split on ';': height file, route file, ceiling,
         // view limit, four time limits and four hit limits by difficulty, and one value that is
         // parsed and discarded.
         String levelData = "nil-01;nil-01;90;200;320;240;140;120;20;20;15;10;0#nil-02;nil-02-02;40;200;240;200;140;120;50;40;35;30;2#nil-02;nil-03-02;40;200;240;200;140;120;40;30;25;20;2#nil-03;nil-04-03;40;200;160;120;100;90;30;30;25;20;0#nil-08;nil-14-08;40;200;200;160;120;100;40;30;25;20;0#nil-07;nil-15-07;40;200;240;200;140;120;40;30;25;20;0#nil-09;nil-16-09;40;200;240;200;140;120;60;50;40;35;0#nil-09;nil-17-09;40;200;240;200;140;120;60;50;40;35;0#nil-10;nil-18-10;40;200;160;140;120;100;50;40;35;30;0#nil-11;nil-19-11;40;200;330;300;240;200;100;80;65;50;0#";
         String[] levels = StringUtil.split(levelData, '#');

         int index = levelIndex;
         // An index at or beyond the last split element falls back to entry 0.
         if(levelIndex >= levels.length - 1) {
            index = 0;
         }

         String[] fields = StringUtil.split(levels[index], ';');
         this.heightFile = "/" + fields[0] + ".hei";
         String checkpointFile = "/" + fields[1] + ".chk";
         // For entry 0 this gives 90 + 24 = 114; the same ceiling is passed to every building,
         // barrel and mine.
         this.ceiling = StringUtil.parseInt(fields[2]) + 24;
         this.viewLimit = StringUtil.parseInt(fields[3]);
         this.timeLimits[0] = StringUtil.parseInt(fields[4]);
         this.timeLimits[1] = StringUtil.parseInt(fields[5]);
         this.timeLimits[2] = StringUtil.parseInt(fields[6]);
         this.timeLimits[3] = StringUtil.parseInt(fields[7]);
         this.hitLimits[0] = StringUtil.parseInt(fields[8]);
         this.hitLimits[1] = StringUtil.parseInt(fields[9]);
         this.hitLimits[2] = StringUtil.parseInt(fields[10]);
         this.hitLimits[3] = StringUtil.parseInt(fields[11]);
         StringUtil.parseInt(fields[12]);

         in = this.getClass().getResourceAsStream(checkpointFile);
         DataInputStream stream = new DataInputStream(in);
         // two header values that are skipped
         stream.readShort();
         stream.readShort();
         // Coordinates are stored halved and are doubled on read, so a stored 150 becomes 300.
         this.minX = stream.readShort() << 1;
         this.minY = stream.readShort() << 1;
         this.maxX = stream.readShort() << 1;
         this.maxY = stream.readShort() << 1;
         this.endX = stream.readShort() << 1;
         this.endY = stream.readShort() << 1;
         // The stored count excludes the end point, which is appended as the last route entry: a
         // byte of 4 yields five entries, four read here and the fifth set to endX, endY. readByte
         // is signed, so stored counts must stay below 128.
         segmentCount = stream.readByte() + 1;
         this.segmentX = new int[segmentCount];
         this.segmentY = new int[segmentCount];
         this.segmentRange = new int[segmentCount];
         this.segmentFlag = new int[segmentCount];

         int idx;
         for(idx = 0; idx < segmentCount - 1; ++idx) {
            this.segmentX[idx] = stream.readShort() << 1;
            this.segmentY[idx] = stream.readShort() << 1;
            // Every checkpoint gets the same range; computeDistance treats a checkpoint as reached
            // once its scaled distance falls below it.
            this.segmentRange[idx] = 1600;
         }

         this.segmentX[segmentCount - 1] = this.endX;
         this.segmentY[segmentCount - 1] = this.endY;
         this.segmentRange[segmentCount - 1] = 1600;
         // The route starts at entry 0, flagged 1 as the current target; computeDistance marks
         // passed entries with 2.
         curX = this.segmentX[0];
         curY = this.segmentY[0];
         this.segmentFlag[0] = 1;
         segmentIndex = 0;
         this.levelName = Strings.levelNames[levelIndex];
         buildingCount = stream.readByte();
         buildingsLeft = 0;
         this.buildings = new Building[buildingCount];

         short[] coords;
         for(idx = 0; idx < buildingCount; ++idx) {
            byte vertexCount = stream.readByte();
            byte buildingType = stream.readByte();
            coords = new short[vertexCount];
            short[] ys = new short[vertexCount];

            for(int v = 0; v < vertexCount; ++v) {
               // The short cast keeps 16 bits, so stored values outside -16384..16383 wrap after
               // doubling.
               coords[v] = (short)(stream.readShort() << 1);
               ys[v] = (short)(stream.readShort() << 1);
            }

            this.buildings[idx] = new Building(vertexCount, coords, ys, 7, this.ceiling, buildingType);
         }

         // tanksLeft and the other Left counters are zeroed here and are only recounted by
         // countAlive.
         tankCount = stream.readByte();
         tanksLeft = 0;
         this.tanks = new Craft[tankCount];

         int item;
         int v;
         for(item = 0; item < tankCount; ++item) {
            byte pathLength = stream.readByte();
            // One byte per tank is read and ignored so the stream stays aligned. Boats do the
            // same.
            stream.readByte();
            short[] pathX = new short[pathLength];
            short[] pathY = new short[pathLength];

            for(v = 0; v < pathLength; ++v) {
               pathX[v] = (short)(stream.readShort() << 1);
               pathY[v] = (short)(stream.readShort() << 1);
            }

            this.tanks[item] = new Craft(pathLength, pathX, pathY, 0);
         }

         boatCount = stream.readByte();
         boatsLeft = 0;
         this.boats = new Craft[boatCount];

         for(item = 0; item < boatCount; ++item) {
            byte pathLength = stream.readByte();
            stream.readByte();
            short[] pathX = new short[pathLength];
            // The boat's y path reuses the coords variable from the building loop, but a fresh
            // array is allocated, so the buildings keep their own.
            coords = new short[pathLength];

            for(v = 0; v < pathLength; ++v) {
               pathX[v] = (short)(stream.readShort() << 1);
               coords[v] = (short)(stream.readShort() << 1);
            }

            this.boats[item] = new Craft(pathLength, pathX, coords, 0);
         }

         // Barrel and mine counts are signed 16-bit values, unlike the byte counts above.
         barrelCount = stream.readShort();
         this.barrels = new Entity[barrelCount];

         for(item = 0; item < barrelCount; ++item) {
            short px = (short)(stream.readShort() << 1);
            short py = (short)(stream.readShort() << 1);
            this.barrels[item] = new Entity(px, py, this.ceiling);
         }

         mineCount = stream.readShort();
         this.mines = new Entity[mineCount];

         for(item = 0; item < mineCount; ++item) {
            short mx = (short)(stream.readShort() << 1);
            short my = (short)(stream.readShort() << 1);
            this.mines[item] = new Entity(mx, my, this.ceiling);
         }

         // Runs after the limit tables are filled, because timeRemaining and hitLimit are read
         // from them using the static difficulty.
         this.resetLimits();
         elapsed = 0;
         // Set only when every read has succeeded; on an exception the catch logs it and the level
         // is left partly built.
         LevelState.loaded = true;
      } catch (Exception ex) {
         StringUtil.logError(ex, "wczytywanie trasy z obiektami");
      } finally {
         try {
            if(in != null) {
               in.close();
            }
         } catch (IOException ex) {
         }
      }

   }

   /**
    * Must run before any render. Slots 4 and 8 share one rocket sprite object, and if one load
    * throws, that slot and every slot loaded after it in this order stay unset.
    */
   public static void loadSprites() {
      Sprite sprite = null;

      try {
         sprite = new Sprite("/mi24.sprite", 50, mi24Angles, null, true, false);
         sprites[1] = sprite;
         sprite = new Sprite("/boat.sprite", 75, boatAngles, null, true, false);
         sprites[3] = sprite;
         sprite = new Sprite("/tank.sprite", 50, tankAngles, null, true, false);
         sprites[2] = sprite;
         sprite = new Sprite("/blowsmoke.sprite", 70, smokeAngles, null, true, false);
         sprites[5] = sprite;
         sprite = new Sprite("/rakieta.sprite", 20, rocketAngles, null, true, false);
         sprites[4] = sprite;
         sprites[8] = sprite;
         sprite = new Sprite("/beczka.sprite", 40, null, null, true, false);
         sprites[6] = sprite;
         sprite = new Sprite("/mina.sprite", 40, null, null, true, false);
         sprites[7] = sprite;
      } catch (Exception ex) {
         StringUtil.logError(ex, "creating sprites");
      }

   }

   /**
    * Advances the shared clock, then walks barrels, mines, buildings, tanks and boats in that
    * order before drawing the visible parts and the smoke. visibleParts is refreshed first because
    * triggerNearby reads it.
    */
   public final void render(Viewport viewport, int x, int y, int angle) throws Exception {
      int idx;
      int partIdx;
      this.cosView = MathUtil.cos(90 - angle);
      this.sinView = MathUtil.sin(90 - angle);
      // Clamped so that a long pause advances at most 200 and an unchanged time still advances 1;
      // a gap of 350 counts as 200.
      frameDelta = GameCanvas.time - lastTime;
      if(frameDelta > 200) {
         frameDelta = 200;
      }

      if(frameDelta < 1) {
         frameDelta = 1;
      }

      lastTime = GameCanvas.time;
      timeRemaining -= frameDelta;
      elapsed += frameDelta;

      this.visibleParts = GameCanvas.state.collectParts();
      this.visibleCount = this.visibleParts == null ? 0 : this.visibleParts.length;
      this.viewX = x;
      this.viewY = y;
      this.viewAngle = angle;

      // Entities marked -3 are removed by nulling the slot. The rest move and draw, and when
      // drawEntity reports them within 384000, visible parts can hit them.
      for(idx = 0; idx < barrelCount; ++idx) {
         Entity barrel;
         if((barrel = this.barrels[idx]) != null) {
            if(barrel.state == -3) {
               this.barrels[idx] = null;
            } else {
               barrel.move(frameDelta, 0);
               if(this.drawEntity(barrel, 6, viewport) < 384000) {
                  this.triggerNearby(barrel);
               }
            }
         }
      }

      for(idx = 0; idx < mineCount; ++idx) {
         Entity mine;
         if((mine = this.mines[idx]) != null) {
            if(mine.state == -3) {
               this.mines[idx] = null;
            } else {
               mine.move(frameDelta, 0);
               if(this.drawEntity(mine, 7, viewport) < 384000) {
                  this.triggerNearby(mine);
               }
            }
         }
      }

      Building building;
      for(idx = 0; idx < buildingCount; ++idx) {
         if((building = this.buildings[idx]) != null) {
            if(building.state == -3) {
               this.buildings[idx] = null;
            } else {
               building.update(lastTime, frameDelta);
               // Buildings and craft use the wider 512000 range before their parts are checked. A
               // building in state -2 is not triggered itself, but its parts still are, each
               // against 384000.
               if(this.drawEntity(building, 1, viewport) < 512000) {
                  if(building.state != -2) {
                     this.triggerNearby(building);
                  }

                  Part[] parts;
                  if((parts = building.getParts()) != null) {
                     int partCount = parts.length;

                     for(partIdx = 0; partIdx < partCount; ++partIdx) {
                        if(this.drawEntity(parts[partIdx], 4, viewport) < 384000) {
                           this.triggerNearby(parts[partIdx]);
                        }
                     }
                  }
               }
            }
         }
      }

      Craft craft;
      for(idx = 0; idx < tankCount; ++idx) {
         if((craft = this.tanks[idx]) != null) {
            if(craft.state == -3) {
               this.tanks[idx] = null;
            } else {
               // Tanks and boats differ only in sprite slot, 2 for tanks and 3 for boats, and slot
               // 3 also switches the rotation formula in drawEntity.
               craft.update(lastTime, frameDelta, false);
               if(this.drawEntity(craft, 2, viewport) < 512000) {
                  if(craft.state != -2) {
                     this.triggerNearby(craft);
                  }

                  Part[] parts;
                  if((parts = craft.getParts()) != null) {
                     int partCount = parts.length;

                     for(partIdx = 0; partIdx < partCount; ++partIdx) {
                        if(this.drawEntity(parts[partIdx], 4, viewport) < 384000) {
                           this.triggerNearby(parts[partIdx]);
                        }
                     }
                  }
               }
            }
         }
      }

      for(idx = 0; idx < boatCount; ++idx) {
         if((craft = this.boats[idx]) != null) {
            if(craft.state == -3) {
               this.boats[idx] = null;
            } else {
               craft.update(lastTime, frameDelta, false);
               if(this.drawEntity(craft, 3, viewport) < 512000) {
                  if(craft.state != -2) {
                     this.triggerNearby(craft);
                  }

                  Part[] parts;
                  if((parts = craft.getParts()) != null) {
                     int partCount = parts.length;

                     for(partIdx = 0; partIdx < partCount; ++partIdx) {
                        if(this.drawEntity(parts[partIdx], 4, viewport) < 384000) {
                           this.triggerNearby(parts[partIdx]);
                        }
                     }
                  }
               }
            }
         }
      }

      // Visible parts use type 8, which draws the rocket sprite and is never passed to
      // trackTarget.
      for(idx = 0; idx < this.visibleCount; ++idx) {
         this.drawEntity(this.visibleParts[idx], 8, viewport);
      }

      int smokeFrame;
      // A negative frame means no smoke; otherwise the smoke is drawn centred horizontally at
      // smokeY, with the frame scaled by 10.
      if((smokeFrame = GameCanvas.state.smokeFrame()) >= 0) {
         viewport.draw(sprites[5], 5, GameCanvas.screenWidth >> 1, GameCanvas.state.smokeY, 10 * smokeFrame);
      }

   }

   /**
    * computeDistance runs for each tank and can advance the checkpoint route as a side effect; a
    * boat's depth depends only on the visible part count.
    */
   public final void updateTargets() {
      int idx;
      for(idx = 0; idx < tankCount; ++idx) {
         this.tanks[idx].depth = GameCanvas.level.computeDistance(this.tanks[idx].x, this.tanks[idx].y) + 5;
      }

      for(idx = 0; idx < boatCount; ++idx) {
         this.boats[idx].depth = GameCanvas.level.visibleCount + 2;
      }

   }

   /**
    * Returns the scaled squared distance (dx² + dy²) << 4 from the view point whether or not
    * anything is drawn, and callers compare it with 384000 or 512000. For dx 100 and dy 50 it is
    * 12500 << 4 = 200000.
    */
   private int drawEntity(Entity target, int type, Viewport vp) throws Exception {
      int dx = target.x - this.viewX;
      int dy = target.y - this.viewY;
      int distSq = dx * dx + dy * dy << 4;
      // A negative value, which a wrapped multiplication can give for far entities, counts as out
      // of range. State -2 entities return before any tracking or drawing.
      if (distSq < 384000 && distSq >= 0) {
         if (target.state == -2) {
            return distSq;
         } else {
            int globalAngle = MathUtil.angle(dx, dy);
            // Only very close targets that are not parts are tracked: dx 3, dy 3 gives 288, passed
            // as (288 << 8) / 352 = 209 together with the angle relative to the view.
            if (distSq < 352 && type != 8) {
                int relAngle = globalAngle - this.viewAngle;
                GameCanvas.state.trackTarget(type, target, (distSq << 8) / 352, relAngle);
            }
            // Rotates the offset into view space; after negation, rotY >> 10 picks the depth slot,
            // which must lie between 7 and depthCount - 1.
            int rotX = dy * this.sinView + dx * this.cosView;
            int rotY = dy * this.cosView - dx * this.sinView;
            rotY = -rotY;
            int vpIdx = rotY >> 10;
            if (vpIdx > 6 && vpIdx < vp.depthCount) {
               // The depth slot's scale sets the sideways position, and points beyond the margin
               // on the left or past maxX are skipped.
               int screenX = vp.margin + (rotX * vp.depthScale[vpIdx] >> 18);
                if (screenX >= -vp.margin && screenX <= vp.maxX) {
                    int rotation;
                    // The sprite is drawn for live entities, and for state -1 entities other than
                    // parts while value is 8 or less. Boats, parts and the remaining types each
                    // turn heading and bearing into a rotation with their own formula.
                    if (target.state == 1 || target.state == -1 && type != 4 && type != 8 && target.value <= 8) {
                        rotation = type == 3 ? -(target.heading - globalAngle)
                                     : (type != 4 && type != 8) ? 180 - (globalAngle - target.heading)
                                      : target.heading - globalAngle;
                      vp.draw(sprites[type], vpIdx, screenX, target.depth, rotation);
                  }

                  // State -1 also draws smoke one depth slot nearer, with frame 10 * value.
                  if (target.state == -1) {
                     vp.draw(sprites[5], vpIdx - 1, screenX, target.depth, 10 * target.value);
                  }
               }
                return distSq;
            } else {
                return distSq;
            }
         }
      } else {
         return distSq;
      }
   }

   /**
    * Every visible part in range activates and destroys the target, and the loop checks all parts,
    * so several can fire on one target. The test (dx² + dy²) << 2 < 512 means dx² + dy² below 128:
    * dx 8, dy 7 gives 113 and triggers.
    */
   private void triggerNearby(Entity target) {
      if(this.visibleCount == 0) {
         return;
      }

      for(int idx = 0; idx < this.visibleCount; ++idx) {
         Part part = this.visibleParts[idx];
         int dx = part.x - target.x;
         int dy = part.y - target.y;
         if((dx * dx + dy * dy) << 2 < 512) {
            part.activate();
            target.destroy();
         }
      }
   }

   /**
    * Counts entries that are null or not in state 1, so slots emptied by render or removeDead are
    * included.
    */
   public final void countAlive() {
      buildingsLeft = 0;
      tanksLeft = 0;
      boatsLeft = 0;

      int idx;
      for(idx = 0; idx < buildingCount; ++idx) {
         if(this.buildings[idx] == null || this.buildings[idx].state != 1) {
            ++buildingsLeft;
         }
      }

      for(idx = 0; idx < tankCount; ++idx) {
         if(this.tanks[idx] == null || this.tanks[idx].state != 1) {
            ++tanksLeft;
         }
      }

      for(idx = 0; idx < boatCount; ++idx) {
         if(this.boats[idx] == null || this.boats[idx].state != 1) {
            ++boatsLeft;
         }
      }

   }

   /**
    * Entry 0 at difficulty 0 sets timeRemaining to 320 * 1000 = 320000 and hitLimit to 20.
    */
   private void resetLimits() {
      timeRemaining = this.timeLimits[difficulty] * 1000;
      this.hitLimit = this.hitLimits[difficulty];
   }

   /**
    * Works on offsets divided by four with an arithmetic shift, which rounds down. Offsets 80 and
    * -40 give dx 20 and dy -10, distSq 500 << 4 = 8000, and distance 30.
    */
   public final int computeDistance(int px, int py) {
      int dx = px - curX >> 2;
      int dy = py - curY >> 2;
      int distSq = dx * dx + dy * dy << 4;
      // sum of the absolute offsets to the current checkpoint
      this.distance = dx < 0 ? -dx : dx;
      this.distance = dy < 0 ? this.distance - dy : this.distance + dy;

      // After the last entry is passed, curX and curY stay at the end point, so the completion
      // message shows while the player is within range of it and GameState.messageShown is not
      // set.
      if(segmentIndex == segmentCount && !GameState.messageShown && distSq < this.segmentRange[segmentIndex - 1]) {
         GameCanvas.showMessage(Strings.levelDone, 2000, 0, 0, true);
      }

      // A checkpoint counts as reached when distSq is below its range of 1600, meaning dx² + dy²
      // below 100, unless the game state is locked. Passing the last one returns the old distance
      // and leaves curX and curY unchanged.
      if(segmentIndex < segmentCount && distSq < this.segmentRange[segmentIndex] && !GameCanvas.state.locked) {
         this.segmentFlag[segmentIndex] = 2;
         ++segmentIndex;
         if(segmentIndex >= segmentCount) {
            return distSq;
         }

         this.segmentFlag[segmentIndex] = 1;
         curX = this.segmentX[segmentIndex];
         curY = this.segmentY[segmentIndex];
         // The distance is recomputed to the new target so the caller sees the next checkpoint,
         // and the message carries the new index.
         int nextDx = px - curX >> 2;
         int nextDy = py - curY >> 2;
         distSq = (nextDx * nextDx + nextDy * nextDy) << 4;
         GameCanvas.showMessage(Strings.checkpointPrefix + segmentIndex, 2000, 0, 13434777, false);
      }

      // Once the route is finished and the overlay is active, mode 0 is set if score has reached
      // goal, and the overlay advances on every such call.
      if(this.canvas.overlay.isActive() && segmentIndex >= segmentCount) {
         if(GameState.score >= GameState.goal) {
            this.canvas.overlay.setMode(0);
         }

         this.canvas.overlay.advance();
      }

      return distSq;
   }

   /**
    * Ticks tanks, buildings and boats and drops every entry not in state 1. Mines are dropped
    * without a tick. The call ends by restoring the full time and hit limits.
    */
   public final void removeDead() {
      int idx;
      for(idx = 0; idx < tankCount; ++idx) {
         if(this.tanks[idx] != null) {
            this.tanks[idx].tick();
            if(this.tanks[idx].state != 1) {
               this.tanks[idx] = null;
            }
         }
      }

      for(idx = 0; idx < buildingCount; ++idx) {
         if(this.buildings[idx] != null) {
            this.buildings[idx].tick();
            if(this.buildings[idx].state != 1) {
               this.buildings[idx] = null;
            }
         }
      }

      for(idx = 0; idx < boatCount; ++idx) {
         if(this.boats[idx] != null) {
            this.boats[idx].tick();
            if(this.boats[idx].state != 1) {
               this.boats[idx] = null;
            }
         }
      }

      for(idx = 0; idx < mineCount; ++idx) {
         if(this.mines[idx] != null && this.mines[idx].state != 1) {
            this.mines[idx] = null;
         }
      }

      // Render and countAlive skip or count the nulled slots, and countAlive counts them as not in
      // state 1.
      this.resetLimits();
   }
}
