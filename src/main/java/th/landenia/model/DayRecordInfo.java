/*
 * One day's figures, held in fields the caller fills in; DataCache and the sport analysis screen
 * keep one of these per day.
 */
package th.landenia.model;

/**
 * 当天的运动与睡眠记录
 */
public class DayRecordInfo {

    /**
     * Plain mutable holder with no validation; fields stay null or zero until set.
     */
    public String label;
    public float minValue;
    public float maxValue;
    public float average;
    public int count;
    public float exerciseHours;
    public float sleepHours;
    public float distance;
}
