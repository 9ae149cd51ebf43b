/*
 * Background step of IconCache.loadIcon. It fetches one package's icon and stores it in the shared
 * map as a soft reference. It then posts the icon as message 0 with the drawable as obj, so the
 * result is handled on the handler's thread.
 */
package cn.brirovia.systemoptimize;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class IconLoaderThread extends Thread {
    final IconCache cache;
    private final Handler handler;
    private final String packageName;

    IconLoaderThread(IconCache cache, String packageName, Handler handler) {
        this.cache = cache;
        this.packageName = packageName;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable drawable = IconCache.getInstalledIcon(packageName);
        cache.iconCache.put(packageName, new SoftReference<Drawable>(drawable));
        Message msg = handler.obtainMessage(0, drawable);
        handler.sendMessage(msg);
    }
}
