/*
 * Expects the Factory from ll.a to give a new lk.b on each get and to pass each one, in call
 * order, to the callback given to ll.a, here the list's add.
 */
package com.vungle.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import dagger.internal.Factory;

public class llTest {

    @Test
    public void getHandsTheInjectorANewInstanceEachCall() {
        List<lk.b> injected = new ArrayList<>();
        Factory<lk.b> factory = ll.a(injected::add);

        lk.b first = factory.get();
        lk.b second = factory.get();

        assertNotSame(first, second);
        // List.of checks both which objects reached the callback and their order.
        assertEquals(List.of(first, second), injected);
    }
}
