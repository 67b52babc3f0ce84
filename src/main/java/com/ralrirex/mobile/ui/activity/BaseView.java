/*
 * View contract through which a presenter of type T is handed to the view.
 */
package com.ralrirex.mobile.ui.activity;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
