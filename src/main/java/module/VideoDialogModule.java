package module;

/**
 * A kind of module that a registrar hands back through app.register.RegistryCallback
 * (onVideoDialogModule); the type only names it, no caller builds or reads one.
 */
public class VideoDialogModule {
}
