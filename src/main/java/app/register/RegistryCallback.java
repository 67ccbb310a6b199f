package app.register;

import module.VideoDialog;
import module.VideoDialogModule;

/**
 * One method per kind of module a registrar can pass back.
 */
public interface RegistryCallback {
    void onAddLinkModel(link.AddLinkModel addLinkModel);
    void onVideoDialog(VideoDialog icVideoDialog);
    void onVideoDialogModule(VideoDialogModule icVideoDialog);
    void onVideoDeviceModule(device.VideoDeviceModule icVideoDeviceModule);
    void onSmartRemoteAudioModule(module.SmartRemoteAudioModule smartRemoteAudioModule);
}
