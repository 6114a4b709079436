package dalnotro.dpandstatus.realm;

import android.app.Application;

import io.realm.c;
import io.realm.e;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize Realm
        c.a(new e.a(this)
                .a("default.realm")
                .a(0L)
                .a()
                .b());
    }
}
