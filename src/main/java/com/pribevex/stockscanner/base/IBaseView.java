/*
 * Gives presenters a Context from any view, activity or fragment alike.
 */
package com.pribevex.stockscanner.base;

import android.content.Context;

public interface IBaseView {
    Context context();
}
