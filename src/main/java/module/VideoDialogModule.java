package module;

/**
 * A kind of module that a registrar hands back through app.register.RegistryCallback
 * (onVideoDialogModule).
 */
public class VideoDialogModule {
}
