// Stand-in for the MIIT OAID SDK (msa_mdid, not served by any registry here): the ids a supporting device hands out.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    void shutDown();
}
