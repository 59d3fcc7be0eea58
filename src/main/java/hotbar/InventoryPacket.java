package hotbar;

/** Inventory snapshot: item ids and their counts. */
public class InventoryPacket {
    public String[] items = new String[0];
    public int[] counts = new int[0];

    public InventoryPacket() {}

    /**
     * Arrays are paired by index; their lengths are not compared.
     */
    public InventoryPacket(String[] items, int[] counts) {
        this.items = items;
        this.counts = counts;
    }
}
