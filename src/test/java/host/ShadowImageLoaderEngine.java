/*
 * Replaces the image loader engine's submit so that each load task runs on a new thread named
 * "image loader" and is listed in AppHost.IN_FLIGHT from the moment it is submitted until its run
 * returns or throws.
 */
package host;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Universal Image Loader under the host: each load (a picture fetched, decoded and handed to the
 * app's listener) counts as the app's work in flight until it has posted its result, so that the
 * host waits for it as a person waits to see the picture.
 */
@Implements(className = "com.nostra13.universalimageloader.core.ImageLoaderEngine", isInAndroidSdk = false)
public class ShadowImageLoaderEngine {

    @Implementation
    protected void submit(@ClassName("com.nostra13.universalimageloader.core.LoadAndDisplayImageTask") final Object task) {
        // The task is added before its thread starts, so there is never a moment when it runs but
        // is not listed as in flight.
        AppHost.IN_FLIGHT.add(task);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((Runnable) task).run();
                } finally {
                    // This is in a finally block so a task that throws is still removed and does
                    // not stay listed as in flight.
                    AppHost.IN_FLIGHT.remove(task);
                }
            }
        }, "image loader").start();
    }
}
