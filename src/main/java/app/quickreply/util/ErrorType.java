package app.quickreply.util;

/**
 * Why a version check gave no version.
 */
public enum ErrorType {
    /**
     * Set when isOnline reports no connected network, before any request.
     */
    NO_INTERNET_CONNECTION,
    /**
     * Covers both a failed download and a page with no version match.
     */
    VERSION_NOT_FOUND
}
