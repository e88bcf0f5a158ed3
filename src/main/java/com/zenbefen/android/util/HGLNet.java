package com.zenbefen.android.util;

/**
 * Callback types of the network layer. The requests themselves are made by
 * {@link com.zenbefen.android.factory.util.DataRequestUtil}, which calls these on the main thread.
 */
public class HGLNet {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public interface ProgressResponseListener {
        /** Upload progress, 0 to 100. */
        void progressResponse(int progress);
    }
}
