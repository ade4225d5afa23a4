package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Creates {@link ParcelableWrapper} values from the string written to a parcel. */
public final class StringParcelCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel source) {
    final String data = source.readString();
    try {
      return ParcelableWrapper.fromString(data);
    } catch (ParcelableWrapper.WrapperException e) {
      // Wrapped as unchecked, since createFromParcel cannot throw checked exceptions.
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object[] newArray(int size) {
    return new ParcelableWrapper[size];
  }
}
