/*
 * Builds the downloader service under Robolectric and sets its fields by hand: a queue of two keys
 * with the first in progress, and a listener that records reports. It then posts message 2004 to
 * the service's handler and drains the main looper so the handler runs. The assertions show what
 * that message does: the current key leaves the queue, the listener gets one NETWORK_ERROR report
 * for it, and the service is no longer visible.
 */
package com.rennonex.app.android.native_downloader.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeDownloaderServiceTest {

    @Test
    public void aLostNetworkDropsTheCurrentDownloadAndReportsIt() {
        NativeDownloaderService service = Robolectric.buildService(NativeDownloaderService.class).create().get();
        List<String> errors = new ArrayList<>();
        // The fields are set directly instead of through a real download start, so the handler
        // finds g1 in progress with g2 queued behind it.
        service.context = RuntimeEnvironment.getApplication();
        service.downloadList = new ArrayList<>(Arrays.asList("g1", "g2"));
        service.currentKey = "g1";
        // Each report becomes one "id error" string, so a single list comparison checks both the
        // id and the error kind.
        service.listener = (id, error) -> errors.add(id + " " + error);
        // The message only joins the queue here; nothing happens until the looper idle below runs
        // it.
        service.messageHandler.sendEmptyMessage(2004);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the current key is removed; g2 stays queued.
        assertEquals(Arrays.asList("g2"), service.downloadList);
        assertEquals(Arrays.asList("g1 " + ErrorKind.NETWORK_ERROR), errors);
        assertFalse(service.visible);
    }
}
