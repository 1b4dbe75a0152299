/*
 * Empty abstract base that makes persistable types MapSerializable without adding any behaviour.
 */
package com.cyvotia.app351319.cache.store;

public abstract class AbstractPersistable implements MapSerializable 
{
}
