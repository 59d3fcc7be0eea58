package hotbar;

/** Crafting grid contents. */
public class CraftRequest {
    /** 9 item ids. */
    public String[] grid = new String[9];

    public CraftRequest() {}

    /**
     * Stores the given array itself; its length is not checked.
     */
    public CraftRequest(String[] grid) { this.grid = grid; }
}
