/*
 * Views a flat byte array as rows of 1 << shift cells, read by index or by column and row.
 */
package unnamed;

public final class HeightMap {

   public int shift;
   public ColorTable palette;
   public byte[] data;
   public int width;
   public int height;

   public HeightMap(byte[] data, int shift) {
      this.data = data;
      this.shift = shift;
      this.width = 1 << shift;
      // A partial last row is dropped: 100 bytes with shift 5 give 3 rows.
      this.height = data.length >> shift;
   }

   public final int getByte(int index) {
      return this.data[index];
   }

   public final int getByteAt(int x, int y) {
      return this.data[x + (y << this.shift)];
   }
}
