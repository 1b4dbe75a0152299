/*
 * Contract for objects that turn themselves into a map of string keys to string values and back,
 * as the file stores expect.
 */
package com.cyvotia.app351319.cache.store;

import java.util.Map;

public interface MapSerializable 
{    
    public void fromMap(Map source);
    public Map toMap();
}
