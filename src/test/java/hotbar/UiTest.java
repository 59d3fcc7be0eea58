/*
 * Tests the Ui drawing helpers against Mockito mocks of ShapeRenderer, SpriteBatch and BitmapFont,
 * verifying exact calls and their order. Each test loads the built-in style through a missing
 * file. Afterwards it resets Ui's scale and dark-surface flag, which are static and would
 * otherwise leak into later tests.
 */
package hotbar;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.InOrder;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.*;

class UiTest {

    @TempDir Path dir;
    private HotbarConfig.Style style;
    private final ShapeRenderer sr = mock(ShapeRenderer.class);
    private final SpriteBatch batch = mock(SpriteBatch.class);
    private final BitmapFont font = mock(BitmapFont.class);

    @BeforeEach
    void defaults() {
        // This is the same Style object Ui reads, so changing it here, as with shadow below,
        // changes what Ui draws.
        style = HotbarConfigTest.use(dir.resolve("none.json")).style();
    }

    @AfterEach
    void reset() {
        System.clearProperty(HotbarConfigTest.PROP);
        Ui.setScale(1f);
        Ui.darkSurface(false);
    }

    @Test
    void panelDrawsFillHighlightThenShadow() {
        Ui.panel(sr, 10f, 20f, 100f, 50f);
        InOrder o = inOrder(sr);
        // Fill first, then the 2-wide highlight on the top and left edges, then the shadow on the
        // bottom and right. 68 is 20 + 50 − 2 and 108 is 10 + 100 − 2.
        o.verify(sr).setColor(style.panel[0], style.panel[1], style.panel[2], 1f);
        o.verify(sr).rect(10f, 20f, 100f, 50f);
        o.verify(sr).setColor(style.panelHi[0], style.panelHi[1], style.panelHi[2], 1f);
        o.verify(sr).rect(10f, 68f, 100f, 2f);
        o.verify(sr).rect(10f, 20f, 2f, 50f);
        o.verify(sr).setColor(style.panelLo[0], style.panelLo[1], style.panelLo[2], 1f);
        o.verify(sr).rect(10f, 20f, 100f, 2f);
        o.verify(sr).rect(108f, 20f, 2f, 50f);
    }

    @Test
    void trackClampsItsFraction() {
        // 1.3 clamps to 1, giving a full-width fill, and −0.2 clamps to 0, giving a zero-width
        // fill. Two backgrounds plus one full fill make three 80-wide rects.
        Ui.track(sr, 0f, 0f, 80f, 6f, 1.3f, true);
        Ui.track(sr, 0f, 0f, 80f, 6f, -0.2f, false);
        verify(sr, times(3)).rect(0f, 0f, 80f, 6f);
        verify(sr).rect(0f, 0f, 0f, 6f);
    }

    @Test
    void scaleNeverGoesBelowOne() {
        // A scale below 1 counts as 1, so s(20) stays 20. At scale 2, s(20) is 40, and the slot
        // size of 36 is an unscaled 18.
        Ui.setScale(0.5f);
        assertEquals(20f, Ui.s(20f));
        Ui.setScale(2f);
        assertEquals(40f, Ui.s(20f));
        assertEquals(36f, Ui.slotSize());
    }

    @Test
    void textDrawsAShadowThenTheStyleColourOnTheFont() {
        Ui.text(batch, font, "a", 5f, 9f);
        InOrder o = inOrder(font);
        // The shadow goes first, offset by (+1, −1) in black at 0.45 alpha, and then the text in
        // the style colour. Only the font is called, never the batch.
        o.verify(font).setColor(0f, 0f, 0f, 0.45f);
        o.verify(font).draw(batch, "a", 6f, 8f);
        o.verify(font).setColor(style.text[0], style.text[1], style.text[2], 1f);
        o.verify(font).draw(batch, "a", 5f, 9f);
        verifyNoInteractions(batch);

        clearInvocations(font);
        // With shadow off, the text is drawn exactly once.
        style.shadow = false;
        Ui.text(batch, font, "a", 5f, 9f);
        verify(font).draw(batch, "a", 5f, 9f);
        verify(font, times(1)).draw(any(), any(CharSequence.class), anyFloat(), anyFloat());
    }

    @Test
    void darkSurfaceDrawsWhiteButWarnKeepsItsColour() {
        // On a dark surface, text and dim text turn white (dim at 0.85 alpha), while warn text
        // keeps the style's warn colour.
        Ui.darkSurface(true);
        Ui.text(batch, font, "a", 0f, 0f);
        verify(font).setColor(1f, 1f, 1f, 1f);
        Ui.textDim(batch, font, "a", 0f, 0f);
        verify(font).setColor(1f, 1f, 1f, 0.85f);
        Ui.textWarn(batch, font, "a", 0f, 0f);
        verify(font).setColor(style.warn[0], style.warn[1], style.warn[2], 1f);
    }
}
