package hotbar;

/** Client -> server payload: please place {@code material} at the given block coords. */
public class PlaceRequest {

    /** The held hotbar material key. */
    public String material;

    /** Target block coords in world-block space. */
    public int blockX;
    public int blockY;

    /** No-arg constructor for deserialization. */
    public PlaceRequest() {}

    /**
     * Stores the fields as given. The material key and coordinates are not checked here.
     */
    public PlaceRequest(String material, int blockX, int blockY) {
        this.material = material;
        this.blockX = blockX;
        this.blockY = blockY;
    }
}
