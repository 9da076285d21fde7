/*
 * A member-type option for the fee calculator's picker; implementing IPickerViewData lets the
 * picker library show each entry through getPickerViewText without a separate label list.
 */
package cn.brilelix.partybuild.data.feecount;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 党员类型（数据字典 DYLX 的一项）：text 为名称，value 为计算党费时提交的 memTypeCode
 */
public class PartyMemberType implements IPickerViewData {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    /**
     * 选择器中显示的名称
     */
    @Override
    public String getPickerViewText() {
        return text;
    }
}
