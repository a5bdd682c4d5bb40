/*
 * Base Android service that makes onCreate and onDestroy final and forwards them to empty hooks,
 * which subclasses override instead.
 */
package com.dordenia.common.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class KiiBaseService extends Service {

    @Override
    public final void onCreate() {
        super.onCreate();
        onServiceCreate();
    }

    public void onServiceCreate() {
    }

    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // The teardown hook runs before the platform's onDestroy, while the setup hook in onCreate
        // runs after super.onCreate.
        onServiceDestroy();
        super.onDestroy();
    }

    public void onServiceDestroy() {
    }
}
