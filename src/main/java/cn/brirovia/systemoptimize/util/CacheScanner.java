package cn.brirovia.systemoptimize.util;

import cn.brirovia.systemoptimize.model.CacheAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The one list of apps with cache that the cache screen and its adapter share. The scan thread, the
 * clean task and the main thread all reach it, so each call is synchronized.
 */
public class CacheScanner {
    private static final CacheScanner instance = new CacheScanner();
    private final List<CacheAppInfo> apps = new ArrayList<CacheAppInfo>();

    public static CacheScanner getInstance() {
        return instance;
    }

    public synchronized void add(CacheAppInfo app) {
        apps.add(app);
    }

    public synchronized CacheAppInfo get(int position) {
        return apps.get(position);
    }

    public synchronized int getCount() {
        return apps.size();
    }

    public synchronized void clear() {
        apps.clear();
    }
}
