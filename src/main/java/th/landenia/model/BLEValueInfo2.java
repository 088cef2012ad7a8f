package th.landenia.model;

/**
 * 蓝牙传输实体
 */
public class BLEValueInfo2 {

    /**
     * Plain mutable holder with no validation; fields stay null or zero until set.
     */
    public String label;
    public float minValue;
    public float maxValue;
    public float average;
    public int count;
    public float x;
    public float y;
    public float z;
}
