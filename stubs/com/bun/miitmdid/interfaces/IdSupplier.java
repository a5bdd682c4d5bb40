// Stand-in for the MSA OAID SDK's IdSupplier (com.bun.miitmdid.interfaces): the device ids it found.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOaid();
}
