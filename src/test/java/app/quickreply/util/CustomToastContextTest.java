/*
 * Checks under Robolectric that the application context of a CustomToastContext hands out a window
 * manager that is not the real one. That manager swallows addView but passes display lookups,
 * layout updates and both removal calls through to the real manager. Other services, such as the
 * layout inflater, come back as the same object. The real manager's shadow records attached views,
 * so an empty list after the wrapped addView shows the call went nowhere.
 */
package app.quickreply.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The toast context's window manager drops addView and forwards the rest to the real one. */
@RunWith(RobolectricTestRunner.class)
public class CustomToastContextTest {

    @Test
    public void windowManagerDropsAddViewAndForwardsTheRest() {
        Context app = RuntimeEnvironment.getApplication();
        // The wrapper is reached through getApplicationContext of the toast context, not through
        // the toast context itself; the second constructor argument is passed as null.
        Context toastContext = new CustomToastContext(app, null).getApplicationContext();
        WindowManager real = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        WindowManager wrapped = (WindowManager) toastContext.getSystemService(Context.WINDOW_SERVICE);
        // Robolectric's shadow of the real manager lists the views attached to it, which is how
        // the test sees whether a call reached it.
        ShadowWindowManagerImpl shadow = (ShadowWindowManagerImpl) shadowOf(real);
        assertFalse(wrapped == real);
        assertSame(app.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                toastContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        View view = new View(app);
        // After this call nothing may appear in the real manager's view list.
        wrapped.addView(view, new WindowManager.LayoutParams());
        assertTrue(shadow.getViews().isEmpty());

        assertEquals(real.getDefaultDisplay().getDisplayId(), wrapped.getDefaultDisplay().getDisplayId());
        // The view is attached through the real manager so the update and removals made through
        // the wrapper act on a live attachment. It is attached again before removeViewImmediate so
        // that call is checked on its own.
        real.addView(view, new WindowManager.LayoutParams());
        WindowManager.LayoutParams moved = new WindowManager.LayoutParams();
        moved.x = 42;
        wrapped.updateViewLayout(view, moved);
        // x = 42 showing on the view's own params proves updateViewLayout reached the real
        // manager.
        assertEquals(42, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
        wrapped.removeView(view);
        assertTrue(shadow.getViews().isEmpty());
        real.addView(view, new WindowManager.LayoutParams());
        wrapped.removeViewImmediate(view);
        assertTrue(shadow.getViews().isEmpty());
    }
}
