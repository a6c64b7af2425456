// Stand-in for the Wear support library's ComplicationProviderInfo, which no registry serves:
// what the complication system tells of a provider, carried in a parcel.
package android.support.wearable.complications;

import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * This stub carries only the provider's name, icon and type. The library's class also carries the
 * provider app's name and icon.
 */
public class ComplicationProviderInfo implements Parcelable {
    public final String providerName;
    public final Icon providerIcon;
    public final int complicationType;

    public ComplicationProviderInfo(String providerName, Icon providerIcon, int complicationType) {
        this.providerName = providerName;
        this.providerIcon = providerIcon;
        this.complicationType = complicationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(providerName);
        dest.writeParcelable(providerIcon, flags);
        dest.writeInt(complicationType);
    }

    public static final Creator<ComplicationProviderInfo> CREATOR = new Creator<ComplicationProviderInfo>() {
        @Override
        public ComplicationProviderInfo createFromParcel(Parcel in) {
            return new ComplicationProviderInfo(in.readString(),
                    in.<Icon>readParcelable(Icon.class.getClassLoader()), in.readInt());
        }

        @Override
        public ComplicationProviderInfo[] newArray(int size) {
            return new ComplicationProviderInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ComplicationProviderInfo{" + providerName + ", type " + complicationType + "}";
    }
}
