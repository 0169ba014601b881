package host;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineExperiments;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/**
 * Fresco under the host. Its native code (memory chunks, JPEG transcoding) has no library here,
 * so the pipeline runs as Fresco does with native code disabled: Java memory chunks and
 * transcoder, Android's BitmapFactory decoding. Each image request counts as the app's work in
 * flight, so that the host waits for a picture's fetch and decoding as a person waits to see it.
 */
public class ShadowImagePipeline {

    @Implements(ImagePipelineExperiments.class)
    public static class ShadowExperiments {

        @Implementation
        protected boolean isNativeCodeDisabled() {
            // Always true, so Fresco takes its Java memory chunks and transcoder instead of
            // loading native code.
            return true;
        }
    }

    @Implements(ImagePipelineConfig.class)
    public static class ShadowConfig {

        @RealObject
        private ImagePipelineConfig real;

        @Implementation
        protected Set<RequestListener> getRequestListeners() {
            // The real listeners are copied into a new set, so the config's own set is left
            // unchanged. Each call adds a fresh InFlight.
            Set<RequestListener> listeners = new HashSet<>(ReflectionHelpers.<Set<RequestListener>>getField(real, "mRequestListeners"));
            listeners.add(new InFlight());
            return listeners;
        }
    }

    /** Keeps each request of this pipeline in the host's work in flight until it ends. */
    private static class InFlight extends BaseRequestListener {

        private String key(String requestId) {
            // The listener's identity is part of the key, so equal request ids from two listeners
            // stay apart in the shared set. Start and end go through the same instance, so their
            // keys match.
            return "fresco " + System.identityHashCode(this) + " " + requestId;
        }

        @Override
        public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
            AppHost.IN_FLIGHT.add(key(requestId));
        }

        @Override
        public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
            // Success, failure and cancellation each remove the key, so no ending leaves a request
            // counted as in flight.
            AppHost.IN_FLIGHT.remove(key(requestId));
        }

        @Override
        public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
            AppHost.IN_FLIGHT.remove(key(requestId));
        }

        @Override
        public void onRequestCancellation(String requestId) {
            AppHost.IN_FLIGHT.remove(key(requestId));
        }
    }
}
