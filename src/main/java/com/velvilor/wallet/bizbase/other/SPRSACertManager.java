/*
 * Supplies the RSA certificate info, a serial number and a public key, from an eagerly created
 * singleton. getCertInfo tries the in-memory copy first, then JSON saved in the global store, then
 * built-in values from JNICrypto. saveCert replaces both the stored JSON and the in-memory copy.
 */
package com.velvilor.wallet.bizbase.other;

import android.text.TextUtils;

import com.velvilor.wallet.base.util.SPJsonUtil;
import com.velvilor.wallet.bizbase.store.SPStoreFactory;
import com.shengpay.crypto.JNICrypto;

public class SPRSACertManager {

    private static SPRSACertManager INSTANCE = new SPRSACertManager();
    private SPCertInfo mCertInfo;

    private static final String STORE_KEY_CERT_INFO = "STORE_KEY_CERT_INFO";

    public static SPRSACertManager getInstance() {
        return INSTANCE;
    }

    public SPCertInfo getCertInfo() {
        // The built-in fallback is cached in memory but not written to the store, so isCertExist
        // stays false until a saveCert call succeeds.
        if (mCertInfo == null) {
            String certJson = SPStoreFactory.globalStore().get(STORE_KEY_CERT_INFO);
            if (!TextUtils.isEmpty(certJson)) {
                mCertInfo = SPJsonUtil.fromJson(certJson, SPCertInfo.class);
            }

            if (mCertInfo == null) {
                mCertInfo = new SPCertInfo(JNICrypto.sdpEnc7(),
                        JNICrypto.sdpEncX509Cert());
            }

        }
        return mCertInfo;
    }

    public void saveCert(SPCertInfo certInfo) {
        // Ignored unless both serial number and public key are non-empty, so a partial cert never
        // replaces the current one.
        if (certInfo != null && !TextUtils.isEmpty(certInfo.getCertSerialNo()) && !TextUtils.isEmpty(certInfo.getCertPublicKey())) {
            SPStoreFactory.globalStore().set(STORE_KEY_CERT_INFO, SPJsonUtil.toJson(certInfo));
            mCertInfo = certInfo;
        }

    }

    /**
     * Looks only at the persisted JSON, not at the in-memory or built-in values.
     */
    public static boolean isCertExist() {
        if (TextUtils.isEmpty(SPStoreFactory.globalStore().get(STORE_KEY_CERT_INFO))) {
            return false;
        } else {
            return true;
        }
    }

    public static class SPCertInfo {
        public SPCertInfo(String certSerialNo, String certPublicKey) {
            this.mCertSerialNo = certSerialNo;
            this.mCertPublicKey = certPublicKey;
        }

        private String mCertSerialNo;
        private String mCertPublicKey;

        public String getCertSerialNo() {
            return mCertSerialNo;
        }

        public String getCertPublicKey() {
            return mCertPublicKey;
        }

    }


}
