// Stand-in for the MIIT OAID SDK (msa_mdid, not served by any registry here): the listener the SDK reports to.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
