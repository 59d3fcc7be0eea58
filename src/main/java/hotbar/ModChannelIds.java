package hotbar;

/** Plugin-channel type ids used by the mod's payloads. */
public final class ModChannelIds {

    /**
     * This base id is also the group id. The place, inventory and craft types follow as 301, 302
     * and 303.
     */
    public static final int TYPE_ID = 300;

    /** Group id shared by the mod's types. */
    public static final int GROUP_ID = TYPE_ID;

    /** Place the held material's block at a block position. */
    public static final int PLACE_TYPE_ID = TYPE_ID + 1;

    /** Client -> server inventory sync. */
    public static final int INVENTORY_TYPE_ID = TYPE_ID + 2;

    /** Execute a crafting recipe server-side. */
    public static final int CRAFT_TYPE_ID = TYPE_ID + 3;

    private ModChannelIds() {}
}
