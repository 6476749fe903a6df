// Stand-in for the unpublished-here RTMP streaming library (pedroSG94 rtplibrary): only the members the app calls. The preview runs on the framework camera; no media server is contacted, so a started stream reports connected at once and a stopped one reports disconnected.
package com.pedro.rtplibrary.rtmp;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.pedro.encoder.input.video.CameraHelper;

import net.ossrs.rtmp.ConnectCheckerRtmp;

import java.io.IOException;
import java.util.List;

public class RtmpCamera1 {

    private final SurfaceView surfaceView;
    private final ConnectCheckerRtmp connectChecker;
    private Camera camera;
    private CameraHelper.Facing facing = CameraHelper.Facing.BACK;
    private int previewWidth, previewHeight;
    private boolean streaming;

    public RtmpCamera1(SurfaceView surfaceView, ConnectCheckerRtmp connectChecker) {
        this.surfaceView = surfaceView;
        this.connectChecker = connectChecker;
    }

    public List<Camera.Size> getResolutionsFront() {
        Camera source = camera != null && facing == CameraHelper.Facing.FRONT ? camera : Camera.open(cameraId(CameraHelper.Facing.FRONT));
        try {
            return source.getParameters().getSupportedPreviewSizes();
        } finally {
            if (source != camera) {
                source.release();
            }
        }
    }

    public void startPreview(CameraHelper.Facing facing, int width, int height) {
        stopPreview();
        this.facing = facing;
        previewWidth = width;
        previewHeight = height;
        camera = Camera.open(cameraId(facing));
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void switchCamera() {
        CameraHelper.Facing other = facing == CameraHelper.Facing.FRONT ? CameraHelper.Facing.BACK : CameraHelper.Facing.FRONT;
        if (camera != null) {
            startPreview(other, previewWidth, previewHeight);
        } else {
            facing = other;
        }
    }

    public boolean isFrontCamera() {
        return facing == CameraHelper.Facing.FRONT;
    }

    /**
     * This stub only checks that the numbers are positive and ignores rotation and
     * hardwareRotation, unlike the library, which sets up its video encoder here.
     */
    public boolean prepareVideo(int width, int height, int fps, int bitrate, boolean hardwareRotation, int rotation) {
        return width > 0 && height > 0 && fps > 0 && bitrate > 0;
    }

    /**
     * This stub only checks that bitrate and sampleRate are positive, unlike the library, which
     * sets up its microphone and audio encoder here.
     */
    public boolean prepareAudio(int bitrate, int sampleRate, boolean isStereo, boolean echoCanceler, boolean noiseSuppressor) {
        return bitrate > 0 && sampleRate > 0;
    }

    public void startStream(String url) {
        streaming = true;
        connectChecker.onConnectionSuccessRtmp();
    }

    public void stopStream() {
        if (streaming) {
            streaming = false;
            connectChecker.onDisconnectRtmp();
        }
    }

    public boolean isStreaming() {
        return streaming;
    }

    private static int cameraId(CameraHelper.Facing facing) {
        int wanted = facing == CameraHelper.Facing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }
}
