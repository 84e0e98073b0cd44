package com.vungle.publisher;

import a.a.c_2;
import a.a.d;
import a.b_2;

public final class ll implements c_2<lk.b_2> {

    private final b_2<lk.b_2> b;

    private ll(b_2<lk.b_2> provider) {
        assert provider != null;
        this.b = provider;
    }

    public static c_2<lk.b_2> a(b_2<lk.b_2> provider) {
        return new ll(provider);
    }

    /**
     * Every call builds a new lk.b_2 and passes it to d.a together with the stored provider.
     */
    @Override public final lk.b_2 get() {
        return (lk.b_2) d.a(b, new lk.b_2());
    }
}
