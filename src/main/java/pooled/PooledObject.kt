package pooled

/** An object that can be handed back to a pool.ObjectPool. */
interface PooledObject
