/*
 * A manual entry point rather than a suite test. It launches MainActivity under Robolectric
 * against the server named by the server system property, with a default port of 8089 on
 * localhost. Once the splash list has rows, it prints how many splash apps there are, their names
 * and whether the start button is visible.
 */
package dalnotro.dpandstatus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sevenstar.dpandstatus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dalnotro.dpandstatus.activity.MainActivity;
import dalnotro.dpandstatus.network.AppUtils;

/**
 * The app's start under Robolectric, its host here (README): MyApplication and MainActivity against
 * a running stand-in server (-Dserver=http://127.0.0.1:PORT), printing what the first screen shows.
 * Not part of the test suite: run it by name with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Only the two URLs are set; unlike ServerTestBase, the other AppUtils fields are left as
        // they are.
        String server = System.getProperty("server", "http://127.0.0.1:8089");
        AppUtils.serverBaseUrl = server + "/service";
        AppUtils.imageBaseUrl = server + "/app";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_splash_apps);
        // Blocks until the splash list has laid out at least one row; it fails after waitFor's
        // timeout if the server returns no apps.
        ServerTestBase.waitFor(() -> list.getChildCount() > 0);
        System.out.println("First screen of " + activity.getString(R.string.app_name) + ": "
                + list.getAdapter().getItemCount() + " splash apps from " + server);
        // Walks laid-out children, not adapter items, so only rows on screen are printed, while
        // the count printed above can be larger.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText());
        }
        System.out.println("Start button: " + (activity.findViewById(R.id.ll_Start).getVisibility() == View.VISIBLE
                ? "shown" : "hidden"));
    }
}
