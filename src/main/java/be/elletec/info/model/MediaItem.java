/*
 * Holds a picked picture or video as a media type plus a content Uri, and writes both into a
 * Parcel so the item can be rebuilt later. The type is stored as its ordinal and read back by
 * indexing MediaType.values(), so writeToParcel and the private constructor must keep the same
 * field order.
 */
package be.elletec.info.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video picked for an alert, by its content Uri. Parcelable, so the picked items
 * survive a configuration change.
 */
public class MediaItem implements Parcelable {

    private MediaType mediaType;

    private Uri uri;

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel parcel) {
            return new MediaItem(parcel);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public MediaItem(MediaType mediaType, Uri uri) {
        this.mediaType = mediaType;
        this.uri = uri;
    }

    private MediaItem(Parcel parcel) {
        // Reads in the same order writeToParcel writes: first the ordinal int, then the Uri.
        // Reordering the MediaType constants changes which type a given ordinal maps back to.
        mediaType = MediaType.values()[parcel.readInt()];
        uri = parcel.readParcelable(Uri.class.getClassLoader());
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mediaType.ordinal());
        parcel.writeParcelable(uri, flags);
    }
}
