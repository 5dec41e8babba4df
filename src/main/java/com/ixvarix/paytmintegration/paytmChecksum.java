package com.ixvarix.paytmintegration;

/**
 * Results of the Paytm merchant calls: the checksum for a new transaction ("" when it could not be
 * made) and a transaction's verified status, e.g. "TXN_SUCCESS".
 */
public interface paytmChecksum {
    void setChecksum(String checksumHash);

    void setMessage(String status);
}
