// Stand-in for the device's launcher (the Android device itself is not here; Robolectric is the
// host). It starts GameCity761Activity, does the host's part for the game surface, lets the render
// loop run some frames, prints the screen's view tree and destroys the activity.
// Run:  mvn -q test -Dtest=HostStart -Dsurefire.failIfNoSpecifiedTests=false
package dormevia.GameCityBigcasion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class HostStart {
    @Test
    public void start() throws Exception {
        ActivityController<GameCity761Activity> controller =
                Robolectric.buildActivity(GameCity761Activity.class).setup();
        GameCity761Activity activity = controller.get();
        SurfaceView game = (SurfaceView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        createSurface(game);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("== " + activity.getClass().getName() + " ==");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        controller.pause().stop().destroy();
        System.out.println("== destroyed ==");
    }

    /** The host's part: the surface is created and sized, which starts the render thread. */
    public static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(1, 800, 480);
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + " id=" + view.getId()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden") + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
