package unnamed;

public final class StoreItem {
   public byte kind;
   public int itemId;
   public String itemName;
   public byte level;
   public byte state;
}
