/*
 * Holds one android.hardware.Camera in a static field shared by every instance, so isReady reports
 * whichever instance last opened or released it. Callers open a camera by id with a preview
 * format, then set the preview size, display and start the preview. startEncoding sends each
 * preview frame into a MediaCodec encoder. The other instance methods dereference the camera, so
 * they need a successful open first.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraController {
    private static Camera camera;
    private int format;

    public CameraController(Context context) {
    }

    public static boolean isReady() {
        return camera != null;
    }

    public static boolean hasCamera(int id) {
        // Camera ids count from zero: with two cameras, ids 0 and 1 give true and 2 gives false.
        return Camera.getNumberOfCameras() > id;
    }

    public boolean open(int id, int format) {
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            // Camera.open throws when the camera is busy or absent; the failure becomes false and
            // the stored format stays as it was.
            return false;
        }
        this.format = format;
        return true;
    }

    public boolean setPreviewSize(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Applies the format saved by open, so open must have succeeded first.
            parameters.setPreviewFormat(format);
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void startEncoding(MediaCodec encoder) {
        camera.setPreviewCallback((data, previewCamera) -> {
            // A zero timeout means no waiting: when no input buffer is free, this frame is
            // dropped.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // Presentation time is in microseconds, so nanoTime is divided by 1000.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Drains every ready output buffer without rendering, so the encoder does not stall on
            // full outputs.
            while ((index = encoder.dequeueOutputBuffer(info, 0)) >= 0) {
                encoder.releaseOutputBuffer(index, false);
            }
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void release() {
        if (camera != null) {
            // Clears the callback before release so no further frames reach the encoder.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
