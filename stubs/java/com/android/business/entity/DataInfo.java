// Stand-in for the Dahua DSS SDK (proprietary, not served): the base of the platform's records.
package com.android.business.entity;

import java.io.Serializable;

public abstract class DataInfo implements Serializable {
}
