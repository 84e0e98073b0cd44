package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ll implements Factory<lk.b_2> {

    private final MembersInjector<lk.b_2> b;

    private ll(MembersInjector<lk.b_2> provider) {
        assert provider != null;
        this.b = provider;
    }

    public static Factory<lk.b_2> a(MembersInjector<lk.b_2> provider) {
        return new ll(provider);
    }

    /**
     * Every call builds a new lk.b_2 and passes it to MembersInjectors.injectMembers together with the stored provider.
     */
    @Override public final lk.b_2 get() {
        return (lk.b_2) MembersInjectors.injectMembers(b, new lk.b_2());
    }
}
