/*
 * Holds twelve pieces of Android client information, each nullable, as an immutable value built
 * through a private constructor that the nested Builder's build() calls. The Builder collects
 * values through chained setters, and build() passes them positionally to that constructor. The
 * getters return the stored values unchanged. equals and hashCode both cover all twelve fields
 * with null-aware handling, so instances with equal values behave alike as map keys or set
 * members. A field added later must be added to the constructor, build(), equals, hashCode and
 * toString together to keep them consistent.
 */
package j3;

import androidx.annotation.Nullable;

import com.google.android.datatransport.cct.internal.AndroidClientInfo;

/**
 * Immutable value holding the Android client information, with its builder.
 */
final class AutoValue_AndroidClientInfo extends AndroidClientInfo {
    /**
     * sdkVersion is a boxed Integer, so null (unset) stays distinct from 0, and equals compares it
     * with Integer.equals, which compares values rather than references.
     */
    private final Integer sdkVersion;
    /**
     * The remaining fields are Strings compared by content with String.equals, so a difference in
     * case or whitespace makes two instances unequal.
     */
    private final String model;
    private final String hardware;
    private final String device;
    private final String product;
    private final String osBuild;
    private final String manufacturer;
    private final String fingerprint;
    private final String locale;
    private final String country;
    private final String mccMnc;
    private final String applicationBuild;

    /**
     * Private, so instances come only from the Builder. Any field may be null.
     */
    private AutoValue_AndroidClientInfo(@Nullable Integer sdkVersion, @Nullable String model, @Nullable String hardware,
            @Nullable String device, @Nullable String product, @Nullable String osBuild,
            @Nullable String manufacturer, @Nullable String fingerprint, @Nullable String locale,
            @Nullable String country, @Nullable String mccMnc, @Nullable String applicationBuild) {
        // Values are stored without checks or copies, and since Integer and String are immutable
        // the instance cannot change after construction.
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    @Override
    @Nullable
    public String getApplicationBuild() {
        return applicationBuild;
    }

    @Override
    @Nullable
    public String getCountry() {
        return country;
    }

    @Override
    @Nullable
    public String getDevice() {
        return device;
    }

    @Override
    @Nullable
    public String getFingerprint() {
        return fingerprint;
    }

    @Override
    @Nullable
    public String getHardware() {
        return hardware;
    }

    @Override
    @Nullable
    public String getLocale() {
        return locale;
    }

    @Override
    @Nullable
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    @Nullable
    public String getMccMnc() {
        return mccMnc;
    }

    @Override
    @Nullable
    public String getModel() {
        return model;
    }

    @Override
    @Nullable
    public String getOsBuild() {
        return osBuild;
    }

    @Override
    @Nullable
    public String getProduct() {
        return product;
    }

    @Override
    @Nullable
    public Integer getSdkVersion() {
        // Returns the boxed value, so unboxing a null result into an int would throw
        // NullPointerException and callers must check for null first.
        return sdkVersion;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset field prints as,
        // for example, model=null. The label is the base type's name, AndroidClientInfo.
        return "AndroidClientInfo{sdkVersion=" + sdkVersion + ", model=" + model + ", hardware=" + hardware
                + ", device=" + device + ", product=" + product + ", osBuild=" + osBuild + ", manufacturer="
                + manufacturer + ", fingerprint=" + fingerprint + ", locale=" + locale + ", country=" + country
                + ", mccMnc=" + mccMnc + ", applicationBuild=" + applicationBuild + "}";
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal to itself without any field being compared.
        if (o == this) {
            return true;
        }
        // Comparison goes through the accessors, so any AndroidClientInfo with the same values is
        // equal, not only another c.
        if (o instanceof AndroidClientInfo) {
            AndroidClientInfo that = (AndroidClientInfo) o;
            // Two nulls count as equal; a null against a non-null is unequal.
            return (this.sdkVersion == null ? that.getSdkVersion() == null : this.sdkVersion.equals(that.getSdkVersion()))
                    && (this.model == null ? that.getModel() == null : this.model.equals(that.getModel()))
                    && (this.hardware == null ? that.getHardware() == null : this.hardware.equals(that.getHardware()))
                    && (this.device == null ? that.getDevice() == null : this.device.equals(that.getDevice()))
                    && (this.product == null ? that.getProduct() == null : this.product.equals(that.getProduct()))
                    && (this.osBuild == null ? that.getOsBuild() == null : this.osBuild.equals(that.getOsBuild()))
                    && (this.manufacturer == null ? that.getManufacturer() == null : this.manufacturer.equals(that.getManufacturer()))
                    && (this.fingerprint == null ? that.getFingerprint() == null : this.fingerprint.equals(that.getFingerprint()))
                    && (this.locale == null ? that.getLocale() == null : this.locale.equals(that.getLocale()))
                    && (this.country == null ? that.getCountry() == null : this.country.equals(that.getCountry()))
                    && (this.mccMnc == null ? that.getMccMnc() == null : this.mccMnc.equals(that.getMccMnc()))
                    && (this.applicationBuild == null ? that.getApplicationBuild() == null : this.applicationBuild.equals(that.getApplicationBuild()));
        }
        // Null and any object that is not an AndroidClientInfo end here, since instanceof is false
        // for null.
        return false;
    }

    @Override
    public int hashCode() {
        // Fields are mixed in declaration order, sdkVersion to applicationBuild, so changing that
        // order changes every hash. A null field adds 0, and int overflow wraps as Java defines.
        int hash = 1;
        // After the first field, hash = 1000003 ^ sdkVersion.hashCode(). For sdkVersion 30 that
        // gives 1000003 ^ 30 = 1000029.
        hash *= 1000003;
        // Each step multiplies by 1000003 before xoring, so a field's position changes its weight,
        // and swapping the values of model and hardware generally gives a different hash.
        hash ^= (sdkVersion == null) ? 0 : sdkVersion.hashCode();
        hash *= 1000003;
        hash ^= (model == null) ? 0 : model.hashCode();
        hash *= 1000003;
        hash ^= (hardware == null) ? 0 : hardware.hashCode();
        hash *= 1000003;
        hash ^= (device == null) ? 0 : device.hashCode();
        hash *= 1000003;
        hash ^= (product == null) ? 0 : product.hashCode();
        hash *= 1000003;
        hash ^= (osBuild == null) ? 0 : osBuild.hashCode();
        hash *= 1000003;
        hash ^= (manufacturer == null) ? 0 : manufacturer.hashCode();
        hash *= 1000003;
        hash ^= (fingerprint == null) ? 0 : fingerprint.hashCode();
        hash *= 1000003;
        hash ^= (locale == null) ? 0 : locale.hashCode();
        hash *= 1000003;
        hash ^= (country == null) ? 0 : country.hashCode();
        hash *= 1000003;
        hash ^= (mccMnc == null) ? 0 : mccMnc.hashCode();
        hash *= 1000003;
        hash ^= (applicationBuild == null) ? 0 : applicationBuild.hashCode();
        // Two equal instances of this class always give equal hashes, because each field is hashed
        // under the same null-to-0 rule that equals applies. Unequal instances may still collide.
        return hash;
    }

    /**
     * Mutable builder in which unset fields stay null. build() copies the current values into a new
     * c, so later setter calls do not change instances already built.
     */
    static final class Builder extends AndroidClientInfo.Builder {
        /**
         * Builder fields start as null, so a field whose setter is never called stays null in the
         * built value. Calling build() with no setters gives an instance whose every getter
         * returns null.
         */
        private Integer sdkVersion;
        private String model;
        private String hardware;
        private String device;
        private String product;
        private String osBuild;
        private String manufacturer;
        private String fingerprint;
        private String locale;
        private String country;
        private String mccMnc;
        private String applicationBuild;

        /**
         * Each call creates a new instance, so calling build() twice gives two distinct but equal
         * objects.
         */
        @Override
        public AndroidClientInfo build() {
            // Arguments are positional and must follow the constructor's parameter order,
            // sdkVersion first and applicationBuild last.
            return new AutoValue_AndroidClientInfo(sdkVersion, model, hardware, device, product, osBuild, manufacturer, fingerprint, locale,
                    country, mccMnc, applicationBuild);
        }

        /**
         * Setters return this so calls chain.
         */
        @Override
        public AndroidClientInfo.Builder setApplicationBuild(@Nullable String applicationBuild) {
            // The assignment is unconditional, so passing null clears a value set earlier.
            this.applicationBuild = applicationBuild;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setCountry(@Nullable String country) {
            this.country = country;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setDevice(@Nullable String device) {
            this.device = device;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setFingerprint(@Nullable String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setHardware(@Nullable String hardware) {
            this.hardware = hardware;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setLocale(@Nullable String locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setManufacturer(@Nullable String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setMccMnc(@Nullable String mccMnc) {
            this.mccMnc = mccMnc;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setModel(@Nullable String model) {
            this.model = model;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setOsBuild(@Nullable String osBuild) {
            this.osBuild = osBuild;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setProduct(@Nullable String product) {
            this.product = product;
            return this;
        }

        @Override
        public AndroidClientInfo.Builder setSdkVersion(@Nullable Integer sdkVersion) {
            // Setting a field twice keeps only the last value: setSdkVersion(29).setSdkVersion(30)
            // builds with 30.
            this.sdkVersion = sdkVersion;
            return this;
        }
    }
}
