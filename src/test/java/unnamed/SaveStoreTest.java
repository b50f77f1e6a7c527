package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(DeviceRunner.class)
public class SaveStoreTest {
    @Test
    public void aSavedRecordIsFoundLoadedAndReplaced() throws Exception {
        Device.start();
        assertFalse(SaveStore.exists("test_store"));
        SaveStore.save(new byte[] { 1, 2, 3 }, "test_store");
        assertTrue(SaveStore.exists("test_store"));
        assertArrayEquals(new byte[] { 1, 2, 3 }, SaveStore.load("test_store"));
        SaveStore.save(new byte[] { 4 }, "test_store");
        assertArrayEquals(new byte[] { 4 }, SaveStore.load("test_store"));
    }
}
