package app.quickreply.util;

/**
 * The result of a version check: the message to show, the latest version.
 */
public class UpdateInfo {
    private final String message;

    public UpdateInfo(String message) {
        this.message = message;
    }

    /**
     * VersionChecker passes the matched version text, e.g. "2.23.1", as the message.
     */
    public String getMessage() {
        return message;
    }
}
