package com.lanlelix.sig;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Properties;

/**
 * Runs a test class as the program whose app id (@AppId) the same code builds: the gateway app
 * (com.lanlelix.gateway) or a phone app under another id than BuildConfig.APPLICATION_ID (quick mode and OTA on).
 * Without @AppId, the id of -Dapp.id (none: the built one). tools/android-prepare.sh writes their manifests and resource apks beside the default ones.
 */
public class AppIdRunner extends RobolectricTestRunner {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface AppId { String value(); }

    public AppIdRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties p = (Properties) super.getBuildSystemApiProperties().clone();
        AppId a = getTestClass().getJavaClass().getAnnotation(AppId.class);
        String id = a != null ? a.value() : System.getProperty("app.id", "");   // AppStart: the program -Dapp.id names
        if (id.isEmpty()) return p;
        for (String k : new String[]{"android_merged_manifest", "android_resource_apk"}) {
            String path = p.getProperty(k);
            int at = path.lastIndexOf('/');
            String alt = path.substring(0, at) + "/" + id + path.substring(at);
            if (!new java.io.File(alt).exists()) return super.getBuildSystemApiProperties();   // an id built as the default
            p.setProperty(k, alt);
        }
        return p;
    }
}
