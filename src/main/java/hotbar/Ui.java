package hotbar;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Shared menu UI kit: beveled panels and slots, dimmers, buttons, toggles, slider
 * tracks, dividers and text, styled from the config.
 */
public final class Ui {

    private Ui() {}

    // --- UI scale -----------------------------------------------------------------
    // Multiplier applied to design-space pixel values; never below 1.

    private static float uiScale = 1f;

    /** Set the UI scale; clamped to at least 1 (never shrink below the design). */
    public static void setScale(float scale) {
        // Values below 1 are raised to 1: 0.5 becomes 1, and 2 stays 2.
        uiScale = Math.max(1f, scale);
    }

    /** Scale a design-space pixel value by the current UI scale. */
    public static float s(float v) {
        // At scale 2, a 20 px design value becomes 40 px.
        return v * uiScale;
    }

    private static HotbarConfig.Style st() {
        return HotbarConfig.get().style();
    }

    /** The slot cell size used as the layout baseline, at the current scale. */
    public static float slotSize() {
        return s(st().slot);
    }

    /**
     * This is shared static state. Once on, it affects every later text and textDim call until
     * switched off.
     */
    private static boolean darkSurface = false;

    /** When on, text and textDim draw as HUD text (white, with the style's shadow). */
    public static void darkSurface(boolean on) {
        darkSurface = on;
    }

    private static void set(ShapeRenderer sr, float[] c, float a) {
        sr.setColor(c[0], c[1], c[2], a);
    }

    // --- Shape primitives (ShapeRenderer, opaque-filled) -------------------------

    /** Full-screen menu dimmer: a flat dark wash at the style's dim alpha. */
    public static void dim(ShapeRenderer sr, float w, float h) {
        sr.setColor(0f, 0f, 0f, st().dim);
        sr.rect(0f, 0f, w, h);
    }

    /** A beveled panel: top/left highlight, bottom/right shadow, opaque fill. */
    public static void panel(ShapeRenderer sr, float x, float y, float w, float h) {
        HotbarConfig.Style s = st();
        set(sr, s.panel, 1f);
        sr.rect(x, y, w, h);
        set(sr, s.panelHi, 1f);
        // Bevel strips are a fixed 2 px and are not scaled by uiScale.
        sr.rect(x, y + h - 2f, w, 2f);
        sr.rect(x, y, 2f, h);
        set(sr, s.panelLo, 1f);
        // The shadow is drawn last, so the bottom-left and top-right corners show the shadow color
        // where strips overlap.
        sr.rect(x, y, w, 2f);
        sr.rect(x + w - 2f, y, 2f, h);
    }

    /** A beveled inventory slot cell (squared off — these are inventory squares, not pills). */
    public static void slot(ShapeRenderer sr, float x, float y, float size) {
        HotbarConfig.Style s = st();
        set(sr, s.slotFill, 1f);
        sr.rect(x, y, size, size);
        set(sr, s.slotLo, 1f); // top/left shadow
        sr.rect(x, y + size - 2f, size, 2f);
        sr.rect(x, y, 2f, size);
        set(sr, s.slotHi, 1f); // bottom/right highlight
        sr.rect(x, y, size, 1f);
        sr.rect(x + size - 1f, y, 1f, size);
    }

    /**
     * A HUD hotbar-row cell: a translucent black square with a faint top/left edge
     * sheen. {@code alpha} scales both.
     */
    public static void hudSlot(ShapeRenderer sr, float x, float y, float size, float alpha) {
        // alpha multiplies both layers, so 0 hides the cell entirely.
        sr.setColor(0f, 0f, 0f, 0.45f * alpha);
        sr.rect(x, y, size, size);
        sr.setColor(1f, 1f, 1f, 0.10f * alpha);
        sr.rect(x, y + size - 1f, size, 1f);
        sr.rect(x, y, 1f, size);
    }

    /** The selected-slot frame: a 2px ring around the slot at ({@code x}, {@code y}). */
    public static void selectedFrame(ShapeRenderer sr, float x, float y, float size, float a) {
        set(sr, st().selected, a);
        float t = 2f;
        // The ring lies outside the slot. The horizontal strips are size + 4 wide to cover the
        // corners, and the vertical strips stay at size, so translucent corners are not blended
        // twice.
        sr.rect(x - t, y - t, size + t * 2f, t); // bottom
        sr.rect(x - t, y + size, size + t * 2f, t); // top
        sr.rect(x - t, y, t, size); // left
        sr.rect(x + size, y, t, size); // right
    }

    /** Fill a rect with the accent color. */
    public static void accentFill(ShapeRenderer sr, float x, float y, float w, float h) {
        set(sr, st().accent, 1f);
        sr.rect(x, y, w, h);
    }

    /** Subtle brighten for hover highlight. */
    public static void hover(ShapeRenderer sr, float x, float y, float size) {
        sr.setColor(1f, 1f, 1f, st().hover);
        sr.rect(x, y, size, size);
    }

    // --- A tiny label BUTTON (beveled, neutral — reads as clickable) -------------
    // warn = fill with the warning color.

    /** A beveled button shell; the CALLER paints its icon/label on top. */
    public static void button(ShapeRenderer sr, float x, float y, float w, float h, boolean warn) {
        HotbarConfig.Style s = st();
        // dark outline around the fill
        sr.setColor(0.06f, 0.06f, 0.06f, 0.85f);
        sr.rect(x, y, w, h);
        if (warn) set(sr, s.warn, 1f);
        else set(sr, s.slotFill, 1f);
        // Needs w and h of at least 2, or the inset fill gets a negative size.
        sr.rect(x + 1f, y + 1f, w - 2f, h - 2f);
        set(sr, s.slotHi, 0.18f); // upper inner highlight
        sr.rect(x + 1f, y + h - 2f, w - 2f, 1f);
    }

    /** A light blue hover fill inside the button's outline. */
    public static void buttonHover(ShapeRenderer sr, float x, float y, float w, float h) {
        sr.setColor(0.55f, 0.55f, 0.92f, 0.65f);
        // Stays inside the 1 px outline. Draw it after button() so it tints over the fill.
        sr.rect(x + 1f, y + 1f, w - 2f, h - 2f);
    }

    // --- Beveled pill toggle -----------------------------------------------------

    /** An on/off pill: accent-filled + lit when on, a dark unlit bevel when off. */
    public static void toggle(ShapeRenderer sr, float x, float y, float w, float h, boolean on) {
        HotbarConfig.Style s = st();
        if (on) {
            set(sr, s.accent, 1f);
            sr.rect(x, y, w, h);
            set(sr, s.slotHi, 1f); // lit face
            sr.rect(x, y + h - 1f, w, 1f);
            sr.rect(x, y, 1f, h);
        } else {
            set(sr, s.slotLo, 1f);
            sr.rect(x, y, w, h);
            set(sr, s.panel, 1f);
            // Leaves 2 px of slotLo showing along the top and both sides as a dark rim.
            sr.rect(x + 2f, y, w - 4f, h - 2f);
        }
    }

    // --- Slider track (filled portion + empty) ----------------------------------

    /**
     * A slider's value track: a sunken {@code w x h} rail with an accent fill spanning
     * {@code fraction} (0..1) of the width from the left edge. {@code active} brightens
     * the fill.
     */
    public static void track(ShapeRenderer sr, float x, float y, float w, float h, float fraction, boolean active) {
        HotbarConfig.Style s = st();
        set(sr, s.slotLo, 1f); // sunken empty track
        sr.rect(x, y, w, h);
        set(sr, s.accent, active ? 1f : 0.9f); // filled portion
        // fraction is clamped: 1.3 fills the full width, and -0.2 fills nothing.
        sr.rect(x, y, w * Math.max(0f, Math.min(1f, fraction)), h);
    }

    /** A solid filled arrow pointing right, occupying the {@code w x h} box at ({@code x}, {@code y}). */
    public static void arrow(ShapeRenderer sr, float x, float y, float w, float h) {
        HotbarConfig.Style s = st();
        // Take w = 20 and h = 10. The shaft is 11.6 wide and 4.2 tall, centered at y + 2.9. The
        // head spans x + 11.6 to x + 20.
        float shaftH = h * 0.42f;
        float headW = w * 0.42f;
        set(sr, s.text, 1f);
        sr.rect(x, y + (h - shaftH) / 2f, w - headW, shaftH); // shaft
        // The head's base is vertical and full height at the shaft's end, with its tip at the
        // right middle.
        sr.triangle(x + w - headW, y + h, x + w - headW, y, x + w, y + h / 2f); // head
    }

    // --- Image primitives (SpriteBatch) ------------------------------------------

    /**
     * Tile a texture across the {@code w x h} box at ({@code x}, {@code y}) with repeat
     * wrapping; each repeat spans 16 px by a third of the texture's height. A null
     * texture draws nothing.
     */
    public static void tile(SpriteBatch batch, Texture tex, float x, float y, float w, float h) {
        if (tex == null) return;
        float texW = 16f;
        // A 48 px tall texture gives texH = 16. Heights below 3 px clamp to 1.
        float texH = Math.max(1f, tex.getHeight() / 3f);
        // This changes the wrap mode on the texture itself, which affects every other draw of the
        // same texture.
        tex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        TextureRegion r = new TextureRegion(tex, 0, 0, (int) texW, (int) texH);
        // setRegion replaces the constructor's region with normalized coordinates. The whole
        // texture repeats every 16 px across and every texH px up. For example, w = 64 and h = 32
        // with texH = 16 gives 4 by 2 repeats.
        r.setRegion(0f, 0f, w / texW, h / texH);
        batch.draw(r, x, y, w, h);
    }

    /** A 1px hairline divider: shadow line over a highlight line. */
    public static void divider(ShapeRenderer sr, float x, float y, float w) {
        set(sr, st().panelLo, 1f);
        sr.rect(x, y, w, 1f);
        set(sr, st().panelHi, 1f);
        // The highlight sits one pixel below, so the divider covers y - 1 to y + 1.
        sr.rect(x, y - 1f, w, 1f);
    }

    // --- Text (caller owns batch begin/end and the font scale) -------------------

    /** Dark contrast shadow drawn before label text; no-op when the style disables it. */
    private static void shadow(SpriteBatch batch, BitmapFont font, String s, float x, float y) {
        if (st().shadow) {
            font.setColor(0f, 0f, 0f, 0.45f);
            // The shadow is offset 1 px right and down. Callers set the real text color
            // afterwards.
            font.draw(batch, s, x + 1f, y - 1f);
        }
    }

    /** Primary label text in the style's text color, or HUD text on dark surfaces. */
    public static void text(SpriteBatch batch, BitmapFont font, String s, float x, float y) {
        if (darkSurface) {
            // Dark surfaces ignore the style's text colors.
            textHud(batch, font, s, x, y, 1f);
            return;
        }
        HotbarConfig.Style st = st();
        shadow(batch, font, s, x, y);
        // Leaves the font tinted; every text call sets its own colour first.
        font.setColor(st.text[0], st.text[1], st.text[2], 1f);
        font.draw(batch, s, x, y);
    }

    /** Dim secondary label text, or slightly faded HUD text on dark surfaces. */
    public static void textDim(SpriteBatch batch, BitmapFont font, String s, float x, float y) {
        if (darkSurface) {
            textHud(batch, font, s, x, y, 0.85f);
            return;
        }
        HotbarConfig.Style st = st();
        shadow(batch, font, s, x, y);
        font.setColor(st.textDim[0], st.textDim[1], st.textDim[2], 1f);
        font.draw(batch, s, x, y);
    }

    /** Warning text in the style's warn color (+ drop shadow). */
    public static void textWarn(SpriteBatch batch, BitmapFont font, String s, float x, float y) {
        HotbarConfig.Style st = st();
        shadow(batch, font, s, x, y);
        // textWarn ignores darkSurface and always uses the warn color.
        font.setColor(st.warn[0], st.warn[1], st.warn[2], 1f);
        font.draw(batch, s, x, y);
    }

    /** HUD text: white at alpha {@code a} (+ drop shadow). */
    public static void textHud(SpriteBatch batch, BitmapFont font, String s, float x, float y, float a) {
        shadow(batch, font, s, x, y);
        font.setColor(1f, 1f, 1f, a);
        font.draw(batch, s, x, y);
    }

    /** Restore the batch color to opaque white. */
    public static void resetColor(SpriteBatch batch) {
        batch.setColor(1f, 1f, 1f, 1f);
    }
}
