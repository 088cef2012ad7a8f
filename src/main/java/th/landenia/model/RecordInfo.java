/*
 * Plain holder for a record's id, name, remark, local path, URL, status and type.
 */
package th.landenia.model;

/**
 * 文件对象
 */
public class RecordInfo {

    public int id;
    public String name;
    public String remark;
    public String path;
    public String url;  //网络文件地址
    public int status;
    public int type; // 文件类型
}
