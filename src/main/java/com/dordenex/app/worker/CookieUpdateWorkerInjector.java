/*
 * Static setters through which dependency injection hands a CookieUpdateWorker its
 * ProfileRepository and StringProvider.
 */
package com.dordenex.app.worker;

import com.dordenex.app.common.utils.StringProvider;
import com.dordenex.app.data.ProfileRepository;

/**
 * Members injection for {@link CookieUpdateWorker}: sets each of its injected fields.
 */
public final class CookieUpdateWorkerInjector {

    private CookieUpdateWorkerInjector() {
    }

    /**
     * The method name does not match what it sets: the ProfileRepository goes to setMyRepository.
     */
    public static void injectSessionManager(CookieUpdateWorker instance, ProfileRepository value) {
        instance.setMyRepository(value);
    }

    /**
     * Likewise, the StringProvider goes to setResourceProvider.
     */
    public static void injectCommonUtils(CookieUpdateWorker instance, StringProvider value) {
        instance.setResourceProvider(value);
    }
}
