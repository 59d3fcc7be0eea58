/*
 * Tests HotbarConfig by writing JSON into a temporary directory, pointing a system property at
 * that file and reloading. The asserts cover the parsed values, the status text, reloading through
 * tick and the round trip through writeTemplate. The config is static state shared with the other
 * test classes, so each test reloads before it reads and the property is cleared after every test.
 * ItemsTest and UiTest reuse the use and load helpers.
 */
package hotbar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class HotbarConfigTest {

    /**
     * System property that use sets to the file path before it calls HotbarConfig.reload.
     */
    static final String PROP = "plantgame.hotbar.config";

    @TempDir Path dir;

    /** Points the config at {@code file} and reloads it. */
    static HotbarConfig use(Path file) {
        // The property has to be set before reload, because reload is the step that reads the file
        // at this path.
        System.setProperty(PROP, file.toString());
        return HotbarConfig.reload();
    }

    /** Writes {@code json} to hotbar.json in {@code dir} and loads it. */
    static HotbarConfig load(Path dir, String json) throws Exception {
        Path f = dir.resolve("hotbar.json");
        Files.write(f, json.getBytes(StandardCharsets.UTF_8));
        return use(f);
    }

    @AfterEach
    void clearProperty() {
        System.clearProperty(PROP);
    }

    @Test
    void loadingAFileAppliesItsRulesAndKeepsAbsentKeys() throws Exception {
        // The file mixes good and bad entries so that each rule shows in one load: out-of-range
        // numbers, non-string palette items, a recipe without output, a zero input count, a null
        // drop and a two-element colour.
        HotbarConfig c = load(dir, "{\"slots\": 30, \"palette\": [\"block.a\", 7, {\"x\": 1}, true],"
                + " \"recipes\": [{\"id\": \"no_output\", \"inputs\": {\"a\": 1}},"
                + "  {\"id\": \"p\", \"inputs\": {\"log\": 0}, \"output\": \"plank\", \"count\": 4}],"
                + " \"drops\": {\"leaves\": null, \"stone\": \"gravel\"},"
                + " \"style\": {\"fontSize\": 4, \"panel\": [0.1, 0.2], \"text\": [0.1, 0.2, 0.3]}}");
        // 30 comes back as 18 and 0 (below) as 1, so the slot count is held between 1 and 18.
        assertEquals(18, c.slots());
        // The number 7 is kept as the string "7", while the object and the boolean are dropped.
        assertEquals(List.of("block.a", "7"), c.palette());
        assertEquals(1, c.recipes().size());
        HotbarConfig.Recipe r = c.recipes().get(0);
        // An input count of 0 is raised to 1. The recipe without an output was dropped, which
        // leaves a size of 1.
        assertEquals(Map.of("log", 1), r.inputs);
        // With no label in the file, the label is built from the inputs, output and count.
        assertEquals("log ×1 → plank ×4", r.label);
        assertEquals("", c.drops().get("leaves"));
        assertEquals("gravel", c.drops().get("stone"));
        assertEquals(8, c.style().fontSize);
        // A colour with only two components is ignored, so the default Style panel stays. The
        // three-component text colour is taken.
        assertArrayEquals(new HotbarConfig.Style().panel, c.style().panel);
        assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f}, c.style().text);
        // Labels and notPlaceable are absent from this file, so their built-in entries survive.
        assertEquals("石头", c.labels().get("stone"));
        assertTrue(c.notPlaceable().contains("coal_ore"));

        // An empty recipes list does not clear the recipes: both built-in ones return, with
        // log_to_plank first.
        c = load(dir, "{\"slots\": 0, \"recipes\": []}");
        assertEquals(1, c.slots());
        assertEquals("log_to_plank", c.recipes().get(0).id);
        assertEquals(2, c.recipes().size());
    }

    @Test
    void statusTellsMissingLoadedAndBrokenFiles() throws Exception {
        // A missing file still gives a usable config; only the status tells the user that defaults
        // are in use.
        assertEquals("未找到配置文件，使用内置默认值（面板里可生成模板）", use(dir.resolve("none.json")).status());

        HotbarConfig c = load(dir, "{\"recipes\": [{\"id\": \"a\", \"inputs\": {\"x\": 1}, \"output\": \"y\"}],"
                + " \"notPlaceable\": [\"x\", \"y\"], \"labels\": {\"x\": \"X\"}}");
        // The status counts what the file supplied: 1 recipe, 2 not-placeable entries and 1 label.
        assertEquals("已加载：1 条配方 · 2 项不可放置 · 1 个名字", c.status());

        c = load(dir, "{\"slots\": 5,");
        assertTrue(c.status().startsWith("解析失败，已用内置默认值：com.badlogic.gdx.utils.SerializationException"), c.status());

        // Fails half-way through parse, after slots was applied.
        c = load(dir, "{\"slots\": 5, \"labels\": {\"x\": {\"y\": 1}}}");
        assertTrue(c.status().startsWith("解析失败"), c.status());
        // Slots is back at the default 9 although 5 was read before the failure, so a failed parse
        // keeps none of its partial values.
        assertEquals(9, c.slots());
        assertEquals("石头", c.labels().get("stone"));
    }

    @Test
    void tickReloadsAChangedOrDeletedFileAfterASecond() throws Exception {
        HotbarConfig c = load(dir, "{\"slots\": 5}");
        int revision = c.revision();
        File f = dir.resolve("hotbar.json").toFile();
        long stamp = f.lastModified();
        Files.write(f.toPath(), "{\"slots\": 6}".getBytes(StandardCharsets.UTF_8));
        // The timestamp is moved 5 s ahead so the rewrite counts as a change even on file systems
        // with coarse timestamps.
        assertTrue(f.setLastModified(stamp + 5000));

        // A tick within the first second does nothing. After 1.1 s it reloads into the same
        // instance c, and revision rises by exactly one.
        HotbarConfig.tick();
        assertEquals(5, c.slots());
        Thread.sleep(1100);
        HotbarConfig.tick();
        assertEquals(6, c.slots());
        assertEquals(revision + 1, c.revision());

        // Once the file is deleted, the next tick falls back to the default of 9 slots.
        assertTrue(f.delete());
        Thread.sleep(1100);
        HotbarConfig.tick();
        assertEquals(9, c.slots());
    }

    @Test
    void writeTemplateRefusesToOverwriteAndRoundTrips() throws Exception {
        String json = "{\"slots\": 5, \"palette\": [\"block.x\"],"
                + " \"style\": {\"cell\": 22, \"hover\": 0.5, \"panel\": [0.1, 0.2, 0.3], \"font\": \"mono.ttf\","
                + "  \"fontSize\": 14, \"mono\": true, \"shadow\": false, \"scale\": 2, \"panelTex\": \"block.dirt\"},"
                + " \"recipes\": [{\"id\": \"r\", \"label\": \"a \\\"q\\\" \\\\ b\", \"inputs\": {\"x\": 2, \"y\": 1},"
                + "  \"output\": \"z\", \"count\": 3}],"
                + " \"drops\": {\"x\": null, \"y\": \"z\"}, \"notPlaceable\": [\"x\"], \"labels\": {\"x\": \"叉\"}}";
        HotbarConfig c = load(dir, json);
        Path f = dir.resolve("hotbar.json");
        // Without the overwrite flag, writeTemplate returns a message and leaves the existing
        // bytes exactly as they were.
        assertEquals("文件已存在（未覆盖）：hotbar.json", c.writeTemplate(false));
        assertEquals(json, Files.readString(f));

        assertEquals("已写入 " + f, c.writeTemplate(true));
        String written = Files.readString(f);
        c = HotbarConfig.reload();
        // Escaped quotes and backslashes survive writing and reparsing, a null drop reads back as
        // "", and shadow stays false.
        assertEquals("a \"q\" \\ b", c.recipes().get(0).label);
        assertEquals("", c.drops().get("x"));
        assertFalse(c.style().shadow);
        c.writeTemplate(true);
        // Writing the reloaded config again gives identical bytes, so the output is stable across
        // round trips.
        assertEquals(written, Files.readString(f));
    }
}
