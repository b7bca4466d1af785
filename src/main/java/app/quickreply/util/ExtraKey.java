/*
 * Keys for bundle extras and preferences; callers use name() or toString(), both giving the
 * constant's name.
 */
package app.quickreply.util;

public enum ExtraKey {
    STYLE,
    CAMERA,
    LOCATION,
    ADDITIONAL_HASHTAG,
    ALLOW_ADDITION_HAHSTAG_WITH_POST,
    COUNTRY_CODE,
    QUICK_REPLY,
    SHOW_SHARE_OPTION,
    PHONE_NUMBER,
    SEARCH_PROFILE,
    IS_SHOW_WELCOME_SCREEN,
    SAVE_TO_QUICK_REPLY,
    SELECTED_CONTACTS
}
