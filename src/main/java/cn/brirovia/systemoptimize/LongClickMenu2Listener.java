package cn.brirovia.systemoptimize;

/**
 * Items of longclickitem2, for a whitelisted app: the same as menu 1's, but the second takes the
 * app off the whitelist.
 */
class LongClickMenu2Listener extends LongClickMenu1Listener {

    LongClickMenu2Listener(ProcessManagerActivity activity) {
        super(activity);
    }

    @Override
    void changeWhitelist(String packageName) {
        activity.removeProtected(packageName);
    }
}
