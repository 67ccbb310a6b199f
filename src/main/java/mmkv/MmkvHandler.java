package mmkv;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

/**
 * MMKV callbacks; the two checks choose a recovery strategy per instance id.
 */
public interface MmkvHandler {
    MMKVRecoverStrategic onMMKVCRCCheck(String id);

    MMKVRecoverStrategic onMMKVFileLengthError(String id);

    /**
     * MMKV的日志通过该接口回调到上层应用
     */
    void log(MMKVLogLevel level, String file, int line, String func, String message);
}
