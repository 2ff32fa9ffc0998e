package com.zenvania.app;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** What the tests share: Robolectric gives each test a new data folder, which the app's process never sees. */
public final class TestSupport {

    /** FileProvider keeps the roots of the first context it saw in a static cache; each test has new ones. */
    public static void resetFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
