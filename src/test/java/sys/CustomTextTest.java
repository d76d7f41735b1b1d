package sys;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The character-wrapping text the dialogs and the pop view use (mode 0: WordWrapFilter). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomTextTest {

    @Test
    public void aTextSetBeforeLayoutKeepsItsCharactersTogether() {
        // as FrameDialog builds its message: the text is set before the view has a width
        CustomText text = new CustomText(RuntimeEnvironment.getApplication(), 2, 0);
        text.setText("現在「GG確定」を使用出来ません。");
        assertEquals(0, text.getWidth());
        assertEquals("現在「GG確定」を使用出来ません。", text.getText().toString());
    }
}
