/*
 * Tests under Robolectric that the multi-send chat screen, opened from a conversation link, shows
 * the link's title, starts the camera for a result when the capture plugin is clicked, and
 * finishes on a MutiSendBack event. A local media-store provider records each path registered
 * through it, so the test can check which file the camera is told to write. Events travel through
 * the shared default EventBus, and the main looper is idled after each trigger so queued work runs
 * before the checks.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.garmetra.saybox.event.MutiSendBack;
import com.garmetra.saybox.ui.RongPlugin.CapturePlugin;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The multi-send chat screen answers the events that the chat's plugins and the helper screens post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MutiSendChatActivityTest {

    /**
     * The device's media store. For an app that targets API 29 the system registers a camera's
     * file:// output there before the camera starts; Robolectric has no media provider.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Holds the arg of each call in arrival order; its size also numbers the returned uris.
         */
        final List<String> scanned = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + scanned.size()));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The other operations are inert, since the test only goes through call.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void cameraPluginClickOpensTheCameraAndMutiSendBackClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under MediaStore.AUTHORITY, so resolver calls to the media authority reach
        // this instance; the returned handle lets the test read scanned afterwards.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The title parameter of the query string is what the assertion below expects in the bar.
        Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.garmetra.saybox/conversation/private?targetId=a12&title=Ann"));
        // setup drives the activity through create, start and resume before any event arrives.
        ActivityController<MutiSendChatActivity> controller = Robolectric.buildActivity(MutiSendChatActivity.class, start).setup();
        MutiSendChatActivity activity = controller.get();
        assertEquals("Ann", activity.tvBarTitle.getText().toString());

        // The camera button of the chat's plugin board.
        new CapturePlugin().onClick(null, null);
        // Runs whatever the click queued on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // Takes the next activity started for a result; a plain startActivity would not appear
        // here.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(300, camera.requestCode);
        // Exactly one registration shows the capture set up only one output file.
        assertEquals(1, media.scanned.size());
        assertEquals("capture.png", new File(media.scanned.get(0)).getName());

        EventBus.getDefault().post(new MutiSendBack());
        shadowOf(Looper.getMainLooper()).idle();

        // isFinishing becomes true once the event handler has called finish().
        assertTrue(activity.isFinishing());
        controller.destroy();
        // The screen never unregisters itself; keep it from hearing later tests' events.
        EventBus.getDefault().unregister(activity);
    }
}
