// Stand-in for the Wear support library's CanvasWatchFaceService, which no registry serves. The
// watch face's renderer is not part of this code: the engine draws nothing.
package android.support.wearable.watchface;

import android.service.wallpaper.WallpaperService;

public class CanvasWatchFaceService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
