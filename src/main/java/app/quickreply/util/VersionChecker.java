/*
 * Runs one version lookup in three steps that AsyncTask calls in order: onPreExecute tells the
 * callback on the UI thread, doInBackground checks the network and then scans the page line by
 * line for the first version match, and onPostExecute reports either an error or the version
 * found. The error field is written in the background step and read only in onPostExecute. Each
 * path that returns null sets error first.
 */
package app.quickreply.util;

import android.content.Context;
import android.os.AsyncTask;

import com.teltezo.app.gbchat.statussaver.Splashexit.helper.ExploreAppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the latest WhatsApp version from its download page off the UI thread and reports to the
 * callback: onCheckStarted first, then onUpdateAvailable or onError.
 */
public class VersionChecker extends AsyncTask<Void, Void, String> {
    /** The download page; tests point it at a local server. */
    public static String pageUrl = "https://www.whatsapp.com/android/";

    /**
     * The pattern needs at least one dot after the first number: "Version 2.23.10" yields
     * "2.23.10", but "Version 2" alone does not match.
     */
    private static final Pattern VERSION = Pattern.compile("Version\\s*([0-9]+(?:\\.[0-9]+)+)");

    private final Context context;
    private final String installedVersion;
    private final UpdateCallback callback;
    private ErrorType error;

    public VersionChecker(Context context, String installedVersion, UpdateCallback callback) {
        this.context = context;
        this.installedVersion = installedVersion;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onCheckStarted();
    }

    @Override
    protected String doInBackground(Void... voids) {
        if (!ExploreAppHelper.isOnline(context)) {
            error = ErrorType.NO_INTERNET_CONNECTION;
            return null;
        }
        // The reader is closed on every way out, including the early return on a match. An
        // IOException, like reaching the end of the page with no match, falls through to
        // VERSION_NOT_FOUND.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(pageUrl).openStream(), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher matcher = VERSION.matcher(line);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        error = ErrorType.VERSION_NOT_FOUND;
        return null;
    }

    @Override
    protected void onPostExecute(String latest) {
        if (latest == null) {
            callback.onError(error);
        } else {
            // latest is non-null on this branch, so calling equals on it is fine even when
            // installedVersion is null. Any string difference counts as newer.
            callback.onUpdateAvailable(new UpdateInfo(latest), !latest.equals(installedVersion));
        }
    }
}
