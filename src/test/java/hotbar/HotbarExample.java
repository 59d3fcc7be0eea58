/*
 * Opens a 640×400 libGDX desktop window and draws a sample of the Ui helpers on one panel each
 * frame, using the current HotbarConfig. Each render first calls HotbarConfig.tick so that edits
 * to the file show up live. It then applies the style scale before computing any size, because
 * Ui.s and Ui.slotSize depend on it. Drawing alternates between ShapeRenderer and SpriteBatch
 * passes, and each pass ends before the next one begins. The renderers, font and texture are
 * created in create and released in dispose.
 */
package hotbar;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Example only, not part of the library: does the game's part (a desktop window, the renderers,
 * the frame loop) so the kit can be seen at work. Started by the README's command.
 */
public class HotbarExample extends ApplicationAdapter {

    private ShapeRenderer sr;
    private SpriteBatch batch;
    private BitmapFont font;
    /**
     * Plain white texture that the batch tints with panelTint and tiles over the panel.
     */
    private Texture placeholder;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("hotbar example");
        cfg.setWindowedMode(640, 400);
        cfg.disableAudio(true);
        new Lwjgl3Application(new HotbarExample(), cfg);
    }

    @Override
    public void create() {
        sr = new ShapeRenderer();
        batch = new SpriteBatch();
        font = new BitmapFont();
        // The pixmap can be disposed as soon as the Texture has been built from it, because the
        // texture keeps its own copy.
        Pixmap p = new Pixmap(16, 48, Pixmap.Format.RGBA8888);
        p.setColor(1f, 1f, 1f, 1f);
        p.fill();
        placeholder = new Texture(p);
        p.dispose();
    }

    @Override
    public void render() {
        HotbarConfig.tick();
        HotbarConfig cfg = HotbarConfig.get();
        HotbarConfig.Style st = cfg.style();
        // Set the scale first: every size below goes through Ui.s, and the font scale follows the
        // same factor.
        Ui.setScale(st.scale);
        font.getData().setScale(Ui.s(1f));
        float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
        float size = Ui.slotSize(), cell = Ui.s(st.cell), pad = Ui.s(10f), line = Ui.s(18f);
        // Width is the slot row or 300 scaled units, whichever is larger, plus padding on both
        // sides. At scale 1 with 9 slots and a cell of 20, that gives max(180, 300) + 20 = 320.
        float pw = Math.max(cfg.slots() * cell, Ui.s(300f)) + pad * 2f, ph = Ui.s(150f);
        // The panel is centred and then raised 20 scaled units. top is the inner top edge after
        // padding.
        float px = (w - pw) / 2f, py = (h - ph) / 2f + Ui.s(20f), x = px + pad, top = py + ph - pad;
        // Rows stack downward from top: the slot row, the HUD-slot row one cell lower, then the
        // control row below a gap.
        float row1 = top - size, row2 = row1 - cell, ctl = row2 - pad - Ui.s(16f), bw = Ui.s(60f), bh = Ui.s(16f);

        Gdx.gl.glClearColor(0.35f, 0.55f, 0.85f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Blending is needed so that the alpha in the colours Ui draws with actually takes effect.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        Ui.dim(sr, w, h);
        Ui.panel(sr, px, py, pw, ph);
        sr.end();

        batch.begin();
        batch.setColor(st.panelTint[0], st.panelTint[1], st.panelTint[2], 1f);
        // The tile is inset by 2 on each side so that it sits inside the panel's 2-wide edge
        // lines.
        Ui.tile(batch, placeholder, px + 2f, py + 2f, pw - 4f, ph - 4f);
        batch.end();

        sr.begin(ShapeRenderer.ShapeType.Filled);
        for (int i = 0; i < cfg.slots(); i++) {
            Ui.slot(sr, x + i * cell, row1, size);
            Ui.hudSlot(sr, x + i * cell, row2, size, 1f);
        }
        // The first slot is drawn as selected, and the hover frame is drawn on the second slot
        // only when one exists.
        Ui.selectedFrame(sr, x, row1, size, 1f);
        if (cfg.slots() > 1) Ui.hover(sr, x + cell, row1, size);
        Ui.divider(sr, x, row2 - pad / 2f, pw - pad * 2f);
        Ui.button(sr, x, ctl, bw, bh, false);
        Ui.buttonHover(sr, x, ctl, bw, bh);
        Ui.button(sr, x + bw + pad, ctl, bw, bh, true);
        Ui.toggle(sr, x + (bw + pad) * 2f, ctl, Ui.s(28f), bh, true);
        Ui.toggle(sr, x + (bw + pad) * 2f + Ui.s(36f), ctl, Ui.s(28f), bh, false);
        Ui.accentFill(sr, x + (bw + pad) * 2f + Ui.s(72f), ctl, Ui.s(16f), bh);
        Ui.track(sr, x, ctl - line, Ui.s(120f), Ui.s(6f), 0.6f, true);
        Ui.arrow(sr, x + Ui.s(130f), ctl - line - Ui.s(4f), Ui.s(20f), Ui.s(12f));
        sr.end();

        batch.begin();
        Ui.text(batch, font, "button", x + Ui.s(4f), ctl + bh - Ui.s(2f));
        Ui.text(batch, font, "warn", x + bw + pad + Ui.s(4f), ctl + bh - Ui.s(2f));
        float ty = ctl - line * 2f;
        Ui.text(batch, font, "text", x, ty);
        Ui.textDim(batch, font, "textDim", x + Ui.s(50f), ty);
        Ui.textWarn(batch, font, "textWarn", x + Ui.s(120f), ty);
        // darkSurface is static state in Ui, so it is switched off again before the HUD text that
        // follows.
        Ui.darkSurface(true);
        Ui.text(batch, font, "text on a dark surface", x, py - pad);
        Ui.textDim(batch, font, "textDim on a dark surface", x, py - pad - line);
        Ui.darkSurface(false);
        Ui.textHud(batch, font, "textHud: " + cfg.slots() + " slots", x, py - pad - line * 2f, 1f);
        // The config status and file path are drawn in the top-left corner, so load results show
        // up on screen.
        Ui.textHud(batch, font, cfg.status(), Ui.s(8f), h - Ui.s(8f), 1f);
        Ui.textHud(batch, font, cfg.path(), Ui.s(8f), h - Ui.s(8f) - line, 0.85f);
        Ui.resetColor(batch);
        batch.end();
    }

    @Override
    public void dispose() {
        sr.dispose();
        batch.dispose();
        font.dispose();
        placeholder.dispose();
    }
}
