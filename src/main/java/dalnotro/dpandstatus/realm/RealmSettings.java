/*
 * Reads every stored favourite through RealmManager and hands the list to the calling screen. It
 * uses the same onImagesLoaded callback that fetched images arrive through. load only wraps the
 * context; setEnabled(true) does the work at once, and setEnabled(false) does nothing.
 */
package dalnotro.dpandstatus.realm;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import dalnotro.dpandstatus.parser.ImageApiClient;
import dalnotro.dpandstatus.parser.ImageItem;

/**
 * Hands the favourites stored in Realm to the screen that asks, the way ImageApiClient hands
 * over fetched images.
 */
public class RealmSettings {

    private final Context context;

    private RealmSettings(Context context) {
        this.context = context;
    }

    public static RealmSettings load(Context context) {
        return new RealmSettings(context);
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            // The context must be an activity that implements ImageApiClient.ImagesCallback for
            // the cast below to work. The favourites are copied into a new ArrayList before they
            // are handed over.
            ArrayList<ImageItem> favourites = new ArrayList<>(RealmManager
                    .initFromApplication((Application) context.getApplicationContext()).findAllItems());
            ((ImageApiClient.ImagesCallback) context).onImagesLoaded(favourites);
        }
    }
}
