/*
 * Shows the video call screen. onCreate inflates the layout, keeps its SurfaceView in a static
 * field and registers a VideoSurfaceCallback built from this activity. createEncoder builds and
 * starts an H.264 encoder sized to the preview. showError reports failures as a long toast.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.your_tel_1537246846422_31415.R;

public class VideoCallFrameActivity extends Activity {
    static SurfaceView surfaceView;
    static int cameraId;
    /**
     * Default preview format passed to the camera; NV21 frames are the raw bytes fed to the
     * encoder.
     */
    static int cameraFormat = ImageFormat.NV21;
    CameraController cameraController;
    MediaCodec encoder;
    /**
     * Used both as the camera preview size and as the encoder's frame size in createEncoder.
     */
    int previewWidth = 640;
    int previewHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // 500000 bits per second at 15 frames per second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            // Requests a key frame about once every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            // Any configure or start failure yields null, so callers must check before use.
            return null;
        }
    }

    static void showError(Activity activity, String message) {
        Toast.makeText(activity, "Video error " + message, Toast.LENGTH_LONG).show();
    }
}
