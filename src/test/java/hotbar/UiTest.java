package hotbar;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.InOrder;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.*;

class UiTest {

    @TempDir Path dir;
    private HotbarConfig.Style style;
    private final ShapeRenderer sr = mock(ShapeRenderer.class);

    @BeforeEach
    void defaults() {
        style = HotbarConfigTest.use(dir.resolve("none.json")).style();
    }

    @AfterEach
    void reset() {
        System.clearProperty(HotbarConfigTest.PROP);
        Ui.setScale(1f);
    }

    @Test
    void panelDrawsFillHighlightThenShadow() {
        Ui.panel(sr, 10f, 20f, 100f, 50f);
        InOrder o = inOrder(sr);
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
        Ui.track(sr, 0f, 0f, 80f, 6f, 1.3f, true);
        Ui.track(sr, 0f, 0f, 80f, 6f, -0.2f, false);
        verify(sr, times(3)).rect(0f, 0f, 80f, 6f);
        verify(sr).rect(0f, 0f, 0f, 6f);
    }

    @Test
    void scaleNeverGoesBelowOne() {
        Ui.setScale(0.5f);
        assertEquals(20f, Ui.s(20f));
        Ui.setScale(2f);
        assertEquals(40f, Ui.s(20f));
        assertEquals(36f, Ui.slotSize());
    }
}
