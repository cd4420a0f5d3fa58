/*
 * Stand-in for ksoap2-android's SoapFault, under its own name (ksoap2-android is not served by
 * Maven Central): a SOAP Fault that the service sent back, thrown as an IOException.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
    }
}
