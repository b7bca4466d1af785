package app.quickreply.util;

/**
 * Told by VersionChecker when a check starts and how it ends.
 */
public interface UpdateCallback {
    /**
     * Called on the UI thread from onPreExecute, before any network access.
     */
    void onCheckStarted();

    /**
     * isNewer is true when the latest version differs from the installed one.
     */
    void onUpdateAvailable(UpdateInfo info, boolean isNewer);

    void onError(ErrorType error);
}
