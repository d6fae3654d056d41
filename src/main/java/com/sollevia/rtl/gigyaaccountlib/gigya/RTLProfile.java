/*
 * Gigya profile model that adds RTL-specific fields, split between the profile object and the data
 * object. Readers walk the nested data path newsletters → promosrtl or promospartners and return
 * false whenever a level is missing. Writers store values under dotted keys such as
 * newsletters.promosrtl.optin. Opt-in flags are kept as the strings "true"/"false", and dates are
 * UTC text from one shared formatter. Parcel support is left entirely to Profile, since this
 * subclass adds no fields of its own.
 */
package com.sollevia.rtl.gigyaaccountlib.gigya;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gigya.socialize.GSObject;
import com.sollevia.gigya.model.Profile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RTLProfile extends Profile {

    private static final String GENDER = "gender";

    private static final String NEWSLETTERS = "newsletters";
    private static final String PROMOS_RTL = "promosrtl";
    private static final String PROMOS_PARTNERS = "promospartners";
    /**
     * Pattern writes a literal 'Z', so the output only matches ISO-8601 UTC because the static
     * block below sets the zone to UTC.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private static final String UPDATED_DATE = "updated_date";
    private static final String CREATED_DATE = "created_date";
    private static final String OPTIN = "optin";

    private static final String CREATED_BY = "createdBy";
    private static final String CREATION_BRAND = "creationBrand";
    private static final String CREATION_REFERER = "creationReferer";

    private static final String DATA_TERMS = "terms";

    private static final String PHOTO = "photo";
    private static final String PHOTO_URL = "photoURL";


    static {
        // Without this the formatter would use the device zone while still printing 'Z', giving
        // timestamps that are off by the local offset.
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * No-argument form builds a profile with no backing objects passed in; parceling and the
     * two-object constructor are the other creation routes.
     */
    public RTLProfile() {
    }

    public RTLProfile(GSObject profile, GSObject data) {
        super(profile, data);
    }

    @Override
    public String getPhotoUrl() {
        // Reads "photoURL" from the profile object, not the data object, and returns null when it
        // is absent.
        return getProfileObject().getString(PHOTO_URL, null);
    }

    public void setGender(String gender) {
        // Stores the gender string as given on the profile object; null and unchecked values go
        // straight to put.
        getProfileObject().put(GENDER, gender);
    }

    /**
     * Returns true only when data.newsletters.promosrtl.optin is a string that
     * Boolean.parseBoolean accepts, i.e. "true" in any case. A missing object at either level, a
     * missing optin, or any other text gives false.
     */
    public boolean isPromosRtlNewsletter() {
        boolean optin = false;
        GSObject newsletters = getDataObject().getObject(NEWSLETTERS, null);
        if (newsletters != null) {
            GSObject promosRtl = newsletters.getObject(PROMOS_RTL, null);
            if (promosRtl != null) {
                optin = Boolean.parseBoolean(promosRtl.getString(OPTIN, String.valueOf(false)));
            }
        }
        return optin;
    }

    public boolean hasPromosRtlNewsletterCreatedDate() {
        boolean hasCreatedDate = false;
        GSObject newsletters = getDataObject().getObject(NEWSLETTERS, null);
        if (newsletters != null) {
            GSObject promosRtl = newsletters.getObject(PROMOS_RTL, null);
            if (promosRtl != null) {
                // An absent or empty created_date counts as none, so "" and null both give false.
                hasCreatedDate = !TextUtils.isEmpty(promosRtl.getString(CREATED_DATE, null));
            }
        }
        return hasCreatedDate;
    }

    /**
     * Writes optin as "true"/"false", then stamps at most one date with the current UTC time.
     * hasBeenUpdated=true sets updated_date whatever isChecked is. Otherwise only a check sets
     * created_date. For example, (true, false) gives optin "true" plus created_date; (false,
     * false) gives only optin "false".
     */
    public void setPromosRtlNewsletter(boolean isChecked, boolean hasBeenUpdated) {
        // Drops the existing newsletters entry, partner sub-entry included, before the new keys
        // are written; calling this after put would discard them.
        getDataObject().remove(NEWSLETTERS);
        String key = String.format("%s.%s.%s", NEWSLETTERS, PROMOS_RTL, OPTIN);
        getDataObject().put(key, String.valueOf(isChecked));
        Date currentTime = new Date();
        if (hasBeenUpdated) {
            key = String.format("%s.%s.%s", NEWSLETTERS, PROMOS_RTL, UPDATED_DATE);
            getDataObject().put(key, DATE_FORMAT.format(currentTime));
        } else if (isChecked) {
            key = String.format("%s.%s.%s", NEWSLETTERS, PROMOS_RTL, CREATED_DATE);
            getDataObject().put(key, DATE_FORMAT.format(currentTime));
        }
    }

    /**
     * Mirrors isPromosRtlNewsletter for the promospartners sub-object: true only for an optin
     * string parsing as true, false on any missing level.
     */
    public boolean isPromosPartnersNewsletter() {
        boolean optin = false;
        GSObject newsletters = getDataObject().getObject(NEWSLETTERS, null);
        if (newsletters != null) {
            GSObject promosPartners = newsletters.getObject(PROMOS_PARTNERS, null);
            if (promosPartners != null) {
                optin = Boolean.parseBoolean(promosPartners.getString(OPTIN, String.valueOf(false)));
            }
        }
        return optin;
    }

    public boolean hasPromosPartnersNewsletterCreatedDate() {
        boolean hasCreatedDate = false;
        GSObject newsletters = getDataObject().getObject(NEWSLETTERS, null);
        if (newsletters != null) {
            GSObject promosPartners = newsletters.getObject(PROMOS_PARTNERS, null);
            if (promosPartners != null) {
                // Empty and missing created_date are treated alike, both giving false.
                hasCreatedDate = !TextUtils.isEmpty(promosPartners.getString(CREATED_DATE, null));
            }
        }
        return hasCreatedDate;
    }

    /**
     * Same flow as setPromosRtlNewsletter, keyed under promospartners. The remove step also clears
     * any promosrtl entry, so calling both setters in a row leaves only what the second one writes
     * plus whatever survives the first's dotted keys.
     */
    public void setPromosPartnersNewsletter(boolean isChecked, boolean hasBeenUpdated) {
        getDataObject().remove(NEWSLETTERS);
        String key = String.format("%s.%s.%s", NEWSLETTERS, PROMOS_PARTNERS, OPTIN);
        getDataObject().put(key, String.valueOf(isChecked));
        Date currentTime = new Date();
        if (hasBeenUpdated) {
            key = String.format("%s.%s.%s", NEWSLETTERS, PROMOS_PARTNERS, UPDATED_DATE);
            getDataObject().put(key, DATE_FORMAT.format(currentTime));
        } else if (isChecked) {
            key = String.format("%s.%s.%s", NEWSLETTERS, PROMOS_PARTNERS, CREATED_DATE);
            getDataObject().put(key, DATE_FORMAT.format(currentTime));
        }
    }

    /**
     * Overwrites the three top-level data keys each call; null arguments are passed straight to
     * put.
     */
    public void setCreationTags(String createdBy, String creationBrand, String creationReferer) {
        getDataObject().put(CREATED_BY, createdBy);
        getDataObject().put(CREATION_BRAND, creationBrand);
        getDataObject().put(CREATION_REFERER, creationReferer);
    }

    public boolean hasTerms() {
        // Missing "terms" reads as false.
        return getDataObject().getBool(DATA_TERMS, false);
    }

    public void setTerms(boolean terms) {
        getDataObject().put(DATA_TERMS, terms);
    }

    /**
     * Framework hook used to rebuild profiles from a Parcel and to size typed arrays.
     */
    public static Parcelable.Creator<RTLProfile> CREATOR = new Parcelable.Creator<RTLProfile>() {
        public RTLProfile createFromParcel(Parcel source) {
            return new RTLProfile(source);
        }

        public RTLProfile[] newArray(int size) {
            return new RTLProfile[size];
        }
    };

    /**
     * All fields are restored by the Profile parcel constructor; nothing RTL-specific is read
     * here.
     */
    protected RTLProfile(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates entirely, matching the read side above, so parcel order stays the base
        // class's.
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

}
