// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview:TimePickerDialog, not served):
// which fields the picker shows. ALL = year, month, day, hour and minute.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
