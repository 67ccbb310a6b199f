package com.zenlazo.usb.capture;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the tracks of a recording's encoders into one .mp4 file. The muxer starts once every
 * prepared encoder has added its track, and stops when the last one stops.
 */
public class MediaMuxerWrapper {
    private final String outputPath;
    private final List<BaseMediaEncoder> encoders = new ArrayList<>();
    private MediaMuxer muxer;
    private int encoderCount;
    private int startedCount;
    private boolean started;

    public MediaMuxerWrapper(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    void addEncoder(BaseMediaEncoder encoder) {
        encoders.add(encoder);
    }

    /** Prepares each encoder; those without a codec here are left out of the recording. */
    public void prepare() throws IOException {
        for (BaseMediaEncoder encoder : encoders) {
            encoder.prepare();
        }
    }

    /** True when the video encoder (and so the recording) has its codec. */
    public boolean isPrepared() {
        for (BaseMediaEncoder encoder : encoders) {
            if (encoder instanceof MediaVideoEncoder) return encoder.isPrepared();
        }
        return false;
    }

    public void startRecording() throws IOException {
        new File(outputPath).getParentFile().mkdirs();
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        for (BaseMediaEncoder encoder : encoders) {
            if (encoder.isPrepared()) {
                encoderCount++;
                encoder.startRecording();
            }
        }
    }

    public void stopRecording() {
        for (BaseMediaEncoder encoder : encoders) {
            encoder.stopRecording();
        }
    }

    synchronized boolean isStarted() {
        return started;
    }

    synchronized int addTrack(MediaFormat format) {
        if (started) throw new IllegalStateException("muxer already started");
        return muxer.addTrack(format);
    }

    /** Counts one more track ready; starts the muxer with the last. */
    synchronized boolean start() {
        startedCount++;
        if (encoderCount > 0 && startedCount == encoderCount) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return started;
    }

    synchronized void stop() {
        startedCount--;
        if (encoderCount > 0 && startedCount <= 0) {
            if (started) muxer.stop();
            muxer.release();
            started = false;
        }
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) muxer.writeSampleData(trackIndex, data, info);
    }
}
