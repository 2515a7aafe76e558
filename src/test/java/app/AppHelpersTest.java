package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import app.crashlytics.tasks.TaskLatchReleaser;
import app.json.encode.JsonObjectEncoder;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.encoders.EncodingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    /** TaskLatchReleaser: a finished task releases the waiting latch; the continuation yields null. */
    @Test
    public void taskLatchReleaserCountsTheLatchDown() {
        CountDownLatch latch = new CountDownLatch(1);
        assertNull(new TaskLatchReleaser(latch).then(Tasks.forResult("done")));
        assertEquals(0, latch.getCount());
    }

    /** JsonObjectEncoder: hands the object to the JSON fallback encoder, which refuses an unknown type. */
    @Test
    public void jsonObjectEncoderRefusesUnknownTypes() {
        assertThrows(EncodingException.class, () -> JsonObjectEncoder.INSTANCE.encode(new Object(), null));
    }
}
