/*
 * Keeps one user account as an observable object that views can bind to and that can be read from
 * and written to a binary stream. Each setter changes a field only when the new value differs,
 * then sets the inherited isDirty flag and notifies bound views with the matching BR id. isDirty
 * is cleared by copyFrom and by serializeOut, so it marks changes made since the object was last
 * copied in or written out. serializeIn and serializeOut walk the fields in the same fixed order,
 * which both ends of the stream must share.
 */
package com.us.todo;

import android.databinding.Bindable;

import com.us.openserver.protocols.BinaryReader;
import com.us.openserver.protocols.BinaryWriter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.TimeZone;

public class Account extends BaseObject {
    /**
     * Starts baseUtcOffset at the device's current offset from UTC in minutes, daylight saving
     * included, converted from getOffset's milliseconds. Example: a zone at UTC+05:30 gives
     * 19,800,000 ms, and 19,800,000 / 1000 / 60 = 330.
     */
    public Account() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);

        int offset = tz.getOffset(cal.getTimeInMillis());
        this.baseUtcOffset = (short)(offset / 1000 / 60);
    }

    /**
     * Assigns every stored field directly, so no change notification fires and isDirty keeps its
     * default of false. The Date objects are shared with the source account rather than
     * duplicated.
     */
    public Account(Account account) {
        this.id = account.id;
        this.userName = account.userName;
        this.password = account.password;
        this.baseUtcOffset = account.baseUtcOffset;
        this.imageFileName = account.imageFileName;
        this.email = account.email;
        this.verificationCode = account.verificationCode;
        this.isVerified = account.isVerified;
        this.isUnsubscribed = account.isUnsubscribed;
        this.dateCreated = account.dateCreated;
        this.dateUpdated = account.dateUpdated;
        this.dateImageFileCreated = account.dateImageFileCreated;
    }

    /**
     * Builds an account as seen by a particular viewer. email and verificationCode stay null
     * unless showPrivateInformation is true, and password stays null unless showPassword is true.
     * dateImageFileCreated is not set by this constructor.
     */
    public Account(
            int id,
            String userName,
            String password,
            short baseUtcOffset,
            String imageFileName,
            String email,
            String verificationCode,
            boolean isVerified,
            boolean isUnsubscribed,
            Date dateCreated,
            Date dateUpdated,
            boolean showPrivateInformation,
            boolean showPassword
    ) {
        this.id = id;
        this.userName = userName;
        this.imageFileName = imageFileName;
        this.baseUtcOffset = baseUtcOffset;
        this.isVerified = isVerified;
        this.isUnsubscribed = isUnsubscribed;
        this.dateCreated = dateCreated;
        this.dateUpdated = dateUpdated;

        if(showPrivateInformation) {
            this.email = email;
            this.verificationCode = verificationCode;
        }

        if(showPassword) {
            this.password = password;
        }
    }

    public int id;

    public int getId() {
        return this.id;
    }

    @Bindable
    public String userName;

    public String getUserName() {
        return this.userName;
    }

    /**
     * Skipping an equal value keeps isDirty false and avoids a redundant view update.
     * Objects.equals also counts two nulls as equal.
     */
    public void setUserName(String value) {
        if(!Objects.equals(this.userName, value)) {
            this.userName = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.userName);
        }
    }

    @Bindable
    private String password;

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String value) {
        if(!Objects.equals(this.password, value)) {
            this.password = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.password);
        }
    }

    @Bindable
    private short baseUtcOffset;

    public short getBaseUtcOffset() { return this.baseUtcOffset; }

    /**
     * Both shorts are boxed for Objects.equals, which compares them by value, so setting the same
     * offset again changes nothing.
     */
    public void setBaseUtcOffset(short value) {
        if(!Objects.equals(this.baseUtcOffset, value)) {
            this.baseUtcOffset = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.baseUtcOffset);
        }
    }

    @Bindable
    private String imageFileName;

    public String getImageFileName() { return this.imageFileName; }

    public void setImageFileName(String value) {
        if(!Objects.equals(this.imageFileName, value)) {
            this.imageFileName = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.imageFileName);
        }
    }

    @Bindable
    public String email;

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String value) {
        if (!Objects.equals(this.email, value)) {
            this.email = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.email);
        }
    }

    @Bindable
    private String verificationCode;

    public String getVerificationCode() {
        return this.verificationCode;
    }

    public void setVerificationCode(String value) {
        if (!Objects.equals(this.verificationCode, value)) {
            this.verificationCode = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.verificationCode);
        }
    }

    @Bindable
    private boolean isVerified;

    public boolean getIsVerified() {
        return this.isVerified;
    }

    public void setVerified(boolean value) {
        if(this.isVerified != value) {
            this.isVerified = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.isVerified);
        }
    }

    @Bindable
    private boolean isUnsubscribed;

    public boolean getIsUnsubscribed() {
        return this.isUnsubscribed;
    }

    public void setUnsubscribed(boolean value) {
        if(this.isUnsubscribed != value) {
            this.isUnsubscribed = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.isUnsubscribed);
        }
    }

    @Bindable
    private Date dateCreated;

    public Date getDateCreated() {
        return this.dateCreated;
    }

    public void setDateCreated(Date value) {
        if(!Objects.equals(this.dateCreated, value)) {
            this.dateCreated = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.dateCreated);
        }
    }

    @Bindable
    private Date dateUpdated;

    public Date getDateUpdated() {
        return this.dateUpdated;
    }

    public void setDateUpdated(Date value) {
        if(!Objects.equals(this.dateUpdated, value)) {
            this.dateUpdated = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.dateUpdated);
        }
    }

    @Bindable
    private Date dateImageFileCreated;

    public Date getDateImageFileCreated() {
        return this.dateImageFileCreated;
    }

    public void setDateImageFileCreated(Date value) {
        if(!Objects.equals(this.dateImageFileCreated, value)) {
            this.dateImageFileCreated = value;
            this.isDirty = true;
            this.notifyPropertyChanged(BR.dateImageFileCreated);
        }
    }

    /**
     * Nulls the three private fields directly rather than through the setters. Bound views are
     * therefore not notified, and isDirty is left as it was.
     */
    public void clearPrivateInformation() {
        this.email = null;
        this.verificationCode = null;
        this.password = null;
    }

    /**
     * Goes through the setters so bound views hear about each field that actually differs. id is
     * assigned directly, with no notification.
     */
    public void copyFrom(Account account) {
        this.id = account.id;
        this.setUserName(account.userName);
        this.setPassword(account.password);
        this.setBaseUtcOffset(account.baseUtcOffset);
        this.setImageFileName(account.imageFileName);
        this.setEmail(account.email);
        this.setVerificationCode(account.verificationCode);
        this.setVerified(account.isVerified);
        this.setUnsubscribed(account.isUnsubscribed);
        this.setDateCreated(account.dateCreated);
        this.setDateUpdated(account.dateUpdated);
        this.setDateImageFileCreated(account.dateImageFileCreated);

        // The setters above set isDirty for any field that differed; clearing it afterwards makes
        // the copied state count as unchanged.
        this.isDirty = false;
    }

    /**
     * Reads the fields in exactly the order serializeOut writes them: a 32-bit id, two strings, a
     * 16-bit offset, three strings, two booleans and three dates. Fields are assigned directly, so
     * no notifications fire and isDirty is untouched.
     */
    @Override
    public void serializeIn(BinaryReader br) throws IOException {
        this.id = br.readInt32();
        this.userName = br.readString();
        this.password = br.readString();
        this.baseUtcOffset = br.readInt16();
        this.imageFileName = br.readString();
        this.email = br.readString();
        this.verificationCode = br.readString();
        this.isVerified = br.readBoolean();
        this.isUnsubscribed = br.readBoolean();
        this.dateCreated = br.readDateTime();
        this.dateUpdated = br.readDateTime();
        this.dateImageFileCreated = br.readDateTime();
    }

    @Override
    public void serializeOut(BinaryWriter bw) {
        bw.writeInt(this.id);
        bw.writeString(this.userName);
        bw.writeString(this.password);
        bw.writeInt16(this.baseUtcOffset);
        bw.writeString(this.imageFileName);
        bw.writeString(this.email);
        bw.writeString(this.verificationCode);
        bw.write(this.isVerified);
        bw.write(this.isUnsubscribed);
        bw.write(this.dateCreated);
        bw.write(this.dateUpdated);
        bw.write(this.dateImageFileCreated);

        // Once written out, the account's current values count as saved until a setter changes one
        // again.
        this.isDirty = false;
    }

    @Override
    public String toString() {
        return this.userName;
    }
}
