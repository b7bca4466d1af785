/*
 * Carries one quick reply in Bundles as a Parcelable: its message, phone number, contact name, an
 * int category and a stored id. CREATOR rebuilds it through the Parcel constructor, which reads
 * the fields in the order writeToParcel writes them.
 */
package app.quickreply.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickReply implements Parcelable {
    /**
     * Required by Parcelable: createFromParcel is used when the Bundle is read back, and newArray
     * when an array of replies is.
     */
    public static final Parcelable.Creator<QuickReply> CREATOR = new Parcelable.Creator<QuickReply>() {
        @Override
        public QuickReply createFromParcel(Parcel in) {
            return new QuickReply(in);
        }

        @Override
        public QuickReply[] newArray(int size) {
            return new QuickReply[size];
        }
    };
    private int category;
    private String message;
    private String contactName;
    /**
     * SaveQuickReplyFragment stores the country code and the typed digits here together, as
     * returned by getFullNumber().
     */
    private String phoneNumber;
    /** The row QuickReplyDao stored this reply in; 0 until it is inserted. */
    private long id;

    public QuickReply() {
    }

    /**
     * Read order must match writeToParcel exactly: category, message, phoneNumber, contactName,
     * id.
     * Changing the order on one side only swaps the strings.
     */
    protected QuickReply(Parcel in) {
        category = in.readInt();
        message = in.readString();
        phoneNumber = in.readString();
        contactName = in.readString();
        id = in.readLong();
    }

    public String getContactName() {
        return contactName;
    }

    public int getCategory() {
        return category;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * 0, as no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * writeString handles null, so a reply with no name or number still round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category);
        dest.writeString(message);
        dest.writeString(phoneNumber);
        dest.writeString(contactName);
        dest.writeLong(id);
    }
}
