package unnamed;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Methods which aid deserialization by extracting key-value pairs
 * from a Hashtable.
 */
public class HttpHeaders {

    /**
     * Error code representing a deserialization failure.
     */
    public static final int DESERIALIZATION_ERROR = 2;

    /**
     * Stores the result of an operation.
     */
    public OperationResult result = new OperationResult();


    /**
     * Creates an instance without key-value pairs.
     */
    public HttpHeaders() { this(null); }

    /**
     * Creates an instance that allows key-value pairs to be deserialized
     * from the specified Hashtable.
     *
     * @param values contains the key-value pairs
     */
    public HttpHeaders(Hashtable values) { setValues(values); }

    /**
     * Retrieves an integer value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public Integer getIntegerOrDefault(String key, Integer defaultValue)
    {
        // isMissingIgnoreCase runs ensureLoaded. Unset values or an earlier failure therefore
        // count as missing, and the default comes back.
        if (isMissingIgnoreCase(key))
        {
            return defaultValue;
        }
        else
        {
            // Reached only when a key matches ignoring case. A value that is neither Integer nor
            // Double sets the error and yields 0, not the default.
            return getIntegerValueIgnoreCase(key, defaultValue);
        }
    }

    /**
     * Retrieves a long value associated with a specified key.
     *
     * @param key the specified key
     * @return the value associated with the key
     */
    public long getLong(String key)
    {
        // A null default makes the key required: if it is absent, the error is set and 0 is
        // returned. The lookup ignores case.
        ensureLoaded();
        return getLongValueIgnoreCase(key, null);
    }

    /**
     * Retrieves a long value associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key
     */
    public long getLongOrDefault(String key, long defaultValue)
    {
        // The boxed default is never null, so an absent key yields it. After any failure, though,
        // this returns 0, not the default.
        ensureLoaded();
        return getLongValueIgnoreCase(key, defaultValue);
    }

    /**
     * Retrieves a long value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public Long getOptionalLong(String key, Long defaultValue)
    {
        // Unlike getLongOrDefault, this returns the default when values are unset or an earlier
        // read failed.
        if (isMissingIgnoreCase(key))
        {
            return defaultValue;
        }
        else
        {
            return getLongValueIgnoreCase(key, defaultValue);
        }
    }

    /**
     * Retrieves a string value associated with a specified key.
     *
     * @param key the specified key
     * @return the value associated with the key
     */
    public String getString(String key)
    {
        ensureLoaded();
        // Case-sensitive and required. A missing key sets the error, and a non-String value gives
        // "" without setting one.
        return getStringValue(key, null);
    }

    /**
     * Retrieves a string value associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key
     */
    public String getStringOrDefault(String key, String defaultValue)
    {
        // Case-sensitive check, matching the lookup in getStringValue.
        if (isMissing(key))
        {
            return defaultValue;
        }
        else
        {
            return getStringValue(key, defaultValue);
        }
    }

    /**
     * Retrieves a string value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @return the value associated with the key
     */
    public String getStringIgnoreCase(String key)
    {
        // Case-insensitive and required. A missing key sets the error and gives "".
        ensureLoaded();
        return getStringValueIgnoreCase(key, null);
    }

    /**
     * Retrieves a string value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key
     */
    public String getStringIgnoreCaseOrDefault(String key, String defaultValue)
    {
        if (isMissingIgnoreCase(key))
        {
            return defaultValue;
        }
        else
        {
            return getStringValueIgnoreCase(key, defaultValue);
        }
    }

    /**
     * Retrieves an object value associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final Object readObject(String key, Object defaultValue)
    {
        Object value = null;
        // Every read is skipped once result has failed, and the failure is sticky, so later calls
        // return null. values must be set while result succeeds; callers ensure this through
        // ensureLoaded.
        if (result.isSuccess())
        {
            if (values.containsKey(key))
            {
                value = values.get(key);
            }
            else if (defaultValue != null)
            {
                // A null default marks the key as required, so only then is its absence an error.
                value = defaultValue;
            }
            else
            {
                reportError(key);
            }
        }

        return value;
    }

    /**
     * Retrieves an object value associated with a specified key and returns it
     * as an Integer.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key as an Integer, or the raw value if it could not be converted
     */
    public Object readInteger(String key, Object defaultValue)
    {
        // This local result shadows the OperationResult field, which is reached through
        // this.result.
        Object result = null;

        if (this.result.isSuccess())
        {
            Object value = readObject(key, defaultValue);
            if (value instanceof Integer)
            {
                result = value;
            }
            else if (value instanceof Double)
            {
                // Numbers may arrive as Double; convert to Integer.
                Integer integerValue = new Double(((Double)value).doubleValue()).intValue();
                // intValue truncates toward zero and clamps to int range: 2.9 gives 2, -2.9 gives
                // -2, 3.0E10 gives 2147483647, and NaN gives 0.
                result = integerValue;
            }
            else
            {
                //this.result is changed so that the failure is 'noticed'.
                this.result.setErrorCode(DESERIALIZATION_ERROR);
                // Any other type, or null from an absent required key, sets the error. The raw
                // value is still returned.
                result = value;
            }
        }

        return result;
    }

    /**
     * Retrieves an object value that represents an integer associated with a specified key.
     * Performs a key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value as an Integer, or the raw value if it could not be converted
     */
    public Object readIntegerIgnoreCase(String key, Object defaultValue)
    {
        Object result = null;

        if (this.result.isSuccess())
        {
            // Same rules as readInteger, but the key is matched ignoring case.
            Object value = readObjectIgnoreCase(key, defaultValue);
            if (value instanceof Integer)
            {
                result = value;
            }
            else if (value instanceof Double)
            {
                // Numbers may arrive as Double; convert to Integer.
                result = ((Double)value).intValue();
            }
            else
            {
                //this.result is changed so that the failure is 'noticed'.
                this.result.setErrorCode(DESERIALIZATION_ERROR);
                result = value;
            }
        }

        return result;
    }

    /**
     * Retrieves an object value that represents a long associated with a specified key.
     * Performs a key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value as a Long, or the raw value if it could not be converted
     */
    public Object readLongIgnoreCase(String key, Object defaultValue)
    {
        Object result = null;

        if (this.result.isSuccess())
        {
            Object value = readObjectIgnoreCase(key, defaultValue);
            if (value instanceof Long ||
                value instanceof Integer ||
                value instanceof Short ||
                value instanceof Byte)
            {
                result = value;
            }
            else if (value instanceof Double)
            {
                // Numbers may arrive as Double; convert to Long.
                Long longValue = new Double(((Double)value).doubleValue()).longValue();
                // longValue truncates the same way. 7.99 gives 7, and values beyond long range
                // clamp to Long.MIN_VALUE or Long.MAX_VALUE.
                result = longValue;
            }
            else
            {
                //this.result is changed so that the failure is 'noticed'.
                this.result.setErrorCode(DESERIALIZATION_ERROR);
                result = value;
            }
        }

        return result;
    }

    /**
     * Retrieves an object value associated with a specified key. Performs
     * a key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final Object readObjectIgnoreCase(String key, Object defaultValue)
    {
        Object value = null;
        if (result.isSuccess())
        {
            boolean found = false;

            // Linear scan over all entries. If several keys differ only in case, the first one met
            // wins, and Hashtable iteration order is not specified. Keys that are not strings are
            // skipped. key must not be null.
            for (Object entry : this.values.entrySet())
            {
                if (entry instanceof Map.Entry)
                {
                    Map.Entry entryValue = (Map.Entry)entry;
                    Object entryKey = entryValue.getKey();
                    if (entryKey instanceof String &&
                        key.equalsIgnoreCase((String)entryKey))
                    {
                        value = entryValue.getValue();
                        found = true;
                        break;
                    }
                }
            }

            if (!found)
            {
                if (defaultValue != null)
                {
                    value = defaultValue;
                }
                else
                {
                    reportError(key);
                }
            }
        }

        return value;
    }

    /**
     * Retrieves a vector value associated with a specified key.
     *
     * @param key the specified key
     * @return the value associated with the key
     */
    public Vector getVector(String key)
    {
        ensureLoaded();
        return getVectorValue(key, null);
    }

    /**
     * Retrieves a vector value associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public Vector getVectorOrDefault(String key, Vector defaultValue)
    {
       // Case-sensitive check, consistent with getVectorValue.
       if (isMissing(key))
       {
           return defaultValue;
       }
       else
       {
           return getVectorValue(key, defaultValue);
       }
    }

    /**
     * Retrieves a vector value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @return the value associated with the key
     */
    public Vector getVectorIgnoreCase(String key)
    {
        ensureLoaded();
        return getVectorValueIgnoreCase(key, null);
    }

    /**
     * Retrieves a vector value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public Vector getVectorIgnoreCaseOrDefault(String key, Vector defaultValue)
    {
        if (isMissingIgnoreCase(key))
        {
            return defaultValue;
        }
        else
        {
            return getVectorValueIgnoreCase(key, defaultValue);
        }
    }

    /**
     * Checks whether a particular key exists in the key-value pairs.
     *
     * @param key the specified key
     * @return true if the key does not exist or an error occurred,
     * otherwise false
     */
    public boolean isMissing(String key)
    {
        ensureLoaded();
        boolean result = true;
        // After any failure the key counts as missing. This is what lets the default-taking
        // getters built on this check fall back to their default.
        if (this.result.isSuccess())
        {
            result = !values.containsKey(key);
        }
        return result;
    }

    /**
     * Checks whether a particular key exists in the key-value pairs.
     *
     * @param key the specified key
     * @return true if the key does not exist or an error occurred,
     * otherwise false
     */
    public boolean isMissingIgnoreCase(String key)
    {
        ensureLoaded();
        boolean result = true;
        if (this.result.isSuccess())
        {
            // Reached only when ensureLoaded found values set, which containsIgnoreCase requires.
            result = !containsIgnoreCase(key);
        }
        return result;
    }

    /**
     * Sets the values of the key value pairs.
     *
     * @param values contains the key-value pairs
     */
    public void setValues(Hashtable values)
    {
        // Once result has failed, new values are ignored, so the instance cannot be reloaded.
        if (result.isSuccess())
        {
            this.values = values;
        }
    }

    /**
     * Sets a deserialization error in the operation result.
     *
     * @param key the key whose associated value could not be deserialized
     */
    public void reportError(String key)
    {
        result.setErrorCode(DESERIALIZATION_ERROR);
    }

    /**
     * Retrieves a Generic value associated with a specified key of and caset to Boolean.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final Boolean getBooleanValue(String key, Boolean defaultValue)
    {
        // A stored non-Boolean value, or any failure, yields false rather than the default. The
        // default stands in only for an absent key.
        Boolean result = false;

        Object value = readObjectIgnoreCase(key, defaultValue);
        if (this.result.isSuccess() && value instanceof Boolean)
        {
            result = (Boolean)value;
        }

        return result;
    }

    /**
     * Retrieves a Generic value associated with a specified key of and caset to double.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final Double getDoubleValue(String key, Double defaultValue)
    {
        Double result = 0.0;

        Object value = readObjectIgnoreCase(key, defaultValue);
        // Only Double instances pass. An Integer or Long stored under the key gives 0.0 and,
        // unlike the integer and long readers, sets no error.
        if (this.result.isSuccess() && value instanceof Double)
        {
            result = (Double)value;
        }

        return result;
    }

    /**
     * Retrieves a Hashtable value associated with the specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final Hashtable getHashtableValue(String key, Hashtable defaultValue)
    {
        // A mismatch or failure returns a fresh empty table, never null.
        Hashtable result = new Hashtable();

        Object value = readObjectIgnoreCase(key, defaultValue);
        if (this.result.isSuccess() && value instanceof Hashtable)
        {
            result = (Hashtable)value;
        }

        return result;
    }

    /**
     * Retrieves an Integer value, associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final Integer getIntegerValue(String key, Integer defaultValue)
    {
        Integer result = 0;

        // Case-sensitive path, unlike getIntegerValueIgnoreCase.
        Object value = readInteger(key, defaultValue);
        if (this.result.isSuccess())
        {
            if (value instanceof Integer)
            {
                result = (Integer)value;
            }
            else if (value instanceof Short ||
                     value instanceof Byte)
            {
                // Widen Short and Byte values to Integer.
                result = Integer.valueOf(String.valueOf(value));
            }
        }

        return result;
    }

    /**
     * Retrieves an integer value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final Integer getIntegerValueIgnoreCase(String key, Integer defaultValue)
    {
        Integer result = 0;

        Object value = readIntegerIgnoreCase(key, defaultValue);
        if (this.result.isSuccess())
        {
            if (value instanceof Integer)
            {
                result = (Integer)value;
            }
            else if (value instanceof Short ||
                     value instanceof Byte)
            {
                // Widen Short and Byte values to Integer.
                result = Integer.valueOf(String.valueOf(value));
            }
        }

        return result;
    }

    /**
     * Retrieves a long value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final Long getLongValueIgnoreCase(String key, Long defaultValue)
    {
        Long result = 0L;

        Object value = readLongIgnoreCase(key, defaultValue);
        if (this.result.isSuccess())
        {
            if (value instanceof Long)
            {
                result = (Long)value;
            }
            else if (value instanceof Integer ||
                     value instanceof Short ||
                     value instanceof Byte)
            {
                // Widen Integer, Short and Byte values to Long.
                result = Long.valueOf(String.valueOf(value));
            }
        }

        return result;
    }

    /**
     * Retrieves a string value associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final String getStringValue(String key, String defaultValue)
    {
        // A non-String value yields "" with no error set.
        String result = "";

        Object value = readObject(key, defaultValue);
        if (this.result.isSuccess() && value instanceof String)
        {
            result = (String)value;
        }

        return result;
    }

    /**
     * Retrieves a string value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final String getStringValueIgnoreCase(String key, String defaultValue)
    {
        String result = "";

        Object value = readObjectIgnoreCase(key, defaultValue);
        if (this.result.isSuccess() && value instanceof String)
        {
            result = (String)value;
        }

        return result;
    }

    /**
     * Retrieves a vector value associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue
     */
    public final Vector getVectorValue(String key, Vector defaultValue)
    {
        // A mismatch or failure returns a fresh empty Vector, never null.
        Vector result = new Vector();

        Object value = readObject(key, defaultValue);
        if (this.result.isSuccess() && value instanceof Vector)
        {
            result = (Vector)value;
        }

        return result;
    }

    /**
     * Retrieves a vector value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public final Vector getVectorValueIgnoreCase(String key, Vector defaultValue)
    {
        Vector result = new Vector();

        Object value = readObjectIgnoreCase(key, defaultValue);
        if (this.result.isSuccess() && value instanceof Vector)
        {
            result = (Vector)value;
        }

        return result;
    }

    /**
     * Verifies that the key-value pairs have been successfully set.
     */
    public final void ensureLoaded()
    {
        // Marks unset values as a failure once. Every later read then short-circuits on result.
        if (result.isSuccess() && values == null)
        {
            result.setErrorCode(DESERIALIZATION_ERROR);
        }
    }

    /**
     * Verifies that a key exists in the key-value pairs.
     *
     * @param key the specified key
     * @return true if the key exists in the key value pairs.
     */
    public final boolean containsIgnoreCase(String key)
    {
        boolean result = false;

        // Requires values to be non-null. isMissingIgnoreCase calls this only after ensureLoaded
        // has succeeded.
        Set<Object> keys = values.keySet();
        for (Object entryKey : keys)
        {
            if (entryKey instanceof String &&
                key.equalsIgnoreCase((String)entryKey))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Retrieves a boolean value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public Boolean getOptionalBoolean(String key, Boolean defaultValue)
    {
        if (isMissingIgnoreCase(key))
        {
            return defaultValue;
        }
        else
        {
            return getBooleanValue(key, defaultValue);
        }
    }

    /**
     * Retrieves a boolean value associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key
     */
    public boolean getBoolean(String key, boolean defaultValue)
    {
        ensureLoaded();
        // The primitive default is boxed, so an absent key gives it back. A stored non-Boolean
        // value gives false.
        return getBooleanValue(key, defaultValue);
    }

    /**
     * Retrieves the contained key-value pairs.
     *
     * @return the key-value pairs or null if the key-value pairs have not been set
     */
    public Hashtable getValues()
    {
        // Returns the held table itself, not a copy, so changes made to it are seen by later
        // reads.
        return values;
    }

    /**
     * Retrieves an double value associated with a specified key.
     *
     * @param key the specified key
     * @return the value associated with the key or 0 if not found
     */
    public double getDouble(String key)
    {
        ensureLoaded();
        // A null default makes the key required: if it is absent, the error is set and 0.0 is
        // returned. The lookup ignores case.
        return getDoubleValue(key, null);
    }

    /**
     * Retrieves an double value associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key
     */
    public double getDoubleOrDefault(String key, double defaultValue)
    {
        ensureLoaded();
        // After a failure this returns 0.0, not the default.
        return getDoubleValue(key, defaultValue);
    }

    /**
     * Retrieves an double value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public Double getOptionalDouble(String key, Double defaultValue)
    {
        if (isMissingIgnoreCase(key))
        {
            return defaultValue;
        }
        else
        {
            return getDoubleValue(key, defaultValue);
        }
    }

    /**
     * Retrieves a Hashtable value associated with a specified key.
     *
     * @param key the specified key
     * @return the value associated with the key
     */
    public Hashtable getHashtable(String key)
    {
        ensureLoaded();
        return getHashtableValue(key, null);
    }

    /**
     * Retrieves a Hashtable value associated with a specified key. Performs a
     * key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public Hashtable getOptionalHashtable(String key, Hashtable defaultValue)
    {
        if (isMissingIgnoreCase(key))
        {
            return defaultValue;
        }
        else
        {
            return getHashtableValue(key, defaultValue);
        }
    }

    /**
     * Retrieves an integer value associated with a specified key.
     *
     * @param key the specified key
     * @return the value associated with the key
     */
    public int getInt(String key)
    {
        ensureLoaded();
        // Case-sensitive and required: an absent key sets the error and returns 0. The Integer
        // getters never return null, so unboxing here cannot throw.
        return getIntegerValue(key, null);
    }

    /**
     * Retrieves an integer value associated with a specified key.
     * Performs a key comparison in a case insensitive way.
     *
     * @param key the specified key
     * @return the value associated with the key
     */
    public int getInt2(String key)
    {
        ensureLoaded();
        // Same as getInt, but the key is matched ignoring case.
        return getIntegerValueIgnoreCase(key, null);
    }

    /**
     * Retrieves an integer value associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key
     */
     public int getIntOrDefault(String key, int defaultValue)
     {
         ensureLoaded();
         // The lookup ignores case, unlike getInt. After a failure this returns 0, not the
         // default.
         return getIntegerValueIgnoreCase(key, defaultValue);
     }

    /**
     * Retrieves an integer value associated with a specified key.
     *
     * @param key the specified key
     * @param defaultValue the value to return if not found
     * @return the value associated with the key or defaultValue if not found
     */
    public Integer getInteger(String key, Integer defaultValue)
    {
        // Case-sensitive check, matching the lookup in getIntegerValue.
        if (isMissing(key))
        {
            return defaultValue;
        }
        else
        {
            return getIntegerValue(key, defaultValue);
        }
    }

    /** Stores the key-value pairs used for deserialization. */
    public Hashtable values;
}
