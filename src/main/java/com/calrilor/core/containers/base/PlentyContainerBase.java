package com.calrilor.core.containers.base;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of the program's containers: the lock that guards their data.
 */
public abstract class PlentyContainerBase
{
    protected final ReentrantLock Lock = new ReentrantLock();
}
