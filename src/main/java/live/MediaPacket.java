package live;

/**
 * One encoded packet to push live: its bytes, its type and its timestamp. STOP (no bytes) only
 * wakes the sender so it can stop.
 */
public class MediaPacket {
    public static final MediaPacket STOP = new MediaPacket(new byte[0], 0, 0L);

    private final byte[] data;
    private final int type;
    private final long timestamp;

    public MediaPacket(byte[] data, int type, long timestamp) {
        this.data = data;
        this.type = type;
        this.timestamp = timestamp;
    }

    public byte[] getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
