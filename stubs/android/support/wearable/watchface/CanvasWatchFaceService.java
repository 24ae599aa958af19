/*
 * Stand-in for the Wear watch-face library's CanvasWatchFaceService, written for this project: the
 * library is not served here. The host draws a frame by calling onDraw with its canvas.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WatchFaceService.Engine {

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /**
         * The host's redraw request. No Wear system runs here to serve it: the start and the tests
         * draw a frame by calling onDraw.
         */
        public void invalidate() {
        }
    }
}
