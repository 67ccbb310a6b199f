package com.zenlazo.usb.capture;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec encoder whose output a drain thread writes into the
 * shared MediaMuxerWrapper. Subclasses make the codec in prepare() and feed it (encode() for
 * buffers, or an input surface); frameAvailableSoon() asks the thread to drain.
 */
public abstract class BaseMediaEncoder implements Runnable {
    private static final String TAG = "BaseMediaEncoder";
    protected static final int TIMEOUT_USEC = 10000;

    protected final Object mSync = new Object();
    protected final WeakReference<MediaMuxerWrapper> mWeakMuxer;
    protected final EncoderListener mListener;
    protected volatile boolean mIsCapturing;
    protected volatile boolean mRequestStop;
    protected boolean mIsEOS;
    protected boolean mMuxerStarted;
    protected int mTrackIndex;
    protected MediaCodec mMediaCodec;
    private int mRequestDrain;
    private long prevOutputPTSUs;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    public BaseMediaEncoder(MediaMuxerWrapper muxer, EncoderListener listener) {
        mWeakMuxer = new WeakReference<>(muxer);
        mListener = listener;
        muxer.addEncoder(this);
    }

    protected abstract void prepare() throws IOException;

    /** True once prepare() made the codec. */
    boolean isPrepared() {
        return mMediaCodec != null;
    }

    protected void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
            mRequestDrain = 0;
        }
        new Thread(this, getClass().getSimpleName()).start();
    }

    protected void stopRecording() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) return;
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    /** Asks the drain thread to fetch the codec's output; false when not recording. */
    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) return false;
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        while (true) {
            boolean stop;
            boolean drain;
            synchronized (mSync) {
                stop = mRequestStop;
                drain = mRequestDrain > 0;
                if (drain) mRequestDrain--;
                if (!stop && !drain) {
                    try {
                        mSync.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
            }
            if (stop) {
                drain();
                signalEndOfInputStream();
                drain();
                break;
            }
            drain();
        }
        release();
    }

    protected void signalEndOfInputStream() {
        encode(null, 0, getPTSUs());
    }

    /** Queues length bytes of buffer at ptsUs; no bytes marks the end of the stream. */
    protected void encode(ByteBuffer buffer, int length, long ptsUs) {
        if (!mIsCapturing || mMediaCodec == null) return;
        while (mIsCapturing) {
            int index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (index < 0) continue;
            ByteBuffer input = mMediaCodec.getInputBuffer(index);
            input.clear();
            if (buffer != null && length > 0) input.put(buffer);
            if (length <= 0) {
                mIsEOS = true;
                mMediaCodec.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
                mMediaCodec.queueInputBuffer(index, 0, length, ptsUs, 0);
            }
            break;
        }
    }

    /** Moves the codec's finished output into the muxer. */
    protected void drain() {
        MediaMuxerWrapper muxer = mWeakMuxer.get();
        if (mMediaCodec == null || muxer == null) return;
        int tries = 0;
        while (mIsCapturing) {
            int index = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!mIsEOS && ++tries > 5) break;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = mMediaCodec.getOutputFormat();
                mTrackIndex = muxer.addTrack(format);
                mMuxerStarted = true;
                if (!muxer.start()) {
                    synchronized (muxer) {
                        while (!muxer.isStarted()) {
                            try {
                                muxer.wait(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (index >= 0) {
                ByteBuffer output = mMediaCodec.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0 && mMuxerStarted) {
                    mBufferInfo.presentationTimeUs = getPTSUs();
                    muxer.writeSampleData(mTrackIndex, output, mBufferInfo);
                    prevOutputPTSUs = mBufferInfo.presentationTimeUs;
                }
                mMediaCodec.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mIsCapturing = false;
                    break;
                }
            }
        }
    }

    protected void release() {
        mIsCapturing = false;
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
            } catch (Exception e) {
                Log.e(TAG, "release:", e);
            }
            mMediaCodec = null;
        }
        if (mMuxerStarted) {
            MediaMuxerWrapper muxer = mWeakMuxer.get();
            if (muxer != null) muxer.stop();
            mMuxerStarted = false;
        }
        if (mListener != null) mListener.onStopped(this);
    }

    /** Presentation time in microseconds, never below the last one written. */
    protected long getPTSUs() {
        long result = System.nanoTime() / 1000L;
        return result < prevOutputPTSUs ? prevOutputPTSUs : result;
    }
}
