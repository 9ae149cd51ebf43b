/*
 * Drives the cache-scan progress dialog from message codes. Code 2 opens it, 0 reports each item,
 * and 1 closes it and picks the result view. Code 4 re-posts itself every 500 ms until code 1
 * removes it.
 */
package cn.brirovia.systemoptimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.brirovia.systemoptimize.util.CacheScanner;

class CacheScanHandler extends Handler {
    final CacheManagerActivity activity;

    CacheScanHandler(CacheManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                activity.refreshButton.setEnabled(true);
                activity.oneKeyButton.setEnabled(true);
                // Removing any pending code 4 ends the 500 ms self-reposting loop from case 4;
                // without this the handler keeps waking itself.
                removeMessages(4);
                CacheScanner scanner = CacheScanner.getInstance();
                // The result goes through itemHandler as 1234 when the CacheScanner singleton
                // holds any item, and as 1235 otherwise; these are the codes CacheHandler handles.
                if (scanner.getCount() > 0) {
                    activity.itemHandler.sendEmptyMessage(1234);
                } else {
                    activity.itemHandler.sendEmptyMessage(1235);
                }
                activity.progressDialog.dismiss();
                break;
            }
            case 0: {
                activity.haveCacheView.setVisibility(View.VISIBLE);
                String scanning = activity.getResources().getString(R.string.scanning);
                activity.haveCacheView.setText(scanning + message.obj);
                // arg1 is the zero-based item index, so the first item (arg1 0) sets progress 1,
                // and the last of n items sets n, the max from code 2.
                int position = message.arg1;
                int progress = position + 1;
                activity.progressDialog.setProgress(progress);
                break;
            }
            case 2: {
                activity.cacheList.setVisibility(View.VISIBLE);
                activity.progressDialog.setMax(message.arg1);
                activity.progressDialog.show();
                break;
            }
            case 4: {
                sendEmptyMessageDelayed(4, 500);
                break;
            }
        }
    }
}
