package cn.brilelix.partybuild.admin.data.warning;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One slice of a warning chart (statis/statisCycleByOrgan, staticUnTimePartyFee,
 * staticUnMoneyPartyFee): an organisation's name, how many warnings fall under it and its
 * parent-link ids. Parcelable, as the warning map receives the chart's list.
 */
public class Warning implements Parcelable {
    private String name;
    private int count;
    private String organizationChart;

    protected Warning(Parcel in) {
        name = in.readString();
        count = in.readInt();
        organizationChart = in.readString();
    }

    public static final Creator<Warning> CREATOR = new Creator<Warning>() {
        @Override
        public Warning createFromParcel(Parcel in) {
            return new Warning(in);
        }

        @Override
        public Warning[] newArray(int size) {
            return new Warning[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getOrganizationChart() {
        return organizationChart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeString(organizationChart);
    }
}
