/*
 * Row model for the process manager. ProcessLister fills it, and the tap, select-all and one-key
 * handlers read it and flip its selected flag in place.
 */
package cn.brirovia.systemoptimize.model;

/**
 * One running app in the process list. Memory is in kilobytes, summed over the app's processes.
 * Locked means whitelisted.
 */
public class ProcessEntry {
    private String packageName;
    private String label;
    /**
     * ProcessLister adds each process's total PSS here, so an app whose two processes use 10,000
     * and 4,000 kB holds 14,000.
     */
    private long memory;
    private int processCount;
    /**
     * Set from the whitelist table; ProcessLister starts selected as the opposite of this value.
     */
    private boolean locked;
    private boolean selected;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getMemory() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public int getProcessCount() {
        return processCount;
    }

    public void setProcessCount(int processCount) {
        this.processCount = processCount;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
