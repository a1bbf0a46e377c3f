/*
 * Renders a scrollable map of the level's terrain grid by expanding each grid cell into 2×2
 * palette colours, averaging each cell with its right and lower neighbours, and then draws
 * checkpoints and either a marker or a heading arrow on top. refresh copies the player's position
 * and angle and centres the view on it, and handleKey scrolls the view by time-scaled steps.
 * clampView must run after any change to viewCol or viewRow, because it derives endCol, endRow,
 * offsetX and the world origin that paint and the coordinate helpers read. centerOn separately
 * fills an 18×18-cell (36×36 pixel) block around a point into the shared static tileBuffer,
 * reports the point's pixel place in radarPlayerX/Y, and, when cacheValid is set, scrolls the
 * previous block and redraws only its uncovered edge.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapView {

    public GameCanvas game;
    public int[] palette;

    /**
     * Both methods write this array: paintTiles fills up to 40×34 = 1360 entries per chunk, and
     * centerOn keeps a 36×36 = 1296 block with a row stride of 36.
     */
    public static int[] tileBuffer = new int[1600];
    /**
     * screenX and screenY shift world deltas by pixelShift = tileShift - zoomShift, so a cell
     * spans 1 << zoomShift pixels there; with 1, 120 >> zoomShift gives 60 visible columns and 102
     * >> zoomShift gives 51 rows.
     */
    public static int zoomShift = 1;
    public static int pixelShift;
    /**
     * Pixel margin added to every x position; clampView sets it only when the whole map is
     * narrower than the view.
     */
    public int offsetX = 0;

    /**
     * First visible cell; endCol and endRow are exclusive bounds that clampView keeps at most one
     * below the map size.
     */
    public int viewCol, viewRow;
    public int endCol, endRow;
    public int targetX, targetY, targetAngle;
    /**
     * World coordinates of the top-left visible cell, used to turn world positions into pixels.
     */
    public int originX, originY;
    public boolean showTarget;

    public int tileShift, mapWidth, mapHeight;

    public Image arrowUpImage;
    public Image arrowDownImage;
    public Image arrowLeftImage;
    public Image arrowRightImage;

    /**
     * When set, centerOn scrolls the existing block instead of rebuilding it; the centre key
     * clears it.
     */
    public boolean cacheValid = false;
    /**
     * Pixel place of the centred point inside centerOn's 36×36 block: 18 in the middle, less or
     * more when the window is pinned to a map edge.
     */
    public static int radarPlayerX;
    public static int radarPlayerY;
    /**
     * Top-left cell of the block last drawn by centerOn; -1 before the first build.
     */
    public int cachedCol = -1;
    public int cachedRow = -1;
    /**
     * Last move of that block in cells; shiftOffset is the same move in buffer entries, 2 per
     * column and 72 per cell row.
     */
    public int deltaCol;
    public int deltaRow;
    public int shiftOffset = 0;
    /**
     * Running totals of the negated block moves, updated on every cached centerOn call.
     */
    public int accumCol;
    public int accumRow = 0;

    public MapView(GameCanvas game) {
        this.game = game;
        this.tileShift = GameCanvas.terrain.shift;
        this.mapWidth = GameCanvas.terrain.width;
        this.mapHeight = GameCanvas.terrain.height;
        // For example tileShift 4 and zoomShift 1 give 3, so a 16-unit cell becomes 2 pixels.
        pixelShift = tileShift - zoomShift;

        // A failed load is only printed, so any arrow image not yet loaded stays null.
        try {
            arrowUpImage = Image.createImage("/arrow_up.png");
            arrowDownImage = Image.createImage("/arrow_down.png");
            arrowLeftImage = Image.createImage("/arrow_left.png");
            arrowRightImage = Image.createImage("/arrow_right.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // colour ramp for the terrain values
        palette = ImageDrawer.buildPalette(
                new int[][]{
                        {84, 37, 0, 0},
                        {174, 76, 0, 48},
                        {220, 139, 67, 128}
                }, 128);
        // Overrides the first entry built from the ramp, so terrain value 0 maps to colour 0.
        palette[0] = 0;
    }

    public final void refresh(boolean showTarget) {
        this.showTarget = showTarget;
        this.targetX = GameCanvas.state.x;
        this.targetY = GameCanvas.state.y;
        this.targetAngle = GameCanvas.state.angle;
        // The shift amount is zoomShift + 1, which is half the visible width: 120 >> 2 = 30 cells
        // with zoomShift 1, putting the target mid-window before clampView pins it to the map.
        viewCol = (targetX >> tileShift) - (120 >> zoomShift + 1);
        viewRow = (targetY >> tileShift) - (102 >> zoomShift + 1);
        clampView();
    }

    public final void handleKey() {
        int key = game.keyCode;
        if (game.keyLocked || key == 0) return;
        switch (key) {
            // -2 shares its case with KEY_NUM8 and scrolls down; the pairs below scroll up, left
            // and right the same way.
            case -2:
            case Canvas.KEY_NUM8:
                // The step is in whole cells after integer division: frameTime 50 gives 3, and any
                // frameTime below 17 gives 0, so the view does not move.
                viewRow += 60 * GameCanvas.frameTime / 1000;
                clampView();
                break;
            case -1:
            case Canvas.KEY_NUM2:
                viewRow -= 60 * GameCanvas.frameTime / 1000;
                clampView();
                break;
            case -3:
            case Canvas.KEY_NUM4:
                viewCol -= 60 * GameCanvas.frameTime / 1000;
                clampView();
                break;
            case -4:
            case Canvas.KEY_NUM6:
                viewCol += 60 * GameCanvas.frameTime / 1000;
                clampView();
                break;
            case -5:
            case -6:
            case Canvas.KEY_NUM5:
                // Clearing cacheValid makes centerOn rebuild the whole block rather than scroll
                // stale contents.
                game.showProgress(20);
                cacheValid = false;
                centerOn(targetX, targetY);
                game.resetKeys();
                System.gc();
                System.gc();
                break;
            case -7:
                // -7 leaves this view through setState(40).
                game.setState(40);
                game.resetKeys();
                break;
        }
    }

    public final void clampView() {
        int mapPixelWidth = mapWidth << zoomShift;
        // The whole map fits within 120 pixels, so the view shows it all and centres it with
        // offsetX.
        if (mapPixelWidth <= 120) {
            viewCol = 0;
            endCol = mapWidth - 1;
            // For example mapWidth 40 gives endCol 39 and offsetX = 60 - 39 = 21.
            offsetX = (120 >> zoomShift) - endCol;
        } else {
            if (viewCol < 0) viewCol = 0;
            endCol = viewCol + (120 >> zoomShift);
            // Pinning keeps endCol at most mapWidth - 1; paintTiles stops before endCol and reads
            // the cell to the right and the row below, so this keeps those reads inside the map.
            if (endCol >= mapWidth) {
                endCol = mapWidth - 1;
                viewCol = endCol - (120 >> zoomShift);
            }
            offsetX = 0;
        }
        // Rows are clamped the same way but have no whole-map-fits branch.
        if (viewRow < 0) viewRow = 0;
        endRow = viewRow + (102 >> zoomShift);
        if (endRow >= mapHeight) {
            endRow = mapHeight - 1;
            viewRow = endRow - (102 >> zoomShift);
        }
        originX = viewCol << tileShift;
        originY = viewRow << tileShift;
    }

    public final void paint(Graphics g) {
        g.drawImage(game.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        game.hud.drawSoftKeys(g, Layout.leftSoftKey, Layout.rightSoftKey);
        // Terrain and overlays are clipped to the map frame; the scroll arrows are drawn after the
        // clip is lifted.
        g.setClip(3, 2, 124, 106);
        paintTiles(g);

        int i;
        for (i = 0; i < Level.segmentCount; i++) {
            int sx = screenX(GameCanvas.level.segmentX[i]);
            int sy = screenY(GameCanvas.level.segmentY[i]);
            // Each segment owns three consecutive images, and its segmentFlag picks which one is
            // drawn.
            g.drawImage(Sprites.checkpointImages[3 * i + GameCanvas.level.segmentFlag[i]], sx, sy,
                    Graphics.HCENTER | Graphics.VCENTER);
        }

        if (!showTarget) {
            int sx = screenX(Level.curX);
            int sy = screenY(Level.curY);
            // The marker sits 2 pixels above the point.
            g.drawImage(game.hud.markerImage, sx, sy - 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        } else {
            int cx = screenX(targetX);
            int cy = screenY(targetY);
            // The arrowhead's two barbs point 20 angle units to either side of the heading.
            int sinLeft = TrigTable.sin(targetAngle - 20);
            int cosLeft = TrigTable.cos(targetAngle - 20);
            int sinRight = TrigTable.sin(targetAngle + 20);
            int cosRight = TrigTable.cos(targetAngle + 20);
            // Products are shifted right 13 bits, so the tip lies 120 × trig/8192 pixels out and
            // the barbs 70 × trig/8192; y is subtracted because screen y grows downward.
            int dirDx = (TrigTable.cos(targetAngle) * 120) >> 13;
            int dirDy = (TrigTable.sin(targetAngle) * 120) >> 13;
            int tipX = cx + dirDx;
            int tipY = cy - dirDy;
            g.setColor(14514158);
            g.fillRect(cx - 1, cy - 1, 3, 3);
            g.drawLine(cx, cy, tipX, tipY);
            int leftX = cx + ((cosLeft * 70) >> 13);
            int leftY = cy - ((sinLeft * 70) >> 13);
            int rightX = cx + ((cosRight * 70) >> 13);
            int rightY = cy - ((sinRight * 70) >> 13);
            g.drawLine(leftX, leftY, tipX, tipY);
            g.drawLine(rightX, rightY, tipX, tipY);
        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Each arrow appears only when more map lies beyond that edge of the view.
        if (viewRow > 0) {
            g.drawImage(arrowUpImage, 64,
                    5 * GameCanvas.screenHeight / 100, 0);
        }
        if (endRow < mapHeight - 1) {
            g.drawImage(arrowDownImage, 64,
                    128 - arrowDownImage.getHeight()
                            - 20 * GameCanvas.screenHeight / 100,
                    0);
        }
        if (viewCol > 0) {
            g.drawImage(arrowLeftImage,
                    5 * GameCanvas.screenWidth / 100, 64, 0);
        }
        if (endCol < mapWidth - 1) {
            g.drawImage(arrowRightImage,
                    128 - arrowRightImage.getWidth()
                            - 5 * GameCanvas.screenWidth / 100,
                    64, 0);
        }
        // Soft keys are drawn again so they sit above the arrows.
        game.hud.drawSoftKeys(g, Layout.leftSoftKey, Layout.rightSoftKey);
    }

    private int screenX(int x) {
        // The 5 and 4 margins match px and py in paintTiles, so overlays line up with the tiles.
        return 5 + offsetX + ((x - originX) >> pixelShift);
    }

    private int screenY(int y) {
        return 4 + ((y - originY) >> pixelShift);
    }

    public final int cellX(int x) {
        // Same mapping as screenX without the frame margins or offsetX.
        return (x - originX) >> pixelShift;
    }

    public final int cellY(int y) {
        return (y - originY) >> pixelShift;
    }

    private void paintTiles(Graphics g) {
        int val;
        int px;
        int py;
        int chunksX;
        int chunksY;
        int ti;
        int tj;
        int startCol;
        int startRow;
        int endChunkCol;
        int endChunkRow;
        int col;
        int row;
        int di;
        byte[] map = GameCanvas.terrain.data;
        // The window is drawn as 3×3 chunks of up to 20 columns by 17 rows, covering 60 × 51
        // cells, each chunk at most 40×34 pixels.
        for (ti = 0; ti < 3; ti++) {
            startRow = viewRow + ti * 17;
            endChunkRow = startRow + 17;
            if (endChunkRow > endRow) endChunkRow = endRow;
            // Zero when the chunk starts at or past endRow, in which case the chunk is skipped.
            chunksY = (endChunkRow - startRow) << 1;
            for (tj = 0; tj < 3; tj++) {
                startCol = viewCol + tj * 20;
                endChunkCol = startCol + 20;
                if (endChunkCol > endCol) endChunkCol = endCol;
                chunksX = (endChunkCol - startCol) << 1;
                if (chunksY > 0 && chunksX > 0) {
                    di = 0;
                    for (row = startRow; row < endChunkRow; row++) {
                        val = startCol + row * mapWidth;
                        for (col = startCol; col < endChunkCol; col++) {
                            // Top-left is the cell's own value, right the mean with the right
                            // neighbour, below the mean with the lower one, and diagonal the mean
                            // of all four: values 10, 20, 30, 40 give 10, 15, 20, 25.
                            tileBuffer[di] = palette[map[val]];
                            tileBuffer[di + 1] = palette[(map[val] + map[val + 1]) >> 1];
                            tileBuffer[di + chunksX] = palette[(map[val] + map[val + mapWidth]) >> 1];
                            tileBuffer[di + chunksX + 1] = palette[(map[val] + map[val + 1]
                                    + map[val + mapWidth] + map[val + mapWidth + 1]) >> 2];
                            di += 2;
                            val++;
                        }
                        // Skips the second pixel row, which was already written through di +
                        // chunksX.
                        di += chunksX;
                    }
                    // Chunks are placed 40 pixels apart across and 34 down, matching 20 and 17
                    // cells at 2 pixels each.
                    px = 5 + offsetX + tj * 40;
                    py = 4 + ti * 34;
                    ImageDrawer.drawRgb(g, tileBuffer, 0, chunksX,
                            px, py, chunksX, chunksY, false);
                }
            }
        }
    }

    public final void centerOn(int cx, int cy) {
        deltaCol = 0;
        deltaRow = 0;
        shiftOffset = 0;
        int val = 0;
        byte[] map = GameCanvas.terrain.data;
        int tcx = cx >> tileShift;
        int tcy = cy >> tileShift;
        radarPlayerX = 18;
        radarPlayerY = 18;
        // The 18-cell window runs from tcx - 9 to tcx + 8; lastCol and lastRow are exclusive.
        int startCol = tcx - 9;
        int lastCol;
        // Near the left or top edge the window is pinned at 0 and the player's place moves back by
        // 2 pixels per missing cell. For tcx = 5, startCol = -4 gives radarPlayerX 10.
        if (startCol < 0) {
            radarPlayerX += startCol << 1;
            startCol = 0;
            lastCol = 18;
        } else {
            lastCol = startCol + 18;
            if (lastCol >= mapWidth) {
                // Addition binds before the shift. With mapWidth 100 and tcx 95, startCol 86 gives
                // lastCol 104, radarPlayerX 18 + 10 = 28, then lastCol 99 and startCol 81; 95 - 81
                // = 14 cells, which is 28 pixels.
                radarPlayerX += lastCol - mapWidth + 1 << 1;
                lastCol = mapWidth - 1;
                startCol = lastCol - 18;
            }
        }

        int startRow = tcy - 9;
        int lastRow;
        if (startRow < 0) {
            radarPlayerY += startRow << 1;
            startRow = 0;
            lastRow = 18;
        } else {
            lastRow = startRow + 18;
            if (lastRow >= mapHeight) {
                radarPlayerY += lastRow - mapHeight + 1 << 1;
                lastRow = mapHeight - 1;
                startRow = lastRow - 18;
            }
        }

        int di;
        int chunkCol;
        int f1;
        int f2;
        int chunkRow;
        int count;
        int idx;
        int row;
        int col;

        if (cacheValid) {
            deltaCol = startCol - cachedCol;
            deltaRow = startRow - cachedRow;
            // For example, a move of one column right and one row down gives 2 + 72 = 74.
            shiftOffset = (deltaCol << 1) + deltaRow * 72;
            accumCol -= deltaCol;
            accumRow -= deltaRow;

            // If the offset is zero, the buffer and cached corner are left unchanged.
            if (shiftOffset == 0) return;
            cachedCol = startCol;
            cachedRow = startRow;

            // scroll the cached 36x36 block, then redraw only the uncovered edges
            if (shiftOffset < 0) {
                // System.arraycopy copies overlapping ranges as if through a temporary copy, so
                // shifting in place is well defined; a negative offset moves content toward higher
                // indices.
                System.arraycopy(tileBuffer, 0,
                        tileBuffer, -shiftOffset,
                        1296 + shiftOffset);
            } else {
                System.arraycopy(tileBuffer, shiftOffset,
                        tileBuffer, 0,
                        1296 - shiftOffset);
            }

            // Redraws the left cell column into pixel columns 0–1, advancing 72 entries per cell
            // row.
            if (deltaCol < 0) {
                chunkCol = 0;
                idx = startCol + startRow * mapWidth;
                for (chunkRow = startRow; chunkRow < lastRow; chunkRow++) {
                    count = chunkCol;
                    for (f1 = 2; f1 > 0; f1--) {
                        for (f2 = 2; f2 > 0; f2--) {
                            // Weights f1 and f2 run 2 then 1: (2,2) gives a, (2,1) gives (a+b)/2,
                            // (1,2) gives (a+c)/2 and (1,1) gives (a+b+c+d)/4, the same expansion
                            // paintTiles uses.
                            tileBuffer[count] = palette[(f1
                                    * (f2 * map[idx] + (2 - f2) * map[idx + 1])
                                    + (2 - f1)
                                    * (f2 * map[idx + mapWidth]
                                    + (2 - f2) * map[idx + mapWidth + 1]))
                                    >> 2];
                            count++;
                        }
                        // After two pixels, adding 34 lands on the next pixel row of the 36-wide
                        // block.
                        count += 34;
                    }
                    chunkCol += 72;
                    idx += mapWidth;
                }
            }

            if (deltaCol > 0) {
                // The right cell column fills pixel columns 34–35 from cell lastCol - 1.
                chunkCol = 34;
                di = lastCol - 1 + startRow * mapWidth;
                for (chunkRow = startRow; chunkRow < lastRow; chunkRow++) {
                    count = chunkCol;
                    for (f1 = 2; f1 > 0; f1--) {
                        for (f2 = 2; f2 > 0; f2--) {
                            tileBuffer[count] = palette[(f1
                                    * (f2 * map[di] + (2 - f2) * map[di + 1])
                                    + (2 - f1)
                                    * (f2 * map[di + mapWidth]
                                    + (2 - f2) * map[di + mapWidth + 1]))
                                    >> 2];
                            count++;
                        }
                        count += 34;
                    }
                    chunkCol += 72;
                    di += mapWidth;
                }
            }

            // Redraws the top cell row into pixel rows 0–1, moving 2 entries per cell.
            if (deltaRow < 0) {
                chunkCol = 0;
                idx = startCol + startRow * mapWidth;
                for (di = startCol; di < lastCol; di++) {
                    count = chunkCol;
                    for (f1 = 2; f1 > 0; f1--) {
                        for (f2 = 2; f2 > 0; f2--) {
                            tileBuffer[count] = palette[(f1
                                    * (f2 * map[idx] + (2 - f2) * map[idx + 1])
                                    + (2 - f1)
                                    * (f2 * map[idx + mapWidth]
                                    + (2 - f2) * map[idx + mapWidth + 1]))
                                    >> 2];
                            count++;
                        }
                        count += 34;
                    }
                    chunkCol += 2;
                    idx++;
                }
            }

            if (deltaRow > 0) {
                // 1224 = 17 × 72, the start of the last cell row (pixel row 34).
                chunkCol = 1224;
                idx = startCol + (lastRow - 1) * mapWidth;
                for (di = startCol; di < lastCol; di++) {
                    count = chunkCol;
                    for (f1 = 2; f1 > 0; f1--) {
                        for (f2 = 2; f2 > 0; f2--) {
                            tileBuffer[count] = palette[(f1
                                    * (f2 * map[idx] + (2 - f2) * map[idx + 1])
                                    + (2 - f1)
                                    * (f2 * map[idx + mapWidth]
                                    + (2 - f2) * map[idx + mapWidth + 1]))
                                    >> 2];
                            count++;
                        }
                        count += 34;
                    }
                    chunkCol += 2;
                    idx++;
                }
            }
        } else {
            // Full rebuild of the 36×36 block from the new window.
            cachedCol = startCol;
            cachedRow = startRow;
            for (row = startRow; row < lastRow; row++) {
                di = startCol + row * mapWidth;
                for (col = startCol; col < lastCol; col++) {
                    // val is the block offset of this cell's top-left pixel: +2 per cell and +36
                    // after each cell row, so cell row r starts at 72 × r.
                    chunkCol = val;
                    for (f1 = 2; f1 > 0; f1--) {
                        for (f2 = 2; f2 > 0; f2--) {
                            tileBuffer[chunkCol] = palette[(f1
                                    * (f2 * map[di] + (2 - f2) * map[di + 1])
                                    + (2 - f1)
                                    * (f2 * map[di + mapWidth]
                                    + (2 - f2) * map[di + mapWidth + 1]))
                                    >> 2];
                            chunkCol++;
                        }
                        chunkCol += 34;
                    }
                    val += 2;
                    di++;
                }
                val += 36;
            }
            cacheValid = true;
        }
    }
}
