package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds the CertificateList entries. The list is null when the key is missing.
 */
public class CertificateData {
    private ArrayList<CertificateList> list;

    public ArrayList<CertificateList> getList() {
        return list;
    }
}
