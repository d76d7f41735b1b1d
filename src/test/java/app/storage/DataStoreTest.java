/*
 * Round-trips several typed values through DataStore.encodeTypedValue and parseTypedValue and
 * checks that each comes back equal.
 */
package app.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The typed values DataStore writes (encodeTypedValue) and reads back (parseTypedValue). */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    @Test
    public void eachTypedValueReadsBackAsWritten() {
        // 1L << 40 is beyond the int range. Boxed equals also compares the class, so 42 must come
        // back as an Integer and this value as a Long.
        Object[] values = {42, 1.5f, true, false, "ヘル", 1L << 40};
        for (Object v : values) {
            Object back = DataStore.parseTypedValue(DataStore.encodeTypedValue(v));
            assertEquals(v, back);
        }
    }
}
