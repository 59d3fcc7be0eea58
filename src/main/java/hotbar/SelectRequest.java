package hotbar;

/**
 * Client -> server payload: the hotbar slot selection just changed. {@code material}
 * is the logical key ("coal"); {@code creative} names the slot family that changed;
 * {@code uiOpen} tells whether a menu is open.
 */
public class SelectRequest {

    public String material;
    /**
     * The no-arg constructor leaves creative true and uiOpen false until they are set.
     */
    public boolean creative = true;
    public boolean uiOpen = false;

    /** No-arg constructor for deserialization. */
    public SelectRequest() {}

    public SelectRequest(String material, boolean creative) {
        // The two-argument form always reports that no menu is open.
        this(material, creative, false);
    }

    public SelectRequest(String material, boolean creative, boolean uiOpen) {
        this.material = material;
        this.creative = creative;
        this.uiOpen = uiOpen;
    }
}
