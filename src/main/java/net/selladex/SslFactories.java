/*
 * Exposes one shared hostname verifier and builds an SSLSocketFactory from a BKS key store bundled
 * in the app's assets. The asset file name is prefixed by the brand path that GrsApp returns.
 */
package net.selladex;

import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.hms.framework.network.grs.GrsApp;

import g4.c_2;
import g4.e;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class SslFactories {
    public static final HostnameVerifier verifier = new h4.a_2();

    public static HostnameVerifier getVerifier() {
        return verifier;
    }

    // Builds a socket factory from the brand's bundled BKS key store
    public static SSLSocketFactory createSocketFactory(Context ctx) {
        // Checked failures while opening the asset or setting up TLS are rethrown as
        // AssertionError, so the method never returns null.
        try {
            AssetManager asset = ctx.getAssets();
            InputStream cert = asset.open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            e keyStore = new e(cert, "");
            return new c_2(keyStore);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}
