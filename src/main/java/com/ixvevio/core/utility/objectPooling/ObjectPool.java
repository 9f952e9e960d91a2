/*
 * Recycles ICleanable objects. get hands out a queued object if one is waiting and otherwise
 * builds a new one with a factory. put clears an object and queues it for reuse. Queue access and
 * the creation count share one lock.
 */
package com.ixvevio.core.utility.objectPooling;

import com.ixvevio.core.common.Factory;
import com.ixvevio.core.framework.ICleanable;

import java.util.LinkedList;
import java.util.Queue;

public final class ObjectPool<T extends ICleanable> {

	/**
	 * Counts the objects built by any factory passed to get, not the objects currently queued.
	 * size reports this count.
	 */
	private int createdCount;

	private final Object lock;
	private final Factory<T> factory;
	private final Queue<T> pool;

	public ObjectPool(Factory<T> factory) {
		this.lock = new Object();
		this.factory = factory;
		this.pool = new LinkedList<T>();
	}

	public final int size() {
		return createdCount;
	}

	public final boolean isEmpty() {
		return pool.isEmpty();
	}

	public final T get() {
		return this.get(factory);
	}

	public final T get(Factory<T> factory) {
		synchronized (lock) {
			T item;
			if (pool.size() > 0) {
				item = pool.remove();
			} else {
				createdCount++;
				item = factory.create();
			}

			return item;
		}
	}

	public final void put(T item) {
		// clear runs on the caller's thread before the lock is taken.
		item.clear();

		synchronized (lock) {
			pool.add(item);
		}
	}
}
