package hotbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Item key data table: drops, icon keys, labels, placeability, ore-block mapping and
 * crafting recipes, mostly read from config.
 */
public final class Items {

    private Items() {}

    /** Item key dropped by a block key, or null if nothing. Unknown keys drop themselves. */
    public static String dropOf(String key) {
        if (key == null) return null;
        String d = HotbarConfig.get().drops().get(key);
        // An empty-string entry means the block drops nothing; any other mapped value replaces the
        // key.
        if (d != null) return d.isEmpty() ? null : d;
        return key;
    }

    /**
     * Icon key for an item key. Ore items use their ore block's icon
     * ({@code coal} -> {@code block.coal_ore}); every other key uses {@code block.&lt;key&gt;}.
     */
    public static String iconKey(String key) {
        if (key == null) return null;
        switch (key) {
            case "coal":
            case "iron":
            case "gold":
            case "diamond":
                return "block." + key + "_ore";
            default:
                return "block." + key;
        }
    }

    /** Display label for a key (the raw key when unmapped). */
    public static String label(String key) {
        if (key == null) return "null";
        String l = HotbarConfig.get().labels().get(key);
        return l != null ? l : key; // unmapped -> show the raw key, no humanizing
    }

    /** True unless the config lists this key as not placeable. */
    public static boolean placeable(String key) {
        if (key == null) return false;
        return !HotbarConfig.get().notPlaceable().contains(key);
    }

    /**
     * The block actually placed for {@code key}: the key itself when it's directly
     * placeable, or the matching ore block for an ore-item key ("coal" -> coal_ore).
     * Null if it can't be placed at all.
     */
    public static String blockOf(String key) {
        if (key == null) return null;
        // A placeable key places itself, so an ore item listed as placeable never maps to its ore
        // block.
        if (placeable(key)) return key;
        switch (key) {
            case "coal":    return "coal_ore";
            case "iron":    return "iron_ore";
            case "gold":    return "gold_ore";
            case "diamond": return "diamond_ore";
            default: {
                // A key k maps to "k_ore" only when that block is placeable; otherwise nothing can
                // be placed.
                String ore = key + "_ore"; // other keys: try the "<key>_ore" block
                return placeable(ore) ? ore : null;
            }
        }
    }

    /** Ordered crafting-recipe ids (from config). */
    public static String[] recipeIds() {
        List<HotbarConfig.Recipe> rs = HotbarConfig.get().recipes();
        String[] ids = new String[rs.size()];
        // Ids keep the recipe order from the config.
        for (int i = 0; i < rs.size(); i++) ids[i] = rs.get(i).id;
        return ids;
    }

    /** The recipe with this id, or null. */
    public static HotbarConfig.Recipe recipe(String id) {
        if (id == null) return null;
        // If ids repeat, the first recipe in config order wins.
        for (HotbarConfig.Recipe r : HotbarConfig.get().recipes()) if (r.id.equals(id)) return r;
        return null;
    }

    /** Display label for a recipe. */
    public static String recipeLabel(String id) {
        HotbarConfig.Recipe r = recipe(id);
        // String.valueOf shows a null id as "null" instead of throwing.
        return r != null ? r.label : String.valueOf(id);
    }

    /** A recipe's inputs flattened as {key, qty, key, qty, ...}. */
    public static Object[] recipeInputs(String id) {
        HotbarConfig.Recipe r = recipe(id);
        if (r == null) return new Object[0];
        // Two slots per input, in the iteration order of the recipe's inputs map.
        Object[] flat = new Object[r.inputs.size() * 2];
        int i = 0;
        for (Map.Entry<String, Integer> e : r.inputs.entrySet()) {
            flat[i++] = e.getKey();
            flat[i++] = e.getValue();
        }
        return flat;
    }

    /** A recipe's result item key. */
    public static String recipeResult(String id) {
        HotbarConfig.Recipe r = recipe(id);
        return r != null ? r.output : null;
    }

    /** A recipe's result quantity. */
    public static int recipeResultCount(String id) {
        HotbarConfig.Recipe r = recipe(id);
        return r != null ? r.count : 0;
    }

    /*
     * Display order (by category, then tier). Keys not listed sort after these,
     * alphabetically among themselves.
     */
    private static final String[] ORDER = {
        "stone", "dirt", "grass_block",
        "plank", "log", "leaves", "trunk", "root", "branch", "grass_plant",
        "torch",
        "coal", "iron", "gold", "diamond",
        "coal_ore", "iron_ore", "gold_ore", "diamond_ore"
    };

    /** A defensive copy of the given keys, sorted by the canonical order (unknowns last). */
    public static String[] sortedKeys(Collection<String> keys) {
        // Works on a copy, so the caller's collection is never reordered.
        List<String> ks = new ArrayList<>(keys);
        ks.sort((a, b) -> {
            int ia = indexOf(a), ib = indexOf(b);
            // ia - ib cannot overflow because both lie in 0..ORDER.length. Keys with equal indexes
            // fall back to alphabetical order. String.valueOf lets null keys sort as "null".
            return ia != ib ? ia - ib : String.valueOf(a).compareTo(String.valueOf(b));
        });
        return ks.toArray(new String[0]);
    }

    private static int indexOf(String key) {
        for (int i = 0; i < ORDER.length; i++) if (ORDER[i].equals(key)) return i;
        // Unlisted keys, null included, share the index past the end, so they sort after every
        // listed key.
        return ORDER.length;
    }

    /**
     * Map a crafting grid to the id of a matching recipe (shapeless — only the
     * multiset of inputs matters), or null if none matches. Recipes are loaded from config.
     */
    public static String matchGrid(String[] grid) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        if (grid != null) {
            for (String k : grid) {
                // Null and empty cells count as blanks, so cell positions and gaps never affect
                // the match.
                if (k != null && !k.isEmpty()) counts.merge(k, 1, Integer::sum);
            }
        }
        // An all-blank grid never matches anything, not even a recipe with no inputs.
        if (counts.isEmpty()) return null;
        for (HotbarConfig.Recipe r : HotbarConfig.get().recipes()) {
            // Map.equals compares entries, not order or map type. The first matching recipe in
            // config order wins.
            if (r.inputs.equals(counts)) return r.id;
        }
        return null;
    }
}
