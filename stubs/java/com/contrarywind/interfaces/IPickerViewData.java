// Stand-in for Android-PickerView's wheel library (com.contrarywind:wheelview, not served): an
// option that names itself in the picker; other options are shown by toString().
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
