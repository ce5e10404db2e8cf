package cn.com.telvabex.enersunlibrary.soap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a SOAP call, kept in the order they were put (SOAP properties are ordered).
 */
public class AbSoapParams {
    final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        if (key != null && value != null) params.put(key, value);
    }
}
