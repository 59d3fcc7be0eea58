/*
 * Tests Items against the built-in config, which each test gets by pointing the config property at
 * a file that does not exist, and against recipes loaded from a file. The checks cover the drop,
 * icon, label, placeable and block mappings, recipe lookups by id, shapeless grid matching and key
 * sorting.
 */
package hotbar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ItemsTest {

    @TempDir Path dir;

    @BeforeEach
    void defaults() {
        // A missing file loads the built-in defaults, so each test starts from them whatever an
        // earlier test loaded.
        HotbarConfigTest.use(dir.resolve("none.json"));
    }

    @AfterEach
    void clearProperty() {
        System.clearProperty(HotbarConfigTest.PROP);
    }

    @Test
    void itemRules() {
        // coal_ore drops coal, leaves drop nothing, and stone drops itself. Coal takes its icon
        // and block from coal_ore.
        assertEquals("coal", Items.dropOf("coal_ore"));
        assertNull(Items.dropOf("leaves"));
        assertEquals("stone", Items.dropOf("stone"));
        assertEquals("block.coal_ore", Items.iconKey("coal"));
        assertEquals("block.stone", Items.iconKey("stone"));
        assertEquals("石头", Items.label("stone"));
        // An id with no label falls back to the id itself.
        assertEquals("unknown", Items.label("unknown"));
        assertTrue(Items.placeable("stone"));
        assertFalse(Items.placeable("coal"));
        assertEquals("stone", Items.blockOf("stone"));
        assertEquals("coal_ore", Items.blockOf("coal"));
    }

    @Test
    void recipesComeFromTheConfigInOrder() throws Exception {
        HotbarConfigTest.load(dir, "{\"recipes\": ["
                + "{\"id\": \"z\", \"label\": \"Z\", \"inputs\": {\"x\": 2, \"y\": 1}, \"output\": \"w\", \"count\": 3},"
                + "{\"id\": \"a\", \"inputs\": {\"x\": 1}, \"output\": \"v\"}]}");
        // Ids come back in file order, not sorted.
        assertArrayEquals(new String[]{"z", "a"}, Items.recipeIds());
        assertEquals("Z", Items.recipeLabel("z"));
        // Inputs are flattened into name, count pairs in file order.
        assertArrayEquals(new Object[]{"x", 2, "y", 1}, Items.recipeInputs("z"));
        assertEquals("w", Items.recipeResult("z"));
        assertEquals(3, Items.recipeResultCount("z"));

        // An unknown id gives its own name as the label, no inputs, a null result and a count of
        // 0.
        assertEquals("nope", Items.recipeLabel("nope"));
        assertEquals(0, Items.recipeInputs("nope").length);
        assertNull(Items.recipeResult("nope"));
        assertEquals(0, Items.recipeResultCount("nope"));
    }

    @Test
    void matchGridIsShapelessAndCountsMustBeEqual() {
        // Both null and "" count as empty cells, and position does not matter: coal and plank at
        // opposite ends of a 9-cell grid still match.
        assertEquals("plank_coal_to_torch",
                Items.matchGrid(new String[]{null, "coal", "", "", "", "", "", "", "plank"}));
        // Two planks and one coal match nothing, because the counts must equal the recipe exactly.
        assertNull(Items.matchGrid(new String[]{"plank", "plank", "coal"}));
        assertNull(Items.matchGrid(new String[]{null, "", null}));
    }

    @Test
    void sortedKeysUsesTheCanonicalOrderThenAlphabetical() {
        List<String> keys = new ArrayList<>(List.of("zeta", "coal", "alpha", "torch", "stone"));
        // Known keys come first in a fixed order, then the rest alphabetically. The caller's list
        // is left unchanged.
        assertArrayEquals(new String[]{"stone", "torch", "coal", "alpha", "zeta"}, Items.sortedKeys(keys));
        assertEquals(List.of("zeta", "coal", "alpha", "torch", "stone"), keys);
    }
}
