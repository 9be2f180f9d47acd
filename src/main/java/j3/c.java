package j3;

import androidx.annotation.Nullable;

/**
 * Immutable value holding the Android client information, with its builder.
 */
final class c extends a_2 {
    /**
     * Fields a to l follow the constructor order, but accessor letters differ: b() returns l
     * (applicationBuild), m() returns a (sdkVersion).
     */
    private final Integer a;
    private final String b;
    private final String c;
    private final String d;
    private final String e;
    private final String f;
    private final String g;
    private final String h;
    private final String i;
    private final String j;
    private final String k;
    private final String l;

    /**
     * Private, so instances come only from the builder b_2. Any field may be null.
     */
    private c(@Nullable Integer sdkVersion, @Nullable String model, @Nullable String hardware,
            @Nullable String device, @Nullable String product, @Nullable String osBuild,
            @Nullable String manufacturer, @Nullable String fingerprint, @Nullable String locale,
            @Nullable String country, @Nullable String mccMnc, @Nullable String applicationBuild) {
        this.a = sdkVersion;
        this.b = model;
        this.c = hardware;
        this.d = device;
        this.e = product;
        this.f = osBuild;
        this.g = manufacturer;
        this.h = fingerprint;
        this.i = locale;
        this.j = country;
        this.k = mccMnc;
        this.l = applicationBuild;
    }

    /**
     * Accessor letters do not match field letters. Check the pairing in equals before reordering
     * anything.
     */
    @Override
    @Nullable
    public String b() {
        return l;
    }

    @Override
    @Nullable
    public String c() {
        return j;
    }

    @Override
    @Nullable
    public String d() {
        return d;
    }

    @Override
    @Nullable
    public String e() {
        return h;
    }

    @Override
    @Nullable
    public String f() {
        return c;
    }

    @Override
    @Nullable
    public String g() {
        return i;
    }

    @Override
    @Nullable
    public String h() {
        return g;
    }

    @Override
    @Nullable
    public String i() {
        return k;
    }

    @Override
    @Nullable
    public String j() {
        return b;
    }

    @Override
    @Nullable
    public String k() {
        return f;
    }

    @Override
    @Nullable
    public String l() {
        return e;
    }

    @Override
    @Nullable
    public Integer m() {
        return a;
    }

    @Override
    public String toString() {
        // The labels here give the meaning of each single-letter field.
        return "AndroidClientInfo{sdkVersion=" + a + ", model=" + b + ", hardware=" + c + ", device=" + d + ", product="
                + e + ", osBuild=" + f + ", manufacturer=" + g + ", fingerprint=" + h + ", locale=" + i + ", country="
                + j + ", mccMnc=" + k + ", applicationBuild=" + l + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Comparison goes through the accessors, so any a_2 with the same values is equal, not
        // only another c. Each field pairs with its accessor: a with m(), b with j(), l with b().
        if (o instanceof a_2) {
            a_2 that = (a_2) o;
            // Two nulls count as equal; a null against a non-null is unequal.
            return (this.a == null ? that.m() == null : this.a.equals(that.m()))
                    && (this.b == null ? that.j() == null : this.b.equals(that.j()))
                    && (this.c == null ? that.f() == null : this.c.equals(that.f()))
                    && (this.d == null ? that.d() == null : this.d.equals(that.d()))
                    && (this.e == null ? that.l() == null : this.e.equals(that.l()))
                    && (this.f == null ? that.k() == null : this.f.equals(that.k()))
                    && (this.g == null ? that.h() == null : this.g.equals(that.h()))
                    && (this.h == null ? that.e() == null : this.h.equals(that.e()))
                    && (this.i == null ? that.g() == null : this.i.equals(that.g()))
                    && (this.j == null ? that.c() == null : this.j.equals(that.c()))
                    && (this.k == null ? that.i() == null : this.k.equals(that.i()))
                    && (this.l == null ? that.b() == null : this.l.equals(that.b()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Fields are mixed in declaration order a to l, so changing that order changes every hash.
        // A null field adds 0, and int overflow wraps as Java defines.
        int hash = 1;
        // After the first field, hash = 1000003 ^ a.hashCode(). For sdkVersion 30 that gives
        // 1000003 ^ 30 = 1000029.
        hash *= 1000003;
        hash ^= (a == null) ? 0 : a.hashCode();
        hash *= 1000003;
        hash ^= (b == null) ? 0 : b.hashCode();
        hash *= 1000003;
        hash ^= (c == null) ? 0 : c.hashCode();
        hash *= 1000003;
        hash ^= (d == null) ? 0 : d.hashCode();
        hash *= 1000003;
        hash ^= (e == null) ? 0 : e.hashCode();
        hash *= 1000003;
        hash ^= (f == null) ? 0 : f.hashCode();
        hash *= 1000003;
        hash ^= (g == null) ? 0 : g.hashCode();
        hash *= 1000003;
        hash ^= (h == null) ? 0 : h.hashCode();
        hash *= 1000003;
        hash ^= (i == null) ? 0 : i.hashCode();
        hash *= 1000003;
        hash ^= (j == null) ? 0 : j.hashCode();
        hash *= 1000003;
        hash ^= (k == null) ? 0 : k.hashCode();
        hash *= 1000003;
        hash ^= (l == null) ? 0 : l.hashCode();
        return hash;
    }

    /**
     * Mutable builder in which unset fields stay null. a() copies the current values into a new c,
     * so later setter calls do not change instances already built.
     */
    static final class b_2 extends a_2.a_3 {
        private Integer a;
        private String b;
        private String c;
        private String d;
        private String e;
        private String f;
        private String g;
        private String h;
        private String i;
        private String j;
        private String k;
        private String l;

        @Override
        public a_2 a() {
            // Arguments are positional and must follow the constructor's parameter order,
            // sdkVersion first and applicationBuild last.
            return new c(a, b, c, d, e, f, g, h, i, j, k, l);
        }

        /**
         * Setters return this so calls chain. Setter letters match the accessor letters, not the
         * field letters.
         */
        @Override
        public a_2.a_3 b(@Nullable String applicationBuild) {
            this.l = applicationBuild;
            return this;
        }

        @Override
        public a_2.a_3 c(@Nullable String country) {
            this.j = country;
            return this;
        }

        @Override
        public a_2.a_3 d(@Nullable String device) {
            this.d = device;
            return this;
        }

        @Override
        public a_2.a_3 e(@Nullable String fingerprint) {
            this.h = fingerprint;
            return this;
        }

        @Override
        public a_2.a_3 f(@Nullable String hardware) {
            this.c = hardware;
            return this;
        }

        @Override
        public a_2.a_3 g(@Nullable String locale) {
            this.i = locale;
            return this;
        }

        @Override
        public a_2.a_3 h(@Nullable String manufacturer) {
            this.g = manufacturer;
            return this;
        }

        @Override
        public a_2.a_3 i(@Nullable String mccMnc) {
            this.k = mccMnc;
            return this;
        }

        @Override
        public a_2.a_3 j(@Nullable String model) {
            this.b = model;
            return this;
        }

        @Override
        public a_2.a_3 k(@Nullable String osBuild) {
            this.f = osBuild;
            return this;
        }

        @Override
        public a_2.a_3 l(@Nullable String product) {
            this.e = product;
            return this;
        }

        @Override
        public a_2.a_3 m(@Nullable Integer sdkVersion) {
            this.a = sdkVersion;
            return this;
        }
    }
}
