/*
 * Encodes 48 kHz stereo 16-bit PCM, read from a local socket, into AAC. prepare finds an encoder,
 * builds the format from the chosen quality's bitrate, starts the codec and notifies the listener.
 * startRecording resets the timestamp base and launches AudioSocketThread, which connects to the
 * socket and hands each chunk to encode with a timestamp it computes itself. Whenever no data is
 * available, the thread pads the track with silent 1024-sample frames so time keeps advancing.
 * presentationTimeUs and timeBaseSet are shared between startRecording and that thread. setQuality
 * has an effect only when it is called before prepare.
 */
package com.zenlazo.usb.capture;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;

/**
 * 音频编码器：通过 LocalSocket 获取 PCM 音频数据进行 AAC 编码
 */
public class MediaAudioEncoder extends BaseMediaEncoder {

    /**
     * 音频质量枚举
     */
    public enum AudioQuality {
        LOW,    // 48000 bps
        MEDIUM, // 64000 bps（默认）
        HIGH,   // 96000 bps
        VERY_HIGH // 128000 bps
    }

    /**
     * The MediaCodec MIME type for AAC, used both to find an encoder and to create one.
     */
    private static final String MIME_TYPE = "audio/mp4a-latm";
    /**
     * Used both for the format and for every timestamp step, so it sets how far each chunk
     * advances presentationTimeUs.
     */
    private static final int SAMPLE_RATE = 48000;

    /**
     * Read only in prepare, so calling setQuality later does not change a running codec.
     */
    private AudioQuality quality = AudioQuality.MEDIUM;

    private static final int[] AUDIO_SOURCES = {1, 0, 5, 7, 6};

    /**
     * Created by startRecording only when null; release clears it so that a later start creates a
     * new reader.
     */
    private AudioSocketThread socketThread = null;
    /**
     * Next timestamp in microseconds, advanced by each chunk's sample count on both the silence
     * path and the data path.
     */
    private long presentationTimeUs = 0L;
    /**
     * False until the first chunk anchors presentationTimeUs to getPTSUs(); startRecording resets
     * it, so each session starts from the current clock.
     */
    private boolean timeBaseSet = false;

    public MediaAudioEncoder(MediaMuxerWrapper muxerWrapper, EncoderListener listener) {
        super(muxerWrapper, listener);
    }

    /**
     * 根据音频质量获取比特率
     */
    private int bitrateFor(AudioQuality quality) {
        // MEDIUM and any value not listed yield 64000 bps.
        switch (quality) {
            case LOW: return 48000;
            case HIGH: return 96000;
            case VERY_HIGH: return 128000;
            case MEDIUM:
            default: return 64000;
        }
    }

    /**
     * Scans codecs in list order, skips decoders and returns the first encoder whose supported
     * type matches the MIME type case-insensitively; returns null when none matches.
     */
    private static final MediaCodecInfo selectCodec(String mimeType) {
        Log.v("MediaAudioEncoder", "selectAudioCodec:");

        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                final String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    Log.i("MediaAudioEncoder", "supportedType:" + codecInfo.getName() + ",MIME=" + types[j]);
                    if (types[j].equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 检查设备是否支持指定的BitrateMode
     * @param codecInfo MediaCodecInfo
     * @param mime MIME类型
     * @param bitrateMode BitrateMode常量
     * @return 是否支持
     */
    private boolean isBitrateModeSupported(MediaCodecInfo codecInfo, String mime, int bitrateMode) {
        // Any Throwable during the query, or missing encoder capabilities, reports the mode as
        // unsupported, which makes prepare fall back to CBR.
        try {
            MediaCodecInfo.EncoderCapabilities caps = codecInfo.getCapabilitiesForType(mime).getEncoderCapabilities();
            if (caps != null && caps.isBitrateModeSupported(bitrateMode)) {
                return true;
            }
        } catch (Throwable ignored) {}
        return false;
    }

    @Override
    protected void prepare() throws IOException {
        Log.v("MediaAudioEncoder", "prepare:");
        // Resets per-session state before the codec is built, so a reused encoder starts with no
        // track and no end-of-stream mark.
        mTrackIndex = -1;
        mIsEOS = false;
        mMuxerStarted = false;

        final MediaCodecInfo audioCodecInfo = selectCodec(MIME_TYPE);
        // When no encoder is found, prepare returns quietly: no codec is created and onPrepared is
        // not called.
        if (audioCodecInfo == null) {
            Log.e("MediaAudioEncoder", "Unable to find an appropriate codec for " + MIME_TYPE);
            return;
        }
        Log.i("MediaAudioEncoder", "selected codec: " + audioCodecInfo.getName());

        // 根据音频质量设置目标比特率
        int targetBitrate = bitrateFor(quality);

        // Two channels plus CHANNEL_OUT_STEREO match the reader thread's layout of 4 bytes per
        // frame of 16-bit stereo.
        final MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 2);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_OUT_STEREO);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, targetBitrate);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);

        // VBR is used when the selected encoder reports support for it; otherwise CBR is requested
        // at the same bitrate.
        if (isBitrateModeSupported(audioCodecInfo, MIME_TYPE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)) {
            audioFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
            Log.i("MediaAudioEncoder", "Audio 使用 VBR 模式, 码率=" + targetBitrate);
        } else {
            // Fallback: CBR模式
            audioFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            Log.i("MediaAudioEncoder", "Audio 使用 CBR 模式兜底, 码率=" + targetBitrate);
        }

        Log.i("MediaAudioEncoder", "format: " + audioFormat);
        // The codec is created by MIME type; the codec info found above is used only for logging
        // and for the bitrate-mode check.
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();

        Log.i("MediaAudioEncoder", "prepare finishing");
        // An exception from the listener is logged and swallowed, so prepare still completes with
        // the codec running.
        if (mListener != null) {
            try {
                mListener.onPrepared(this);
            } catch (final Exception e) {
                Log.e("MediaAudioEncoder", "prepare:", e);
            }
        }
    }

    @Override
    protected void release() {
        // The old thread is not stopped here; it exits when its own loop conditions fail.
        socketThread = null;
        super.release();
    }

    @Override
    protected void startRecording() {
        super.startRecording();
        // Reset after super.startRecording, so the first chunk of this session anchors timestamps
        // to getPTSUs() again.
        timeBaseSet = false;
        presentationTimeUs = 0L;
        // While a reader is still referenced, no second one is started.
        if (socketThread == null) {
            socketThread = new AudioSocketThread();
            socketThread.start();
        }
    }

    /**
     * 设置音频质量
     */
    public void setQuality(AudioQuality quality) {
        // A null argument is ignored and the previous quality is kept.
        if (quality != null) {
            this.quality = quality;
            Log.d("MediaAudioEncoder", "音频质量设置为: " + quality);
        }
    }

    /**
     * 音频 Socket 读取线程
     */
    private class AudioSocketThread extends Thread {

        private final static String SERVER_ADDR = "com.cjapp.usbcamerapro.localsocket";
        /**
         * Applied as the read timeout of the connected socket: 30 000 ms.
         */
        private static final int CONNECT_TIMEOUT = 30 * 1000;
        /**
         * At most 2048 bytes per read, which is 512 stereo 16-bit frames per encode call.
         */
        private static final int BUFFER_SIZE = 2048;

        @Override
        public void run() {
            // Runs the reader at the platform's urgent-audio thread priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            LocalSocket receiver = new LocalSocket();
            InputStream socketInputStream = null;
            PrintWriter pw = null;
            boolean isConnected = false;
            int connectRetryCount = 0;
            // Up to 50 attempts, each followed by a 20 ms sleep. If all fail, socketInputStream
            // stays null and the read loop below produces only silence until stopped.
            while (!isConnected && mIsCapturing && !mRequestStop && !mIsEOS && connectRetryCount < 50) {
                try {
                    receiver.connect(new LocalSocketAddress(SERVER_ADDR));
                    // The timeout limits how long each later read blocks; any read failure ends
                    // the read loop.
                    receiver.setSoTimeout(CONNECT_TIMEOUT);
                    socketInputStream = receiver.getInputStream();
                    pw = new PrintWriter(receiver.getOutputStream());
                    isConnected = true;
                } catch (IOException e) {
                    // socket 未就绪，输出静音帧补齐音轨
                    byte[] silentData = new byte[1024 * 4];
                    // Each failed attempt still feeds one silent 4096-byte frame of 1024 samples,
                    // so the track starts at the capture clock and keeps advancing while the
                    // server is absent.
                    if (!timeBaseSet) {
                        presentationTimeUs = getPTSUs();
                        timeBaseSet = true;
                    }
                    long ptsUs = presentationTimeUs;
                    // 1024 samples at 48000 Hz gives 1024 × 1 000 000 / 48000 = 21333 µs after
                    // integer division.
                    presentationTimeUs += (long) 1024 * 1000000L / SAMPLE_RATE;
                    ByteBuffer buf = ByteBuffer.wrap(silentData);
                    encode(buf, silentData.length, ptsUs);
                    frameAvailableSoon();
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ignored) {}
                    connectRetryCount++;
                }
            }
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                while (mIsCapturing && !mRequestStop && !mIsEOS) {
                    int len = -1;
                    // Without a connection, len stays -1, so every pass takes the silence branch.
                    if (socketInputStream != null) {
                        try {
                            // Any IOException from read leaves the loop; the finally block then
                            // closes the streams and the socket.
                            len = socketInputStream.read(buffer);
                        } catch (IOException e) {
                            break;
                        }
                    }
                    
                    if (len > 0) {
                        // 确保读取的数据是4字节对齐的，避免处理不完整的帧
                        if (len % 4 != 0) {
                            // Example: a read of 2047 bytes is trimmed to 2044, and a read of 1 to
                            // 3 bytes is trimmed to 0 and skipped. The dropped bytes are
                            // overwritten by the next read rather than carried over.
                            len = len - (len % 4);
                            if (len <= 0) continue; // 如果对齐后长度为0，继续下一次读取
                        }
                        
                        // 计算实际的样本数（16-bit stereo = 4字节每帧）
                        int numSamples = len / 4;
                        
                        if (!timeBaseSet) {
                            presentationTimeUs = getPTSUs();
                            timeBaseSet = true;
                        }
                        // Example: 2044 bytes are 511 frames and advance the clock by 511 000 000
                        // / 48000 = 10645 µs; a full 2048-byte read advances it by 10666 µs.
                        long ptsUs = presentationTimeUs;
                        // 基于实际读取的样本数更新时间戳
                        presentationTimeUs += (long) numSamples * 1000000L / SAMPLE_RATE;
                        
                        // Wrapping, setting the position and flipping leaves position 0 and limit
                        // len, so encode sees exactly the aligned bytes.
                        ByteBuffer buf = ByteBuffer.wrap(buffer, 0, len);
                        buf.position(len);
                        buf.flip();
                        encode(buf, len, ptsUs);
                        frameAvailableSoon();
                    } else {
                        // 未读到数据，输出静音帧补齐音轨
                        // 使用1024采样点
                        byte[] silentData = new byte[1024 * 4];
                        if (!timeBaseSet) {
                            presentationTimeUs = getPTSUs();
                            timeBaseSet = true;
                        }
                        long ptsUs = presentationTimeUs;
                        presentationTimeUs += (long) 1024 * 1000000L / SAMPLE_RATE;
                        ByteBuffer buf = ByteBuffer.wrap(silentData);
                        encode(buf, silentData.length, ptsUs);
                        frameAvailableSoon();
                        // End of stream (-1) and empty reads also land in this branch, so after
                        // the peer closes the stream the thread emits silence every 20 ms until
                        // capture stops.
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException ignored) {}
                        continue;
                    }
                }
                // Reached after every loop exit, read errors included; sends the text exit to the
                // peer only if a connection was made.
                if (pw != null) {
                    try {
                        pw.write("exit");
                        pw.flush();
                    } catch (Exception ignored) {
                    }
                }
            } finally {
                // Runs even if encoding throws; each close swallows its own failure, so a failed
                // close does not skip the ones after it.
                if (pw != null) {
                    try {
                        pw.close();
                    } catch (Exception ignored) {
                    }
                }
                if (socketInputStream != null) {
                    try {
                        socketInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                try {
                    receiver.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
