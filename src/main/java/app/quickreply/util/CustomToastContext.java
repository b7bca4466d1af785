/*
 * Wraps a context so that getApplicationContext returns a wrapper whose "window" system service is
 * a WindowManagerWrapper around the real window manager. That wrapper passes display lookup,
 * layout updates, view removal, keyboard-shortcut requests and the IME touch region to the real
 * manager. Every other service name goes to the application context unchanged.
 */
package app.quickreply.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

final class CustomToastContext extends ContextWrapper {
    CustomToastContext(Context base, Toast toast) {
        super(base);
    }

    public void setListener(Savable savable) {
    }

    /**
     * Builds a new wrapper on every call, around the base context's application context rather
     * than the base itself.
     */
    @Override
    public Context getApplicationContext() {
        return new WindowServiceContext(getBaseContext()
                .getApplicationContext());
    }

    private final class WindowServiceContext extends ContextWrapper {

        private WindowServiceContext(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            // "window" is the value of Context.WINDOW_SERVICE; a fresh wrapper around the base
            // context's manager is returned for each request.
            if ("window"
                    .equals(name)) {
                return new WindowManagerWrapper(
                        (WindowManager) getBaseContext().getSystemService(name));
            }
            return super.getSystemService(name);
        }
    }

    private final class WindowManagerWrapper
            implements WindowManager {

        /**
         * Receives each forwarded call; it is the manager the base context returned.
         */
        private final WindowManager windowManager;

        private WindowManagerWrapper(
                WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        @Override
        public void addView(View view,
                            android.view.ViewGroup.LayoutParams layoutParams) {
        }

        @Override
        public Display getDefaultDisplay() {
            return windowManager.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            windowManager.removeViewImmediate(view);
        }

        @Override
        public void updateViewLayout(View view,
                                     android.view.ViewGroup.LayoutParams layoutParams) {
            windowManager.updateViewLayout(view, layoutParams);
        }

        @Override
        public void removeView(View paramView) {
            windowManager.removeView(paramView);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public Region getCurrentImeTouchRegion() {
            return windowManager.getCurrentImeTouchRegion();
        }
    }
}
