/*
 * Runs on the looper of the thread that called IconCache.loadIcon. It passes the message's
 * drawable, which may be null, to the listener together with the requested package name; msg.what
 * is not checked.
 */
package cn.brirovia.systemoptimize;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class IconResultHandler extends Handler {
    private final IconCache.IconLoadListener callback;
    private final String packageName;
    final IconCache owner;

    IconResultHandler(IconCache owner, IconCache.IconLoadListener callback, String packageName) {
        this.owner = owner;
        this.callback = callback;
        this.packageName = packageName;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.onIconLoaded((Drawable) msg.obj, packageName);
    }
}
