/*
 * Drives the activity's surface callback by hand. It calls surfaceCreated on the single callback
 * registered on the fake holder and expects an open camera and a set encoder. It then calls
 * surfaceDestroyed and expects the camera released.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceHolder;

import com.elvalio.itelmobiledialer.customview.CameraController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void surfaceStartsAndStopsLocalVideo() {
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder();
        // onCreate registers exactly one callback, so the first one is the activity's.
        SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        // isReady is static, so this passes whichever controller instance opened the camera.
        assertTrue(CameraController.isReady());
        assertTrue(activity.encoder != null);
        callback.surfaceDestroyed(holder);
        assertFalse(CameraController.isReady());
    }
}
