/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (not served). Permissions already granted
 * are reported at once; the others are asked through the activity's permission request (androidx
 * ActivityResultRegistry) and reported when the answer comes back.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One value: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /** One Permission per name, in the order asked. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            final List<String> ask = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) {
                    ask.add(p);
                }
            }
            // Any Activity is accepted, unlike RxPermissions, which needs a FragmentActivity; one
            // that is not a ComponentActivity only gets its current grant state, and no dialog is
            // shown.
            if (ask.isEmpty() || !(activity instanceof ComponentActivity)) {
                for (String p : permissions) {
                    emitter.onNext(result(p, isGranted(p)));
                }
                emitter.onComplete();
                return;
            }
            final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> l = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "RxPermissions#" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> answers) -> {
                        launcher[0].unregister();
                        for (String p : permissions) {
                            emitter.onNext(result(p, isGranted(p) || Boolean.TRUE.equals(answers.get(p))));
                        }
                        emitter.onComplete();
                    });
            launcher[0] = l;
            l.launch(ask.toArray(new String[0]));
        });
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Permission result(String permission, boolean granted) {
        // This Permission carries no name, unlike RxPermissions' Permission, so callers tell
        // results apart only by their order.
        return new Permission(granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
    }
}
