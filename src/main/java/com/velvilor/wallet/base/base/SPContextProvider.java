/*
 * Supplies the application Context through a lazily created singleton. The nested ContentProvider
 * stores its context in a static field when Android creates it, which for a registered provider
 * happens at process start before application code runs. getInstance reads that field the first
 * time and throws IllegalStateException if it is still unset. The provider's query and change
 * methods are empty stubs that return null or 0.
 */
package com.velvilor.wallet.base.base;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SPContextProvider {
    /**
     * volatile, so a thread that sees a non-null instance also sees its constructed state under
     * double-checked locking.
     */
    private static volatile SPContextProvider instance = null;
    private Context mContext;

    private SPContextProvider(Context context) {
        mContext = context;
    }

    public static SPContextProvider getInstance() {
        if (instance == null) {
            synchronized (SPContextProvider.class) {
                // The second check stops two threads that both passed the first one from creating
                // two instances.
                if (instance == null) {
                    Context context = ApplicationContextProvider.mContext;
                    if (context == null) {
                        throw new IllegalStateException("context == null");
                    }
                    instance = new SPContextProvider(context);
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        // The cast holds because getApplicationContext on an app context returns the Application
        // object.
        return (Application) mContext.getApplicationContext();
    }

    public static class ApplicationContextProvider extends ContentProvider {

        static Context mContext;

        @Override
        public boolean onCreate() {
            mContext = getContext();
            return false;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
}
