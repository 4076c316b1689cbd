/*
 * Connects a video call screen's preview surface to the camera and encoder. When the surface
 * appears, it opens a camera (or reuses a ready one), builds an encoder, and starts encoding and
 * preview. When the surface goes away, it releases both. A failed setup step finishes the
 * activity. The state lives on the activity, including the class-level camera id, camera format
 * and surface view.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.your_tel_1537246846422_31415.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // The camera is set up again only when no controller exists or the controller reports it
        // is not ready. Otherwise the existing controller is kept and only the encoder is rebuilt.
        if (activity.cameraController == null || !CameraController.isReady()) {
            activity.cameraController = new CameraController(activity.getApplicationContext());
            // Camera id 1 is preferred. Without it, id 0 is used and the switch button is hidden,
            // since there is nothing to switch to.
            if (CameraController.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            if (!activity.cameraController.open(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraFormat)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            }
            if (!activity.cameraController.setPreviewSize(activity.previewWidth, activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }
        // A new encoder is created on every surface creation, even when the camera is reused.
        activity.encoder = activity.createEncoder();
        if (activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        // Encoding is attached before the preview display is set and the preview starts. Any
        // exception here ends the activity.
        try {
            activity.cameraController.startEncoding(activity.encoder);
            activity.cameraController.setPreviewDisplay(holder);
            activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Each size or format change puts the surface view on top again.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // The camera is released before the encoder is stopped. Null checks let teardown run
            // even if setup stopped early.
            if (activity.cameraController != null)
                activity.cameraController.release();
            if (activity.encoder != null) {
                activity.encoder.stop();
                activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Teardown errors are reported through showError with an empty message instead of
            // being rethrown.
            VideoCallFrameActivity.showError(activity, "");
        }
    }
}
