package unnamed;

import java.util.Vector;

public final class StringUtil {

   /**
    * Splits at every c. A trailing c leaves an empty last field, so "a#b#" gives three fields.
    */
   public static String[] split(String s, char c) {
      Vector fields = new Vector();
      int start = 0;
      int end;
      while((end = s.indexOf(c, start)) >= 0) {
         fields.addElement(s.substring(start, end));
         start = end + 1;
      }

      fields.addElement(s.substring(start));
      String[] result = new String[fields.size()];
      fields.copyInto(result);
      return result;
   }

   public static int parseInt(String s) {
      return Integer.parseInt(s.trim());
   }

   public static void logError(Exception ex, String where) {
      System.out.println("error while " + where + ": " + ex);
   }
}
