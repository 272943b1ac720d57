package com.samsung.android.kmxservice.sdk.e2ee.data;

import java.io.Serializable;
import java.security.cert.X509Certificate;

/** A certificate chain as it travels in a bundle between the app and the key service. */
public class KmxCertChainData implements Serializable {
    private static final long serialVersionUID = 1L;

    public final X509Certificate[] mCertChain;

    public KmxCertChainData(X509Certificate[] certChain) {
        mCertChain = certChain;
    }
}
