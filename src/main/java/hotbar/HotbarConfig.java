/*
 * Holds one process-wide set of hotbar settings: slot count, block palette, crafting recipes,
 * block drops, the not-placeable list, display names and a UI style shared by three panels. get()
 * creates the instance on first use and loads it. Each load first resets every field to built-in
 * defaults and then overlays whatever a JSON file supplies, so keys missing from the file keep
 * their defaults. tick() is meant to be called repeatedly; about once a second it compares the
 * file's modification time and reloads on any change, bumping revision so readers can tell the
 * data was replaced. writeTemplate serializes the current values back into that file.
 */
package hotbar;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部可调配置（快捷栏 / 合成 / 掉落 / 不可放置名单 / 名字 + 统一 UI 皮肤）。
 */
public final class HotbarConfig {

    /**
     * Relative path, resolved against user.dir in resolveFile; path() also reports it before any
     * file has been resolved.
     */
    public static final String DEFAULT_PATH = "config/hotbar.json";
    /**
     * Minimum gap in milliseconds between two modification-time checks in checkReload, so frequent
     * tick() calls cost one clock read each.
     */
    private static final long RELOAD_CHECK_MS = 1000L;

    /**
     * Created and reloaded only inside the synchronized static methods below.
     */
    private static HotbarConfig instance;

    public static synchronized HotbarConfig get() {
        if (instance == null) { instance = new HotbarConfig(); instance.load(true); }
        return instance;
    }
    /**
     * get() guarantees an instance exists, so on a fresh process this reads the file twice and
     * revision ends at 2.
     */
    public static synchronized HotbarConfig reload() {
        get(); instance.load(false); return instance;
    }
    /**
     * The first call only creates and loads the instance; reload checks start with the second
     * call.
     */
    public static synchronized void tick() {
        if (instance == null) { get(); return; }
        instance.checkReload();
    }

    // ---- 数据 ----
    private int slots = 9;
    /**
     * The collections are final and are cleared and refilled in place on every load, so references
     * returned by the getters stay valid but their contents change after a reload.
     */
    private final List<String> palette = new ArrayList<>();
    private final List<Recipe> recipes = new ArrayList<>();
    /**
     * An empty string as value means the block drops nothing; the JSON null form is mapped to it
     * in parse and back in toJson.
     */
    private final Map<String, String> drops = new LinkedHashMap<>();
    private final List<String> notPlaceable = new ArrayList<>();
    private final Map<String, String> labels = new LinkedHashMap<>();

    /** 统一的 UI 皮肤/尺寸（三个面板共用）。 */
    public static final class Style {
        /**
         * No range check is applied to these sizes when read from JSON.
         */
        public float slot = 18f;
        public float cell = 20f;
        /**
         * Colour triples with components in 0..1; arr also accepts longer arrays, but formatVec
         * writes only the first three values back.
         */
        public float[] panel    = {0.776f, 0.776f, 0.776f};
        public float[] panelHi  = {1.000f, 1.000f, 1.000f};
        public float[] panelLo  = {0.333f, 0.333f, 0.333f};
        public float[] slotFill = {0.545f, 0.545f, 0.545f};
        public float[] slotHi   = {1.000f, 1.000f, 1.000f};
        public float[] slotLo   = {0.216f, 0.216f, 0.216f};
        public float[] text     = {0.251f, 0.251f, 0.251f};
        public float[] textDim  = {0.416f, 0.416f, 0.416f};
        public float[] accent   = {0.373f, 0.659f, 0.235f};
        public float[] selected = {1.000f, 1.000f, 1.000f};
        public float[] warn     = {1.000f, 0.333f, 0.333f};
        public float[] track    = {0.545f, 0.545f, 0.545f};
        public float hover = 0.40f;
        public float dim = 0.65f;

        // ---- 字体 ----
        /** 字体源名称或路径。 */
        public String font = "auto";
        /** 字号，读取配置时限制在 8~48。 */
        public int fontSize = 11;
        public boolean mono = false;
        public boolean shadow = true;
        /** 整个 GUI 缩放。 */
        public float scale = 0f;

        /** 面板底纹纹理 id（如 block.stone）。 */
        public String panelTex = "block.stone";
        /** 面板底纹染色。 */
        public float[] panelTint = {0.36f, 0.36f, 0.36f};

        /**
         * Copies array references rather than contents; any field added to Style must also be
         * assigned here, or defaults() will not reset it on reload.
         */
        void copyFrom(Style o) {
            slot = o.slot; cell = o.cell;
            panel = o.panel; panelHi = o.panelHi; panelLo = o.panelLo;
            slotFill = o.slotFill; slotHi = o.slotHi; slotLo = o.slotLo;
            text = o.text; textDim = o.textDim; accent = o.accent; selected = o.selected; warn = o.warn; track = o.track;
            hover = o.hover; dim = o.dim; font = o.font; fontSize = o.fontSize; mono = o.mono; shadow = o.shadow; scale = o.scale;
            panelTex = o.panelTex; panelTint = o.panelTint;
        }
    }
    /**
     * Final and reset in place through copyFrom, so a Style reference held by UI code keeps seeing
     * current values.
     */
    private final Style style = new Style();

    private File file;
    /**
     * -1 stands for "no regular file", which lets checkReload notice both deletion and creation of
     * the file.
     */
    private long lastModified = -1;
    private long lastCheck = 0;
    private boolean fileLoaded = false;
    /**
     * Set only by a failed load and cleared at the start of the next one; status() reports it
     * first.
     */
    private String parseError = null;
    /**
     * Incremented once per load, whether the load succeeded, failed or found no file.
     */
    private int revision = 0;

    // ---- getters ----
    public int slots() { return slots; }
    public List<String> palette() { return palette; }
    public List<Recipe> recipes() { return recipes; }
    public Map<String, String> drops() { return drops; }
    public List<String> notPlaceable() { return notPlaceable; }
    public Map<String, String> labels() { return labels; }
    public Style style() { return style; }
    public int revision() { return revision; }
    public String path() { return file == null ? DEFAULT_PATH : file.getPath(); }
    public boolean fileExists() { return file != null && file.isFile(); }
    /**
     * With the file present and no recipes, notPlaceable or labels keys in it, the built-ins give
     * "2 … 10 … 19" in the loaded message.
     */
    public String status() {
        if (parseError != null) return "解析失败，已用内置默认值：" + parseError;
        if (!fileExists()) return "未找到配置文件，使用内置默认值（面板里可生成模板）";
        return "已加载：" + recipes.size() + " 条配方 · " + notPlaceable.size() + " 项不可放置 · " + labels.size() + " 个名字";
    }

    /** 一条配方。inputs 键=物品名、值=数量。 */
    public static final class Recipe {
        public final String id;
        public final String label;
        public final Map<String, Integer> inputs = new LinkedHashMap<>();
        public final String output;
        public final int count;
        /**
         * putAll copies the entries, so later changes to the caller's map do not reach the recipe.
         */
        public Recipe(String id, String label, Map<String, Integer> inputs, String output, int count) {
            this.id = id; this.label = label;
            this.inputs.putAll(inputs);
            this.output = output; this.count = count;
        }
    }

    /**
     * The system property overrides the default path; a blank value falls back to it, and a
     * relative result is anchored at user.dir, or "." when that property is absent.
     */
    private File resolveFile() {
        String prop = System.getProperty("plantgame.hotbar.config");
        if (prop == null || prop.trim().isEmpty()) prop = DEFAULT_PATH;
        File f = new File(prop.trim());
        if (!f.isAbsolute()) f = new File(System.getProperty("user.dir", "."), prop.trim());
        return f;
    }

    /**
     * Palette entries carry a "block." prefix while recipes, drops, notPlaceable and labels use
     * bare names; the two forms are kept as given.
     */
    private void defaults() {
        slots = 9;
        palette.clear();
        palette.add("block.stone"); palette.add("block.dirt"); palette.add("block.grass_block");
        palette.add("block.plank"); palette.add("block.log"); palette.add("block.leaves");
        palette.add("block.torch"); palette.add("block.trunk"); palette.add("block.root");
        palette.add("block.branch"); palette.add("block.grass_plant");
        recipes.clear();
        Map<String, Integer> r1 = new LinkedHashMap<>(); r1.put("log", 1);
        recipes.add(new Recipe("log_to_plank", "原木 ×1 → 木板 ×4", r1, "plank", 4));
        Map<String, Integer> r2 = new LinkedHashMap<>(); r2.put("plank", 1); r2.put("coal", 1);
        recipes.add(new Recipe("plank_coal_to_torch", "木板 ×1 + 煤炭 ×1 → 火把 ×4", r2, "torch", 4));
        drops.clear();
        drops.put("coal_ore", "coal"); drops.put("iron_ore", "iron");
        drops.put("gold_ore", "gold"); drops.put("diamond_ore", "diamond");
        drops.put("grass_block", "dirt"); drops.put("leaves", ""); drops.put("grass_plant", "");
        notPlaceable.clear();
        for (String s : new String[]{"leaves", "grass_plant", "coal", "iron", "gold", "diamond",
                "coal_ore", "iron_ore", "gold_ore", "diamond_ore"}) notPlaceable.add(s);
        labels.clear();
        labels.put("stone", "石头"); labels.put("dirt", "泥土"); labels.put("grass_block", "草方块");
        labels.put("grass_plant", "草"); labels.put("log", "原木"); labels.put("plank", "木板");
        labels.put("leaves", "树叶"); labels.put("branch", "树枝"); labels.put("root", "树根");
        labels.put("trunk", "树干"); labels.put("torch", "火把"); labels.put("coal", "煤炭");
        labels.put("iron", "铁"); labels.put("gold", "金"); labels.put("diamond", "钻石");
        labels.put("coal_ore", "煤矿石"); labels.put("iron_ore", "铁矿石");
        labels.put("gold_ore", "金矿石"); labels.put("diamond_ore", "钻石矿石");
        // A fresh Style supplies new default arrays, so arrays replaced or edited under the
        // previous load are not carried over.
        style.copyFrom(new Style());
    }

    /**
     * The flag is not read. Defaults run again on failure because parse may already have
     * overwritten some sections before throwing. lastModified is recorded even after a failure, so
     * a broken file is not re-parsed every second but only once it changes again.
     */
    private void load(boolean first) {
        file = resolveFile();
        defaults();
        fileLoaded = false;
        parseError = null;
        try {
            if (file.isFile()) {
                // Reads the whole file as UTF-8 before handing the text to libGDX's JsonReader.
                String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                parse(new JsonReader().parse(json));
                fileLoaded = true;
            }
        } catch (Throwable t) {
            parseError = t.toString();
            defaults();
        }
        lastModified = file.isFile() ? file.lastModified() : -1;
        lastCheck = System.currentTimeMillis();
        revision++;
    }

    /**
     * A reload happens whenever the recorded time differs in either direction, including the file
     * disappearing (-1), which reloads plain defaults.
     */
    private void checkReload() {
        long now = System.currentTimeMillis();
        if (now - lastCheck < RELOAD_CHECK_MS) return;
        lastCheck = now;
        if (file == null) return;
        long lm = file.isFile() ? file.lastModified() : -1;
        if (lm != lastModified) {
            load(false);
            System.out.println("[Hotbar] 配置已重载（revision=" + revision + "）：" + status());
        }
    }

    /**
     * Any exception thrown while reading a value here propagates to load, which then discards the
     * whole file. Each section is replaced only when its key is present with the expected JSON
     * type. Slots are clamped to 1..18, so 0 becomes 1 and 30 becomes 18.
     */
    private void parse(JsonValue root) {
        slots = Math.max(1, Math.min(18, root.getInt("slots", slots)));
        JsonValue pal = root.get("palette");
        if (pal != null && pal.isArray()) {
            palette.clear();
            // Numbers are stored in their string form and other element types are skipped; an
            // empty array leaves the palette empty.
            for (JsonValue p = pal.child; p != null; p = p.next) if (p.isString() || p.isNumber()) palette.add(p.asString());
        }
        JsonValue rec = root.get("recipes");
        if (rec != null && rec.isArray()) {
            List<Recipe> tmp = new ArrayList<>();
            // An entry is dropped when it lacks id or output or has no inputs. Each input quantity
            // and the output count are raised to at least 1, so a quantity of 0 or -2 becomes 1.
            for (JsonValue r = rec.child; r != null; r = r.next) {
                String id = r.getString("id", null);
                String output = r.getString("output", null);
                if (id == null || output == null) continue;
                Map<String, Integer> in = new LinkedHashMap<>();
                JsonValue inputs = r.get("inputs");
                if (inputs != null) for (JsonValue e = inputs.child; e != null; e = e.next) in.put(e.name, Math.max(1, e.asInt()));
                if (in.isEmpty()) continue;
                int count = Math.max(1, r.getInt("count", 1));
                // Without an explicit label one is generated from the inputs and output.
                String label = r.getString("label", buildLabel(id, in, output, count));
                tmp.add(new Recipe(id, label, in, output, count));
            }
            // If no entry survives, including an empty array, the previous recipe list is kept,
            // unlike the other sections, which are cleared first.
            if (!tmp.isEmpty()) { recipes.clear(); recipes.addAll(tmp); }
        }
        JsonValue dr = root.get("drops");
        if (dr != null && dr.isObject()) {
            drops.clear();
            // A JSON null is stored as "" so toJson can write it back as null.
            for (JsonValue e = dr.child; e != null; e = e.next) drops.put(e.name, e.isNull() ? "" : e.asString());
        }
        JsonValue np = root.get("notPlaceable");
        if (np != null && np.isArray()) {
            notPlaceable.clear();
            for (JsonValue e = np.child; e != null; e = e.next) notPlaceable.add(e.asString());
        }
        JsonValue lb = root.get("labels");
        if (lb != null && lb.isObject()) {
            labels.clear();
            for (JsonValue e = lb.child; e != null; e = e.next) labels.put(e.name, e.asString());
        }
        // Every style key is optional on its own; only fontSize is clamped (8..48), so a fontSize
        // of 60 becomes 48.
        JsonValue st = root.get("style");
        if (st != null && st.isObject()) {
            style.slot = st.getFloat("slot", style.slot);
            style.cell = st.getFloat("cell", style.cell);
            style.hover = st.getFloat("hover", style.hover);
            style.dim = st.getFloat("dim", style.dim);
            style.panel = arr(st, "panel", style.panel);
            style.panelHi = arr(st, "panelHi", style.panelHi);
            style.panelLo = arr(st, "panelLo", style.panelLo);
            style.slotFill = arr(st, "slotFill", style.slotFill);
            style.slotHi = arr(st, "slotHi", style.slotHi);
            style.slotLo = arr(st, "slotLo", style.slotLo);
            style.text = arr(st, "text", style.text);
            style.textDim = arr(st, "textDim", style.textDim);
            style.accent = arr(st, "accent", style.accent);
            style.selected = arr(st, "selected", style.selected);
            style.warn = arr(st, "warn", style.warn);
            style.track = arr(st, "track", style.track);
            style.font = st.getString("font", style.font);
            style.fontSize = Math.max(8, Math.min(48, st.getInt("fontSize", style.fontSize)));
            style.mono = st.getBoolean("mono", style.mono);
            style.shadow = st.getBoolean("shadow", style.shadow);
            style.scale = st.getFloat("scale", style.scale);
            style.panelTex = st.getString("panelTex", style.panelTex);
            style.panelTint = arr(st, "panelTint", style.panelTint);
        }
    }

    /**
     * Falls back to the current value when the key is missing, when the value cannot be read as a
     * float array, or when it has fewer than three elements: [1, 0] keeps the default, while [1,
     * 0, 0, 1] is kept whole.
     */
    private static float[] arr(JsonValue o, String key, float[] def) {
        JsonValue v = o.get(key);
        if (v == null) return def;
        try {
            float[] a = v.asFloatArray();
            if (a != null && a.length >= 3) return a;
        } catch (Throwable ignore) {}
        return def;
    }

    /**
     * The id parameter is not used. For inputs {plank: 1, coal: 1}, output torch and count 4, the
     * result is "plank ×1 + coal ×1 → torch ×4".
     */
    private static String buildLabel(String id, Map<String, Integer> in, String output, int count) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> e : in.entrySet()) {
            if (sb.length() > 0) sb.append(" + ");
            sb.append(e.getKey()).append(" ×").append(e.getValue());
        }
        sb.append(" → ").append(output).append(" ×").append(count);
        return sb.toString();
    }

    /** 生成（或覆盖）一份完整模板。 */
    public String writeTemplate(boolean overwriteExisting) {
        // Errors come back as a message string and are never thrown. Recording the new
        // modification time keeps checkReload from reloading a file whose contents already match
        // memory.
        try {
            if (file == null) return "路径无效，无法写入";
            if (file.exists() && !overwriteExisting) return "文件已存在（未覆盖）：" + file.getName();
            File dir = file.getParentFile();
            // mkdirs fails when the directory cannot be created; the check on isDirectory skips it
            // when the parent already exists.
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return "创建目录失败：" + dir;
            Files.write(file.toPath(), toJson().getBytes(StandardCharsets.UTF_8));
            lastModified = file.lastModified();
            return "已写入 " + file.getPath();
        } catch (Throwable t) {
            return "写入失败：" + t;
        }
    }

    /** 把当前配置序列化成带说明段的 JSON。 */
    private String toJson() {
        // Writes the values currently in memory, so after a successful load the template mirrors
        // the loaded file rather than the built-ins. The "_说明" notes key is not read by parse.
        // Floats use Java's float text form, so 0.776f appears as 0.776 and a scale of 0 as 0.0.
        StringBuilder j = new StringBuilder();
        j.append("{\n");
        j.append("  \"_说明\": [\n");
        j.append("    \"这是 hotbar mod 的独立配置文件：改完保存即可生效，不用重启（每秒自动重载一次）。\",\n");
        j.append("    \"配方 inputs 的键是物品名，值是数量；匹配是**无序**的（材料摆九宫格哪一格都算）。\",\n");
        j.append("    \"drops 里把某个方块写成 null 表示挖掉不掉任何东西；没写的方块默认掉自己。\",\n");
        j.append("    \"style 是全局 UI 配色/尺寸，三个面板（快捷栏 / 背包合成台 / ESC 设置）共用这一套。\"\n");
        j.append("  ],\n");
        j.append("  \"slots\": ").append(slots).append(",\n");
        j.append("  \"palette\": [");
        for (int i = 0; i < palette.size(); i++) j.append(i == 0 ? "" : ", ").append(q(palette.get(i)));
        j.append("],\n");
        j.append("  \"style\": {\n");
        j.append("    \"slot\": ").append(style.slot).append(",\n");
        j.append("    \"cell\": ").append(style.cell).append(",\n");
        j.append("    \"hover\": ").append(style.hover).append(",\n");
        j.append("    \"dim\": ").append(style.dim).append(",\n");
        j.append("    \"panel\": ").append(formatVec(style.panel)).append(",\n");
        j.append("    \"panelHi\": ").append(formatVec(style.panelHi)).append(",\n");
        j.append("    \"panelLo\": ").append(formatVec(style.panelLo)).append(",\n");
        j.append("    \"slotFill\": ").append(formatVec(style.slotFill)).append(",\n");
        j.append("    \"slotHi\": ").append(formatVec(style.slotHi)).append(",\n");
        j.append("    \"slotLo\": ").append(formatVec(style.slotLo)).append(",\n");
        j.append("    \"text\": ").append(formatVec(style.text)).append(",\n");
        j.append("    \"textDim\": ").append(formatVec(style.textDim)).append(",\n");
        j.append("    \"accent\": ").append(formatVec(style.accent)).append(",\n");
        j.append("    \"selected\": ").append(formatVec(style.selected)).append(",\n");
        j.append("    \"warn\": ").append(formatVec(style.warn)).append(",\n");
        j.append("    \"track\": ").append(formatVec(style.track)).append(",\n");
        j.append("    \"font\": ").append(q(style.font)).append(",\n");
        j.append("    \"fontSize\": ").append(style.fontSize).append(",\n");
        j.append("    \"mono\": ").append(style.mono).append(",\n");
        j.append("    \"shadow\": ").append(style.shadow).append(",\n");
        j.append("    \"scale\": ").append(style.scale).append(",\n");
        j.append("    \"panelTex\": ").append(q(style.panelTex)).append(",\n");
        j.append("    \"panelTint\": ").append(formatVec(style.panelTint)).append("\n");
        j.append("  },\n");
        j.append("  \"recipes\": [\n");
        for (int i = 0; i < recipes.size(); i++) {
            Recipe r = recipes.get(i);
            j.append("    { \"id\": ").append(q(r.id)).append(", \"label\": ").append(q(r.label));
            j.append(", \"inputs\": {");
            int k = 0;
            for (Map.Entry<String, Integer> e : r.inputs.entrySet()) {
                // k++ == 0 puts a plain space before the first input and a comma before each later
                // one, with no trailing comma.
                j.append(k++ == 0 ? " " : ", ").append(q(e.getKey())).append(": ").append(e.getValue());
            }
            j.append(" }, \"output\": ").append(q(r.output)).append(", \"count\": ").append(r.count).append(" }");
            j.append(i == recipes.size() - 1 ? "" : ",").append("\n");
        }
        j.append("  ],\n");
        j.append("  \"drops\": {");
        int m = 0;
        for (Map.Entry<String, String> e : drops.entrySet()) {
            // The first entry opens on a new line without a leading comma; an empty drop value is
            // written as JSON null, matching how parse reads null.
            j.append(m++ == 0 ? "\n    " : ",\n    ").append(q(e.getKey())).append(": ")
                    .append(e.getValue().isEmpty() ? "null" : q(e.getValue()));
        }
        j.append("\n  },\n");
        j.append("  \"notPlaceable\": [");
        for (int i = 0; i < notPlaceable.size(); i++) j.append(i == 0 ? "" : ", ").append(q(notPlaceable.get(i)));
        j.append("],\n");
        j.append("  \"labels\": {");
        int n = 0;
        for (Map.Entry<String, String> e : labels.entrySet()) {
            j.append(n++ == 0 ? "\n    " : ",\n    ").append(q(e.getKey())).append(": ").append(q(e.getValue()));
        }
        j.append("\n  }\n}\n");
        return j.toString();
    }

    /**
     * Backslashes are escaped before quotes, because escaping quotes first would double the
     * backslashes just added. For example a"b becomes "a\"b", and a null string is written as the
     * quoted text "null".
     */
    private static String q(String s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
    /**
     * Needs at least three elements and writes only the first three; arrays set through arr always
     * meet the minimum.
     */
    private static String formatVec(float[] a) { return "[" + a[0] + ", " + a[1] + ", " + a[2] + "]"; }
}
