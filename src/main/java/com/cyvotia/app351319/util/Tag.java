/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.cyvotia.app351319.util;

public interface Tag {
}
