package cn.brirovia.systemoptimize.model;

/**
 * One past clean, with its size and date already formatted for display.
 */
public class CleanRecord {
    private String cleanSize;
    private String cleanDate;

    public String getCleanSize() {
        return cleanSize;
    }

    public void setCleanSize(String cleanSize) {
        this.cleanSize = cleanSize;
    }

    public String getCleanDate() {
        return cleanDate;
    }

    public void setCleanDate(String cleanDate) {
        this.cleanDate = cleanDate;
    }
}
