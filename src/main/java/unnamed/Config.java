package unnamed;

public final class Config {
   public byte flags;
   public int count;
   public String rootPath;
   public byte action;
   public byte inputType;
}
