/*
 * Holds bitmaps by string key in an access-ordered LinkedHashMap and caps the total of their byte
 * sizes, evicting the least recently used entries once that total passes maxSize. put adds the new
 * bitmap's cost and subtracts any replaced one while holding the cache's lock, then calls
 * trimToSize after releasing it. trimToSize removes entries from the head of the map one at a time
 * under the same lock. get also locks, because an access-ordered map reorders itself on every
 * read. Exception and format texts come from a table that is filled once when the class loads.
 */
package cn.jpush.im.android.helpers.bitmapcache;

import android.graphics.Bitmap;

import cn.jpush.im.android.helpers.image.cache.ImageCache;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BitmapLruCache implements ImageCache
{
    /**
     * Access order (third constructor argument true) puts the least recently read or written entry
     * first, and that is the entry trimToSize removes.
     */
    private final LinkedHashMap<String, Bitmap> map;
    /**
     * Upper bound on size, in the units sizeOf returns (bytes); set once in the constructor and
     * always positive.
     */
    private final int                           maxSize;
    /**
     * Running total of sizeOf over the bitmaps in map, guarded by this; it must be zero whenever
     * the map is empty.
     */
    private int                                 size;
    
    public BitmapLruCache(int maxSize)
    {
        // Only positive bounds are accepted; otherwise the constructor throws before any field is
        // assigned.
        if (maxSize <= 0)
        {
            throw new IllegalArgumentException(strings[3]);
        }
        this.maxSize = maxSize;
        // Initial capacity 0 and load factor 0.75 leave growth to the map; only the access-order
        // flag changes behaviour.
        this.map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
    }
    
    private static int sizeOf(Bitmap value)
    {
        // Bytes per row times row count, e.g. a bitmap 50 rows high with 400 bytes per row costs
        // 20000. A cached bitmap must keep the same cost, or the total in size drifts.
        return value.getRowBytes() * value.getHeight();
    }
    
    /**
     * Remove the eldest entries until the total of remaining entries is at or
     * below the requested size.
     * 
     * @param maxSize the maximum size of the cache before returning. May be -1
     *            to evict even 0-sized elements.
     */
    private void trimToSize(int maxSize)
    {
        // Each pass holds the lock for a single eviction, so other threads can get or put between
        // evictions.
        while (true)
        {
            String key;
            Bitmap value;
            synchronized (this)
            {
                // A negative total, or a nonzero total with an empty map, means the sizes were
                // miscounted, so this throws instead of looping.
                if (size < 0 || (map.isEmpty() && size != 0))
                {
                    throw new IllegalStateException(getClass().getName() + strings[4]);
                }
                
                // Stops once the total fits; the empty-map test also ends the loop when nothing is
                // left to remove.
                if (size <= maxSize || map.isEmpty())
                {
                    break;
                }
                
                // Because of access order, the first entry in iteration order is the least
                // recently used one.
                Map.Entry<String, Bitmap> toEvict = map.entrySet().iterator().next();
                if (toEvict == null)
                {
                    break;
                }
                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                // Subtracts the same cost that put added. Example: size 30000, maxSize 25000, head
                // costs 20000, so size becomes 10000 and the next pass stops.
                size -= sizeOf(value);
            }
        }
    }
    
    @Override
    public final Bitmap get(String key)
    {
        // Null keys throw instead of being looked up.
        if (key == null)
        {
            throw new NullPointerException(strings[2]);
        }
        
        // Even reads need the lock, since get on an access-ordered LinkedHashMap moves the entry
        // to the tail.
        synchronized (this)
        {
            return map.get(key);
        }
    }
    
    @Override
    public final boolean put(String key, Bitmap value)
    {
        if (key == null || value == null)
        {
            throw new NullPointerException(strings[0]);
        }
        
        Bitmap previous;
        synchronized (this)
        {
            // The new cost is added before the map put and the old value's cost removed after it,
            // so replacing a key changes the total only by the difference: 20000 replaced by 8000
            // lowers it by 12000.
            size += sizeOf(value);
            previous = map.put(key, value);
            if (previous != null)
            {
                size -= sizeOf(previous);
            }
        }
        // Eviction runs after the lock is released. A bitmap larger than maxSize is evicted too,
        // once everything older has gone; put returns true whenever it does not throw.
        trimToSize(maxSize);
        return true;
    }
    
    @Override
    public synchronized final String toString()
    {
        // Formats maxSize using the second table entry.
        return String.format(strings[1], maxSize);
    }
    
    /**
     * Message texts for the class: index 0 for put's null check, 1 for toString, 2 for get's null
     * check, 3 for the constructor, 4 for trimToSize's state error.
     */
    private static final String[] strings;
    /**
     * Stores the entries strictly in index order 0 to 4: next starts at -1, so the default branch
     * stores index 0, each later case stores one index and sets up the next, and case 3 stores
     * index 4 and then assigns strings.
     */
    static
    {
        String[] array = new String[5];
        int index = 0;
        String encoded = "";
        int next = -1;
        string_start: while (true)
        {
            char[] chars = encoded.toCharArray();
            int charCount = chars.length;
            int position = 0;
            int checkDone;
            if (charCount <= 1)
            {
                checkDone = 0;
            }
            else
            {
                checkDone = 1;
            }
            // Alternates between transforming the character at position (checkDone 0) and testing
            // whether every character has been handled (checkDone 1).
            while (true)
            {
                if (checkDone == 0)
                {
                    // XOR-decode the current character with a 5-value rolling key
                    int keyIndex = position;
                    char[] buffer = chars;
                    while (true)
                    {
                        char enChar = buffer[position];
                        int keyChar;
                        switch (keyIndex % 5)
                        {
                            case 0:
                                keyChar = 5;
                                break;
                            case 1:
                                keyChar = 77;
                                break;
                            case 2:
                                keyChar = 50;
                                break;
                            case 3:
                                keyChar = 101;
                                break;
                            default:
                                keyChar = 91;
                                break;
                        }
                        buffer[position] = (char) (keyChar ^ enChar);
                        position = keyIndex + 1;
                        if (charCount != 0)
                        {
                            break;
                        }
                        buffer = chars;
                        keyIndex = position;
                        position = charCount;
                    }
                    checkDone = 1;
                    continue;
                }
                if (charCount <= position)
                {
                    // intern() makes each finished entry the shared canonical String instance.
                    String string = new String(chars).intern();
                    switch (next)
                    {
                        case 0:
                            array[index] = string;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue string_start;
                        case 1:
                            array[index] = string;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue string_start;
                        case 2:
                            array[index] = string;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue string_start;
                        case 3:
                            array[index] = string;
                            strings = array;
                            break string_start;
                        default:
                            array[index] = string;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue string_start;
                    }
                }
                checkDone = 0;
            }
        }
    }
}
