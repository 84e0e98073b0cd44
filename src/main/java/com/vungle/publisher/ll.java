package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ll implements Factory<lk.b> {

    private final MembersInjector<lk.b> membersInjector;

    private ll(MembersInjector<lk.b> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<lk.b> a(MembersInjector<lk.b> membersInjector) {
        return new ll(membersInjector);
    }

    /**
     * Every call builds a new lk.b and passes it to MembersInjectors.injectMembers together with the stored members injector.
     */
    @Override public final lk.b get() {
        return MembersInjectors.injectMembers(membersInjector, new lk.b());
    }
}
