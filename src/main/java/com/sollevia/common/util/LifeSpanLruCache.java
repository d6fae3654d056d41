package com.sollevia.common.util;

import android.os.SystemClock;

import androidx.collection.LruCache;

/**
 * A support of LruCache with life time.
 * Each key have life time, after expiration of which value is remove from LRU cache. 
 */
public class LifeSpanLruCache<K, V>
{
    /**
     * Expiration is an absolute elapsedRealtime timestamp, so wall-clock changes do not affect it.
     */
    private static class TimeValuePair<V>
    {
        public long expirationTime;
        public V value;
    }
    
    private LruCache<K, TimeValuePair<V>> lruCache; 
    
    private long defaultLifeSpan;
    
    /**
     * Default LifeSpanLruCache constructor
     * 
     * @param maxSize
     * @param defaultLifeSpan
     * Value is stored in cache for 'defaultLifeSpan' milliseconds.
     */
    public LifeSpanLruCache( int maxSize, long defaultLifeSpan )
    {
        lruCache = new LruCache<K, TimeValuePair<V>>( maxSize );
        setDefaultLifeSpan( defaultLifeSpan );
    }
    
    /**
     * Alternative constructor defaultLifeSpan set to 0 means no expiration.
     * 
     * @param maxSize
     */
    public LifeSpanLruCache( int maxSize )
    {
        this( maxSize, 0 );
    }

    public long getDefaultLifeSpan()
    {
        return defaultLifeSpan;
    }

    public void setDefaultLifeSpan( long defaultLifeSpan )
    {
        if( defaultLifeSpan < 0 ) {
            throw new IllegalArgumentException( "defaultLifeSpan must be greater than or equal to zero" );
        }
        
        this.defaultLifeSpan = defaultLifeSpan;
    }

    /**
     * Expired entries are dropped only here, on read. Until then they still count toward size()
     * and LRU capacity.
     */
    public V get( K key )
    {
        TimeValuePair<V> timeValuePair = lruCache.get( key );
        
        if( timeValuePair == null ) {
            return null;
        }
        
        long currentTime = SystemClock.elapsedRealtime();
        
        // Strict comparison, so an entry is still returned at exactly its expiration millisecond.
        if( currentTime > timeValuePair.expirationTime ) {
            lruCache.remove( key );
            return null;
        }
        
        return timeValuePair.value;
    }

    /**
     * Add new element with a lifeSpan.
     * Example: cache.put( key, value, 5000 ); - The entry value will expire after 5 seconds.
     * 
     * @param key
     * @param value
     * @param lifeSpan
     * Expiration time in milliseconds. 0 means no expiration.
     */
    public void put( K key, V value, long lifeSpan )
    {
        // Null is reserved to mean absent or expired in get, so it cannot be stored.
        if( value == null ) {
            throw new IllegalArgumentException( "Value must not be null" );
        }
        
        TimeValuePair<V> timeValuePair = new TimeValuePair<V>();
        // A lifeSpan of 0 maps to Long.MAX_VALUE, which the check in get never passes.
        timeValuePair.expirationTime = ( lifeSpan == 0 ? Long.MAX_VALUE : lifeSpan + SystemClock.elapsedRealtime() );
        timeValuePair.value = value;
        
        lruCache.put( key, timeValuePair );
    }

    public void put( K key, V value )
    {
        put( key, value, defaultLifeSpan );
    }

    public void remove( K key )
    {
        lruCache.remove( key );
    }

    public int size()
    {
        return lruCache.size();
    }

    /**
     * Removes all values from the cache.
     */
    public void evictAll()
    {
        lruCache.evictAll();
    }

    /**
     * Removes the oldest entries until the cache size is equal to <i>maxSize</i>.
     * 
     * @param maxSize the maximum size of the cache after returning from this method.
     */
    public void trimToSize( int maxSize )
    {
        lruCache.trimToSize( maxSize );
    }
}
