package com.zaltatia.yjy.ui.entity;

/**
 * Adds a CertificateData payload (the mining certificates held) to BaseInfo. data is null until
 * it is set.
 */
public class CertificateInfo extends BaseInfo {
    private CertificateData data;

    public CertificateData getData() {
        return data;
    }
}
