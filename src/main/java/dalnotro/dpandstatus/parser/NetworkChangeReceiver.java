/*
 * On any broadcast, asks the hosting screen to reload: MainActivity gets refreshContent() and
 * ExitActivity gets loadExitApps(). The intent and the received context are ignored, and dispatch
 * depends only on host.
 */
package dalnotro.dpandstatus.parser;

import android.content.Context;
import android.content.Intent;

import dalnotro.dpandstatus.activity.ExitActivity;
import dalnotro.dpandstatus.activity.MainActivity;

public class NetworkChangeReceiver extends android.support.v4.content.WakefulBroadcastReceiver {

    Context host;

    /**
     * Leaves host null, so onReceive does nothing because instanceof is false for null.
     */
    public NetworkChangeReceiver() {
    }

    public NetworkChangeReceiver(Context host) {
        this.host = host;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (host instanceof MainActivity) {
            MainActivity refreshAc = (MainActivity) host;
            refreshAc.refreshContent();
        } else if (host instanceof ExitActivity) {
            ExitActivity refreshAc = (ExitActivity) host;
            refreshAc.loadExitApps();
        }
    }

}
