package com.dordenex.app

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Starts the app as its host does: the stub partner server runs and the app's `dordenex.server` setting points at it,
 * and the manifest's content providers (Firebase's and WorkManager's initializers) run before AppDordenex.onCreate.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // Spinners tell their listener only of a changed selection, as on a device (Robolectric's default
        // tells every setSelection, which loops a spinner bound both ways to LiveData).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        val local = sandbox.bootstrappedClass<Any>(LocalServer::class.java)
        local.getMethod("getServer").invoke(local.getField("INSTANCE").get(null))
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
