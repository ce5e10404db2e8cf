// Stand-in for org.ksoap2.SoapFault of ksoap2-android, which no registry serves: a SOAP 1.1 Fault
// answer (faultcode and faultstring); getMessage() gives the faultstring.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
