/*
 * Holds one waste row's weight, tag number and remark as strings.
 */
package uems.biowaste.modules.crct.pending.pojo;

public class WasteDatum {
    public String weight;
    public String tagNo;
    public String remark;
}
