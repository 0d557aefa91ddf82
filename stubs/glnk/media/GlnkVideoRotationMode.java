// Stand-in for the glnk SDK's texture rotation choice (glnk.media.GlnkVideoRotationMode).
package glnk.media;

public enum GlnkVideoRotationMode {
    ROTATION_0, ROTATION_90, ROTATION_180, ROTATION_270
}
