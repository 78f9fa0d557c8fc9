/*
 * Codes 1 and 2 match the type values that FirebaseStoreManager treats as working and long-term.
 */
package com.pribevex.stockscanner.utils.store;

public enum SignalType
{
    WORKING,
    LONGTERM,
    CLOSE;

    public int getRawValue()
    {
        switch (this)
        {
            case WORKING: return 1;
            case LONGTERM: return 2;
            case CLOSE: return 3;
            default: throw new IllegalStateException("Unexpected value: " + this);
        }
    }
}
