/*
 * Maps each signal kind to its Firestore collection name. The names are read from string resources
 * through the application context, and FirebaseStoreManager queries the collection named here.
 */
package com.pribevex.stockscanner.utils.store;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;

public enum SigCollectionType
{
    STOCK,
    OPTION,
    CRYPTO;

    /**
     * Requires App's context to be available. Changing the string resource changes which
     * collection is read, with no code change.
     */
    public String getCollection()
    {
        switch (this)
        {
            case STOCK: return App.getAppContext().getString(R.string.stock_signal_collection);
            case OPTION: return App.getAppContext().getString(R.string.option_signal_collection);
            case CRYPTO: return App.getAppContext().getString(R.string.crypto_signal_collection);
            default: throw new IllegalStateException("Unexpected value: " + this);
        }
    }
}
