/*
 * Sets the app-wide default Realm configuration at startup, before any Realm.getDefaultInstance()
 * call; deleteRealmIfMigrationNeeded means a changed ImageItem schema wipes stored data instead of
 * migrating it.
 */
package dalnotro.dpandstatus.realm;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize Realm
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this)
                .name("default.realm")
                .schemaVersion(0L)
                .deleteRealmIfMigrationNeeded()
                .build());
    }
}
