// Adapter: datatransport CCT's AndroidClientInfo (served: transport-backend-cct) under the
// obfuscated names that the project's j3.c implements: the letter accessors and builder setters are
// declared here, and the library's own accessors and setters hand on to them.
package j3;

import androidx.annotation.Nullable;

import com.google.android.datatransport.cct.internal.AndroidClientInfo;

public abstract class a_2 extends AndroidClientInfo {
    @Nullable public abstract String b();
    @Nullable public abstract String c();
    @Nullable public abstract String d();
    @Nullable public abstract String e();
    @Nullable public abstract String f();
    @Nullable public abstract String g();
    @Nullable public abstract String h();
    @Nullable public abstract String i();
    @Nullable public abstract String j();
    @Nullable public abstract String k();
    @Nullable public abstract String l();
    @Nullable public abstract Integer m();

    @Override public String getApplicationBuild() { return b(); }
    @Override public String getCountry() { return c(); }
    @Override public String getDevice() { return d(); }
    @Override public String getFingerprint() { return e(); }
    @Override public String getHardware() { return f(); }
    @Override public String getLocale() { return g(); }
    @Override public String getManufacturer() { return h(); }
    @Override public String getMccMnc() { return i(); }
    @Override public String getModel() { return j(); }
    @Override public String getOsBuild() { return k(); }
    @Override public String getProduct() { return l(); }
    @Override public Integer getSdkVersion() { return m(); }

    public abstract static class a_3 extends AndroidClientInfo.Builder {
        public abstract a_2 a();
        public abstract a_3 b(@Nullable String applicationBuild);
        public abstract a_3 c(@Nullable String country);
        public abstract a_3 d(@Nullable String device);
        public abstract a_3 e(@Nullable String fingerprint);
        public abstract a_3 f(@Nullable String hardware);
        public abstract a_3 g(@Nullable String locale);
        public abstract a_3 h(@Nullable String manufacturer);
        public abstract a_3 i(@Nullable String mccMnc);
        public abstract a_3 j(@Nullable String model);
        public abstract a_3 k(@Nullable String osBuild);
        public abstract a_3 l(@Nullable String product);
        public abstract a_3 m(@Nullable Integer sdkVersion);

        @Override public AndroidClientInfo build() { return a(); }
        @Override public AndroidClientInfo.Builder setApplicationBuild(String value) { return b(value); }
        @Override public AndroidClientInfo.Builder setCountry(String value) { return c(value); }
        @Override public AndroidClientInfo.Builder setDevice(String value) { return d(value); }
        @Override public AndroidClientInfo.Builder setFingerprint(String value) { return e(value); }
        @Override public AndroidClientInfo.Builder setHardware(String value) { return f(value); }
        @Override public AndroidClientInfo.Builder setLocale(String value) { return g(value); }
        @Override public AndroidClientInfo.Builder setManufacturer(String value) { return h(value); }
        @Override public AndroidClientInfo.Builder setMccMnc(String value) { return i(value); }
        @Override public AndroidClientInfo.Builder setModel(String value) { return j(value); }
        @Override public AndroidClientInfo.Builder setOsBuild(String value) { return k(value); }
        @Override public AndroidClientInfo.Builder setProduct(String value) { return l(value); }
        @Override public AndroidClientInfo.Builder setSdkVersion(Integer value) { return m(value); }
    }
}
