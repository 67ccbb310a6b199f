package com.zenlazo.usb.capture;

/**
 * Told when an encoder has its codec ready, and when it has stopped and released it.
 */
public interface EncoderListener {
    void onPrepared(BaseMediaEncoder encoder);

    void onStopped(BaseMediaEncoder encoder);
}
