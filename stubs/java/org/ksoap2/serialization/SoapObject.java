// Stand-in for org.ksoap2.serialization.SoapObject of ksoap2-android, which no registry serves:
// a named SOAP element with its ordered properties (String values or nested SoapObjects).
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public SoapObject(String namespace, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    /** The value of the named property, or null when there is none. */
    public Object getProperty(String name) {
        return properties.get(name);
    }
}
