/*
 * The host's patch: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which
 * android-all 15 lacks (NoClassDefFoundError without it). Nothing uses it.
 */
package android.app.wallpaper;

/**
 * The class needs no members; it only has to exist when it is loaded by name.
 */
public final class WallpaperDescription {
}
