/*
 * Plain mutable holder for five settings fields, with no logic.
 */
package unnamed;

public final class Config {
   public byte dpi;
   public int itemsPerPage;
   public String rootPath;
   public byte downloadMethod;
   public byte inputType;
}
