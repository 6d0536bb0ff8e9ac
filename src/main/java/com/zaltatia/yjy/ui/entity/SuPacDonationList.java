package com.zaltatia.yjy.ui.entity;

import java.io.Serializable;

/**
 * One selected package, passed between screens by its id.
 */
public class SuPacDonationList implements Serializable {
    private String id;

    public SuPacDonationList(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
